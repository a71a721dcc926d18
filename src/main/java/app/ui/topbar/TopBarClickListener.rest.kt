package app.ui.topbar

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

// Branches of TopBarClickListener.invoke whose members (SmartPelreLixActivity.launchEdit, the
// top bar's pending CompositeHelper with its strip presenter) are not built yet.

            2 -> {
                val current = topBarView.callback?.activity
                val activity = current as? SmartPelreLixActivity
                // launchEdit suspends, so it runs in the activity's lifecycle scope and is
                // cancelled with it.
                activity?.let { it.lifecycleScope.launch { it.launchEdit() } }
            }

            else -> {
                // Nothing happens unless the pending action has an owner with a binding.
                topBarView.pendingAction?.owner?.let {
                    it.binding?.let { binding ->
                        val topStrip = binding.topStrip
                        it.presenter.showTopStrip(topStrip)
                    }
                }
            }
