/*
 * Shows a reminder-offset picker and hands the chosen setting to a registered callback as a
 * ReminderDate. The user picks an amount (1–59) and a unit (minutes, hours, days, weeks) on two
 * NumberPickers and toggles between a notification and an alarm. Each change writes the three
 * instance fields, refreshes the summary text and rebuilds a local ReminderDate, which Save sends
 * through onSave before dismissing. The same three fields are written to the saved-state Bundle
 * and read back at the top of onCreateView, so the pickers and the toggle come back as they were
 * after recreation. onStart sizes the window from the display and its orientation.
 */
package com.midarex.dialog

import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.midarex.R
import com.midarex.util.AlarmType
import com.midarex.util.ReminderDate
import com.midarex.util.ReminderTimeUnit

class ReminderDialog : BaseDialogFragment() {

    companion object {
        /**
         * Bundle keys for the three state fields below; onSaveInstanceState writes them and
         * onCreateView reads them back.
         */
        private const val STATE_NOTIFICATION_SELECTED = "state_notification_selected"
        private const val STATE_NUMBER_PICKER_VALUE = "state_number_picker_value"
        private const val STATE_NUMBER_TYPE_PICKER_INDEX = "state_number_type_picker_index"
    }

    /**
     * Held only in memory, not in the Bundle; while it is null, Save still dismisses the dialog
     * but reports nothing.
     */
    private var callback: ReminderDialogCallback? = null
    /**
     * The defaults give a first-time dialog of 1 hour before, as a notification, because index 1
     * of the unit list is hours.
     */
    private var notificationSelected = true
    private var numberPickerValue = 1
    private var numberTypePickerIndex = 1

