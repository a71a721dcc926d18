/*
 * Binds the fragment's current binding through BankRepository.bind, and does nothing while that
 * binding is null.
 */
package actions

import ads2.BankRepository

suspend fun OwnerSuspendLambda(f: TouchPadFragment){
    f.binding?.also { BankRepository.bind(f, it) }
}
