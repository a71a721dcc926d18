package com.google.android.gms.internal.ads

import ads2.PelreLixBaseActivity
import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment

/**
 * The project's lookup of a fragment's (or view's) container host, under a package name that is
 * not Play services. a returns the host that sends the fragment's keys, or null outside a
 * container; b tells the host that the fragment's view is ready, so it brings its top bar up to date.
 */
object d {
    @JvmStatic
    fun a(fragment: Fragment): PelreLixBaseActivity? = fragment.activity as? PelreLixBaseActivity

    @JvmStatic
    fun a(activity: Activity): PelreLixBaseActivity? = activity as? PelreLixBaseActivity

    @JvmStatic
    fun a(view: View): PelreLixBaseActivity? = view.context as? PelreLixBaseActivity

    @JvmStatic
    fun b(fragment: Fragment) {
        a(fragment)?.updateTopBarTitle()
    }
}
