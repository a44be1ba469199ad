/*
 * Describes one reminder: how long before the event it fires, and how it alerts.
 */
package com.midarex.util

import java.io.Serializable

data class ReminderDate(
    val amount: Int, val unit: ReminderTimeUnit, val alarmType: AlarmType
) : Serializable
