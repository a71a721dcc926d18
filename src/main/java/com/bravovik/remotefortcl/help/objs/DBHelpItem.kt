package com.bravovik.remotefortcl.help.objs

/** A help topic as the help document stores it: its title and its answers. */
class DBHelpItem(
    val itemTitle: String,
    override val items: ArrayList<ExpandedHelpItem>,
) : i9.a_2()
