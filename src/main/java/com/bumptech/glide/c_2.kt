package com.bumptech.glide

import ads2.PelreLixBaseActivity
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.isVisible
import app.util4.fadeOut
import app.dialogs.QuickInputDialog

/**
 * The container's helper for what stands open over its content (a project helper under a library
 * package name). a closes the open top-bar feature menu and answers non-null when it did, so the
 * caller's back press or click is used up by it. i finds the open keyboard dialog.
 */
object c_2 {
    @JvmStatic
    fun a(activity: PelreLixBaseActivity): Any? {
        val list = activity.getBinding().floatingRecycleView
        if (!list.isVisible) return null
        fadeOut(list)
        return list
    }

    /** The keyboard dialog open over the container, or null. */
    @JvmStatic
    fun i(activity: PelreLixBaseActivity): QuickInputDialog? {
        val decor = activity.window.decorView as? ViewGroup ?: return null
        // Open dialogs sit in decor children tagged 89215.
        return decor.children
            .filter { it.tag == 89215 }
            .mapNotNull { (it as? ViewGroup)?.children?.firstOrNull { child -> child is QuickInputDialog } as? QuickInputDialog }
            .firstOrNull()
    }
}
