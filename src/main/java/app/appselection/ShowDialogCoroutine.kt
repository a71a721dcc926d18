package app.appselection

import actions.ActionHandler
import com.bravovik.remotefortcl.R
import ui.dialog.DialogFactory

/**
 * Shows an info dialog about text ("[text] works best with") through the fragment's container; its
 * button opens the media pad (ActionHandler kind 4).
 */
fun AppSelectionFragment.ShowDialogCoroutine(text: String) {
    // No dialog is shown when no container is found or the fragment has no Context.
    val adManager = com.google.android.gms.internal.ads.d.a(this) ?: return
    val context = context ?: return
    val string = context.getString(R.string.app_works_best_with)
    // The call came in the factory's older form, whose two words were the buttons' (open the media
    // pad, cancel); the written factory takes the main button's word and the bottom line's.
    adManager.showDialog(DialogFactory.showInfoDialog(context, titleText = "[$text] $string",
        positiveClickListener = { ActionHandler(adManager, 4)(null) }, messageRes = R.string.open_media,
        buttonTextRes = R.string.open_media_pad, negativeClickListener = {},
        bottomIconRes = R.string.cancel, iconRes = R.drawable.illu_mock_phone))
}
