/*
 * Enumerates the two alarm kinds, NOTIFICATION and ALARM.
 */
package com.midarex.util

enum class AlarmType {
    NOTIFICATION,
    ALARM
}
