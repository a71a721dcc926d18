package app.connect

import app.commands.RemoteDelegateHub
import platform.PlatformType
import state.AppContext

/**
 * Dispatching this state passes platformType to connectDevice; adapter travels alongside.
 */
data class Connected(val adapter: RemoteDelegateHub, val platformType: PlatformType) : AppContext()
