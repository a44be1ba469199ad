/*
 * Plays a looping alarm sound for a calendar event as a foreground service, with an ongoing alarm
 * notification and AlarmActivity on screen. Callers use startAlarm or stopAlarm, which deliver
 * ACTION_START_ALARM or ACTION_STOP_ALARM intents to onStartCommand. A start checks that the event
 * exists in the database, records its id and title, opens the activity, posts the notification,
 * takes a wake lock, starts the player after a delay and arms a one-minute auto-stop. The stop
 * action, the notification's button and its dismissal, and the auto-stop timer all lead to a
 * StopAlarm event, whose collector calls stopAlarming to release everything, show a due
 * notification, start AlarmSchedulerService and end the service.
 */
package com.midarex.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.PowerManager
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import com.midarex.R
import com.midarex.activity.AlarmActivity
import com.midarex.database.DBHelper
import com.midarex.sync.AlarmSchedulerService

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filterIsInstance

class AudioAlarmService : Service() {

    /**
     * Non-null only between startAlarming creating it and resetPlayer releasing it.
     */
    private var mp: MediaPlayer? = null
    /**
     * Created in onCreate, acquired with a one-minute timeout in startAlarming, and released in
     * stopAlarming or onDestroy only if still held.
     */
    private var wl: PowerManager.WakeLock? = null

    // Coroutine Scope for the Service
    private val serviceScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    
    // Alarm Auto-Stop logic variables
    val mHandler = Handler()
    /**
     * Posted 60 s after alarming starts; it sends StopAlarm instead of stopping directly, so a
     * timeout and a user stop share the same collector path.
     */
    val mRunnable = Runnable {
        BroadCastEvent.sendAudioAlarmEvent(AudioAlarmEvent.StopAlarm)
    }
    
    /**
     * -1 means no event is ringing; the due notification is shown only when this is set and the
     * title is non-empty.
     */
    private var currentEventId: Long = -1L
    private var currentEventTitle: String? = null

    companion object {
        const val TAG = "AudioAlarmService"
        // Local Actions
        const val ACTION_START_ALARM = "actionStartAlarm"
        const val ACTION_STOP_ALARM = "actionStopAlarm"

        const val RC_STOP_ALARM = 777

        /**
         * The extra keys here must match the ones onStartCommand reads back.
         */
        fun getAlarmIntent(context: Context, title: String, eventId: Long): Intent {
            val intent = Intent(context, AudioAlarmService::class.java)
            intent.putExtra("extraEventTitle", title)
            intent.putExtra("extraEventId", eventId)
            intent.action = ACTION_START_ALARM
            return intent
        }

        /**
         * On Android O and later a service started this way must call startForeground quickly,
         * which onCreate does with a placeholder notification.
         */
        fun startAlarm(context: Context, title: String, eventId: Long) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                context.startForegroundService(getAlarmIntent(context, title, eventId))
            else context.startService(getAlarmIntent(context, title, eventId))
        }

        /**
         * Stopping is also sent as a start command, so if the service is not running, onCreate
         * runs first and posts its placeholder before the stop is handled.
         */
        fun stopAlarm(context: Context) {
            val intent = Intent(context, AudioAlarmService::class.java)
            intent.action = ACTION_STOP_ALARM
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                context.startForegroundService(intent)
            else context.startService(intent)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // startAlarming reuses id 9847, so its notification replaces this placeholder instead of
        // adding a second one.
        getAudioAlarmNotification("Initializing Alarm", null)?.also {
            startForeground(9847, it)
        } ?: stopSelf()
        
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager?
        wl = pm?.newWakeLock(PowerManager.FULL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, "oldcalendar:alarmServiceWakelock")
        
        // Listen to events from the Bus
        observeAudioAlarmEvents()
    }

    private fun observeAudioAlarmEvents() {
        // Runs on the main dispatcher in serviceScope; cancelling that scope in onDestroy ends
        // this collection.
        serviceScope.launch {
            BroadCastEvent.audioAlarmEvents
                .filterIsInstance<AudioAlarmEvent.StopAlarm>()
                .collect {
                    // Clear the auto-stop timer
                    mHandler.removeCallbacks(mRunnable)
                    // Only StopAlarm events get here, after the pending auto-stop is removed so it
                    // cannot fire again later.
                    stopAlarming()
                }
        }
    }

