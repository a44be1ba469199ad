package com.midarex.util

/**
 * Every value needs a branch in calculateReminderDate and a label in showReminderNotification. Both
 * when expressions are exhaustive, so a new value will not compile until both are updated.
 */
enum class ReminderTimeUnit {
    MINUTES,
    HOURS,
    DAYS,
    WEEKS
}
