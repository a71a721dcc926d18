package remote.ui
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import ads.AdHost
import app.category.AppCategory
import app.holder.RefHolder
import app.touch.feedback.ScaleTouchListener
import actions.ActionHandler
import app.youtube.tasks.DispatchTask
import callback.CallbackChild
import com.google.android.gms.internal.ads.d
import com.bravovik.remotefortcl.databinding.FragmentOnlineRemoteBinding

// The fragment implemented callback.CallbackChild too; that interface is not in the tree.



