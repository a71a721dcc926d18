package devicedetails.lists

/** The kinds of the details sheet's components; a row's kind is its view type in the list. */
enum class AppConstants(val viewType: Int) {
    COLLAPSIBLE_GROUP(33),
    SERVICE_TEXT(34),
    SERVICE_LINK(35),
}
