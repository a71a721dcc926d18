package app.startup

import com.bravovik.remotefortcl.startup.RootActivity

/**
 * The step after the consent wait and the config check: the sign-in, which goes on to the launch
 * tasks. StartupDelayCheck calls it on Main, since the sign-in writes the status line.
 */
suspend fun loadStartupState(activity: RootActivity) {
    AnonymousSignInTask(activity).run()
}
