/*
 * Handles clicks on the instructions screen, choosing its action by the mode given at
 * construction. In mode 0, the clicked view's tag must be a RefererEvent, and it decides where the
 * user goes next: back to device discovery, a rebuilt stack leading there, or simply finishing the
 * activity. In any other mode, the tag must be a numeric string, which is turned into a Direction
 * and handed to the activity.
 */
package instructions

import android.app.TaskStackBuilder
import android.content.Intent
import android.view.View
import app.media.Direction
import com.bravovik.remotefortcl.instructionsnew.InstructionsActivityNew
import com.bravovik.remotefortcl.zenveza.ZenveZaActivity
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity

class InstructionsClickListener(private val activity: InstructionsActivityNew, private val mode: Int) : Function1<View, Unit> {

    override fun invoke(view: View) {

        when (mode) {
            // leave towards the screen this one was opened from
            0 -> {
                // A tag that is not a RefererEvent, including a null tag, makes this cast throw.
                when (view.tag as RefererEvent) {
                    RefererEvent.CONNECTION_ACTIVITY, RefererEvent.SEARCH_FRAGMENT -> {
                        val i =
                            Intent(activity, DiscoveryActivity::class.java)
                        // CLEAR_TOP closes the activities above an existing DiscoveryActivity in
                        // the task rather than piling another copy on top.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        activity.startActivity(i)
                    }
                    RefererEvent.STORES_FRAGMENT -> {
                        activity.finish()
                    }
                    RefererEvent.TUTORIAL_ACTIVITY -> {
                        activity.finish()
                    }
                    RefererEvent.CUSTOM_MACROS_ACTIVITY -> {
                        activity.finish()
                    }
                    RefererEvent.RUNTIME_REMOTES_ACTIVITY -> {
                        activity.finish()
                    }
                    RefererEvent.REMOTES_FRAGMENT -> {
                        val i = Intent(activity, ZenveZaActivity::class.java)
                        // Rebuilds the back stack with ZenveZaActivity's parents, then
                        // ZenveZaActivity, with DiscoveryActivity on top, so Back returns to
                        // remote selection.
                        val tb = TaskStackBuilder.create(activity)
                        val nextIntent = Intent(activity, DiscoveryActivity::class.java)
                        tb.addParentStack(ZenveZaActivity::class.java)
                        tb.addNextIntent(i)
                        tb.addNextIntent(nextIntent)
                        tb.startActivities()
                    }
                    RefererEvent.OUTSIDE_ACTIVITY -> {
                        activity.finish()
                    }
                    // Help's "read more": OK goes back to the help centre.
                    RefererEvent.FROM_HELP_SELECTION -> {
                        activity.finish()
                    }
                }
            }
            else -> {
                // Example: a tag of "2" gives Direction[2], while a non-numeric tag makes toInt
                // throw NumberFormatException.
                val direction = view.tag as String
                activity.onDirectionSelected(Direction[direction.toInt()])
            }
        }


    }

}
