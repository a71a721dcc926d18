package com.bravovik.remotefortcl.help.objs

/** An answer under a help topic; readMoreTitle, when given, is the link to the instructions. */
class ExpandedHelpItem(
    val description: String,
    val readMoreTitle: String?,
)
