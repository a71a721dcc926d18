package app.session

import common.AppContext

/**
 * The session states this phone offers and the one in use. IR and INPUT exclude each other (HAS_IR
 * decides); SMART comes on top when the app is a smart-TV app. The state in use is kept in
 * curr_session_state_name, which the screens read.
 */
object TabsProvider {

    fun getAvailableStates(): List<SessionState> {
        val prefs = AppContext.prefs()
        val states = ArrayList<SessionState>()
        if (prefs.getBoolean("HAS_IR", false)) states.add(SessionState.IR) else states.add(SessionState.INPUT)
        if (prefs.getBoolean("is_app_smart", false)) states.add(SessionState.SMART)
        return states
    }

    fun setState(state: SessionState) {
        AppContext.prefs().putString("curr_session_state_name", state.name)
    }

    /** The state in use, or null before startup has set one. */
    fun currentSession(): SessionState? =
        AppContext.prefs().getString("curr_session_state_name", null)?.let { name ->
            SessionState.values().firstOrNull { it.name == name }
        }
}
