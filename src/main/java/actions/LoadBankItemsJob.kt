/*
 * Loads bank items for the picker. It stops without a context or a BankResult, reads the items on
 * the calling dispatcher, then fills the picker on the main thread.
 */
package actions

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.connection.ui.PickerCallback
import app.topstrip.BankResult
import app.util4.initSharedState

class LoadBankItemsJob(
    private val viewModel: TouchPadFragment,
    private val picker: PickerCallback
) {
    suspend fun run() {
        val context = viewModel.context ?: return
        val bank = initSharedState(Delay) as? BankResult ?: return
        val items = BankRepository.loadItems(context, bank)
        withContext(Dispatchers.Main) { populateBankItems(picker, items) }
    }
}
