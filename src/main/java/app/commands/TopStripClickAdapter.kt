/*
 * Acts as a bound two-argument function reference whose kind picks the body. Some kinds run
 * suspending loads on an entry or detail source through the caller's continuation, two kinds
 * handle clicks on the strip list's items, and two compare TypeNodes. The bound receiver and the
 * arguments are cast to whatever the kind needs, so a mismatched kind fails with
 * ClassCastException. The click kinds return Unit, and the loading kinds return the call's value
 * or COROUTINE_SUSPENDED.
 */
package app.commands

import android.content.Context
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.screens.BankSelectTask
import app.screens.RemoteScreen
import app.sources.DetailSource
import app.sources.EntrySource
import app.tasks.ViewTask
import app.topstrip.bank.BankController
import app.topstrip.bank.BankScrollAction
import app.topstrip.items.BankEntry
import app.topstrip.items.BankItem
import app.topstrip.items.PlaceholderItem
import topstrip.StripItem
import app.topstrip.items.StripItemHolder
import app.topstrip.items.StripLink
import app.types.TypeNode
import app.types.checker.TypeCheckers
import app.types.checker.TypeComparator
import app.wiring.ReferenceHolder
import com.bravovik.remotefortcl.topstrip.top.TopStripView
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.FunctionReferenceImpl

class TopStripClickAdapter(
    arity: Int,
    target: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int
) : FunctionReferenceImpl(
    arity, target, owner, name, signature, flags
), Function2<Any?, Any?, Any?> {

    override fun invoke(
        p1: Any?,
        p2: Any?
    ): Any? {
        return when (kind) {
            0, 1, 5, 6 -> {
                val context = p1 as Context
                val source = receiver as EntrySource
                callSuspending(p2) { source.loadEntries(context) }
            }

            2, 3, 7, 8 -> {
                // As in the load kinds, the context is only type-checked, because fetchDetails
                // takes no argument.
                p1 as Context
                val source = receiver as DetailSource
                callSuspending(p2) { source.fetchDetails() }
            }

            4 -> {
                // The second argument must be a Number, but the position it holds is not used;
                // only the bank item drives this kind.
                val item = p1 as StripItem
                (p2 as Number).toInt()
                val bank = receiver as BankController
                val listener = bank.listener
                // With no listener, nothing in the strip changes and only the click is printed.
                if (listener != null) {
                    val bankItem = item as BankItem
                    val view = (listener as StripLink).view as TopStripView?
                    if (view != null) {
                        val listAdapter = view.listAdapter
                        // The first placeholder slot takes the selected bank.
                        val index = listAdapter.items.indexOfFirst { it is PlaceholderItem }
                        // When no placeholder is left, index is -1 and the strip stays as it is.
                        // For example, items [bank, placeholder, placeholder] give index 1, and
                        // the bank item replaces that slot.
                        if (index != -1) {
                            listAdapter.items[index] = bankItem
                            listAdapter.notifyItemChanged(index)
                            view.uiHandler.postDelayed(ViewTask(view, index, 3), 100L)
                            // Entries are looked up by bankId; a bank without an entry still fills
                            // the slot but gets no scroll.
                            val entry = bank.entries[bankItem.bankId] as BankEntry?
                            if (entry != null) {
                                val scrollAction = BankScrollAction(bank, bankItem, entry, 1)
                                val binding = bank.binding
                                (binding.listView as RecyclerView).clearOnScrollListeners()
                                scrollAction.invoke()
                                val list = binding.listView as RecyclerView
                                list.scrollBy(0, bank.scrollOffset)
                                list.addOnScrollListener(bank.scrollListener)
                            }
                            view.refresh()
                            println("Saved!")
                        }
                    }
                }
                println("Item click: $item")
                Unit
            }

            9 -> {
                val item = p1 as StripItem
                val position = (p2 as Number).toInt()
                val view = receiver as TopStripView
                // A placeholder click reaches onPlaceholderClick even while the view is busy; all
                // other clicks are dropped while busy.
                if (item is PlaceholderItem) {
                    view.onPlaceholderClick()
                } else if (!view.busy) {
                    val bankItem = item as? BankItem
                    if (bankItem != null) {
                        // findViewHolderForAdapterPosition gives null for a position that is not
                        // laid out, and then neither the animation nor the selection happens.
                        val holder = (view.binding.list as RecyclerView)
                            .findViewHolderForAdapterPosition(position)
                        val itemHolder = holder as? StripItemHolder
                        if (itemHolder != null) {
                            val root = itemHolder.binding.root
                            val restoreScale = androidx.work.c_2(itemHolder, 2)
                            // The root shrinks to 85% over 100 ms, then runs the end action built
                            // from the holder.
                            root.animate().scaleX(0.85f).scaleY(0.85f).setDuration(100L)
                                .withEndAction(restoreScale).start()
                            val listener = view.listener
                            if (listener != null) {
                                // Any null among listener, screenRef, screen and remote skips the
                                // launch, although the shrink animation has already started.
                                val screenRef = (listener as StripLink).screenRef as ReferenceHolder?
                                if (screenRef != null) {
                                    val screen = screenRef.ref as RemoteScreen?
                                    if (screen != null) {
                                        val remote = com.google.android.gms.internal.ads.d.a(screen)
                                        if (remote != null) {
                                            // The task runs in the screen's lifecycleScope, so it
                                            // is cancelled when that screen's lifecycle is
                                            // destroyed.
                                            screen.lifecycleScope.launch(block = BankSelectTask(bankItem, remote))
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                Unit
            }

            10 -> {
                val first = p1 as TypeNode
                val second = p2 as TypeNode
                // This kind uses TypeCheckers.DEFAULT and ignores the bound receiver. For example,
                // two nodes that are each a subtype of the other give false.
                val comparator: TypeComparator = TypeCheckers.DEFAULT
                // Strict subtype: first is below second, but not the other way round.
                comparator.isSubtype(first, second) && !comparator.isSubtype(second, first)
            }

            else -> {
                // Unlike kind 10, this kind asks the bound receiver, cast to TypeComparator,
                // whether the two nodes are equivalent.
                val first = p1 as TypeNode
                val second = p2 as TypeNode
                (receiver as TypeComparator).isEquivalent(first, second)
            }
        }
    }

    /** Runs [block] on the caller's continuation, returning its result or the suspension marker. */
    @Suppress("UNCHECKED_CAST")
    private fun callSuspending(continuation: Any?, block: suspend () -> Any?): Any? =
        block.startCoroutineUninterceptedOrReturn(continuation as Continuation<Any?>)
}
