package app.alriza

// AgtvProvider's members that are not built: the app list (the session's fetchEntries and TvApp
// are in no file of the tree) and the power-on prompt on reconnect (no built caller asks for it;
// ShowPowerOnDialogAction, ErrorHandler and DispatchFunction kind 15 are not built).

    override suspend fun fetchDetails(context: Context?): ArrayList<AppEntry>? {
        val resources: ConnectionPort? = bridge.connectionManager.resources
        if (resources == null) {
            return null
        }
        // The result is null when there are no resources or the port returns no entries, and an
        // empty list when the port returns none. Each entry keeps package name, label and icon
        // URL, with the third field null.
        val fetchEntries: List<TvApp> = resources.fetchEntries() ?: return null
        val arrayList = ArrayList<AppEntry>()
        for (tvApp in fetchEntries) {
            arrayList.add(AppEntry(tvApp.packageName, tvApp.label, null, tvApp.iconUrl))
        }
        return arrayList
    }

    override suspend fun reconnect(context: Context?, enabled: Boolean) {
        // The dialog shows only when enabled is true and the preference is unset, since it
        // defaults to false. It runs on the main dispatcher because it is UI work.
        if (enabled && !AppContext.preferences().getBoolean("tcl_notification_gtv_quick_start", false)) {
            withContext(Dispatchers.Main, ShowPowerOnDialogAction(context, this))
        }
    }

