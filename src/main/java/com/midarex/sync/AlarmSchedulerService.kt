/*
 * Groups scheduling entry points that other code calls through the companion object. startService
 * enqueues a set of reminder and alarm scheduling workers and then forces the calendar widget to
 * refresh, while startWidgetUpdateAlarm hands the midnight refresh to AlarmHelper.
 */
package com.midarex.sync

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log

import com.midarex.util.ScheduleRemindersWorker
import com.midarex.widget.AlarmHelper
import com.midarex.widget.CalendarWidget

class AlarmSchedulerService: Service() {

    override fun onBind(intent: Intent): IBinder {
        TODO("not implemented")
    }

    companion object {
        const val TAG = "AlarmSchedulerService"

        /**
         * Does not start this Service class; it only enqueues seven worker requests and then
         * refreshes the widget, so callers can use it after any change to stored events.
         */
        fun startService(context: Context) {
            ScheduleRemindersWorker.enqueueRemindersScheduleRequest(context)
            ScheduleAlarmsWorker.enqueueAlarmScheduleRequest(context)
            ScheduleRemindAlarmsWorker.enqueueAlarmScheduleRequest(context)
            ScheduleNoAlarmEventsWorker.enqueueAlarmScheduleRequest(context)
            Schedule2DaysRemindAlarmsWorker.enqueueAlarmScheduleRequest(context)
            Schedule7DaysRemindAlarmsWorker.enqueueAlarmScheduleRequest(context)
            Schedule30DaysRemindAlarmsWorker.enqueueAlarmScheduleRequest(context)


            Log.d("BootReceiver", "update widget")
            CalendarWidget.forceUpdate(context)
        }

        fun startWidgetUpdateAlarm(context: Context) {
            // Use AlarmHelper for consistency
            Log.d(TAG, "startWidgetUpdateAlarm - delegating to AlarmHelper for consistency")
            AlarmHelper.scheduleMidnightUpdate(context)
        }
    }
}
