package actions

import androidx.lifecycle.lifecycleScope
import app.touch.feedback.ScaleTouchListener
import app.util4.fadeIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.binding.RemoteBinding

class BindingRunnable(val f : TouchPadFragment, val binding : RemoteBinding, val i  : Int) : Runnable {

        override fun run() {
            // Mode 0 wires the instructions button, hands the controller to the presentation view
            // and fades in; other values launch TouchAreaLayoutJob.
            when(i){
                0-> {
                    binding.instructionsButton.setOnTouchListener(ScaleTouchListener(ActionHandler(f, 0)))
                    // The presentation view's callback is set in BindingRunnable.rest.kt: the
                    // touchpad's layout has no presentation view, and touchAreaController is not in
                    // the tree (the overlay builds its own view and controller).
                    fadeIn(binding.root)
                }
                else->{
                    f.lifecycleScope.launch(Dispatchers.Main) { TouchAreaLayoutJob(binding, f).run() }
                }
            }
        }
    }
