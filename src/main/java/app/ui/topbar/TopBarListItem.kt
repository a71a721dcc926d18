/*
 * Holds one top-bar menu row: its kind, label, identifier and optional image.
 */
package app.ui.topbar

data class TopBarListItem(
    val itemType: TopBarItemType,
    val name: String,
    val id: Any,
    val imageRes: Int?
) {
    override fun toString(): String =
        "TopBarListItemObj(itemType=$itemType, name=$name, id=$id, imageRes=$imageRes)"
}
