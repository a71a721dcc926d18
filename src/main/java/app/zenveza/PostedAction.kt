/*
 * A Runnable that stores a target, an int and a kind code, and when run picks a branch by kind. It
 * casts the target to the type that branch expects, so a target that does not match the kind
 * throws ClassCastException. In most branches the int is used as a position or key.
 */
package app.zenveza

import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.remote.select2.VoiceCommandDialog
import com.google.android.material.sidesheet.SideSheetBehavior
import com.bravovik.remotefortcl.topstrip.top.TopStripView
import effects.ViewEffects
import ui.binding.DialogTextBinding

internal class PostedAction(private val target: Any, private val position: Int, private val kind: Int) : Runnable {

    override fun run() {
        val position = this.position
        val target = this.target
        when (kind) {
            // Queued remote click: it is dropped when the adapter is not clickable or has no
            // listener. It reads items at run time, so a list that shrank after posting throws
            // IndexOutOfBoundsException.
            0 -> {
                val adapter = target as RemoteListAdapter
                if (adapter.clickable) {
                    val item = adapter.items[position]
                    adapter.listener?.onRemoteClicked(item)
                }
            }
            1 -> {
                // The int here is passed to setText(Int), which treats it as a string resource ID,
                // not an index.
                val dialog = target as VoiceCommandDialog
                (dialog.binding as DialogTextBinding).textView.setText(position)
                ViewEffects.animateView((dialog.binding as DialogTextBinding).textView, 0L, null, 7)
            }
            2 -> ResourcesCompat.FontCallback.b(
                target as ResourcesCompat.FontCallback,
                position
            )
            3 -> (target as TopStripView).startItemAnimation(position)
            4 -> {
                val behavior = target as SideSheetBehavior<*>
                val view = behavior.p.get() as View?
                if (view != null) {
                    behavior.c(view, position, false)
                }
            }
            else -> {
                // Every kind other than 0 to 4 lands here. The int is used as a key into store.j.
                // If that lookup returns null, the !! below throws NullPointerException.
                val store = target as x3.f
                val targets = store.j
                val targetData = targets.get(position) as x3.C_2?
                xc.d.v(
                    targetData != null,
                    "Tried to release nonexistent target: %s",
                    position
                )
                for (key in store.h_2.C(position)) {
                    store.a.f().e(key as y3.h)
                }
                val tracker = store.a.f()
                val updated = targetData!!.b(tracker.a())
                (tracker.b as x3.v_2).c.e(updated)
                // The entry is removed from store.j only after the keys from store.h_2 and the
                // tracker update have used it.
                targets.remove(position)
                store.k_3.remove(targetData.a)
            }
        }
    }
}
