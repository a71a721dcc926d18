package actions

import animation.fadeIn
import app.touch.feedback.ScaleTouchListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.binding.RemoteBinding
import androidx.lifecycle.lifecycleScope

class BindingRunnable(val f : TouchPadFragment, val binding : RemoteBinding, val i  : Int) : Runnable {

        override fun run() {
            // Mode 0 wires the instructions button, hands the controller to the presentation view
            // and fades in; other values launch TouchAreaLayoutJob.
            when(i){
                0-> {
                    binding.instructionsButton.setOnTouchListener(ScaleTouchListener(ActionHandler(f, 0)))
                    f.binding?.presentationView?.callback = f.touchAreaController
                    binding.root.fadeIn()
                }
                else->{
                    f.lifecycleScope.launch(Dispatchers.Main) { TouchAreaLayoutJob(binding, f) }
                }
            }
        }
    }
