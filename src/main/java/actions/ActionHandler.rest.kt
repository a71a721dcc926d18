package actions
import android.content.Intent
import android.util.Patterns
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.lifecycleScope
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.manualconnection.ManualConnectionActivity
import com.bravovik.remotefortcl.pelrelix.types.ir.input.PelreLixInputActivity
import com.bravovik.remotefortcl.zenveza.ZenveZaActivity
import kotlinx.coroutines.launch
import app.util2.MainThreadTask
import app.settings2.SettingsHolder
import app.cast2.CastPlaybackController
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravovik.remotefortcl.learnmore.LearnMoreActivityNew
import app.reconnect.ConnectionMaintainer
import app.reconnect.ConnectionRecoveryStarter
import discovery.DiscoveryController
import app.dialog.CentralInfoView
import kotlinx.coroutines.Dispatchers
import app.dorvevex.LearnMoreSmartFragment
import app.devices2.ManualConnectionSaveContinuation
import app.raltevio.RalteVioFragment
import remote.ui.OnlineRemoteFragment
import remote.ui.ShowOverlayCoroutine
import overlay.launchOverlayJob
import app.ixvadex.IxvaDexFragment
import session.SessionState
import ui.binding.CentralInfoBinding

// Kinds 3 and 9 of ActionHandler, whose parts are not built yet (MainThreadTask.fromId and
// launchOverlayJob; a DiscoveryController with a connection).


            3-> {
                val target = f as RalteVioFragment
                // The clicked view's tag must be a numeric string; otherwise toInt throws
                // NumberFormatException.
                val resId = ((p1 as View).tag as String).toInt()
                MainThreadTask.fromId(resId).apply { target.launchOverlayJob(this) }
            }

            9-> {
                val target = f as DiscoveryController
                target.connection.close()
            }

