@file:JvmName("AppUtilsKt")

package app.util4

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.app.TaskStackBuilder
import android.content.Context
import android.net.ConnectivityManager
import androidx.appcompat.app.AppCompatActivity
import app.connect.DiscoveredDevice as ConnectionSource
import app.prefs.PreferenceFlags
import app.remote.state.LastUsedRemoteStore
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity
import com.bravovik.remotefortcl.search.activity.DiscoveryActivity
import common.AppContext
import connecting.ConnectingItem
import network.NetworkType as ConnectionType
import savedDevices.SavedDevicesStore
import android.view.View
import ssdp.SsdpClient
import java.io.Serializable
import java.net.DatagramPacket
import java.nio.ByteBuffer
import java.util.Locale
import imaging.ImageSource
import org.json.JSONObject
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.zenveza.ZenveZaActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import transitions.ActivityTransitions
import ui.AlphaEndAction

fun fadeOut(
    view: View,
    duration: Long = 500L,
    action: Runnable? = null,
) {
    animateAlpha(
        view = view,
        fromAlpha = view.alpha,
        toAlpha = 0f,
        startGone = true,
        duration = duration,
        action = action,
    )
}

fun fadeIn(
    view: View,
    duration: Long = 350L,
    animationDelay: Long = 0L,
    action: Runnable? = null,
) {
    animateAlpha(
        view = view,
        fromAlpha = 0f,
        toAlpha = 1f,
        startGone = false,
        duration = duration,
        animationDelay = animationDelay,
        action = action,
    )
}

fun animateAlpha(
    view: View,
    fromAlpha: Float,
    toAlpha: Float,
    startGone: Boolean,
    duration: Long,
    animationDelay: Long = 0,
    action: Runnable? = null,
) {
    // A fade-out counts as done when alpha is already 0 or the view is not visible. A fade-in
    // counts as done only when the view is visible at alpha 1. In both cases the final state is
    // applied and action runs at once, without animation.
    val isAlreadyInState = startGone && (view.alpha == toAlpha || view.visibility != View.VISIBLE)
    val isAlreadyInState2 = !startGone && view.alpha == toAlpha && view.visibility == View.VISIBLE
    if (isAlreadyInState || isAlreadyInState2) {
        view.alpha = toAlpha
        view.visibility = when {
            startGone -> View.GONE
            else -> View.VISIBLE
        }
        action?.run()
        return
    }
    // The view is forced visible at the start alpha so the animation can be seen. fadeIn therefore
    // always restarts from 0, even on a partly visible view.
    view.alpha = fromAlpha
    view.visibility = View.VISIBLE
    view
        .animate()
        .alpha(toAlpha)
        .setStartDelay(animationDelay)
        .setDuration(duration)
        .setInterpolator(null)
        .withEndAction (
            AlphaEndAction(view, toAlpha, startGone, action),
        )
        .start()
}

suspend fun SsdpClient.parseSsdpResponse(packet: DatagramPacket): Serializable? {
    val address = packet.address ?: return null
    val peerIp: String = address.hostAddress ?: return null
    if (peerIp.isEmpty()) return null
    if ((ignoredAddresses as List<*>).contains(peerIp)) return null

    // The receive buffer can be longer than the datagram, so only packet.length bytes are decoded.
    val bytes = packet.data.copyOf(packet.length)
    // Use the first charset that decodes the payload
    val body: String = listOf(Charsets.UTF_8, Charsets.UTF_16, Charsets.UTF_16BE).asSequence()
        .mapNotNull { charset ->
            runCatching { charset.newDecoder().decode(ByteBuffer.wrap(bytes)).toString() }.getOrNull()
        }
        .firstOrNull() ?: return null

    val firstLine: String = body.substringBefore('\n').trimStart()

    // M-SEARCH requests and NOTIFY announcements are not replies to a search, so they are dropped.
    if (firstLine.startsWith("M-SEARCH", ignoreCase = true) ||
        firstLine.startsWith("NOTIFY",   ignoreCase = true)
    ) return null

    // A reply without a server match is dropped. The server value is lowercased with Locale.US
    // before filtering.
    val server = (serverRegex as Regex).find(body)?.groups?.get(1)?.value
        ?: return null
    val filtered = isSupportedServer(server.lowercase(Locale.US))

    if (!filtered) return null
    // Pair is Serializable. The result holds the decoded body and the sender's IP text.
    return Pair(body, peerIp)
}

