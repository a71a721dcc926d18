package h3

import i9.a_2 as Group

/**
 * The groups of the expandable list and which of them are open (c, by group index). x maps a
 * position in the shown rows to its group (a) and child (b, -1 for the group row itself).
 */
class a_2(val groups: List<Group>) {

    var c = BooleanArray(groups.size)

    class Position(val a: Int, val b: Int) {
        // The name the details sheet's list reads the group by.
        val groupIndex: Int get() = a
    }

    /** The rows a group shows: its own, and its children's while it is open. */
    fun itemCount(groupIndex: Int): Int = 1 + if (c[groupIndex]) groups[groupIndex].items.size else 0

    fun x(flatPosition: Int): Position {
        var row = flatPosition
        groups.forEachIndexed { index, group ->
            if (row == 0) return Position(index, -1)
            row--
            val children = if (c[index]) group.items.size else 0
            if (row < children) return Position(index, row)
            row -= children
        }
        throw IndexOutOfBoundsException("No row at $flatPosition")
    }

    fun rowCount(): Int = groups.indices.sumOf { itemCount(it) }

    /** The shown position of a group's own row. */
    fun groupRow(groupIndex: Int): Int = (0 until groupIndex).sumOf { itemCount(it) }
}
