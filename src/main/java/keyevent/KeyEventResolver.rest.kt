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

// Members of KeyEventResolver whose targets (the cast MediaTarget and CommandDispatcher) are not
// built yet. resolveDevice (the top strip's BankResult) stands in KeyEventResolver.kt.

    suspend fun resolveCastTarget(): CommandDispatcher? {
       // This needs a SessionProvider whose session is a CommandDispatcher. If either cast fails,
       // the result is null.
       return (initSharedState(Delay.DEFAULT) as? SessionProvider)?.getSession() as? CommandDispatcher
    }
