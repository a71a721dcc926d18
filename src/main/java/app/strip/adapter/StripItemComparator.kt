/*
 * Orders UserStripItem values by id when comparatorKind is 0 and StripItem values by kind
 * otherwise. Any other type throws on the cast.
 */
package app.strip.adapter

import topstrip.UserStripItem

internal class StripItemComparator(private val comparatorKind: Int) : Comparator<Any> {

    override fun compare(o1: Any, o2: Any): Int =
        when (comparatorKind) {
            0 -> compareValues((o1 as UserStripItem).id, (o2 as UserStripItem).id)
            else -> (o1 as StripItem).kind.compareTo((o2 as StripItem).kind)
        }


}
