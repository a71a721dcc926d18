package app.version

/** One app or input of a Roku TV: its name, its ECP id and the URL of its icon. */
data class AppEntry(val name: String, val id: String, val iconUrl: String)
