package ads2

import android.content.Intent
import com.bravovik.remotefortcl.zenveza.ZenveZaActivity

/**
 * Открывает экран выбора пульта, если это требуется.
 */

class ZenveZaRedirect(private val activity: PelreLixBaseActivity) {

    suspend fun redirect() {

        // дальше продолжаем только если текущий фрагмент это позволяет:
        val currentFragment = activity.findCurrentFragment() ?: return
        if (!currentFragment.canProceed()) return

        if (activity.shouldOpenZenveZa()) {
            val intent = Intent(activity, ZenveZaActivity::class.java)
            // An existing ZenveZaActivity in the task is reused and the activities above it
            // are closed. This activity then finishes itself, so it is not left behind.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            activity.startActivity(intent)
            activity.finish()
            return
        }
    }
}
