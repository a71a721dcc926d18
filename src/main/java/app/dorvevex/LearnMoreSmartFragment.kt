/*
 * Builds the learn-more screen for smart sessions: onCreateView inflates the binding, hides the
 * connect button when the saved session is SMART, and queues a DispatchTask on the root view with
 * the fragment, binding and context. The companion's setupInstructions styles an
 * InstructionalLinearLayout and adds its instruction labels. The binding exists only between
 * onCreateView and onDestroyView.
 */
package app.dorvevex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import app.text.DeviceTextResolver
import app.youtube.tasks.DispatchTask
import com.bravovik.remotefortcl.R
import com.bravovik.remotefortcl.addtomodulesssss.views.InstructionalLinearLayout
import common.AppContext
import instructions.InstructionsHelper
import app.session.SessionState
import com.bravovik.remotefortcl.databinding.LearnMoreSmartBinding

class LearnMoreSmartFragment : Fragment() {

    var binding: LearnMoreSmartBinding? = null
    val helper = InstructionsHelper()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val localBinding = LearnMoreSmartBinding.inflate(inflater, container, false)
        binding = localBinding
        // Without an attached context nothing is queued and the connect button keeps its inflated
        // visibility.
        context?.let {
            // The pref must hold the exact name of a SessionState constant: a missing value throws
            // on the !! and an unknown name makes valueOf throw.
            val session = SessionState.valueOf(
                AppContext.getPrefs().getString("curr_session_state_name", null)!!
            )
            // View.post runs the task on the UI thread after this method returns, not during
            // inflation.
            localBinding.root.post(DispatchTask(this, binding!!, it))

            localBinding.connectBtn.visibility = if (session == SessionState.SMART) View.GONE else View.VISIBLE
        }
        return localBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment holds no views after its view is destroyed; read binding only
        // while the view exists.
        binding = null
    }

    companion object {
        suspend fun setupInstructions(
            fragment: LearnMoreSmartFragment,
            instructionsLL: InstructionalLinearLayout
        ) {
            // Style fields are set first, all from the layout's own context and resources; either
            // getFont call throws on the !! if the font cannot be loaded.
            instructionsLL.boldColor =
                ContextCompat.getColor(instructionsLL.context, R.color.colorPurpleDmPurpleMed)
            instructionsLL.regularColor =
                ContextCompat.getColor(instructionsLL.context, R.color.color333333DmLightPurple)
            instructionsLL.regularTypeface =
                ResourcesCompat.getFont(instructionsLL.context, R.font.satoshi_medium)!!
            instructionsLL.boldTypeface =
                ResourcesCompat.getFont(instructionsLL.context, R.font.satoshi_bold)!!
            instructionsLL.textSize =
                instructionsLL.resources.getDimension(R.dimen.learn_more_instructional_font_size)

                    // Labels are added in order, the prefix and then steps 1 to 5, each text
                    // resolved for the device through DeviceTextResolver.
                    InstructionalLinearLayout.addLabel(instructionsLL, DeviceTextResolver.resolveDeviceString(instructionsLL.context,
                        R.string.learn_more_smart_instructions_prefix))
                    InstructionalLinearLayout.addLabel(instructionsLL, DeviceTextResolver.resolveDeviceString(instructionsLL.context,
                        R.string.learn_more_smart_instructions_1))
                    InstructionalLinearLayout.addLabel(instructionsLL, DeviceTextResolver.resolveDeviceString(instructionsLL.context,
                        R.string.learn_more_smart_instructions_2))
                    InstructionalLinearLayout.addLabel(instructionsLL, DeviceTextResolver.resolveDeviceString(instructionsLL.context,
                        R.string.learn_more_smart_instructions_3))
                    InstructionalLinearLayout.addLabel(instructionsLL, DeviceTextResolver.resolveDeviceString(instructionsLL.context,
                        R.string.learn_more_smart_instructions_4))
                    InstructionalLinearLayout.addLabel(instructionsLL, DeviceTextResolver.resolveDeviceString(instructionsLL.context,
                        R.string.learn_more_smart_instructions_5))

        }
    }
}
