package com.bumptech.glide

import ads2.PelreLixBaseActivity

/**
 * The container's helper for what stands open over its content (a project helper under a library
 * package name). a closes the open top-bar feature menu and answers non-null when it did, so the
 * caller's back press or click is used up by it. The feature menu (FloatingRecycleView) is not
 * built yet, so nothing stands open and a answers null.
 */
object c_2 {
    @JvmStatic
    fun a(activity: PelreLixBaseActivity): Any? = null
}
