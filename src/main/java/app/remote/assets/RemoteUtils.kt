package app.remote.assets

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import app.audio.AudioFocusHandler
import player.ScheduledTask as d

import com.bravovik.remotefortcl.startup.remotes.RemotePropsHolder
import app.config.ConfigHolder
import app.model.Metadata
import app.pelratro.PelraTroButtons
import app.model.RemoteBank
import app.remotecontrol.MultiRoleHandler
import app.util3.CoreUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import common.AppContext
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.HashMap
import java.util.zip.GZIPInputStream
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.w3c.dom.Element

// Companion object exposes these as statics; mutable ones backed by @JvmField for Java field access.
abstract class RemoteUtils {

    abstract val label: String

    companion object {
        // The one media item the phone's cast server hands the TV; callers name them cached*.
        @JvmField var cachedString: String? = null
        @JvmField var cachedUri: Uri? = null
        @JvmField var cachedBytes: ByteArray? = null

        @JvmStatic
        fun getChangelogEntries(): ArrayList<String> =
            "JULY 22, 2024\n---------------------\nLatest Enhancements:\n• Introduced detailed viewing options for device settings\n• Optimized memory handling for smoother performance\n• User interface redesigned for enhanced visibility\n• Addressed crash-causing bugs to improve stability\n\nJUNE 30, 2024\n---------------------\nPerformance Improvements:\n• Usability improved for the fast forward button\nBug Fixes:\n• Connection issues resolved\n\nAPRIL 24, 2024\n---------------------\nUsability Improvements:\n• Added a way to change the language in the Settings.\n• Connection/Reconnection speed improved by 50%.\n• Keyboard now supports a larger range apps\n\nBug Fixes:\n• Fixed power off command.\n• Fixed issues when using the keyboard.\n\nAPRIL 11, 2024\n---------------------\nUsability Improvements:\n• Added more buttons to the top strip of the Touch Pad.\n• WiFi stability improved.\n\nBug Fixes:\n• Resolved a crash upon reconnection.\n\nAPRIL 8, 2024\n---------------------\nPerformance Enhancements:\n• Enhanced connection speed for quicker access.\n\nFeatures:\n• Expanded keyboard support to accommodate multiple languages.\n\nUsability Improvements:\n• Optimized keyboard behavior to open/close appropriately during searches.\n• Refined log dialog timing for better user interaction.\n• Improved reconnection process for faster and more reliable performance.\n\nBug Fixes:\n• Resolved issues with the Submit button on the keyboard.\n• Eliminated automatic clicks upon connection.\n• Minor bug fixes.\n\nMARCH 25, 2024\n---------------------\nPerformance Enhancements:\n• Enhanced connection speed.\n• Resolved connection stability issues.\nFeatures:\n• Expanded app availability.\n• Introduced new remote control functionality.\n• Deployed new remote control design.\nUsability Improvements:\n• Rectified app launch problems.\n• Upgraded reconnect screen interface.\n• Added settings control button.\n• Streamlined and unobtrusive reconnection process.\n• Implemented quick connect assistance.\n• Refined manual connection workflow.\n• Enhanced visibility of reconnection indicators.\n\nMARCH 1, 2024\n---------------------\nImprovements:\n• Enhanced multi-phone TV control capabilities.\n• Resolved connectivity issues.\n• Introduced Cast feature for contemporary TVs.\n• Enhanced Voice Command for quicker responses and compatibility with older devices.\n• Launched Quick Connect for select modern TV models.\n"
                .lines().toCollection(java.util.ArrayList())


        // Lazily creates the shared config holder and reads a string value from it.
        private fun configString(key: String): String {
            // The delegate is set before the holder is published in ConfigHolder, so later calls
            // never see it without one.
            if (ConfigHolder.multiRoleHandler == null) {
                val created = MultiRoleHandler(27, false)
                created.delegate = MultiRoleHandler.initRemoteConfig()
                ConfigHolder.multiRoleHandler = created
                MultiRoleHandler.initRemoteConfig()
            }
            val holder = ConfigHolder.multiRoleHandler!!
            return (holder.delegate as FirebaseRemoteConfig).getValue(key).asString()
        }

        @JvmStatic
        @Throws(
            IOException::class,
            NoSuchAlgorithmException::class,
            NoSuchPaddingException::class,
            InvalidKeyException::class,
            InvalidAlgorithmParameterException::class,
        )
        fun openEncryptedAsset(remoteNode: Metadata): CipherInputStream {
            val dir = configString("sets_holder")
            val input = AppContext.getContext().assets
                .open("remotes/dirs/${remoteNode.label}/$dir")
            // An already-buffered stream is passed through as is, so it is not wrapped twice.
            val buffered = input as? BufferedInputStream ?: BufferedInputStream(input, 8192)
            val cipher = Cipher.getInstance(getCipherType())
            val key = getSecretKey()
            // The IV is built once from the props and then reused here and in decryptAsset. Every
            // asset must therefore have been encrypted with that same IV.
            if (ivSpec == null) ivSpec = IvParameterSpec(getRemoteProps().v)
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec)
            // Decryption happens lazily as the caller reads. The caller owns this stream and must
            // close it.
            return CipherInputStream(buffered, cipher)
        }

