/*
 * Runs ConnectSavedDevice with the smart-TV activity on the main dispatcher, and load suspends
 * until that call returns to the caller.
 */
package ads2

import app.pelrelix.coroutines.ConnectSavedDevice
import com.bravovik.remotefortcl.pelrelix.types.smart.activity.SmartPelreLixActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Онлайн-контейнер для смарт-тв устройств
 */
class SmartContainerLoader(private val activity: SmartPelreLixActivity) {

    suspend fun load() {

        // выполняется на главном потоке
        withContext(Dispatchers.Main) {
            ConnectSavedDevice(activity)
        }
    }
}
