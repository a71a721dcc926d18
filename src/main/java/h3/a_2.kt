package h3

import i9.a_2 as Group

/**
 * The groups of the expandable list and which of them are open (c, by group index). x maps a
 * position in the shown rows to its group (a) and child (b, -1 for the group row itself).
 */
class a_2(val groups: List<Group>) {

    val c = BooleanArray(groups.size)

    class Position(val a: Int, val b: Int)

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

    fun rowCount(): Int = groups.indices.sumOf { 1 + if (c[it]) groups[it].items.size else 0 }

    /** The shown position of a group's own row. */
    fun groupRow(groupIndex: Int): Int = (0 until groupIndex).sumOf { 1 + if (c[it]) groups[it].items.size else 0 }
}
