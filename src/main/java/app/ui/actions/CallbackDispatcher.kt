/*
 * Routes one-argument callbacks to per-screen actions. Each CallbackDispatcher pairs a target
 * object with a case number, and invoke casts both the argument and the target to the types that
 * case expects before acting. Most cases return Unit, but case 2 returns a decoded String or null
 * and case 7 returns a Boolean. Several cases start work on a lifecycle scope or an asynchronous
 * storage listing and return at once. Case 6 chains into case 26 by building a second dispatcher
 * around a PickerCallback.
 */
package app.ui.actions

import androidx.appcompat.widget.LinearLayoutCompat
import app.dispatch.TaskRunner2
import app.util4.fadeOut
import com.bravovik.remotefortcl.form.FormActivity
import android.content.Intent
import com.bravovik.remotefortcl.settings.SettingsActivity
import com.bravovik.remotefortcl.zenveza.ZenveZaActivity
import app.dialog.CentralInfoView
import app.settings.ConnectionCheckAndOpen
import app.ui.dialog.CentralChoiceDialogView
import app.dialogs.QuickInputDialog
import app.galralor.SingleChoiceListView
import app.galralor.GalraLorDialogView
import android.view.View
import app.dialogs.EditDeviceDetailsDialog
import app.listeners.hideSoftInput
import app.startup.StartupRetryTask
import com.bravovik.remotefortcl.startup.RootActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.connection.ui.BaseConnectionFragment
import app.connection.ui.popBackStackCoroutine
import app.ui.dialog.CentralProgressDialogView
import app.pelratro.PelraTroFragment
import app.actions.ResetAction
import app.pelratro.SendCommandCoroutine
import app.connection.ui.PickerCallback
import app.download.ExceptionForwarder
import app.listdialog.ListSheetDialog
import app.storage.StorageAccess
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.ListResult
import player.ui.PlaybackActions
import player.ui.TrackPreviewPlayer
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import java.nio.charset.Charset
import app.settings.SettingsAdapter
import com.bravovik.remotefortcl.removeads.RemoveAdsActivity

/**
 * Dispatches callback invocations to specific target methods, selected by [caseId].
 */
class CallbackDispatcher(private val target: Any?, private val caseId: Int) : (Any?) -> Any? {

