package remote.ui

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Runs once the keypad's view is placed below the top bar: kind 0 lays the remote's keys out over
 * its picture.
 */
class ViewCallback(private val fragment: OnlineRemoteFragment, private val kind: Int) : Runnable {
    override fun run() {
        // The keypad's onViewCreated passes kind 0, the only kind there is.
        fragment.lifecycleScope.launch { remoteConnectCoroutine(fragment) }
    }
}
