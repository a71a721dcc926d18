package app.devicedetails.adapter.group

/** A group of the expandable list: a title row and the child rows under it. */
open class ItemGroup(val title: String, override val items: List<*>) : i9.a_2()
