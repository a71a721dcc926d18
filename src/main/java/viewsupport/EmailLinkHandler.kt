package viewsupport

import android.content.Intent
import android.view.View

/**
 * The "email" link of an "if you need help" line. The tree names no support address, so the link
 * opens the contact form, the app's own way to write to support (as the settings' contact row
 * does).
 */
class EmailLinkHandler(
    private val adapterName: String,
    private val view: View,
    private val instructionsType: InstructionsType?,
) : View.OnClickListener {
    override fun onClick(v: View) {
        view.context.startActivity(Intent().setClassName(view.context, "com.bravovik.remotefortcl.form.FormActivity"))
    }
}
