package clicks

import ads2.PelreLixBaseActivity
import android.view.View

/**
 * A tap on the container's content (kind 1): it closes what stands open over the content, such as
 * the top bar's feature menu.
 */
class ContainerClickListener(private val activity: PelreLixBaseActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.hideTopBarMenu()
    }
}
