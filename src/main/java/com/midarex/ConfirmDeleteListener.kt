/*
 * Deletes the event at the activity's current edit position once the user confirms in the delete
 * dialog, then restarts the alarm scheduler. Database work runs on a new background thread, and UI
 * work is posted back with runOnUiThread.
 */
package com.midarex

import com.midarex.database.DBHelper
import com.midarex.database.EventEntity
import com.midarex.dialog.DeleteEventDialog
import com.midarex.sync.AlarmSchedulerService

class ConfirmDeleteListener(private val activity: MainActivity) : DeleteEventDialog.OnClickListener {
    override fun onSubmit(confirmAll: Boolean) {
        val runnable = Runnable {
            // An edit position of -1 or less means no event is selected, so nothing is deleted,
            // but the scheduler still restarts afterwards.
            if (activity.mAdapter != null && activity.mEditEventPosition > -1) {
                val event: EventEntity? = activity.mAdapter?.getEvent(activity.mEditEventPosition)
                if (event != null) {
                    // Holiday events are deleted by id and title, and only this branch refreshes
                    // the list; event_id must be non-null or the thread throws.
                    if (event.isHolidayEvent) {
                        // delete admin holiday event
                        DBHelper.getInstance(activity)?.db?.eventDAO()?.deleteAdminEvent(
                            event.event_id!!,
                            event.title
                        )
                        activity.runOnUiThread {
                            activity.updateEventsList()
                        }
                    }
                    else if (confirmAll) {
                        // delete all recurring events
                        val repeatId = event.repeat_event_id
                        // A delete-all request for an event with no repeat id deletes nothing.
                        if (repeatId != null) {
                             DBHelper.getInstance(activity)?.db?.eventDAO()
                                ?.deleteAllRecurringEventsBy(repeatId)
                        }
                    } else {
                        // delete just this event
                        DBHelper.getInstance(activity)?.db?.eventDAO()?.deleteSingleEvent(event)
                    }
                }
            }
            activity.runOnUiThread {
                // restart the alarm scheduler
                AlarmSchedulerService.startService(activity)
            }
        }
        val thread = Thread(runnable)
        thread.start()
    }
}
