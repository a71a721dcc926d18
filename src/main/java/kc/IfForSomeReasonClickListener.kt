package kc

import android.view.View
import com.bravovik.remotefortcl.views.IfForSomeReasonView

/** A tap on the "if for some reason" line opens the contact form, as the help line's email link does. */
class IfForSomeReasonClickListener(private val view: IfForSomeReasonView) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.context.startActivity(android.content.Intent().setClassName(view.context, "com.bravovik.remotefortcl.form.FormActivity"))
    }
}
