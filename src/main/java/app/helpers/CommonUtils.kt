/*
 * Static helpers shared across the app: integer arithmetic and argument checks, reflection and GL
 * shader compilation, lock-guarded access to a saved device's fields, discovery refresh, the
 * connect-then-open-remote flow, cast video file paths, the local IPv4 address and a swipe panel's
 * touch handling. The saved-device accessors and clearDiscoveredDevices take the device's or
 * scanner's own mutex, so they must run in coroutines. connectToDevice drives the connect flow: it
 * records the platform, stops discovery, stores the device and the last-used id, then hands off to
 * openPelreLix on the main thread. handleSwipeTouch keeps gesture state in the SwipePanel between
 * calls, so the events of one gesture must reach it in order, though a MOVE without a DOWN starts
 * a gesture itself.
 */
package app.helpers

import app.remote.assets.RemoteUtils.Companion.cancelPendingRequest
import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import java.net.Inet4Address
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import kotlinx.coroutines.sync.withLock
import app.discovery3.ServiceDiscovery
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.content.Intent
import app.connect.ConnectionFailed
import app.connect.DiscoveredDevice
import app.remote.state.LastUsedRemoteStore
import com.bravovik.remotefortcl.connect.activity.ConnectionActivity
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import com.bravovik.remotefortcl.tools.MissingResourcesException
import com.google.firebase.analytics.FirebaseAnalytics
import common.AppContext
import androidx.fragment.app.Fragment
import kotlinx.coroutines.delay
import platform.PlatformType
import savedDevices.SavedDevicesStore
import android.view.View
import app.connection.ui.VideoAsset
import java.io.File
import android.view.MotionEvent
import app.listeners.animateConnectToParent
import app.listeners.getBottomMargin
import kotlin.math.abs
import panels.SwipePanel
import android.view.ViewGroup
import kotlin.reflect.KClass
import android.opengl.GLES20
import android.util.Log
import java.lang.annotation.Annotation
import java.lang.reflect.InvocationTargetException
import java.math.RoundingMode

object CommonUtils {

    /**
     * Nulls the slots from index from up to, but not including, to; when from >= to nothing
     * changes, and an index outside the array throws.
     */
    @JvmStatic
    fun clearRange(os: Array<Any?>, from: Int, to: Int) {
        for (i in from until to) {
            os[i] = null
        }
    }

    /**
     * Never returns normally: it always throws, wrapping the reflective failure as the cause.
     */
    @JvmStatic
    fun throwModuleInstantiationError(
        clazz: Class<*>,
        exception: ReflectiveOperationException
    ) {
        throw RuntimeException("Unable to instantiate GlideModule implementation for $clazz", exception)
    }

    /**
     * Reading string[index] throws for an index outside the string, before any hyphen check; the
     * builder's capacity argument is only a size hint.
     */
    @JvmStatic
    fun checkHyphenAt(index: Int, string: String) {
        if (string[index] != '-') {
            val str = index.toString()
            throw IllegalArgumentException(
                StringBuilder(27 + str.length).apply {
                    append("Expected '-' (hyphen) at index ")
                    append(index)
                    append(", but was '")
                    append(string[index])
                    append('\'')
                }.toString()
            )
        }
    }

    /**
     * Compares element by element with equals; a size mismatch is false at once, and a zero size
     * with an empty list is true.
     */
    @JvmStatic
    fun rangeEquals(
        os: Array<Any?>,
        segmentBegin: Int,
        segmentSize: Int,
        list: List<Any?>
    ): Boolean {
        if (segmentSize == list.size) {
            for (i in 0 until segmentSize) {
                if (os[segmentBegin + i] != list[i]) {
                    return false
                }
            }
            return true
        }
        return false
    }

