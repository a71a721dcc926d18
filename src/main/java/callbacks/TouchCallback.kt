package callbacks

import app.keymap.RemoteKeyMap

/**
 * Where the touchpad surface reports its moves: one finger per direction, several fingers as a
 * scroll. (The "Ad" names are not ad code.)
 */
interface TouchCallback {
    fun loadAd(request: RemoteKeyMap)

    fun loadAdAt(adInsertionIndex: Int, request: RemoteKeyMap)
}
