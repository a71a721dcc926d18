package app.norneren

/**
 * The owner of a floating list's rows: it fills each row as the adapter binds it and takes the
 * row the user taps.
 */
interface FloatingItemCallback {
    fun bindItem(holder: BindingViewHolder, item: Any?, isSelected: Boolean, hasMore: Boolean)

    fun onItemSelected(item: Any?)
}
