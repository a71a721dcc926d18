/*
 * Shows a learn-more screen for an input connection and follows headset plug events while it is
 * resumed. onCreateView inflates the binding and then fills it in a coroutine through
 * populateTexts. That method marks the status as disconnected, styles the title, the subtitle and
 * the instruction heading, then starts a second coroutine. The second coroutine sets fonts and
 * colors on the instruction layout, adds three labels and puts a link span on the first one. The
 * binding lives only from onCreateView to onDestroyView. One shared headset receiver from
 * AppContext is registered in onResume and unregistered in onPause, so these two calls must stay
 * paired.
 */
package norletra

import actions.RetryAction
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import common.AppContext
import app.util4.applyLinkSpans
import models.IndexedRemote
import com.bravovik.remotefortcl.addtomodulesssss.views.InstructionalLinearLayout
import com.bravovik.remotefortcl.databinding.LearnMoreInputBinding as FormBinding
import com.bumptech.glide.Glide
import com.bravovik.remotefortcl.R
import headset.SearchCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.text.DeviceTextResolver
import app.touch.feedback.ScaleTouchListener

class NorleTraFragment : Fragment() {

    /**
     * Nullable so the view tree is not held after onDestroyView; showStatus relies on this to do
     * nothing when there is no view.
     */
    private var binding: FormBinding? = null
    /**
     * One instance per fragment, handed to the link span on the first instruction.
     */
    private val retryAction = RetryAction(this, 20)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FormBinding.inflate(inflater, container, false)
        // populateTexts is a suspend function that writes to views, so it runs in a coroutine on
        // the main dispatcher.
        lifecycleScope.launch(Dispatchers.Main) {
            populateTexts(this@NorleTraFragment, binding!!)
        }
        return binding!!.root
    }

    companion object {

        suspend fun populateTexts(fragment: NorleTraFragment, binding: FormBinding) {
            // Returns without filling anything if the fragment is not attached to a context.
            val ctx = fragment.context ?: return

            // show the input as disconnected
            binding.connectionStatusIV.setOnTouchListener(ScaleTouchListener({ }))
            // showStatus reads the fragment's own binding field, not the binding parameter, so it
            // does nothing if that field has already been cleared.
            fragment.showStatus(
                R.drawable.ic_input_disconnected,
                R.string.input_disconnected,
                R.color.colorIRTVDisconnected
            )

            // set the title & subtitle
            binding.titleTV.text = DeviceTextResolver.resolveDeviceString(
                ctx, R.string.learn_more_input_title
            )

            AppContext.setStyledText(
                dmColor = ContextCompat.getColor(ctx, R.color.color333333E5E5Ff),
                text = DeviceTextResolver.resolveDeviceString(
                    ctx, R.string.learn_more_input_subtitle
                ),
                font = ResourcesCompat.getFont(ctx, R.font.satoshi_medium)!!,
                textView = binding.subtitleTV
            )

            // set up the instruction intro
            val instructionTop = DeviceTextResolver.resolveDeviceString(
                ctx, R.string.learn_more_input_instructions_instructions_top
            )

            AppContext.setStyledText(
                dmColor = ContextCompat.getColor(ctx, R.color.color333333E5E5Ff),
                text = instructionTop,
                font = ResourcesCompat.getFont(ctx, R.font.satoshi_medium)!!,
                textView = binding.instructionalFirstTitle
            )
            // Alignment is set after the styled text is applied to this view.
            binding.instructionalFirstTitle.textAlignment = View.TEXT_ALIGNMENT_TEXT_START

            // The instructions are added in a separate coroutine, so populateTexts can return
            // before the labels exist.
            fragment.lifecycleScope.launch(Dispatchers.Main) {
                // set up the instructions
                binding.instructionalLinearLayout.apply {

                    // Typefaces, text size and colors are all assigned before any label is added
                    // below.
                    regularTypeface = ResourcesCompat.getFont(context, R.font.satoshi_medium)!!
                    boldTypeface = ResourcesCompat.getFont(context, R.font.satoshi_bold)!!
                    textSize =
                        resources.getDimension(R.dimen.learn_more_instructional_font_size)
                    boldColor =
                        ContextCompat.getColor(context, R.color.colorPurpleDmPurpleMed)
                    regularColor =
                        ContextCompat.getColor(context, R.color.color333333DmLightPurple)

                    // Only the first label is kept in a variable because it is the only one that
                    // gets a link span.
                    val instruction1 = InstructionalLinearLayout.addLabel(this,
                        DeviceTextResolver.resolveDeviceString(
                            context, R.string.learn_more_input_instructions_instructions_1
                        )
                    )
                    InstructionalLinearLayout.addLabel(this,
                        DeviceTextResolver.resolveDeviceString(
                            context, R.string.learn_more_input_instructions_instructions_2
                        )
                    )
                    InstructionalLinearLayout.addLabel(this,
                        DeviceTextResolver.resolveDeviceString(
                            context, R.string.learn_more_input_instructions_instructions_3
                        )
                    )

                    // the link span goes on the first instruction
                    val replacement = fragment.getString(R.string.aliExpress)
                    // The span uses the bold font and the purple color; IndexedRemote pairs the
                    // replacement string with this fragment's retryAction.
                    instruction1.applyLinkSpans(
                        ContextCompat.getColor(context, R.color.colorPurpleDmPurpleMed),
                        true, ResourcesCompat.getFont(
                            context,
                            R.font.satoshi_bold,
                        )!!, IndexedRemote(replacement, fragment.retryAction)
                    )
                }
            }
        }
    }

    fun showStatus(icon: Int, text: Int, textColor: Int) {

        // Returns quietly when called before onCreateView or after onDestroyView.
        val binding = binding ?: return

        val context = binding.root.context
        // Glide loads the drawable resource id given as icon into the status image.
        Glide.with(context).load(icon).into(binding.connectionStatusIV)
        binding.connectionStatusTV.setText(text)
        binding.connectionStatusTV.setTextColor(ContextCompat.getColor(context, textColor))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()

        // Unregister the current receiver.
        val activity = activity ?: return
        // This must be the same instance registered in onResume, because unregisterReceiver
        // matches by instance and throws for a receiver that is not registered.
        val headsetPlugReceiver = AppContext.headsetReceiver()
        activity.unregisterReceiver(headsetPlugReceiver)
        // Clearing the listener stops the shared receiver from calling into this fragment through
        // its SearchCallback while it is paused.
        headsetPlugReceiver.listener = null
    }

    override fun onResume() {
        super.onResume()

        // Register the receiver to receive headset plug and unplug events.
        val activity = activity ?: return
        val headsetPlugReceiver = AppContext.headsetReceiver()
        // ACTION_HEADSET_PLUG is a sticky broadcast, so registering can deliver the current plug
        // state right away.
        activity.registerReceiver(
            headsetPlugReceiver, IntentFilter(Intent.ACTION_HEADSET_PLUG)
        )
        // A new SearchCallback for this fragment is set on every resume, replacing the null left
        // by onPause.
        AppContext.headsetReceiver().listener = SearchCallback(this)
    }

    /**
     * Only calls super; all view setup happens in onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

}
