package id

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bravovik.remotefortcl.wakeonlan.activity.WakeOnLanActivity

class WakeOnLanViewModelFactory(private val activity: WakeOnLanActivity) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = WakeOnLanViewModel() as T
}