/**
 * A missing key gives null instead of the JSONException. Non-string values are coerced to text by
 * getString.
 */
fun JSONObject.getStringOrNull(key: String): String? {
    return try {
        this.getString(key)
    } catch (e: Exception) {
        null
    }
}

/**
 * Opens ZenveZaActivity and finishes the given activity.
 */
fun navigateToZenveZa(rootActivity: Activity) {
    FirebaseCrashlytics.getInstance().log("RAN: Navigating to zenveza")
    val zenveZa = Intent(rootActivity, ZenveZaActivity::class.java)
    rootActivity.startActivity(zenveZa)
    // The pending transition must be set after startActivity and before finish to apply to this
    // switch.
    if (Build.VERSION.SDK_INT >= 34) {
        ActivityTransitions.applyFade(rootActivity)
    } else {
        @Suppress("DEPRECATION")
        rootActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }
    rootActivity.finish()
}

suspend fun AppCompatActivity.openConnectionScreen() {
    val autoConnect = PreferenceFlags.isEnabled(AppContext.prefs(), "auto_connect_on")
    if (!autoConnect) {
        val zenveZa = Intent(this, ZenveZaActivity::class.java)
        PreferenceFlags.isEnabled(AppContext.prefs(), "connected_at_least_once")
        // The back stack becomes ZenveZaActivity under DiscoveryActivity, so leaving
        // discovery returns to remote selection.
        val taskStackBuilder = TaskStackBuilder.create(this)
        val discovery = Intent(this, DiscoveryActivity::class.java)
        taskStackBuilder.addParentStack(ZenveZaActivity::class.java)
        taskStackBuilder.addNextIntent(zenveZa)
        taskStackBuilder.addNextIntent(discovery)
        taskStackBuilder.startActivities()
        return
    }

    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork = connectivityManager.activeNetwork
    // Transport 0 is cellular and 1 is Wi-Fi. Cellular is checked first, so a network reporting
    // both counts as cellular. Any other transport counts as disconnected.
    val connectMode = if (activeNetwork != null) {
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
        when {
            networkCapabilities == null -> ConnectionType.DISCONNECTED
            networkCapabilities.hasTransport(0) -> ConnectionType.CELLULAR
            networkCapabilities.hasTransport(1) -> ConnectionType.WIFI
            else -> ConnectionType.DISCONNECTED
        }
    } else {
        ConnectionType.DISCONNECTED
    }

    if (connectMode != ConnectionType.WIFI) {
        val zenveZa = Intent(this, ZenveZaActivity::class.java)
        PreferenceFlags.isEnabled(AppContext.prefs(), "connected_at_least_once")
        val taskStackBuilder = TaskStackBuilder.create(this)
        val discovery = Intent(this, DiscoveryActivity::class.java)
        taskStackBuilder.addParentStack(ZenveZaActivity::class.java)
        taskStackBuilder.addNextIntent(zenveZa)
        taskStackBuilder.addNextIntent(discovery)
        taskStackBuilder.startActivities()
        return
    }
    // It is indeed Wi-Fi we're connected to
    val lastDeviceId = LastUsedRemoteStore.getLastUsedDeviceId()
    if (lastDeviceId == null) {
        navigateToZenveZa(this)
        return
    }

    val device = SavedDevicesStore.getDeviceById(lastDeviceId)
    if (device == null) {
        navigateToZenveZa(this)
        return
    }

    val zenveZa = Intent(this, ZenveZaActivity::class.java)
    val discovery = Intent(this, DiscoveryActivity::class.java)
    val connection = Intent(this, ConnectionActivity::class.java)
    // The session store's selected device: see AppUtilsKt.rest.kt.
    val connectingItem = ConnectingItem.create(device, ConnectionSource.SAVED_DEVICE)
    connection.putExtra("connecting_item", connectingItem)

    // The stack is ZenveZaActivity, DiscoveryActivity, then ConnectionActivity on top, so
    // back from the connection screen walks through discovery.
    val taskStackBuilder = TaskStackBuilder.create(this)
    taskStackBuilder.addParentStack(ZenveZaActivity::class.java)
    taskStackBuilder.addNextIntent(zenveZa)
    taskStackBuilder.addNextIntent(discovery)
    taskStackBuilder.addNextIntent(connection)

    FirebaseCrashlytics.getInstance().log("RAN: Navigating to connection")
    taskStackBuilder.startActivities()
}

