package prefs

/** The preference keys of the "new" badges on the settings rows; a badge shows until its key is false. */
object PrefKeys {
    const val latestUpdatesKey = "latest_updates_badge"
    const val helpCenterKey = "help_center_badge"
}
