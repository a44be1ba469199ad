/*
 * Reminder dialog callback that hands each saved reminder date to the function supplied at
 * construction.
 */
package com.midarex

import com.midarex.dialog.ReminderDialog
import com.midarex.util.ReminderDate

class ReminderCallback(
    private val addReminder: (ReminderDate) -> Unit
) : ReminderDialog.ReminderDialogCallback {

    override fun onSave(reminderDate: ReminderDate) {
        addReminder(reminderDate)
    }
}
