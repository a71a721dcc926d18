package actions

import android.content.Intent
import android.net.Uri
import android.view.View
import com.bravovik.remotefortcl.R
import norletra.NorleTraFragment

/**
 * A tap action chosen by i; f must be the type its branch casts it to. Kind 20 is the store link
 * of learn more's input page: it opens the store's page, where an IR sender for the audio jack is
 * to be had.
 */
class RetryAction(val f: Any, val i: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (i) {
            20 -> {
                val fragment = f as NorleTraFragment
                fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fragment.getString(R.string.aliExpress_url))))
            }
        }
    }
}
