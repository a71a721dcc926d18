package app.connection.model

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData

/**
 * A cast screen's session with the connected TV. The screen sets CONNECTING and observes the
 * status; connect asks the TV (isReachable) and posts CONNECTED or NO_CLIENT.
 */
class ConnectionHandle(private val isReachable: suspend () -> Boolean) {
    private val status = MutableLiveData<ConnectionStatus>()

    fun statusLiveData(): MutableLiveData<ConnectionStatus> = status

    suspend fun connect(activity: FragmentActivity) {
        status.postValue(if (isReachable()) ConnectionStatuses.CONNECTED else ConnectionStatuses.NO_CLIENT)
    }

    // The TV keeps nothing open for a cast screen (each cast is a request of its own), so a
    // screen that closes has nothing to give back.
    fun release(context: Context?) {}
}
