/*
 * Passes each reminder date saved in the reminder dialog to the edit-event dialog, if one was
 * given.
 */
package com.midarex

import com.midarex.dialog.EditEventDialog
import com.midarex.dialog.ReminderDialog
import com.midarex.util.ReminderDate

class AddReminderCallback(private val dialog: EditEventDialog?) : ReminderDialog.ReminderDialogCallback {
    override fun onSave(reminderDate: ReminderDate) {
        dialog?.addReminder(reminderDate)
    }
}
