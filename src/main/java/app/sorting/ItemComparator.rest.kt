// The kinds of ItemComparator.kt whose item types are not built (0: ranked items, 3: the strip
// picker's sections by label, whose LabelRes has no resId, 4: list items by
// a selector, 5: Firestore documents by their orderings, with the constructor that gives it);
// this file stays out of the build (see README.md). Lines unchanged.
package app.sorting

import app.query.DocumentSnapshotItem
import app.query.FieldPathKey
import app.query.OrderByItem
import app.query.OrderDirections
import app.query.ValueComparator
import app.util.Assertions
import app.strip.adapter.ToggleView
import items.ListItem
import topstrip.LabelRes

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


            0 -> {
                val ranker = this.target as ItemRanker
                // Equal ranks fall back to class name, so items of different classes with the same
                // rank still get a fixed order.
                val difference: Int = ranker.rank(first) - ranker.rank(second)
                if (difference == 0) first.javaClass.name
                    .compareTo(second.javaClass.name) else difference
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
            3 -> {
                val view = this.target as ToggleView
                // The resolved label strings are compared, not the resource ids.
                val label: String = view.context.getString((first as LabelRes).resId)
                val otherLabel = second as LabelRes
                compareValues(label, view.context.getString(otherLabel.resId))
            }