    /**
     * Returns the quotient rounded toward positive infinity; only the CEILING branch is reached.
     */
    @JvmStatic
    fun divideCeiling(numerator: Int, denominator: Int): Int {
        if (denominator == 0) {
            throw ArithmeticException("/ by zero")
        }
        // Kotlin division truncates toward zero, so a non-zero remainder means the exact quotient
        // lies between div and div + signum.
        val div = numerator / denominator
        val rem = numerator - denominator * div
        if (rem == 0) {
            return div
        }
        // sign of the exact quotient: 1 or -1
        val signum = 1 or ((numerator xor denominator) shr 31)
        // With CEILING, increment is true only for a positive quotient: 7/2 gives div 3, rem 1,
        // signum 1, result 4; -7/2 gives div -3, rem -1, signum -1, so -3 is kept, which is
        // already the ceiling of -3.5.
        val increment = when (RoundingMode.CEILING) {
            RoundingMode.FLOOR -> signum < 0
            RoundingMode.CEILING -> signum > 0
            RoundingMode.DOWN -> false
            RoundingMode.UP -> true
            RoundingMode.HALF_EVEN, RoundingMode.HALF_DOWN, RoundingMode.HALF_UP -> {
                val absRem = abs(rem)
                val cmpRemToHalfDivisor = absRem - (abs(denominator) - absRem)
                if (cmpRemToHalfDivisor == 0) { // exactly on the half mark
                    when (RoundingMode.HALF_DOWN) {
                        RoundingMode.HALF_EVEN -> (div and 1) != 0
                        RoundingMode.HALF_DOWN -> cmpRemToHalfDivisor > 0
                        RoundingMode.HALF_UP -> cmpRemToHalfDivisor >= 0
                        else -> throw AssertionError()
                    }
                } else {
                    cmpRemToHalfDivisor > 0 // closer to the higher value
                }
            }
            RoundingMode.UNNECESSARY -> {
                if (rem != 0) {
                    throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                }
                false
            }
        }
        // Stepping by signum moves away from zero, which for a positive quotient is upward.
        return if (increment) div + signum else div
    }

