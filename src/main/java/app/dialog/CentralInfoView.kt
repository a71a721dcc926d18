package app.dialog

import android.content.Context
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import app.touch.feedback.ScaleTouchListener
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.databinding.DialogCentralInformationBinding as CentralInfoBinding
import ui.dialog.BaseCentralDialog

/**
 * Central dialog built from the `dialog_central_information` layout.
 * @param context the context
 */
class CentralInfoView (context: Context) : BaseCentralDialog(context) {

    /**
     * Reads at click time, so a handler assigned after construction is still used; it receives
     * this dialog. A dialog that closes on a tap closes after the handler has run.
     */
    var userOnBtnClick: ((Any?) -> Any?)? = null
    val touchListener = ScaleTouchListener({ userOnBtnClick?.invoke(this); dismissIfTappable() })

    override fun createBinding(): ViewBinding {
        val viewChild = LayoutInflater.from(context)
            .inflate(R.layout.dialog_central_information, this, false)
        // Inflated without attaching, then added by hand, so the returned view is the one bound
        // below.
        addView(viewChild)
        return CentralInfoBinding.bind(viewChild)
    }

    override val crashUniqueIdentifier: String
        get() = "cidv"

    /**
     * @see BaseCentralDialog.setupViews
     */
    override fun setupViews() {
        // Base setup runs before the button gets its touch listener.
        super.setupViews()
        (binding as CentralInfoBinding).btn.setOnTouchListener(touchListener)
    }
}
