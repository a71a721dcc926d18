package keyevent

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import common.AppContext

import app.bridge.PluginCallbacks
import app.bridge.ServiceBridge
import app.bridge.SessionProvider
import app.remote.RemoteSessions
import app.remote.sender.CommandDispatcher
import app.topstrip.BankResult
import util.initSharedState
import state.Delay
import device.DeviceKey
import media.MediaTarget

class KeyEventResolver {


    suspend fun resolveDevice(): BankResult? {
        return initSharedState(Delay.DEFAULT) as? BankResult
    }

    suspend fun resolveAppTarget(): DeviceKey? {
        return resolveTarget() as? DeviceKey
    }



    /** Non-null only when the connected TV's adapter can show cast media. */
    suspend fun resolveMediaTarget(): MediaTarget? {
        return resolveTarget() as? MediaTarget
    }

    suspend fun resolveCastTarget(): CommandDispatcher? {
       // This needs a SessionProvider whose session is a CommandDispatcher. If either cast fails,
       // the result is null. The session is the hub's, which holds the shared state's adapter.
       return (RemoteSessions.getCurrentHub() as? SessionProvider)?.getSession() as? CommandDispatcher
    }

    suspend fun resolveInputSource(): PluginCallbacks? {
        return resolveTarget() as? PluginCallbacks
    }

    suspend fun resolveTextTarget(): ServiceBridge? {
        return initSharedState(Delay.DEFAULT) as? ServiceBridge
    }

    /**
     * Replaces a plain key event by an app or input event when its key asks for one
     * and the matching target is available; otherwise returns the event unchanged.
     */
    suspend fun resolveKeyEvent(keyAction: KeyAction): KeyAction {
        return if (keyAction is NormalKeyEvent) {
            // A null key leaves the event unchanged. Prefixed keys pass through whole, e.g.
            // "input_hdmi1" stays "input_hdmi1".
            keyAction.internalProcessKey?.let { internalKey ->
                if (internalKey.startsWith("app_")) {
                    // The event converts only when the target exists, so without one the plain
                    // event is still sent.
                    if (RESOLVER_ALT.resolveAppTarget() != null) {
                        AppFromKeyKeyEvent(internalKey)
                    } else keyAction
                } else if (internalKey.startsWith("input_")) {
                    if (RESOLVER_ALT.resolveInputSource() != null) {
                        InputFromKeyKeyEvent(internalKey)
                    } else keyAction
                } else {
                    // Aliases collapse to one key: "tv_src" or "av" become
                    // InputFromKeyKeyEvent("input_src").
                    if (internalKey in InputFromKeyKeyEvent.SOURCE_KEYS &&
                        RESOLVER_ALT.resolveInputSource() != null)
                        InputFromKeyKeyEvent("input_src")
                    else keyAction
                }
            } ?: keyAction
        } else keyAction
    }

    suspend fun awaitReady(): Any? {
        // This is called only for its side effect. The result is dropped, and null is always
        // returned.
        initSharedState(Delay.DEFAULT)
        return null
    }

    /**
     * The shared state is the connected TV's adapter; the target lookups built on this cast it to
     * the kind of target they need.
     */
    suspend fun resolveTarget(): Any? {
        return initSharedState(Delay.DEFAULT)
    }

    companion object {
        @JvmField
        val RESOLVER = KeyEventResolver()

        @JvmField
        val RESOLVER_ALT = KeyEventResolver()

        /**
         * The feedback of a button press: a short vibration when the vibrate setting is on, as
         * the oldest remote screen gave each key.
         */
        @JvmStatic
        fun repeatKeyAction() {
            if (!AppContext.prefs().getBoolean("vibrate_on", true)) return
            val vibrator = AppContext.getContext().getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(80)
            }
        }
    }
}
