package app.callbacks

/**
 * The screen a settings row reports back to; the session-state row keeps it as its callback and
 * its click casts it back to the settings screen.
 */
interface SettingsCallbacks
