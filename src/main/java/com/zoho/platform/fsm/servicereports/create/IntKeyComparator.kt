package com.zoho.platform.fsm.servicereports.create

import java.util.Comparator

// Orders map entries by their Int key; a null key sorts first.
class IntKeyComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Throws ClassCastException unless both elements are Map.Entry with an Int or null key.
        val k1 = (o1 as Map.Entry<*, *>).key as Int?
        val k2 = (o2 as Map.Entry<*, *>).key as Int?
        return compareValues(k1, k2)
    }
}
