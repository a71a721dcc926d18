package app.remote.select

import app.model.Metadata
import app.model.RemoteBank
import app.remote.assets.RemoteUtils
import app.remote.state.LastUsedRemoteStore

// Saves the selected remote together with its bank
suspend fun saveRemoteCoroutine(
    node: Metadata,
    response: RemoteBank,
) {
    // The asset is decrypted and saved together with the node and its bank.
    val jsonStringFromFile = RemoteUtils.decryptAsset(node)
    LastUsedRemoteStore.saveLastUsedRemote(node, jsonStringFromFile, response)
}
