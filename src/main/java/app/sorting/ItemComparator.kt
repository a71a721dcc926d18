package app.sorting

import app.query.DocumentSnapshotItem
import app.query.FieldPathKey
import app.query.OrderByItem
import app.query.OrderDirections
import app.query.ValueComparator
import app.strip.adapter.ToggleView
import app.util.Assertions
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import devicedetails.lists.DeviceComponent
import items.ListItem
import topstrip.LabelRes

/**
 * One comparator for several item types: kind decides how target is read and how two items are
 * ordered. Kinds 0 to 4 come from the first constructor; the list constructor always gives kind 5.
 */
internal class ItemComparator : Comparator<Any> {
    private val target: Any
    private val kind: Int

    constructor(target: Any, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Target must be a list of OrderByItem with at least one ordering on the key field; otherwise
     * this throws, so the list is never empty.
     */
    constructor(target: List<Any?>) {
        kind = 5
        // the orderings must contain an ordering by the document key
        var hasKeyOrdering = false
        for (item in target) {
            val orderBy = item as OrderByItem
            hasKeyOrdering = hasKeyOrdering || orderBy.field == FieldPathKey.KEY
        }

        if (!hasKeyOrdering) {
            throw IllegalArgumentException("QueryComparator needs to have a key ordering")
        }
        this.target = target
    }

    override fun compare(first: Any, second: Any): Int {
        return when (kind) {
            0 -> {
                val ranker = this.target as ItemRanker
                // Equal ranks fall back to class name, so items of different classes with the same
                // rank still get a fixed order.
                val difference: Int = ranker.rank(first) - ranker.rank(second)
                if (difference == 0) first.javaClass.name
                    .compareTo(second.javaClass.name) else difference
            }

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

            3 -> {
                val view = this.target as ToggleView
                // The resolved label strings are compared, not the resource ids.
                val label: String = view.context.getString((first as LabelRes).resId)
                val otherLabel = second as LabelRes
                compareValues(label, view.context.getString(otherLabel.resId))
            }

            4 -> {
                @Suppress("UNCHECKED_CAST")
                val selector = this.target as (ListItem) -> Any
                // Selected keys are compared as strings, so "10" sorts before "9".
                val key: String = selector(first as ListItem).toString()
                val otherKey: String = selector(second as ListItem).toString()
                compareValues(key, otherKey)
            }

            else -> {
                val firstDocument = first as DocumentSnapshotItem
                val secondDocument = second as DocumentSnapshotItem

                var result = 0
                // Orderings apply in list order; the first nonzero result decides, so later fields
                // only break ties.
                for (item in this.target as List<*>) {
                    val orderBy = item as OrderByItem
                    val field = orderBy.field
                    val direction = orderBy.direction
                    result = if (field == FieldPathKey.KEY) {
                        // The direction's sign multiplies the comparison, so a direction can
                        // reverse it.
                        OrderDirections.toSign(direction) * firstDocument.key.compareTo(secondDocument.key)
                    } else {
                        val firstValue: Any? = firstDocument.data.getField(field)
                        val secondValue: Any? = secondDocument.data.getField(field)
                        // Every ordered field other than the key must exist in both documents.
                        Assertions.check(
                            firstValue != null && secondValue != null,
                            "Trying to compare documents on fields that don't exist."
                        )
                        OrderDirections.toSign(direction) * ValueComparator.compareValues(
                            firstValue!!,
                            secondValue!!
                        )
                    }

                    if (result != 0) {
                        break
                    }
                }

                // This is 0 only if every ordering ties.
                result
            }
        }
    }
}
