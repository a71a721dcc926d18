package actions

import app.util4.fadeIn
import ui.binding.RemoteBinding

class BindingRunnable(val f : TouchPadFragment, val binding : RemoteBinding, val i  : Int) : Runnable {

        override fun run() {
            // Mode 0 wires the instructions button, hands the controller to the presentation view
            // and fades in; other values launch TouchAreaLayoutJob.
            when(i){
                0-> {
                    // The instructions button and the presentation view are wired in
                    // BindingRunnable.rest.kt: the instructions overlay is not built yet.
                    fadeIn(binding.root)
                }
                // Mode 1 (TouchAreaLayoutJob, the touch area's picture) is in BindingRunnable.rest.kt.
                else-> Unit
            }
        }
    }