    override fun onBind(intent: Intent): IBinder {
        TODO("Return the communication channel to the service.")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        intent?.action?.let { action ->
            val reminderData = getReminder(intent)
            when (action) {
                ACTION_START_ALARM -> {
                    val eventId = intent.getLongExtra("extraEventId", -1L)
                    // Fetch event from database to verify it exists before starting
                    val dbHelper = DBHelper.getInstance(this)
                    val eventDAO = dbHelper?.db?.eventDAO()
                    
                    // Counts as existing only for a non-empty query result; a null helper or DAO,
                    // or the default id -1 from a missing extra, gives false and the service
                    // stops.
                    val exists = eventDAO?.getEventById(eventId)?.isNotEmpty() == true
                    if (exists) {
                        val title = intent.getStringExtra("extraEventTitle")
                        if (title != null) {
                            currentEventId = eventId
                            currentEventTitle = title
                            // The activity is launched first so the screen is up during the
                            // 8-second delay before sound.
                            startAlarmActivity(title, reminderData)
                            startAlarming(title, reminderData)
                        } else stopSelf()
                    } else stopSelf()
                }
                ACTION_STOP_ALARM -> {
                    BroadCastEvent.sendAudioAlarmEvent(AudioAlarmEvent.StopAlarm)
                }
                else -> stopSelf()
            }
        } ?: stopSelf()
        // Not recreated after being killed, so onStartCommand never gets a null intent from a
        // restart.
        return START_NOT_STICKY
    }

    private fun startAlarmActivity(title: String, reminderDate: ReminderDate?) {
        try {
            val intent = Intent(this, AlarmActivity::class.java)
            intent.putExtra("extraEventTitle", title)
            intent.putExtra("extraEventId", currentEventId)
            reminderDate?.also {
                intent.putExtra("reminder_amount", it.amount)
                intent.putExtra("reminder_unit", it.unit.name)
                intent.putExtra("reminder_type", it.alarmType.name)
            }
            // Starting an activity from a Service context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.i(TAG, "startAlarmActivity: $e")
        }
    }

    private fun startAlarming(title: String, reminderDate: ReminderDate?) {
        getAudioAlarmNotification(title, reminderDate)?.also {
            startForeground(9847, it)
        } ?: stopSelf()

        // The 60 000 ms timeout matches the auto-stop delay, so the lock lapses even if release is
        // never reached.
        try { wl?.acquire(60 * 1000L /*1 minutes*/) } catch (e: Exception) { e.printStackTrace() }
        // A second start while ringing releases the old player first so two sounds never overlap.
        if (mp != null) resetPlayer()
        try {
            val alarmSound = CustomizationHelper.getAlarmSound(this)
            mp = MediaPlayer.create(this, alarmSound)
            mp?.isLooping = true
            // MediaPlayer.create returns null on failure, in which case the delayed start does
            // nothing; otherwise looping plays until resetPlayer.
            mHandler.postDelayed({ mp?.start() }, 8000)
        } catch (e: Exception) { e.printStackTrace() }
        // Clears any earlier timer so only one is pending: a second start 30 s into ringing moves
        // the stop to 90 s after the first start.
        mHandler.removeCallbacks(mRunnable)
        mHandler.postDelayed(mRunnable, 60 * 1000L)
    }

