package com.bravovik.remotefortcl.views

import com.bravovik.remotefortcl.R

/** What the "if for some reason" line is about, and its words. */
enum class IfForSomeReasonType(val textRes: Int) {
    WAKE_UP(R.string.if_for_some_reason_wake_up)
}
