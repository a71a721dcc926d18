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

// Members of KeyEventResolver whose targets (the top strip's BankResult, the cast MediaTarget and
// CommandDispatcher) are not built yet.

    suspend fun resolveDevice(): BankResult? {
        return initSharedState(Delay.DEFAULT) as? BankResult
    }

    suspend fun resolveCastTarget(): CommandDispatcher? {
       // This needs a SessionProvider whose session is a CommandDispatcher. If either cast fails,
       // the result is null.
       return (initSharedState(Delay.DEFAULT) as? SessionProvider)?.getSession() as? CommandDispatcher
    }
