package app.container

/**
 * The app's main screens. The one in front is saved by name under last_opened_main_vc, and the
 * next start opens it again (FirstScreenNavigator).
 */
enum class ContainerType {
    REMOTE_SELECT,
    DISCOVERY,
    REMOTE_CONTAINER,
    ONLINE_CONTAINER_IR,
    ONLINE_CONTAINER_INPUT,
}