    /**
     * Chooses a branch by caseId. Each branch casts p1 and target, so a mismatched type throws
     * ClassCastException. A caseId with no branch falls through and returns Unit.
     */
    override fun invoke(p1: Any?): Any? {
        val unit = Unit
        val arg = p1
        val owner = this.target

        when (this.caseId) {
            28 -> {
                val view = arg as View
                val form = owner as FormActivity
                val binding = form.binding
                val linearLayout = binding.formLayout as LinearLayoutCompat
                // Fades the form layout over 800 ms, passing fadeOut a TaskRunner2 built from the
                // form and 18.
                fadeOut(linearLayout, 800L, TaskRunner2(form, 18))
                return unit
            }

            0 -> {
                arg as View

                val activity = owner as ZenveZaActivity

                val listAdapter2 = activity.listAdapter
                // Settings opens only when the list adapter exists and reports clickable;
                // otherwise the tap is ignored.
                if (listAdapter2 != null && listAdapter2.clickable) {
                    val intent = Intent(activity, SettingsActivity::class.java)
                    intent.putExtra("sender_tag", 0)
                    activity.startActivity(intent)
                }

                return unit
            }

            9 -> {
                val dialog = arg as CentralChoiceDialogView
                owner as SettingsActivity

                val lifecycleScope = owner.lifecycleScope
                // The connection check runs on the IO dispatcher within the activity's lifecycle
                // scope, so this dialog callback returns immediately.
                lifecycleScope.launch(Dispatchers.IO) { ConnectionCheckAndOpen(owner)() }

                return unit
            }

            11 -> {
                val view = arg as CentralInfoView
                owner as RootActivity

                val scope = owner.lifecycleScope
                // StartupRetryTask runs on the main dispatcher in a coroutine launched from the
                // activity's lifecycle scope.
                scope.launch(Dispatchers.Main) { StartupRetryTask(owner).run() }

                return unit
            }

            14 -> {
                arg as View
                owner as SingleChoiceListView

                owner.dismiss(true)
                return unit
            }

            15 -> {
                arg as View
                owner as GalraLorDialogView

                owner.dismiss(true)
                return unit
            }

            16 -> {
                val view = arg as View
                owner as QuickInputDialog

                val callback = owner.userOnDoneClick
                // The user's done callback receives the dialog before the dialog is dismissed.
                if (callback != null) callback.invoke(owner)

                owner.dismiss()
                return unit
            }
            20 -> {
                val view = arg as View
                val fragment = owner as PelraTroFragment

                val devicePackageHelper =
                    com.google.android.gms.internal.ads.d.a(fragment)
                if (devicePackageHelper != null) {
                    val binding = fragment.binding
                    val text = binding?.inputText?.text

                    if (text != null && text != "") {
                        // The clicked view's tag must be a String. That tag is passed with the
                        // helper to SendCommandCoroutine, which runs in the fragment's lifecycle
                        // scope.
                        val tag = view.tag as? String
                        if (tag != null) {
                            fragment.lifecycleScope.launch(
                                block = SendCommandCoroutine(devicePackageHelper, tag)
                            )
                        }
                    }
                }

                return unit
            }
            21 -> {
                arg as CentralChoiceDialogView
                owner as ResetAction

                // Confirming the dialog runs the reset action directly.
                owner.invoke()
                return unit
            }
            17 -> {
                val view = arg as View
                val dialog = owner as EditDeviceDetailsDialog

                // Dismisses first, then hides the soft input.
                dialog.dismiss(true)
                dialog.hideSoftInput()

                return unit
            }
            3 -> {
                arg as CentralProgressDialogView
                val fragment = owner as BaseConnectionFragment
                // Pops the back stack in a coroutine tied to the fragment's lifecycle.
                fragment.lifecycleScope.launch(block = { popBackStackCoroutine(fragment) })

                return unit
            }
            24 -> {
                val view = arg as View
                val pickerDialog = owner as CentralProgressDialogView
                // The dialog is dismissed before its cancel callback runs, so the callback sees a
                // dismissed dialog.
                pickerDialog.dismiss()
                
                val callback = pickerDialog.onCancelBtnClick
                if (callback != null) callback.invoke(pickerDialog)

                return unit
            }
            6 -> {
                val button = arg as ListSheetDialog
                val playerItem = owner as TrackPreviewPlayer

                // PickerCallback(2, playerItem, button) receives both outcomes of the listing
                // below.
                val callback = PickerCallback(2, playerItem, button)
                // The listing's success reaches case 26; failures go straight to the same
                // PickerCallback. The store's public listing stands where the first commit inlined
                // the library's list task.
                val ref = StorageAccess.getStorage().reference.child("slideshow/music")
                // listAll is asynchronous, so this branch returns Unit before either listener
                // fires.
                ref.listAll()
                    .addOnSuccessListener { CallbackDispatcher(callback, 26).invoke(it) }
                    .addOnFailureListener(ExceptionForwarder(callback, 0))

                return unit
            }

            26 -> {
                // Only the listing's file references are forwarded, wrapped as a successful
                // Result; its prefixes are dropped.
                val list = (arg as ListResult).items
                val pickerCallback = owner as PickerCallback
                pickerCallback.invoke(Result.success(list))

                return unit
            }

            27 -> {
                val bucketRef = arg as FileDownloadTask.TaskSnapshot

                val result = bucketRef.bytesTransferred
                // A zero transfer skips the update. Otherwise progress is a percentage: 512 of
                // 2048 bytes gives 51200f / 2048 = 25.0.
                if (result != 0L) {
                    val bytesRemain = result * 100f
                    val progress = bytesRemain / bucketRef.totalByteCount

                    val playback = owner as PlaybackActions
                    playback.invoke(progress)
                }

                return unit
            }

            2 -> {
                arg as Charset
                owner as ByteArray

                // Decodes the target bytes with the given charset. An empty result becomes null,
                // so an empty array yields null rather than an empty string.
                val str = String(owner, arg)
                val resultStr = if (str.length > 0) str else null

                return resultStr
            }
            10 -> {
                val checkBox = arg as View
                val root = owner as SettingsAdapter

                val act = root.activity
                // When activity is null the tap does nothing.
                if (act != null) {
                    val intent = Intent(act, RemoveAdsActivity::class.java)
                    act.startActivity(intent)
                }

                return unit
            }
            7 -> {
                arg as SavedContactableDevice
                owner as SavedContactableDevice
                // Two saved devices match when their ids are equal, whatever their other fields
                // hold.
                return (arg.id == owner.id)
            }
        }
        // The cases for screens not in the build yet sit in CallbackDispatcher.rest.kt.
        return unit
    }
}
