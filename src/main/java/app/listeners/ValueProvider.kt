/*
 * A no-argument factory whose kind picks the value returned. Kinds 0 and 2 give Unit, 1 a new
 * ServiceDiscovery, and 3 a PrefsStore over a private shared preferences file. Kinds 4 and 5 give
 * the screen width and height in pixels, and 10 and 11 a new bubble drawable. The rest return
 * shared defaults or the Registry's current value, and kind 13 behaves the same as any unknown
 * kind.
 */
package app.listeners

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.lifecycle.ViewModelLazy
import androidx.savedstate.internal.SavedStateRegistryImpl
import app.appcontext.ContextHolder
import app.devices.DeviceDefaults
import app.discovery3.ServiceDiscovery
import app.options.OptionDefaults
import app.registry.Registry
import app.shared.SharedFlags
import data.prefs.PrefsStore

class ValueProvider(val kind: Int) : () -> Any?{
    override fun invoke(): Any? {
        return when (kind) {
            0 -> Unit
            1 -> ServiceDiscovery()
            2 -> Unit
            3 -> ContextHolder.getContext().getSharedPreferences("general_shared_prefs2.0", Context.MODE_PRIVATE)
                .run { PrefsStore(this) }

            // System resources describe the whole display, not the app's window.
            4 -> Resources.getSystem().displayMetrics.widthPixels
            5 -> Resources.getSystem().displayMetrics.heightPixels
            6 -> ViewModelLazy.a()
            7 -> SavedStateRegistryImpl.b()
            8 -> SharedFlags.DEFAULT
            9 -> DeviceDefaults.DEFAULT
            10 -> getBubbleBackgroundDrawable()
            11 -> getBubbleBackgroundDrawable()
            12 -> OptionDefaults.DEFAULT
            13 -> Registry.getInstance().current()
            else -> Registry.getInstance().current()
        }
    }

    /**
     * Builds a fresh gray oval with a 1 px outline in the same color. Corner radii only shape
     * rectangles, so the zeros have no visible effect here.
     */
    private fun getBubbleBackgroundDrawable(): GradientDrawable {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.OVAL
        drawable.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        val parseColor = Color.parseColor("#C8C9D6")
        drawable.setColor(parseColor)
        drawable.setStroke(1, parseColor)
        return drawable
    }

}
