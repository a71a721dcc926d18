/*
 * Shows a centred dialog with a close icon and positive and negative buttons. Each control gets a
 * ScaleTouchListener that wraps a CentralDialogClickListener tagged with that control's constant.
 * The click listener runs the matching user callback, if one is set, and then dismisses the
 * dialog, so callers only need to assign the three nullable properties. setupViews attaches these
 * listeners to views taken from the binding that createBinding inflates.
 */
package app.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import app.touch.feedback.ScaleTouchListener
import app.ui.dialog.CentralDialogClickListener.Companion.BTN_NEGATIVE
import app.ui.dialog.CentralDialogClickListener.Companion.BTN_POSITIVE
import app.ui.dialog.CentralDialogClickListener.Companion.CLOSE_ICON
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.databinding.DialogCentralChoiceBinding as CentralChoiceBinding
import ui.dialog.BaseCentralDialog

class CentralChoiceDialogView(context: Context): BaseCentralDialog(context){

    /**
     * Each callback receives this dialog and runs before the dialog is dismissed; if a callback is
     * left null, a press only dismisses.
     */
    var userOnCloseIconClick: ((dialog: CentralChoiceDialogView)-> Unit)? = null
    var userOnNegativeBtnClick: ((dialog: CentralChoiceDialogView)-> Unit)? = null
    var userOnPositiveBtnClick: ((dialog: CentralChoiceDialogView)-> Unit)? = null

    private val positiveTouchListener =  ScaleTouchListener(CentralDialogClickListener(this, BTN_POSITIVE))
    private val closeIconTouchListener = ScaleTouchListener(CentralDialogClickListener(this, CLOSE_ICON))
    private val negativeTouchListener = ScaleTouchListener(CentralDialogClickListener(this, BTN_NEGATIVE))

    override fun setupViews() {
        super.setupViews()
        dismissOnTap = true
        (binding as CentralChoiceBinding).closeIV.setOnTouchListener(closeIconTouchListener)
        (binding as CentralChoiceBinding).positiveBtn.setOnTouchListener(positiveTouchListener)
        (binding as CentralChoiceBinding).negativeBtn.setOnTouchListener(negativeTouchListener)
    }

    override val crashUniqueIdentifier: String
        get() = "chdv"

    /**
     * Inflates with attachToRoot false and then adds the view itself, so the returned binding is a
     * CentralChoiceBinding; the casts in setupViews assume this.
     */
    override fun createBinding(): ViewBinding {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_central_choice, this, false)
        addView(view)
        val binding = CentralChoiceBinding.bind(view)
        return binding

    }

}
