package actions
import animation.fadeIn
import app.touch.feedback.ScaleTouchListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.binding.RemoteBinding
import androidx.lifecycle.lifecycleScope

// BindingRunnable.run's branches as the code has them; the instructions overlay (ActionHandler kind 0,
// the presentation view) and TouchAreaLayoutJob are not built yet.

                0-> {
                    binding.instructionsButton.setOnTouchListener(ScaleTouchListener(ActionHandler(f, 0)))
                    f.binding?.presentationView?.callback = f.touchAreaController
                    binding.root.fadeIn()
                }
                else->{
                    f.lifecycleScope.launch(Dispatchers.Main) { TouchAreaLayoutJob(binding, f) }
                }