    fun setCallback(callback: ReminderDialogCallback) {
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Restoring happens before any view is set up, so the pickers, labels and button styles
        // below all start from the restored values; a missing key falls back to the same default
        // as its field.
        if (savedInstanceState != null) {
            notificationSelected = savedInstanceState.getBoolean(STATE_NOTIFICATION_SELECTED, true)
            numberPickerValue = savedInstanceState.getInt(STATE_NUMBER_PICKER_VALUE, 1)
            numberTypePickerIndex = savedInstanceState.getInt(STATE_NUMBER_TYPE_PICKER_INDEX, 1)
        }

        val rootView = inflater.inflate(R.layout.reminder_dialog, container, false)
        
        val exitIcon = rootView.findViewById<ImageView>(R.id.exit_icon)
        val cancelButton = rootView.findViewById<LinearLayout>(R.id.cancel_button)
        val saveButton = rootView.findViewById<LinearLayout>(R.id.save_button)

        val notificationButton = rootView.findViewById<LinearLayout>(R.id.notification_button)
        val notificationTextView = rootView.findViewById<TextView>(R.id.notification_text)
        val notificationIcon = rootView.findViewById<ImageView>(R.id.notification_icon)

        val alarmButton = rootView.findViewById<LinearLayout>(R.id.alarm_button)
        val alarmTextView = rootView.findViewById<TextView>(R.id.alarm_text)
        val alarmIcon = rootView.findViewById<ImageView>(R.id.alarm_icon)

        // Each of these is null when no context is attached; a null drawable is still assigned as
        // the background, while a null color leaves the text and icon colors unchanged.
        val selectedDrawable = getContext()?.let { ContextCompat.getDrawable(it, R.drawable.option_button_selected) }
        val standardDrawable = getContext()?.let { ContextCompat.getDrawable(it, R.drawable.option_button) }
        val selectedColor = getContext()?.let { ContextCompat.getColor(it, R.color.gold) }
        val standardColor = getContext()?.let { ContextCompat.getColor(it, R.color.offWhite) }

        // Paints the toggle once for the current, possibly restored, choice; the click listeners
        // repaint it after every change.
        updateButtonStyles(notificationButton, selectedDrawable, selectedColor, notificationTextView, notificationIcon, alarmButton, standardDrawable, standardColor, alarmTextView, alarmIcon)

        // Order matters: positions 0–3 are the picker indexes stored in numberTypePickerIndex, and
        // they match the MINUTES, HOURS, DAYS and WEEKS cases below.
        val numberPickerValues = arrayOf(
            getString(R.string.minutes),
            getString(R.string.hours),
            getString(R.string.days),
            getString(R.string.weeks)
        )

        val numberPicker = rootView.findViewById<NumberPicker>(R.id.numberPicker)
        val numberTypePicker = rootView.findViewById<NumberPicker>(R.id.numberTypePicker)
        val timeBeforeTextView = rootView.findViewById<TextView>(R.id.time_before)


        // Label of the chosen unit; the summary text shows it, and updateReminderDate maps it back
        // to a unit by comparing it with the same strings.
        var selectedTypePickerString = numberPickerValues[numberTypePickerIndex]

  // The initial value is derived from the index, and an index outside 0–3 falls back to HOURS; the
  // listeners and Save replace it through updateReminderDate.
  var reminderDate: ReminderDate  = ReminderDate(
      numberPickerValue,
      when (numberTypePickerIndex) {
          0 -> ReminderTimeUnit.MINUTES
          1 -> ReminderTimeUnit.HOURS
          2 -> ReminderTimeUnit.DAYS
          3 -> ReminderTimeUnit.WEEKS
          else -> ReminderTimeUnit.HOURS
      },
      if(notificationSelected) AlarmType.NOTIFICATION else AlarmType.ALARM

  )

        // Local function that captures reminderDate and selectedTypePickerString and rebuilds the
        // date from the current fields, matching the unit by its localized label; a label that
        // matches none of the four falls back to MINUTES.
        fun updateReminderDate() {
            reminderDate= ReminderDate(
                numberPickerValue,
                when (selectedTypePickerString) {
                    getString(R.string.minutes) -> ReminderTimeUnit.MINUTES
                    getString(R.string.hours) -> ReminderTimeUnit.HOURS
                    getString(R.string.days) -> ReminderTimeUnit.DAYS
                    getString(R.string.weeks) -> ReminderTimeUnit.WEEKS
                    else -> ReminderTimeUnit.MINUTES
                },
                if(notificationSelected) AlarmType.NOTIFICATION else AlarmType.ALARM

            )

        }
        // The bounds are set before the value, because NumberPicker clamps its value into the
        // current range; the amount range is 1–59 for every unit.
        numberPicker?.maxValue = 59
        numberPicker?.minValue = 1
        numberPicker?.value = numberPickerValue

        // Indexes 0–3 line up with the four labels in numberPickerValues, which the picker shows
        // in place of the numbers.
        numberTypePicker?.minValue = 0
        numberTypePicker?.maxValue = 3
        numberTypePicker?.displayedValues = numberPickerValues
        numberTypePicker?.value = numberTypePickerIndex

        // The summary is formatted by the string resource from the amount and the unit label, for
        // example 15 and the minutes label; updateTimeBeforeText repeats this after each change.
        timeBeforeTextView?.text = getString(R.string.before, numberPickerValue.toString(), selectedTypePickerString)

        fun updateTimeBeforeText() {
            timeBeforeTextView?.text = getString(R.string.before, numberPickerValue.toString(), selectedTypePickerString)
        }

        // Inside each listener the field is written first, then the text and the ReminderDate are
        // refreshed, since both read the fields.
        numberPicker?.setOnValueChangedListener { _, _, newVal ->
            numberPickerValue = newVal
            updateTimeBeforeText()
            updateReminderDate()
        }

        // Here picker.value equals newVal, and the label is taken from the same array the picker
        // displays.
        numberTypePicker?.setOnValueChangedListener { picker, _, newVal ->
            numberTypePickerIndex = newVal
            selectedTypePickerString = numberPickerValues[picker.value]
            updateTimeBeforeText()
            updateReminderDate()
        }

        // Both toggle handlers set the flag, repaint both buttons, and rebuild the ReminderDate so
        // that its AlarmType follows the choice.
        notificationButton?.setOnClickListener {
            notificationSelected = true
            updateButtonStyles(notificationButton, selectedDrawable, selectedColor, notificationTextView, notificationIcon, alarmButton, standardDrawable, standardColor, alarmTextView, alarmIcon)
            updateReminderDate()
        }

        alarmButton?.setOnClickListener {
            notificationSelected = false
            updateButtonStyles(notificationButton, selectedDrawable, selectedColor, notificationTextView, notificationIcon, alarmButton, standardDrawable, standardColor, alarmTextView, alarmIcon)
            updateReminderDate()
        }

        // Exit and cancel close the dialog without calling the callback.
        exitIcon?.setOnClickListener {
            dialog?.dismiss()
        }

        cancelButton?.setOnClickListener {
            dialog?.dismiss()
        }

        // Rebuilds the date from the current fields first, so the reported value reflects the last
        // picker and toggle state, then notifies the callback and closes.
        saveButton?.setOnClickListener {
            updateReminderDate()
            callback?.onSave(reminderDate)
            dialog?.dismiss()
        }

        // Drops the title bar and makes the window background transparent, so only the inflated
        // layout's own background is drawn.
        setStyle(STYLE_NO_TITLE, 0)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        return rootView
    }

