package keyevent

import app.bridge.PluginCallbacks
import app.bridge.ServiceBridge
import app.bridge.SessionProvider
import app.commands.RemoteDelegateHub
import app.remote.sender.CommandDispatcher
import app.topstrip.BankResult
import app.util4.initSharedState
import timing.Delay
import media.MediaTarget
import device.DeviceKey

class KeyEventResolver {

    suspend fun resolveDevice(): BankResult? {
        return initSharedState(Delay.DEFAULT) as? BankResult
    }

    suspend fun resolveAppTarget(): DeviceKey? {
        return resolveTarget() as? DeviceKey
    }

    /**
     * This is non-null only when the shared state is a RemoteDelegateHub that is also a
     * MediaTarget.
     */
    suspend fun resolveMediaTarget(): MediaTarget? {
        return resolveTarget() as? MediaTarget
    }

    suspend fun resolveCastTarget(): CommandDispatcher? {
       // This needs a SessionProvider whose session is a CommandDispatcher. If either cast fails,
       // the result is null.
       return (initSharedState(Delay.DEFAULT) as? SessionProvider)?.getSession() as? CommandDispatcher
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
    suspend fun resolveKeyEvent(keyAction: KeyAction<*>): Any? {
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
     * Target lookups built on this narrow to RemoteDelegateHub first, so other target types must
     * also implement it.
     */
    suspend fun resolveTarget(): Any? {
        return initSharedState(Delay.DEFAULT) as? RemoteDelegateHub
    }

    companion object {
        @JvmField
        val RESOLVER = KeyEventResolver()

        @JvmField
        val RESOLVER_ALT = KeyEventResolver()
    }
}
