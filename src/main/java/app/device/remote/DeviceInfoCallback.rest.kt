// The quick-start branch of DeviceInfoCallback.kt (kind 1: the dialog's positive button), whose
// view model (app.commands.RemoteDelegateHub) and dialog are not in the build yet; this file stays
// out of the build (see README.md) until they are.
package app.device.remote

import app.commands.RemoteDelegateHub
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

	/**
	 * Used as the quick start positive button, and filterEnabled carries the quick start choice.
	 */
	constructor(viewModel: RemoteDelegateHub, filterEnabled: Boolean, continuation: CancellableContinuation<Any?>) : this(1, continuation, viewModel, filterEnabled)

        val viewModel: RemoteDelegateHub?
            else -> {
                viewModel= payload as RemoteDelegateHub

				val lifecycleScope = viewModel.lifecycleScope

				// Runs on the IO dispatcher because awaitDialogResult sends a request.
				lifecycleScope?.launch(Dispatchers.IO){

					awaitDialogResult(viewModel, filterEnabled, continuation)
				}
            }
