/*
 * Hands out increasing notification ids starting at 1; the atomic counter prevents duplicate ids
 * across threads.
 */
package com.midarex.util

import java.util.concurrent.atomic.AtomicInteger

class NotificationID {
    companion object {

        private val counter = AtomicInteger(0)

        fun getID() : Int{
            return counter.incrementAndGet()
        }
    }
}
