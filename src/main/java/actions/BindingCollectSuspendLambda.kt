/*
 * A suspending wrapper that passes the touchpad fragment and the given binding to
 * BankRepository.bind.
 */
package actions

import ads2.BankRepository
import ui.binding.RemoteBinding

suspend fun BindingCollectSuspendLambda(binding: RemoteBinding, f: TouchPadFragment)  {
    BankRepository.bind(f, binding)
}
