package app.sorting

import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import devicedetails.lists.DeviceComponent

/**
 * One comparator for several item types: kind decides how target is read and how two items are
 * ordered. Kinds 0 to 4 come from the first constructor; the list constructor always gives kind 5.
 * Kinds 1 (the details sheet's rows) and 2 are built.
 */
internal class ItemComparator : Comparator<Any> {
    private val target: Any
    private val kind: Int

    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun compare(first: Any, second: Any): Int {
        return when (kind) {
            1 -> {
                @Suppress("UNCHECKED_CAST")
                var result: Int = (this.target as Comparator<Any>).compare(first, second)
                // Ties from the wrapped comparator fall back to the item title, with a null title
                // taken as empty.
                if (result == 0) {
                    val title: String = (first as DeviceComponent).itemTitle ?: ""
                    val otherTitle: String = (second as DeviceComponent).itemTitle ?: ""
                    result = compareValues(title, otherTitle)
                }
                result
            }

            2 -> {
                // checked buttons first, then pressed ones, then by position in the group
                val button = first as MaterialButton
                val otherButton = second as MaterialButton
                // Kotlin orders false before true here; equal states fall through to pressed, then
                // to index in the group.
                var result: Int = button.isChecked.compareTo(otherButton.isChecked)
                if (result == 0) {
                    result = button.isPressed.compareTo(otherButton.isPressed)
                    if (result == 0) {
                        val group = this.target as MaterialButtonToggleGroup
                        result = group.indexOfChild(button).compareTo(group.indexOfChild(otherButton))
                    }
                }
                result
            }

            // Kinds 0, 3, 4 and 5 (and the constructor that gives 5) are in ItemComparator.rest.kt:
            // their item types are not built.
            else -> throw IllegalArgumentException("ItemComparator kind $kind is not built")

        }
    }
}
