package ads2
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.bravovik.remotefortcl.pelrelix.shared.SpecialKeySenderError
import com.bravovik.remotefortcl.pelrelix.shared.keysendernew.SendError
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import config.ConfigHolder
import interstitial.InterstitialAd
import keyevent.Executable
import keyevent.KeyAction
import keyevent.KeyEventResolver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.pelrelix.coroutines.SmartContainerLauncher
import app.purchase.ButtonStyle
import app.remotecontrol.MultiRoleHandler

// The voice keys' branch of handleSpecialKey:
        "general_voice_command", "general_google_assistant", "voice_command", "general_speech" -> {
            (this as? SmartPelreLixActivity)?.let { SmartContainerLauncher.launch(it) }
        }

