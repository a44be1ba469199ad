/*
 * Shows a full-screen alarm dialog for one event, even over the lock screen, and makes sure a due
 * notification is posted once the alarm ends. onCreate reads the event id and title from the
 * intent extras and looks the event up through DBHelper. Only a non-empty lookup result wakes and
 * unlocks the screen and shows AlarmScreenDialog. The hasShownDueNotification flag is shared by
 * the dialog's stop callback and onDestroy. The callback posts the notification and sets the flag,
 * and onDestroy posts it only while finishing with the flag still false, so each activity instance
 * posts it at most once.
 */
package com.midarex.activity

import android.app.KeyguardManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.midarex.database.DBHelper
import com.midarex.dialog.AlarmScreenDialog
import com.midarex.sync.AlarmSchedulerService
import com.midarex.util.AlarmDueNotificationHelper
import com.midarex.util.getReminder

class AlarmDialogActivity : AppCompatActivity() {

    /**
     * -1 means the extra was absent, and both notification paths skip posting while it holds.
     */
    private var eventId: Long = -1L
    private var eventTitle: String? = null
    /**
     * Also set on the empty-lookup path, which keeps onDestroy from posting a notification for an
     * event the lookup did not return.
     */
    private var hasShownDueNotification = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            eventId = intent.getLongExtra("extraEventId", -1L)
            eventTitle = intent.getStringExtra("extraEventTitle")
            // A null anywhere along this chain (helper, database or result) skips the whole block.
            DBHelper.getInstance(this)?.db?.eventDAO()?.getEventById(eventId)?.let {
                // An unknown or missing event sets no window flags and shows no dialog, so the
                // activity finishes at once.
                if (it.isNotEmpty()) {
                    // From API 27 the keyguard is dismissed through KeyguardManager, and its
                    // callbacks only log the outcome. Older versions use the window flags below to
                    // show over the lock screen, dismiss the keyguard and turn the screen on.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                        val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager?
                        keyguardManager?.requestDismissKeyguard(
                            this,
                            object : KeyguardManager.KeyguardDismissCallback() {
                                override fun onDismissCancelled() {
                                    Log.d("AlarmActivity", "onDismissCancelled")
                                }

                                override fun onDismissError() {
                                    Log.d("AlarmActivity", "onDismissError")
                                }

                                override fun onDismissSucceeded() {
                                    Log.d("AlarmActivity", "onDismissSucceeded")
                                }

                            },
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
                        @Suppress("DEPRECATION")
                        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
                        @Suppress("DEPRECATION")
                        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
                    }

                    // Keeps the display awake while the dialog is up, and onStopAlarming clears it
                    // just before finishing.
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

                    intent ?: return
                    // The dialog receives the stop listener, the reminder that getReminder builds
                    // from the intent, and every intent extra as its arguments.
                    val fragment = AlarmScreenDialog.getInstance(
                        listener = object : AlarmScreenDialog.AlarmDialogListener {
                            override fun onStopAlarming() {
                                // Show a standard due notification when user dismisses the alarm dialog,
                                // so they have an entry in the notification shade.
                                if (!hasShownDueNotification && eventId != -1L && !eventTitle.isNullOrEmpty()) {
                                    AlarmDueNotificationHelper.showDueNotification(
                                        this@AlarmDialogActivity,
                                        eventId,
                                        eventTitle!!,
                                    )
                                    hasShownDueNotification = true
                                }
                                // Runs each time the alarm is stopped, whether or not the
                                // notification was posted just above.
                                AlarmSchedulerService.startService(this@AlarmDialogActivity)
                                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                                finish()
                            }
                        },
                        reminder = intent.getReminder()
                    )
                    // Back presses and outside taps cannot close the dialog, so onStopAlarming is
                    // its way out.
                    fragment.isCancelable = false

                    fragment.arguments = intent.extras
                    // The dialog's class name serves as the fragment tag.
                    fragment.show(supportFragmentManager, AlarmScreenDialog::class.java.name)
                } else {
                    // Set before finish so that onDestroy, which runs after it, posts nothing for
                    // this id.
                    hasShownDueNotification = true
                    finish()
                }
            }
        } catch (e: Exception) {
            // Exceptions from the lookup or the dialog setup are printed and otherwise swallowed.
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // If dialog closed by other means (e.g. back/user dismiss before callback), show due notification if not already shown
        if (isFinishing && !hasShownDueNotification && eventId != -1L && !eventTitle.isNullOrEmpty()) {
            AlarmDueNotificationHelper.showDueNotification(
                this,
                eventId,
                eventTitle!!,
            )
        }
    }

    companion object {
        const val TAG = "AlarmDialogActivity"
    }
}
