/*
 * Handles the edit and delete choices of the send-event dialog for one event. Each choice records
 * the event's list position in the activity, which the confirm-edit and confirm-delete listeners
 * read later to find the event again.
 */
package com.midarex

import com.midarex.database.EventEntity
import com.midarex.dialog.ConfirmEditEventDialog
import com.midarex.dialog.DeleteEventDialog
import com.midarex.dialog.SendEventDialog
import com.midarex.util.safeShowDialog

class SendEventCallback(
    private val event: EventEntity,
    private val activity: MainActivity,
    private val position: Int
) : SendEventDialog.SendEventDialogCallback {

    override fun onEdit() {
        activity.mEditEventPosition = position

        // Non-recurring events open the edit dialog directly with editAll false; recurring ones
        // first ask whether to edit every occurrence.
        if(!event.isRecurring) {
            // edit single event
            activity.showEditDialog(event, event.isRecurring)
        } else {
            // show confirm edit dialog
            val confirmEditDialog = ConfirmEditEventDialog.getInstance(
                event.isRecurring,
                activity.confirmEditEventListener
            )
            // The dialog is shown with its class name as the tag.
            activity.safeShowDialog(
                confirmEditDialog,
                ConfirmEditEventDialog::class.java.name
            )
        }
    }

    override fun onDelete() {
        if(event != null) {
            activity.mEditEventPosition = position
            val deleteEventDialog = DeleteEventDialog.getInstance(
                event.isRecurring,
                activity.confirmDeleteListener
            )

            activity.safeShowDialog(deleteEventDialog, DeleteEventDialog::class.java.name)
        }
    }
}
