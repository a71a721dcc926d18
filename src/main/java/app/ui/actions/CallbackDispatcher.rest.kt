// The branches of CallbackDispatcher.kt for kinds whose screens are not in the build yet; this file stays
// out of the build (see README.md) until they are.
package app.ui.actions
import app.actions.ResetAction
import app.signals.AdSignalUtils
import app.bindings.MusicListBinding
import app.ui.dialog.CentralChoiceDialogView
import app.ui.dialog.CentralProgressDialogView
import app.galralor.GalraLorDialogView
import app.galralor.CustomChoiceListView
import app.galralor.SingleChoiceListView
import app.dialog2.OverlayDialog
import app.dispatch.TaskContinuation
import app.dispatch.TaskRunner2
import app.connection.ui.BaseConnectionFragment
import app.connection.ui.PickerCallback
import app.connection.ui.PopBackStackCoroutine
import app.dialog.CentralInfoView
import app.dialogs.EditDeviceDetailsDialog
import app.dialogs.QuickInputDialog
import app.media.DeviceIconSet
import player.ui.PlaybackActions
import app.player.ProgressCallback
import player.ui.TrackPreviewPlayer
import ui.player.TrackPreviewLayout
import dialog.ReconnectDialog
import app.remote.select2.ZenveZaBottomSheet
import app.settings.ConnectionCheckAndOpen
import app.download.ExceptionForwarder
import app.slideshow.SuccessForwarder
import app.startup.StartupRetryTask
import app.storage.StorageListTask
import app.tasks.ValueProvider
import app.util4.AppUtilsKt
import app.listeners.ViewUtilsKt
import Eb.l_2
import Wb.I_2
import Wb.L_2
import Wb.Y_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import com.bravovik.remotefortcl.form.FormActivity
import com.bravovik.remotefortcl.zenveza.ZenveZaActivity
import com.bravovik.remotefortcl.settings.SettingsActivity
import com.bravovik.remotefortcl.startup.RootActivity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.nio.charset.Charset
import java.util.ArrayList

// from line 90:
            1 -> {
                owner as ValueProvider
                return owner.invoke()
            }
// from line 107:
// from line 117:
            4 -> {
                val index = arg as Int
                owner as l_2
                return owner.e(index)
            }
// from line 123:
            5 -> {
                arg as Float
                owner as PlaybackActions
                val player = owner.player
                if (player != null) {
                    val playerView = player.findHeaderView()
                    if (playerView != null) {
                        val height = playerView.height

                        // Alpha follows the offset up to the header height, then stays at 1; an
                        // offset of 50 with height 200 gives 0.25.
                        if (arg > height) playerView.alpha = 1.0f
                        else {
                            var f = arg / height
                            playerView.alpha = f
                        }

                    }
                }

                return unit
            }
// from line 146: kind 6's dismiss hook (the music preview's ResetAction kind 4, in no file); the
// rest of kind 6 stands in CallbackDispatcher.kt
            6 -> {
                val button = arg as CustomChoiceListView
                val playerItem = owner as TrackPreviewPlayer
                // The dismiss hook is set before the listing starts, so closing the picker early
                // still runs ResetAction.
                button.dialogDidDismissed = ResetAction(playerItem, 4)
            }
// from line 186:
            8 -> {
                val iconView = arg as View
                val id = iconView.tag

                // A missing or non-Int tag, or one DeviceIconSet does not recognise, makes the
                // click a no-op.
                val resId = if (id is Int) id else null
                if (resId == null) return unit

                val device = DeviceIconSet.fromValue(resId)
                if (device == null) return unit

                // Only ordinals 1 (resume) and 2 (pause) act; other icons do nothing.
                when (device.ordinal) {
                    1 -> {
                        val layoutRef = owner as TrackPreviewLayout
                        val player = layoutRef.callback
                        if (player != null) {
                            val playerItem = player as TrackPreviewPlayer
                            playerItem.resume()
                            val playerView = playerItem.findPlayerItem()
                            playerView?.showPauseIcon()

                            val dialog = playerItem.findPlayerView()
                            if (dialog != null) {
                                val bnd = dialog.getBinding() as MusicListBinding?
                                if (bnd != null) {
                                    playerItem.playlistState.listController.resume(bnd.recyclerView)
                                }
                            }
                        }
                    }

                    2 -> {
                        val layoutRef = owner as TrackPreviewLayout
                        val player = layoutRef.callback
                        if (player != null) {
                            val playerItem = player as TrackPreviewPlayer
                            playerItem.isActive = false
                            // isActive is cleared and every queued handler message removed before
                            // pausing, so no pending update runs after the pause.
                            playerItem.handler.removeCallbacksAndMessages(null)

                            playerItem.mediaPlayer?.pause()
                            playerItem.showPlayIcon()

                            val dialog = playerItem.findPlayerView()
                            if (dialog != null) {
                                val bnd = dialog.getBinding() as MusicListBinding?
                                if (bnd != null) {
                                    playerItem.playlistState.listController.pause(bnd.recyclerView)
                                }
                            }
                        }
                    }

                    else -> {}
                }

                return unit
            }
// from line 285:
            12 -> {
                ReconnectDialog.handleClick(owner as ReconnectDialog, arg as View)
                return unit
            }
// from line 290:
            13 -> {
                val builder = arg as Ub.a_2
                Ub.a_2.a(builder, "type", Y_2.b)
                val serialName = "kotlinx.serialization.Polymorphic<" + (owner as Sb.c_2).a.g() + ">"
                val kind = Ub.c_2.c
                val typeParameters = arrayOf<Ub.f>()
                // These checks reject a blank serial name and the class kind, as their messages
                // state, before the "value" element is added after "type".
                if (Eb.o_2.Z(serialName)) {
                    throw IllegalArgumentException("Blank serial names are prohibited")
                }
                if (kind.equals(Ub.i_2.b)) {
                    throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
                }
                val elementsBuilder = Ub.a_2(serialName)
                Ub.a_2.a(
                    builder,
                    "value",
                    Ub.g(serialName, kind, elementsBuilder.b.size, ba.j_2.l0(typeParameters), elementsBuilder)
                )
                return unit
            }
// from line 321:
// from line 341:
// from line 352:
            18 -> {
                arg as Int
                owner as Ub.g

                val descriptor = owner.e_2[arg]
                val jsonKey = owner.f[arg].f()
                val jsonValue = "$descriptor: $jsonKey"
                
                return jsonValue
            }
// from line 363:
            19 -> {
                val view = arg as View
                val pickerDialog = owner as ZenveZaBottomSheet

                OverlayDialog.dismissWithOptions(pickerDialog, false, null, 3)
                val list = pickerDialog.getIrCheckNodes()
                // A null list is tolerated; clearing happens after the dismiss starts.
                list?.clear()

                return unit
            }
// from line 409:
            22 -> {
                arg as Ub.a_2
                owner as I_2
                return unit
            }
// from line 415:
            23 -> {
                val index = arg as Int
                owner as L_2

                val descriptor = owner.e_2[index]
                val element = owner.e(index)
                val value = "$descriptor: ${element.f()}"

                return value
            }
// from line 426:
// from line 438:
            25 -> {
                val view = arg as View
                val atomicView = owner as CentralInfoView

                // As in case 24, close comes before the user callback.
                atomicView.close()
                atomicView.userOnBtnClick?.invoke(atomicView)

                return unit
            }
// from line 485:
            else -> {
                // A collection that contains itself prints "(this Collection)" instead of
                // recursing into its own toString.
                val obj: Any? = if (arg === owner as ba.a_2) "(this Collection)" else arg.toString()
                return obj
            }
