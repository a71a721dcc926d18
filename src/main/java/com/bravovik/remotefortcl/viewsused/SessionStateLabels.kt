package com.bravovik.remotefortcl.viewsused

import app.session.SessionState
import com.bravovik.remotefortcl.R

/** The name the session-state row shows for a state. */
fun SessionState.label(): Int = when (this) {
    SessionState.IR -> R.string.session_state_ir
    SessionState.INPUT -> R.string.session_state_input
    SessionState.SMART -> R.string.session_state_smart
}
