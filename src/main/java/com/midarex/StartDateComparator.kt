/*
 * Orders events by start date, ascending; compareValues places a null start date first.
 */
package com.midarex

import com.midarex.database.EventEntity

class StartDateComparator : Comparator<EventEntity> {
    override fun compare(o1: EventEntity, o2: EventEntity): Int {
        return compareValues(o1.start_date, o2.start_date)
    }
}