        @JvmStatic
        fun decryptAsset(node: Metadata): ByteArray {
            val dir = configString("sets_holder")
            val input = AppContext.getContext().assets
                .open("remotes/dirs/${node.label}/$dir")
            // The whole file is read into memory before doFinal, so padding errors only surface at
            // the end.
            val bytes = BufferedInputStream(input).readBytes()
            val cipher = Cipher.getInstance(getCipherType())
            val key = getSecretKey()
            if (ivSpec == null) ivSpec = IvParameterSpec(getRemoteProps().v)
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec)
            return cipher.doFinal(bytes)
        }

        @JvmStatic
        fun loadRemoteLayout(node: Metadata): RemoteBank? {
            try {
                val fileName = configString("conn_made")
                val input = AppContext.getContext().assets.open("remotes/dirs/" + node.label + "/" + fileName)
                val bytes = GZIPInputStream(input).readBytes()
                val document: Document? = try {
                    DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(ByteArrayInputStream(bytes))
                        .also { it.documentElement.normalize() }
                } catch (ex: Exception) {
                    null
                }
                if (document == null) {
                    // A parse failure becomes this plain Exception. Only FileNotFoundException is
                    // caught below, so this propagates to the caller.
                    throw Exception("No late connections!")
                }
                // Any match for "rect" makes the layout unsupported here, so the method returns
                // null rather than parsing further.
                if (CoreUtils.elementsByTagName(document, "rect").size != 0) {
                    return null
                }
                // Indexing [0] throws if the document lacks this element; the same holds for
                // "remote" below.
                val keyElements = CoreUtils.getChildElements(CoreUtils.elementsByTagName(document, "keys")[0] as Element, "key")
                val keys = HashMap<String, Any?>()
                for (item in keyElements) {
                    val element = item as Element
                    keys[element.getAttribute("name")] = CoreUtils.getCollapsedText(element)
                }
                val remote = CoreUtils.elementsByTagName(document, "remote")[0] as Element
                // A non-numeric or absent attribute throws NumberFormatException, which is not
                // caught here.
                val width = remote.getAttribute("width").toInt()
                val height = remote.getAttribute("height").toInt()
                // The external-TV panel's button store; for set-top-box remotes the TV keys take
                // the patterns of the TV last picked on the panel. The keys' texts are Strings.
                @Suppress("UNCHECKED_CAST")
                PelraTroButtons.setupTvButtons(node.owner, keys as HashMap<String, String>)
                return RemoteBank(keys, width, height, bytes)
            } catch (ex: FileNotFoundException) {
                FirebaseCrashlytics.getInstance().log("RNR: remote is missing. Returning null")
                return null
            }
        }

        @JvmStatic
        fun getCipherType(): String {
            // Once this field is set, later calls return it without rereading config. The same
            // holds for the key, algorithm and props below.
            if (cipherType == null) {
                cipherType = configString("sets_holder_type")
            }
            return cipherType!!
        }

        @JvmStatic
        fun getSecretKey(): SecretKeySpec {
            if (secretKeySpec == null) {
                val key = getRemoteProps().k
                if (keyAlgorithm == null) {
                    keyAlgorithm = configString("sets_holder_buf")
                }
                // Key bytes come from the props; the algorithm name comes from config.
                secretKeySpec = SecretKeySpec(key, keyAlgorithm!!)
            }
            return secretKeySpec!!
        }

        @JvmStatic
        fun getRemoteProps(): RemotePropsHolder {
            if (remotePropsHolder == null) {
                if (gson == null) gson = Gson()
                if (propsKey == null) {
                    propsKey = configString("sets_holder_properties")
                }
                remotePropsHolder = gson!!.fromJson(propsKey!!, RemotePropsHolder::class.java)
            }
            return remotePropsHolder!!
        }

        @JvmStatic
        fun getAudioController(context: Context?): d? {
            return synchronized(RemoteUtils::class.java) {
                // Creation happens at most once under the class lock. Until a non-null context
                // arrives, this returns null.
                if (audioController == null && context != null) {
                    val handler = AudioFocusHandler()
                    handler.audioManager = context.getSystemService("audio") as AudioManager?
                    handler.focusState = 100
                    audioController = d(handler)
                }
                audioController
            }
        }

        @JvmField var ivSpec: IvParameterSpec? = null
        @JvmField var cipherType: String? = null
        @JvmField var secretKeySpec: SecretKeySpec? = null
        @JvmField var keyAlgorithm: String? = null
        @JvmField var gson: Gson? = null
        @JvmField var remotePropsHolder: RemotePropsHolder? = null
        @JvmField var propsKey: String? = null
        @JvmField var audioController: d? = null
    }
}
