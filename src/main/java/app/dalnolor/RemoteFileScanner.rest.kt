// The member of RemoteFileScanner.kt whose dependencies are not in the build yet (the asset
// lister and the connected-devices saver); this file stays out of the build (see README.md)
// until they are. It belongs in class RemoteFileScanner.
package app.dalnolor

import app.remote.assets.RemoteUtils
import app.remote.state.LastUsedRemoteStore
import files.FileLister
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

    /**
     * False if there is no last-used remote or asset listing, or a matching directory lacks either
     * JSON file. Otherwise decrypts and saves on Main.
     */
    suspend fun scan(context: CoroutineScope): Boolean {
        val lastUsed = LastUsedRemoteStore.getLastUsedRemote() ?: return false
        val files = FileLister.listAssetFiles("remotes/dirs", true) ?: return false
        for (file in files) {
            val isLastUsedRemote = Eb.o_2.R(file.name, lastUsed.label, false)
            if (isLastUsedRemote) {
                val pathFile = file.path
                val files = FileLister.listAssetFiles(pathFile, false) ?: return false
                val connectedFile = files.firstOrNull { it.name == "connected_devices.json" }
                if (connectedFile == null) return false
                val propsFile = files.firstOrNull { it.name == "properties.json" } ?: return false
            }
        }

        // Also reached when no directory matches, since those checks only run on a match.
        val data = RemoteUtils.decryptAsset(lastUsed)
        return withContext(Dispatchers.Main) { ConnectedDeviceSaver(lastUsed, data).save(this) }
    }
