// Kinds 0 to 2 of ViewClickHandler.kt: the fast-forward, rewind and play/pause jobs they start are not in
// the tree; this file stays out of the build (see README.md).
            0 -> {
                host.lifecycleScope.launch(block = FastForwardJob(host))
            }
            1 -> {
                host.lifecycleScope.launch(block = RewindJob(host))
            }
            2 -> {
                // A click that arrives after the view is gone does nothing.
                val binding = host.binding ?: return
                host.lifecycleScope.launch(block = PlayPauseJob(binding.playPauseIv, host))
            }
