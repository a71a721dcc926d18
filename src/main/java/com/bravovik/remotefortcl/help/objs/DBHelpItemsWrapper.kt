package com.bravovik.remotefortcl.help.objs

/** The help document: its topics in the order the help centre lists them. */
class DBHelpItemsWrapper(
    val items: ArrayList<DBHelpItem>,
)
