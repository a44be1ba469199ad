/*
 * Sealed set of audio alarm events; StopAlarm is its only case.
 */
package com.midarex.util

sealed interface AudioAlarmEvent {
    object StopAlarm : AudioAlarmEvent
}
