/*
 * Opens the edit dialog for the event at the activity's edit position, passing whether all
 * occurrences are edited; does nothing without an adapter or a valid position.
 */
package com.midarex

import com.midarex.dialog.ConfirmEditEventDialog

class ConfirmEditEventListener(private val activity: MainActivity) : ConfirmEditEventDialog.OnClickListener {
    override fun onSubmit(editAll: Boolean) {
        if (activity.mAdapter != null && activity.mEditEventPosition > -1) {
            val event = activity.mAdapter?.getEvent(activity.mEditEventPosition)
            if (event != null) {
                activity.showEditDialog(event, editAll)
            }
        }
    }
}
