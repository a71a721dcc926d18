package app.settings

/**
 * The screen that opened the settings, passed as the "sender_tag" extra: 0 from remote select
 * (CallbackDispatcher case 0), 1 from discovery (DiscoveryClickListener), 2 from the remote
 * container's top bar (TopBarClickListener case 0). A session-state change goes back to the
 * remote container by finishing, and to remote select otherwise.
 */
enum class ConnectionSender(val code: Int) {
    IR(0),
    MANUAL(1),
    REMOTE(2),
}
