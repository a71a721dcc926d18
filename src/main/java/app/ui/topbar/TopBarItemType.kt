package app.ui.topbar

/**
 * What a row of the top bar's floating list picks: a feature of the container, or where to cast.
 */
enum class TopBarItemType {
    CATEGORY,
    CAST
}