fun ImageSource.extractUrl(): Any? {
    // Non-string data is returned as is. A string is returned only if it starts with one of these
    // schemes, ignoring case. Otherwise the result is null.
    val contentValue = this.data ?: return null
    if (contentValue !is String) return contentValue
    val uri = contentValue
    if (uri.startsWith("http://", true) ||
        uri.startsWith("https://", true) ||
        uri.startsWith("content://", true) ||
        uri.startsWith("file://", true) ||
        uri.startsWith("android.resource://", true)
    ) {
        return contentValue
    }
    return null
}

private object CellLabel {
    val app_youtube_music = "app_youtubemusic"
    const val APPS = "3"

    val app_youtube = "app_youtube"
    val app_netflix = "app_netflix"
    val app_primevideo = "app_primevideo"
    val app_hulu = "app_hulu"
    /**
     * Both "app_disney+" and "app_disneyplus" are accepted, since labels may or may not have gone
     * through toAppCategoryKey.
     */
    val app_disney = "app_disney+"
    val app_disneyplus = "app_disneyplus"
    val app_facebookwatch = "app_facebookwatch"
    val app_movies = "app_movies"
    val app_appletv = "app_appletv"
    val app_mediaplayer = "app_mediaplayer"
    val app_spotify = "app_spotify"
    val app_plex = "app_plex"
    val app_twitch = "app_twitch"
}

fun View.setCellTag(index: Int, typeCurrent: String?) {
    // The tag is "<index>_3" for the listed app labels, "<index>_-1" for null, and "<index>_" for
    // anything else. For example, 4 with "app_netflix" gives "4_3".
    var type = "${index}_"
    type = type+ when(typeCurrent){
        null -> "-1"
        CellLabel.app_youtube_music ->  CellLabel.APPS
        CellLabel.app_youtube ->  CellLabel.APPS
        CellLabel.app_netflix ->  CellLabel.APPS
        CellLabel.app_primevideo ->  CellLabel.APPS
        CellLabel.app_hulu ->  CellLabel.APPS
        CellLabel.app_disney ->  CellLabel.APPS
        CellLabel.app_disneyplus ->  CellLabel.APPS
        CellLabel.app_facebookwatch ->  CellLabel.APPS
        CellLabel.app_movies->  CellLabel.APPS
        CellLabel.app_mediaplayer ->  CellLabel.APPS
        CellLabel.app_spotify ->  CellLabel.APPS
        CellLabel.app_plex ->  CellLabel.APPS
        CellLabel.app_twitch ->  CellLabel.APPS
        CellLabel.app_appletv  ->  CellLabel.APPS
        else -> ""
    }
    this.tag = type
}

fun String.toAppCategoryKey(): String {
    // Dashes, spaces and underscores are removed, then known aliases are mapped. For example,
    // "Amazon Prime Video" becomes "amazonprimevideo", then "primevideo", giving "app_primevideo".
    val slug = this.replace("-", "").replace(" ", "").replace("_", "").lowercase(Locale.ROOT)
        .let {
            when (it) {
                "amazon" -> "primevideo"
                "hbonow" -> "hbomax"
                "amazonprime" -> "primevideo"
                "tclbrowser" -> "browser"
                "internetbrowser" -> "browser"
                "tv+" -> "tvplus"
                "tf1+" -> "tf1"
                "amazonprimevideo" -> "primevideo"
                "prime" -> "primevideo"
                "paramount+" -> "paramountplus"
                "internet" -> "browser"
                "movistarplus+" -> "movistarplus"
                "disney+" -> "disneyplus"
                "sonyselect" -> "sony"
                else -> it
            }
        }.let { cleanedString ->
            listOf("record", "timer", "livetv", "spotify", "privacy").firstOrNull { item ->
                cleanedString.contains(item)
            } ?: cleanedString
        }
    return "app_$slug"
}
