package tablisteners

/** Told the position of the tab the user picks in a SegmentTabLayout. */
interface OnTabSelectListener {
    fun onTabSelect(position: Int)
}
