package instructions

/**
 * The screen the instructions screen was opened from; its OK button leaves towards it. The
 * activity and the connection screen name this enum PreviousActivity, the OK button's listener
 * RefererEvent: one enum under two names.
 */
enum class RefererEvent {
    CONNECTION_ACTIVITY,
    SEARCH_FRAGMENT,
    STORES_FRAGMENT,
    TUTORIAL_ACTIVITY,
    CUSTOM_MACROS_ACTIVITY,
    RUNTIME_REMOTES_ACTIVITY,
    REMOTES_FRAGMENT,
    OUTSIDE_ACTIVITY,
    FROM_HELP_SELECTION,
}

typealias PreviousActivity = RefererEvent
