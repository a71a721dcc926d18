/*
 * Serves the input-bank callbacks. It builds the button bank from the keys of the shared loader's
 * cached map, and it asks the owning RemoteController to send the pattern stored under input_src.
 */
package app.remote2

import android.content.Context
import app.remote.keys.ButtonBankMapper
import app.topstrip.BankResult
import java.io.Serializable
import java.util.HashMap

class RemoteInputDelegate : BankResult {
    @JvmField
    var owner: RemoteController? = null

    override suspend fun collectState(context: Context): Serializable {
        val map: HashMap<String?, String?>? = RemoteController.STATE_LOADER.loadCachedMap()
        return ButtonBankMapper.buildBankMap(context, map?.keys?.toList())
    }

    override suspend fun getDefaultResult(context: Context, key: String): Any? {
        return null
    }

    override suspend fun processInputSource(context: Context, tag: String): Any? {
        // While owner is null, this returns null without sending anything.
        return owner?.transmitIrPattern(context, "input_src")
    }
}
