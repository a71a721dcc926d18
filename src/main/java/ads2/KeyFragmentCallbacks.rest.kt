package ads2
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bravovik.remotefortcl.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import category.AppCategory as Category
import app.ui.topbar.DeferredActionRunnable

// A member of KeyFragmentCallbacks whose step (FragmentDetachCoroutine: OverlayDialog.updateDialogVisibility) is not built yet.

    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        super.onFragmentDetached(fm, f)
        this.host?.let { myHostActivity ->
            myHostActivity.lifecycleScope.launch(Dispatchers.Main) {
                myHostActivity.handleFragmentDetach()
            }
        }
    }