    private fun getAudioAlarmNotification(title: String, reminderDate: ReminderDate?): Notification? {
        val notificationManagerCompat = NotificationManagerCompat.from(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not change its importance, so
            // repeating this on each call leaves the channel as first made.
            val channel =
                NotificationChannel(
                    "NOTIFICATION_CONSTANTS_CHANNEL_ID",
                    "Calendar notifications",
                    NotificationManager.IMPORTANCE_HIGH,
                )
            notificationManagerCompat.createNotificationChannel(channel)
        }
        
        // With amount 15 and unit MINUTES, reminder_left is formatted with "15" and the minutes
        // string, and the title is appended directly with no separator.
        val actualTitle = if (reminderDate != null) {
            val timeType = when (reminderDate.unit) {
                ReminderTimeUnit.MINUTES -> getString(R.string.minutes)
                ReminderTimeUnit.HOURS -> getString(R.string.hours)
                ReminderTimeUnit.DAYS -> getString(R.string.days)
                ReminderTimeUnit.WEEKS -> getString(R.string.weeks)
            }
            val leftTimeText = getString(R.string.reminder_left, reminderDate.amount.toString(), timeType)
            leftTimeText + title
        } else title

        val collapsedView =
            RemoteViews("com.midarex", R.layout.notification).apply {
                setTextViewText(R.id.notification_text, actualTitle)
            }
        val expandedView =
            RemoteViews("com.midarex", R.layout.notification_expanded).apply {
                setTextViewText(R.id.notification_text, actualTitle)
                val stopIntent = Intent(this@AudioAlarmService, AudioAlarmService::class.java)
                stopIntent.action = ACTION_STOP_ALARM
                // The button and dismiss intents are identical apart from request code, so
                // RC_STOP_ALARM and RC_STOP_ALARM + 1 keep them as separate PendingIntents.
                val pendingStopIntent =
                    PendingIntent.getService(
                        this@AudioAlarmService,
                        RC_STOP_ALARM,
                        stopIntent,
                        PendingIntent.FLAG_IMMUTABLE,
                    )
                setOnClickPendingIntent(R.id.notification_button, pendingStopIntent)
            }
        val onNotificationDismiss = Intent(this, AudioAlarmService::class.java)
        onNotificationDismiss.action = ACTION_STOP_ALARM
        val onNotificationDismissIntent =
            PendingIntent.getService(
                this,
                RC_STOP_ALARM + 1,
                onNotificationDismiss,
                PendingIntent.FLAG_IMMUTABLE,
            )
        // The notification is silent because sound comes from the MediaPlayer; it is ongoing, and
        // dismissing it sends ACTION_STOP_ALARM through the delete intent.
        return NotificationCompat.Builder(this, "NOTIFICATION_CONSTANTS_CHANNEL_ID")
            .setSmallIcon(R.drawable.call_ntfy)
            .setLargeIcon(this.getLargeIconBitmap())
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setCustomContentView(collapsedView)
            .setCustomBigContentView(expandedView)
            .setSound(null)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(Notification.CATEGORY_ALARM)
            .setDeleteIntent(onNotificationDismissIntent)
            .build()
    }

    private fun getLargeIconBitmap(): Bitmap = BitmapFactory.decodeResource(resources, R.drawable.forex_metatrader)

    /**
     * Releases the wake lock and player, shows the due notification, then hands rescheduling to
     * AlarmSchedulerService before leaving the foreground and stopping.
     */
    fun stopAlarming() {
        try { if (wl?.isHeld == true) wl?.release() } catch (e: Exception) { e.printStackTrace() }
        resetPlayer()
        
        // Show the due notification for the current event
        if (currentEventId != -1L && !currentEventTitle.isNullOrEmpty()) {
            AlarmDueNotificationHelper.showDueNotification(this, currentEventId, currentEventTitle!!)
        }
        // Clearing the id keeps onDestroy, which follows stopSelf, from showing the due
        // notification a second time.
        currentEventId = -1L

        AlarmSchedulerService.startService(this)
        // true also removes the alarm notification.
        stopForeground(true)
        stopSelf()
    }

    private fun resetPlayer() {
        try {
            mp?.stop()
            mp?.release()
            // Nulling the field makes later calls do nothing, since stopAlarming and onDestroy may
            // both call this.
            mp = null
        } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * Covers destruction without stopAlarming: the due notification is still shown once for a set
     * event, and the lock, player and scope are released.
     */
    override fun onDestroy() {
        try { if (wl?.isHeld == true) wl?.release() } catch (e: Exception) { e.printStackTrace() }
        
        // Show the due notification for the current event
        if (currentEventId != -1L && !currentEventTitle.isNullOrEmpty()) {
            AlarmDueNotificationHelper.showDueNotification(this, currentEventId, currentEventTitle!!)
        }

        resetPlayer()
        serviceScope.cancel()
        super.onDestroy()
    }
}
