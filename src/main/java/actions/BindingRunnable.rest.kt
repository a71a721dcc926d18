package actions
import animation.fadeIn
import app.touch.feedback.ScaleTouchListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.binding.RemoteBinding
import androidx.lifecycle.lifecycleScope

// The line of BindingRunnable.run's branch 0 that waits: the touchpad's layout has no presentation
// view, and touchAreaController is not in the tree.

                0-> {
                    f.binding?.presentationView?.callback = f.touchAreaController
                }