    /**
     * Compiles a shader from its source code.
     * On failure, logs the cause.
     *
     * @param type the shader type passed to glCreateShader
     * @param shaderData the source to be compiled
     * @return the shader handle, or 0 if compilation failed
     */
    @JvmStatic
    fun compileShader(type: Int, shaderData: String): Int {
        // Needs a current GL context on the calling thread, as every GLES20 call does.
        val shader = GLES20.glCreateShader(type)
        GLES20.glShaderSource(shader, shaderData)
        GLES20.glCompileShader(shader)

        val compiled = IntArray(1)
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0)
        // A zero status means compilation failed; the info log is read before the shader is
        // deleted, since deleting it frees the handle and its log.
        if (compiled[0] == 0) {
            Log.d("Load Shader AuthenticationFailed", "Compilation\n" + GLES20.glGetShaderInfoLog(shader))
            GLES20.glDeleteShader(shader)
            return 0
        }
        return shader
    }

    /**
     * Requires value > 0 and accepts only powers of two, throwing otherwise; only the UNNECESSARY
     * branch is reached.
     */
    @JvmStatic
    fun log2Exact(value: Int): Int {
        require(value > 0) { "x ($value) must be > 0" }
        when (RoundingMode.UNNECESSARY) {
            RoundingMode.UNNECESSARY -> {
                // only powers of two have an exact logarithm
                if ((value and (value - 1)) != 0) {
                    throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                }
            }
            RoundingMode.DOWN, RoundingMode.FLOOR -> {}
            RoundingMode.UP, RoundingMode.CEILING -> return 32 - Integer.numberOfLeadingZeros(value - 1)
            RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                val leadingZeros = Integer.numberOfLeadingZeros(value)
                val cmp = -1257966797 ushr leadingZeros
                val logFloor = 31 - leadingZeros
                return logFloor + ((cmp - value) ushr 31)
            }
        }
        // For a power of two, 31 minus the leading zeros is the bit position: 8 has 28 leading
        // zeros, giving 3; 1 gives 0.
        return 31 - Integer.numberOfLeadingZeros(value)
    }

    /**
     * Instantiates the named class reflectively; any instance found is rejected
     * as not being a GlideModule.
     *
     * @param className the fully qualified class name to load.
     */
    @JvmStatic
    fun instantiateGlideModule(className: String) {
        // Every path through this method ends in an exception: a missing class, a failed
        // construction or, when construction succeeds, the final throw.
        val clazz: Class<*> = try { Class.forName(className) }
        catch (e: ClassNotFoundException) { throw IllegalArgumentException("Unable to find GlideModule implementation", e) }

        val module: Any = try { clazz.getDeclaredConstructor().newInstance() }
        catch (e: InstantiationException) { throwModuleInstantiationError(clazz, e) }
        catch (e: IllegalAccessException) { throwModuleInstantiationError(clazz, e) }
        catch (e: NoSuchMethodException) { throwModuleInstantiationError(clazz, e) }
        catch (e: InvocationTargetException) { throwModuleInstantiationError(clazz, e) }

        // Reached only once the no-argument constructor has run, so any side effects of that
        // constructor have already happened.
        throw RuntimeException("Expected instanceof GlideModule, but found: $module")
    }


    // A saved device's fields are read under its mutex, since saving and syncing run on other
    // coroutines.
    suspend fun getAvatarName(device: SavedContactableDevice): String = device.mutex.withLock { device._avatarName }

    /**
     * Each getter returns the field as it stands while the lock is held; a returned list is the
     * device's own object, not a snapshot.
     */
    suspend fun getBackgroundColorName(device: SavedContactableDevice): String =
        device.mutex.withLock { device._backgroundColorName }

    suspend fun getPlatformName(device: SavedContactableDevice): String? = device.mutex.withLock { device._platformName }

    suspend fun getName(device: SavedContactableDevice): String = device.mutex.withLock { device._name }

    suspend fun getNickname(device: SavedContactableDevice): String = device.mutex.withLock { device._nickname }

    suspend fun getMacs(device: SavedContactableDevice): List<String> = device.mutex.withLock { device._macs }

    /**
     * The setters change the field and set needsSaving within one lock, so another holder of the
     * mutex never sees one without the other.
     */
    suspend fun setPlatformName(device: SavedContactableDevice, name: String) = device.mutex.withLock {
        device._platformName = name
        device.needsSaving = true
    }

    suspend fun setNickname(device: SavedContactableDevice, nickname: String) = device.mutex.withLock {
        device._nickname = nickname
        device.needsSaving = true
    }

    suspend fun setAvatarName(device: SavedContactableDevice, avatarName: String) = device.mutex.withLock {
        device._avatarName = avatarName
        device.needsSaving = true
    }

    suspend fun getIp(device: SavedContactableDevice): String = device.mutex.withLock { device._ip }

    suspend fun getId(device: SavedContactableDevice): String = device.mutex.withLock { device.id }

    suspend fun getServiceIdentifiers(device: SavedContactableDevice) = device.mutex.withLock { device._serviceIdentifiers }

    suspend fun getToken(device: SavedContactableDevice): String? = device.mutex.withLock { device._token }

    suspend fun getLastConnectedPort(device: SavedContactableDevice): Int? = device.mutex.withLock { device._lastConnectedPort }

    // The address a saved device last answered from; a new one is stored with the device.
    suspend fun getLastIp(device: SavedContactableDevice): String = device.mutex.withLock { device._ip }

    /**
     * Writing the address already stored leaves needsSaving untouched, so repeated answers from
     * one address don't mark the device dirty; getIp and getLastIp read this same field.
     */
    suspend fun setLastIp(device: SavedContactableDevice, ip: String) = device.mutex.withLock {
        if (device._ip != ip) {
            device._ip = ip
            device.needsSaving = true
        }
    }

    // The colour a saved device is shown in, by its DeviceColor name; stored with the device.
    suspend fun setBackgroundColorName(device: SavedContactableDevice, colorName: String) = device.mutex.withLock {
        // Same rule as setLastIp: only a different name marks the device for saving.
        if (device._backgroundColorName != colorName) {
            device._backgroundColorName = colorName
            device.needsSaving = true
        }
    }
    /**
     * Walks the decor view's direct children: only the last one stays enabled, clickable and
     * focusable, every earlier one is switched off, and a decor view with no children is left as
     * it is.
     */
    @JvmStatic
    fun setOnlyLastChildInteractive(activity: Activity) {
        val rootView = activity.window.decorView
        if (rootView is ViewGroup) {
            val childCount = rootView.childCount

            for (i in 0 until childCount) {
                val child: View = rootView.getChildAt(i)
                val isLastChild = i == childCount - 1
                child.isEnabled = isLastChild
                child.isClickable = isLastChild
                child.isFocusable = isLastChild
                child.isFocusableInTouchMode = isLastChild
            }
        }
    }


    /**
     * Reloads the scanner's devices when none are known or a refresh is forced,
     * then resumes the scanner.
     */
    @JvmStatic
    suspend fun clearDiscoveredDevices(scanner: ServiceDiscovery, forceUpdate: Boolean) {

        // The decision is made under the lock, but the lock is released during discovery so other
        // coroutines can read the devices meanwhile; the list may change between the check and the
        // replacement.
        var shouldUpdate = false
        scanner.mutex.withLock {
            // refresh only when no devices are known, unless a refresh is forced
            if (scanner.devices.isEmpty() || forceUpdate) shouldUpdate = true
        }

        if (shouldUpdate) {
            // Discovery runs on the IO dispatcher; its result fully replaces the known devices
            // rather than merging with them.
            val devicesServices = withContext(Dispatchers.IO) { scanner.discoveryServices() }
            scanner.mutex.withLock {
                // replace the known devices with the newly collected ones
                scanner.devices.clear()
                scanner.devices.addAll(devicesServices)
            }
        }
        // The scanner is resumed whether or not a refresh happened.
        withContext(Dispatchers.IO) { scanner.resume() }
    }

    /**
     * Steps run in a fixed order: analytics and the pending-request cancel first, then the input
     * check, then discovery shutdown, storage and the hand-off to the remote screen.
     */
    @JvmStatic
    suspend fun connectToDevice(context: ConnectionActivity, platform: PlatformType) {
        val platformName: String = platform.name
        val instance = FirebaseAnalytics.getInstance(context)
        instance.setUserProperty("platform_type", platformName)
        cancelPendingRequest(context)
        val referer = context.referer
        val savedDevice = context.device
        // Without a referer or a device, the connection is marked failed and nothing after this
        // point runs: discovery keeps running and nothing is saved.
        if (referer == null || savedDevice == null) {
            context.setConnectionState(ConnectionFailed(MissingResourcesException(), false))
            return
        }

        // The device stores platform.platformName, while analytics above was given platform.name.
        setPlatformName(savedDevice, platform.platformName)
        // stopping discovery
        println("Stopping discovery!")
        // Discovery is shut down and the coroutine waits 200 ms before any device storage is
        // touched.
        ServiceDiscovery.discoveryScanner().shutdown(false)
        println("Discovery stopped!")
        delay(200)

        // save the device
        if (referer != DiscoveredDevice.SAVED_DEVICE) {
            // A device that came from the saved list is not saved again; the saved devices are
            // refreshed either way.
            SavedDevicesStore.saveDevice(savedDevice)
        }
        SavedDevicesStore.refreshAllDevices()
        val id: String = savedDevice.id
        // The last-used id and the connected_at_least_once flag are written only on this
        // successful path.
        LastUsedRemoteStore.saveLastUsedDeviceId(id)
        AppContext.prefs().putBoolean("connected_at_least_once", true)
        // Only the activity switch moves to the main thread; everything before it runs on the
        // caller's dispatcher.
        withContext(Dispatchers.Main) {
            openPelreLix(context)
        }
    }

    @JvmStatic
    fun openPelreLix(connectionActivity: ConnectionActivity) {
        // The flag is cleared before the activity starts, so a second call for the same activity
        // does nothing.
        if (!connectionActivity.isFromOnline) return
        connectionActivity.isFromOnline = false
        val intent = Intent(connectionActivity, SmartPelreLixActivity::class.java)
        // SINGLE_TOP with CLEAR_TOP reuses an existing remote activity on the task and drops the
        // activities above it instead of stacking a new one.
        intent.flags = (Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        connectionActivity.startActivity(intent)
        // The connection screen is finished so it is not left behind the remote screen.
        connectionActivity.finish()
    }

    /**
     * The phone's IPv4 address on its active network (the Wi-Fi one when on Wi-Fi), as the TVs on
     * that network see it; null with no network or no IPv4 address.
     */
    @JvmStatic
    // Where a cast video that has to be prepared is written, under filesDir: "_processing" while
    // it is written, renamed "_transcoded" once done (CastPlaybackController.finishTranscode).
    fun getProcessingRelativePath(asset: VideoAsset): String =
        "cast/videos/" + File(asset.fullNameWithExtension).nameWithoutExtension + "_processing.mp4"

    /**
     * For an asset named clip.mov this is filesDir/cast/videos/clip_processing.mp4; only the last
     * extension is dropped and the result always ends in .mp4.
     */
    fun getProcessingFile(context: Context, asset: VideoAsset) = File(context.filesDir, getProcessingRelativePath(asset))

    /**
     * replace swaps every "_processing" in the path, including one in the asset's own name:
     * a_processing.mov maps to a_transcoded_transcoded.mp4.
     */
    fun getTranscodedVideoFile(context: Context, asset: VideoAsset) =
        File(context.filesDir, getProcessingRelativePath(asset).replace("_processing", "_transcoded"))

    fun getLocalIpAddress(): String? {
        val cm = AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives null straight away.
        val network = cm.activeNetwork ?: return null
        // Takes the first IPv4 link address in the order the link properties list them; IPv6
        // addresses are skipped, and missing link properties give null.
        return cm.getLinkProperties(network)?.linkAddresses
            ?.firstOrNull { it.address is Inet4Address }?.address?.hostAddress
    }

    /**
     * Moves the view by its bottom margin as the finger drags, then on release snaps it to either
     * headerOffset or a small peek position.
     */
    @JvmStatic
    fun handleSwipeTouch(g: SwipePanel, view: View, event: MotionEvent) {
        // A view whose parent is not a ViewGroup is ignored, with no state changed.
        val parent = view.parent as? ViewGroup ?: return
        val screenHeight = parent.height.toFloat()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // touchStartX holds the finger's starting raw Y and touchStartY the starting
                // bottom margin; touchCurrentY is set only here and in the MOVE fallback.
                g.touchStartX = event.rawY
                g.touchStartY = view.getBottomMargin().toFloat()
                g.touchCurrentY = event.rawY
                g.touchStartTime = System.currentTimeMillis()
                g.isDragging = true
            }

            MotionEvent.ACTION_MOVE -> {
                // A MOVE with no drag in progress only records the start, so the view moves from
                // the next MOVE on.
                if (!g.isDragging) {
                    g.touchStartX = event.rawY
                    g.touchStartY = view.getBottomMargin().toFloat()
                    g.touchCurrentY = event.rawY
                    g.touchStartTime = System.currentTimeMillis()
                    g.isDragging = true
                } else {
                    // A downward finger movement lowers the margin: start margin -100 and a 50 px
                    // drag down give -150; a 300 px drag up gives 200, clamped to 0; the lowest
                    // allowed margin is minus the view's height.
                    val deltaY = event.rawY - g.touchStartX
                    val newY = g.touchStartY - deltaY
                    // Duration 0 makes the view follow the finger without animating.
                    view.animateConnectToParent(
                        newY.coerceIn(-view.height.toFloat(), 0f).toInt(), 0L, null
                    )
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (g.isDragging) {
                    val currentY = event.rawY
                    val currentTime = System.currentTimeMillis()
                    val timeDelta = currentTime - g.touchStartTime
                    // Speed is in pixels per millisecond, measured from the gesture's start point
                    // since touchCurrentY is not updated during MOVE; a zero elapsed time counts
                    // as speed 0.
                    val speedDown = if (timeDelta > 0) {
                        val distanceLast = abs(currentY - g.touchCurrentY)
                        val speed = distanceLast / timeDelta
                        speed
                    } else 0f
                    val isSwipeDown = currentY > g.touchCurrentY
                    // The visible share of the view: a margin of -600 under a 1000 px parent gives
                    // 0.4.
                    val displayPercentage = 1f - (abs(view.getBottomMargin()) / screenHeight)
                    val fastSwipeDown = isSwipeDown && speedDown > 0.95f
                    // 300 px down in 250 ms gives 1.2, which counts as a fast swipe; a fast swipe
                    // down or less than half visible snaps to headerOffset, otherwise the view
                    // rests at minus a tenth of its measured height.
                    if (fastSwipeDown || displayPercentage < 0.5f) {
                        view.animateConnectToParent(g.headerOffset, 130L, null)
                    } else {
                        view.animateConnectToParent(
                            -(view.measuredHeight * 0.1f).toInt(), 130L, null
                        )
                    }
                }
                // The drag ends on UP or CANCEL even when none was in progress.
                g.isDragging = false
            }
        }
    }

    /**
     * Wraps the Java class in its Kotlin reflection type.
     */
    @JvmStatic
    fun getKotlinClass(clazz: Class<*>): KClass<*> = clazz.kotlin

    /**
     * annotationType gives the annotation's interface, not the runtime proxy class of the
     * instance.
     */
    @JvmStatic
    fun getAnnotationKClass(annotation: Annotation): KClass<*> = getKotlinClass(annotation.annotationType())

    /**
     * The pattern a set-top-box remote's layout gave one of its TV keys, kept under "original_"
     * when the remote was loaded (PelraTroButtons.setupTvButtons); "" when it gave none.
     */
    @JvmStatic
    fun getOriginalPreference(fragment: Fragment, button: String): String =
        AppContext.prefs().getString("original_$button", "") ?: ""
}
