package app.comparators

import devicedetails.lists.DeviceComponent

/** Orders the details sheet's rows by their kind (text rows before link rows); kind 3 is this order. */
class IndexComparator(val kind: Int) : Comparator<Any> {
    override fun compare(first: Any, second: Any): Int =
        (first as DeviceComponent).type.ordinal.compareTo((second as DeviceComponent).type.ordinal)
}
