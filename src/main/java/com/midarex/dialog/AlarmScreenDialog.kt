/*
 * Full-screen alarm dialog that shows an event title with the current date and time, loops an
 * alarm sound, and stops either when the user swipes the dismiss button or automatically after
 * sixty seconds. The factory stores a listener and an optional reminder in fields. onCreateView
 * builds the title, starts the player and schedules the timeout. Both stop paths go through
 * stopAlarming, which releases the player, dismisses the dialog and notifies the listener.
 */
package com.midarex.dialog

import android.app.Dialog
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import com.midarex.R
import com.midarex.util.Constants
import com.midarex.util.CustomizationHelper
import com.midarex.util.FormatUtils
import com.midarex.util.ReminderDate
import com.midarex.util.ReminderTimeUnit
import com.midarex.util.SwipeButton
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

class AlarmScreenDialog : AppCompatDialogFragment() {

    /**
     * Player for the looping sound; null before it starts and after it is released, so a second
     * stop does nothing to it.
     */
    private var mp: MediaPlayer? = null
    private var mTitle: String? = null
    private var mListener: AlarmDialogListener? = null
    private var mReminder: ReminderDate? = null

    private val mHandler = Handler()
    /**
     * Delayed action that onCreateView posts as the one-minute timeout.
     */
    private val mRunnable = Runnable { stopAlarming() }

    companion object {
        fun getInstance(listener: AlarmDialogListener, reminder: ReminderDate?): AlarmScreenDialog {
            val alarmScreenDialog = AlarmScreenDialog()
            alarmScreenDialog.setAlarmDialogListener(listener, reminder)
            return alarmScreenDialog
        }
    }

    private fun setAlarmDialogListener(listener: AlarmDialogListener, reminder: ReminderDate?) {
        mListener = listener
        mReminder = reminder
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Without a context, the default dialog from the superclass is returned and the window
        // flags below are not applied.
        val dialog = context?.let {
            Dialog(it, R.style.MyCustomTheme)
        } ?: return super.onCreateDialog(savedInstanceState)

            dialog.apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                window?.attributes?.let {
                    it.gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL
                    it.flags = it.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND
                }
                // Show over the lock screen, wake the device and keep the screen on while ringing
                window?.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                // Assigns the attributes back so that the gravity and flag changes made above
                // reach the window.
                window?.attributes = window?.attributes
                window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.activity_alarm, container, false)

        // With no reminder the title is the event title alone. With one, a prefix is built from
        // its amount and unit and the event title is appended. For example, 15 and MINUTES fill
        // reminder_left with "15" and the minutes label.
        mTitle = if (mReminder == null) {
           arguments?.getString("extraEventTitle")
        } else {
            // The when covers all four reminder units, so every reminder gets a label.
            val timeLabel: String = when (mReminder!!.unit) {
                ReminderTimeUnit.MINUTES -> getString(R.string.minutes)
                ReminderTimeUnit.HOURS -> getString(R.string.hours)
                ReminderTimeUnit.DAYS -> getString(R.string.days)
                ReminderTimeUnit.WEEKS -> getString(R.string.weeks)
            }
            getString(R.string.reminder_left, mReminder!!.amount.toString(), timeLabel) + arguments?.getString("extraEventTitle")
        }

        val tvEventName = view?.findViewById<TextView>(R.id.tvEventName)
        val tvDate = view?.findViewById<TextView>(R.id.tvDate)
        val tvTime = view?.findViewById<TextView>(R.id.tvTime)
        tvEventName?.text = mTitle

        val time = LocalTime.now()
        val date = LocalDate.now()

        // The date uses the alarm date pattern in the current country's locale. The time goes
        // through FormatUtils with the activity.
        val formatter = DateTimeFormatter.ofPattern(FormatUtils.getAlarmDateFormatPattern(), Constants.getCurrentCountry())
        tvDate?.text = date.format(formatter)
        tvTime?.text = FormatUtils.getFormattedTime(time, activity)

        val dismissSwipeButton = view?.findViewById<SwipeButton>(R.id.btnDismissSwipe)

        dismissSwipeButton?.setSwipeListener(object : SwipeButton.SwipeListener {
            override fun onSwipeRight() {
                // Removes the pending timeout so a manual dismissal does not run stopAlarming a
                // second time.
                mHandler.removeCallbacks(mRunnable)
                stopAlarming()
            }
        })

        context?.let {
            try {
                // A null return from create is absorbed by the safe call. Any exception while
                // creating or starting is printed and the dialog still shows, without sound.
                mp = MediaPlayer.create(it, CustomizationHelper.getAlarmSound(it))
                mp?.apply {
                    isLooping = true
                    start()
                }
            } catch (exc: Exception) {
                exc.printStackTrace()
            }
        }

        // Stop ringing automatically after one minute
        mHandler.postDelayed(mRunnable, 60_000)

        return view
    }

    /**
     * Releases the player, lets the screen turn off, closes the dialog, then tells the listener.
     * Reached from the swipe or from the timeout.
     */
    private fun stopAlarming() {
        try {
            mp?.apply {
                stop()
                release()
            }
            // Cleared only when stop and release did not throw.
            mp = null
        } catch (exc: Exception) {
            exc.printStackTrace()
        }

        dialog?.window?.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        dialog?.dismiss()
        mListener?.onStopAlarming()
    }

    interface AlarmDialogListener {
        fun onStopAlarming()
    }
}
