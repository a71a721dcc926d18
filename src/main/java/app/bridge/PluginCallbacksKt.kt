package app.bridge

import ads2.PelreLixBaseActivity
import android.content.Context

// A TV adapter that switches inputs: by an "input_*" key, or the input list in the container. The
// Java PluginCallbacks beside this file is a decompiled form that stays out of the build.
interface PluginCallbacks {
    suspend fun loadItem(context: Context, key: String): Any?

    suspend fun fetchItem(activity: PelreLixBaseActivity): Any?
}
