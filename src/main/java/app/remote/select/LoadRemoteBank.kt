package app.remote.select

import app.model.Metadata
import app.model.RemoteBank
import app.remote.assets.RemoteUtils

/**
 * Reads the remote's layout from its folder; null when the remote has none, so nothing is saved
 * and another remote can be picked.
 */
fun loadRemoteBank(node: Metadata): RemoteBank? = RemoteUtils.loadRemoteLayout(node)
