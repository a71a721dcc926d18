package app.reconnect

import actions.ActionHandler
import android.view.View
import app.dialog.CentralInfoView
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.databinding.DialogCentralInformationBinding

/**
 * The TV dropped while the phone is off Wi-Fi: a prompt asks for Wi-Fi. Its button checks again
 * (ActionHandler kind 8) and, with Wi-Fi back, closes the prompt and reconnects.
 */
suspend fun ReconnectRetryAction(controller: ConnectionMaintainer) {
    val activity = controller.provider.activity ?: return
    val dialog = CentralInfoView(activity)
    val binding = dialog.binding as DialogCentralInformationBinding
    binding.messageView.setText(R.string.please_connect_to_wi_fi)
    binding.subtitleView.visibility = View.GONE
    binding.illustrationView.setImageResource(R.drawable.illu_no_internet)
    binding.btn.setText(R.string.retry)
    dialog.userOnBtnClick = ActionHandler(controller, 8)
    activity.showDialog(dialog)
}