    /**
     * Gives the chosen option the selected drawable and color (text color and icon tint) and the
     * other option the standard ones, based only on notificationSelected, so callers must update
     * that flag before calling.
     */
    private fun updateButtonStyles(
        notificationButton: LinearLayout?, selectedDrawable: Drawable?, selectedColor: Int?,
        notificationTextView: TextView?, notificationIcon: ImageView?,
        alarmButton: LinearLayout?, standardDrawable: Drawable?, standardColor: Int?,
        alarmTextView: TextView?, alarmIcon: ImageView?
    ) {

        if (notificationSelected) {
            notificationButton?.background = selectedDrawable
            selectedColor?.let {
                notificationTextView?.setTextColor(it)
                notificationIcon?.setColorFilter(it)
            }
            alarmButton?.background = standardDrawable
            standardColor?.let {
                alarmTextView?.setTextColor(it)
                alarmIcon?.setColorFilter(it)
            }
        } else {
            alarmButton?.background = selectedDrawable
            selectedColor?.let {
                alarmTextView?.setTextColor(it)
                alarmIcon?.setColorFilter(it)
            }
            notificationButton?.background = standardDrawable
            standardColor?.let {
                notificationTextView?.setTextColor(it)
                notificationIcon?.setColorFilter(it)
            }
        }
    }

    /**
     * Persists the three fields under the companion keys so that onCreateView can restore them.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_NOTIFICATION_SELECTED, notificationSelected)
        outState.putInt(STATE_NUMBER_PICKER_VALUE, numberPickerValue)
        outState.putInt(STATE_NUMBER_TYPE_PICKER_INDEX, numberTypePickerIndex)
    }

    /**
     * The width comes from getDialogWidth and the height is left to wrap the content.
     */
    override fun onStart() {
        super.onStart()
        val width = getDialogWidth()
        getDialogHeight()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The display size is read through the dialog's window; with no window, the metrics and the
     * rect keep their zero defaults and the cap below yields 0.
     */
    private fun getDialogWidth(): Int {
        val displayMetrics = DisplayMetrics()
        dialog?.window?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val density = displayMetrics.density
        val screenRect = Rect()
        dialog?.window?.windowManager?.defaultDisplay?.getRectSize(screenRect)
        val screenWidth = screenRect.width().toFloat()
        // Landscape takes 85% of the screen width and portrait a fixed 360 dp in pixels, both
        // capped at the screen width; for example, density 2.0 on a 1080 px screen gives 720,
        // while a 2400 px landscape width gives 2040.
        return if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            (0.85f * screenWidth).toInt()
        } else {
            (360 * density).toInt()
        }.coerceAtMost(screenWidth.toInt())
    }

    /**
     * Same calculation as getDialogWidth applied to the height: 85% in landscape or 480 dp
     * otherwise, capped at the screen height; for example, density 3.0 and 2400 px tall gives
     * 1440.
     */
    private fun getDialogHeight(): Int {
        val displayMetrics = DisplayMetrics()
        dialog?.window?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val density = displayMetrics.density
        val screenRect = Rect()
        dialog?.window?.windowManager?.defaultDisplay?.getRectSize(screenRect)
        val screenHeight = screenRect.height().toFloat()
        return if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            (0.85f * screenHeight).toInt()
        } else {
            (480 * density).toInt()
        }.coerceAtMost(screenHeight.toInt())
    }

    /**
     * Implemented by the host and registered through setCallback; onSave receives the ReminderDate
     * when Save is pressed.
     */
    interface ReminderDialogCallback {
        fun onSave(reminderDate: ReminderDate )
    }
}
