package app.removeads

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bravovik.remotefortcl.removeads.RemoveAdsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.ScreenNavigator

class RemoveAdsClickHandler(
    val activity: RemoveAdsActivity,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        p1 as View
        when (kind) {
            else -> activity.apply {
                when (status.ordinal) {
                    0 -> {
                        lifecycleScope.launch(Dispatchers.Main) {
                            ProductPurchaser(activity).purchase()
                        }
                    }

                    1 -> restorePurchases()

                    2, 3 -> {
                        ScreenNavigator.getInstance().leave(activity)
                        ScreenNavigator.getInstance().close(activity)
                    }

                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
        return Unit
    }
}
