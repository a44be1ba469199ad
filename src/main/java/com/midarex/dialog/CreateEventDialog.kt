/*
 * Presents a dialog that collects a new event's name, start date, optional end date, time, repeat
 * period, alarm flag, biweekly day pair and reminders, and hands the result to an OnClickListener.
 * getInstance puts the chosen date into the arguments. onCreateView inflates the themed layout,
 * binds every view into fields and attaches the picker, checkbox, spinner and button handlers; it
 * then restores any saved Bundle, so the restored values pass through those handlers. Reminders
 * live in one list that is kept in step with the rows in remindersLayout:
 * addReminder(ReminderDate) adds to both, each row's exit icon removes from both, and
 * toggleAddReminderVisibility recomputes the add button after each change. The OK button checks
 * exact-alarm permission, then fieldsValid, then formEvent, and only then dismisses and calls
 * onSubmit, while onSaveInstanceState writes the same string keys that the end of onCreateView
 * reads back.
 */
package com.midarex.dialog

import android.app.Activity
import android.app.DatePickerDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.speech.RecognizerIntent
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.midarex.R
import com.midarex.database.EventEntity
import com.midarex.util.AdmobHelper
import com.midarex.util.AlarmType
import com.midarex.util.Constants
import com.midarex.util.CustomizationHelper
import com.midarex.util.FormatUtils
import com.midarex.util.ReminderDate
import com.midarex.util.ReminderTimeUnit
import com.midarex.util.canScheduleExactAlarms
import com.midarex.util.isReminderValid
import com.midarex.util.safeShow
import com.midarex.util.toast
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import kotlinx.coroutines.runBlocking
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

class CreateEventDialog : BaseDialogFragment(), AdmobHelper.InterstitialLoadCallback {
    /**
     * Reminders in the order they were added. addReminder skips any reminder equal to one already
     * here, so no two rows show the same reminder. This same instance is saved to the Bundle,
     * passed to onSubmit and attached to the event.
     */
    private val reminders = ArrayList<ReminderDate>() // List to store reminders
    private var inputEventName: EditText? = null
    private var startDate: LocalDate? = null
    private var endDate: LocalDate? = null
    private var eventTime: LocalTime? = null
    private var listener: OnClickListener? = null
    private var tvStartDate: TextView? = null
    private var tvEndDate: TextView? = null
    private var tvTime: TextView? = null
    private var cbHasEndDate: AppCompatCheckBox? = null
    private var cbSetAlarm: AppCompatCheckBox? = null
    private var spAlarmPeriods: AppCompatSpinner? = null
    private var btnOK: AppCompatButton? = null
    private var btnCancel: AppCompatButton? = null
    private var titleDialog: TextView? = null
    private var endDateRow: TableRow? = null
    private var switchReminder: SwitchCompat? = null
    private var remindersLayout: LinearLayout? = null
    private var addReminder: LinearLayout? = null
    private var remindersScrollView: ScrollView? = null

    /**
     * Pair of days picked in BiWeeklySelectorDialog. fieldsValid requires it when the repeat
     * spinner is at position 3, and formEvent passes it as the event's two biweekly days. A null
     * result from the selector clears it.
     */
    private var mBiWeeklyDayPair: Pair<DayOfWeek, DayOfWeek>? = null

    /**
     * True when getSubStatus reports no subscription. It is computed once on first read and cached
     * for this fragment. That first read blocks the calling thread until getSubStatus returns, and
     * it needs the fragment to be attached because it calls requireContext.
     */
    private val isFreeUser: Boolean by lazy {
        runBlocking { !CustomizationHelper.getSubStatus(requireContext()) }
    }

    /**
     * Replaces the listener set by getInstance. The listener is kept only in this field and is not
     * written to the saved Bundle.
     */
    fun setListener(listener: OnClickListener) {
        this.listener = listener
    }

    /**
     * Writes dialog state under fixed string keys that the restore block at the end of
     * onCreateView reads back, so the key names must match in both places. Dates and time are
     * stored as ISO text. Unset dates, an unset time and an empty reminder list are left out, and
     * restoring then keeps the defaults that onCreateView computed.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Save start date
        startDate?.let {
            outState.putString("startDate", it.format(DateTimeFormatter.ISO_LOCAL_DATE))
        }

        // Save end date
        endDate?.let {
            outState.putString("endDate", it.format(DateTimeFormatter.ISO_LOCAL_DATE))
        }

        // Save event time
        eventTime?.let {
            outState.putString("eventTime", it.format(DateTimeFormatter.ISO_LOCAL_TIME))
        }

        // Save reminders
        if (reminders.isNotEmpty()) {
            // The list is saved as a whole; on restore each entry goes back through addReminder,
            // which validates it again.
            outState.putSerializable("reminders", reminders)
        }

        // Save switch state
        outState.putBoolean("switchReminderState", switchReminder?.isChecked ?: false)

        // Save remindersScrollView visibility
        outState.putInt("remindersScrollViewVisibility", remindersScrollView?.visibility ?: View.GONE)

        // Save other UI states (e.g., checkboxes, spinners, etc.)
        inputEventName?.text?.toString()?.let { outState.putString("eventName", it) }
        outState.putBoolean("cbHasEndDateState", cbHasEndDate?.isChecked ?: false)
        outState.putBoolean("cbSetAlarmState", cbSetAlarm?.isChecked ?: false)
        // Spinner position, 0 when the spinner is missing. Restoring it calls setSelection, which
        // runs the item-selected handler again.
        outState.putInt("spAlarmPeriodsSelection", spAlarmPeriods?.selectedItemPosition ?: 0)
        mBiWeeklyDayPair?.let {
            outState.putSerializable("biWeeklyDayPair", it)
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Dialog theme 0 selects the dark layout and any other value selects the white one; the
        // spinner item layout below follows the same rule.
        val layoutId = when (CustomizationHelper.getDialogTheme(activity)) {
            0 -> R.layout.dialog_create_event
            else -> R.layout.dialog_create_event_white
        }
        val view = inflater.inflate(layoutId, container, false)

        remindersLayout = view.findViewById(R.id.reminders_list)
        addReminder = view.findViewById(R.id.add_reminder)
        remindersScrollView = view.findViewById(R.id.remindersScrollView)

        titleDialog = view.findViewById(R.id.titleDialog)
        inputEventName = view.findViewById(R.id.etEventName)
        tvStartDate = view.findViewById(R.id.tvStartDate)
        tvEndDate = view.findViewById(R.id.tvEndDate)
        endDateRow = view.findViewById(R.id.endDateRow)
        cbHasEndDate = view.findViewById(R.id.cbHasEndDate)
        tvTime = view.findViewById(R.id.tvTime)
        cbSetAlarm = view.findViewById(R.id.cbSetAlarm)
        spAlarmPeriods = view.findViewById(R.id.spAlarmPeriods)
        btnOK = view.findViewById(R.id.btnOK)
        btnCancel = view.findViewById(R.id.btnCancel)
        switchReminder = view.findViewById(R.id.reminderSwitch)

        // set the default text
        view.findViewById<TextView>(R.id.tv_time_label)?.text = getString(R.string.time) + ":"
        titleDialog?.setText(R.string.create_event)

        // Starts loading an interstitial ad when the shared helper has none loaded yet, with this
        // dialog as the load callback. The callbacks at the end of the class do nothing.
        val  admobHelper= context?.let { AdmobHelper.getInstance(it, true) }
        if (admobHelper!=null)
            if(!admobHelper.isInterstitialAdsLoaded)
                    context?.let { admobHelper.loadInterstitialAds(it, this) }


        // While the name field has focus, the parent is told not to intercept touches, so the
        // field scrolls its own text rather than the enclosing scroll view. A scroll action hands
        // interception back and is consumed. Every other event returns false, so the field still
        // handles it normally.
        inputEventName?.setOnTouchListener { v, event ->
            if (inputEventName!!.hasFocus()) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                if (event.action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_SCROLL) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                    return@setOnTouchListener true
                }
            }
            false
        }

        // A touch listener runs before the switch toggles, so isChecked here is the state before
        // the tap: checked means the user is turning it off. It fires for each event of the
        // gesture, and both branches give the same result when repeated. Programmatic isChecked
        // changes, as in addReminder and the restore block, do not reach this listener, so they
        // never clear reminders.
        switchReminder?.setOnTouchListener { _, _ ->
            if (switchReminder?.isChecked == true) {
                // Unchecking: clear all reminders and hide the reminders-related views
                reminders.clear()
                remindersLayout?.removeAllViews()
                remindersScrollView?.visibility = View.GONE
                addReminder?.visibility = View.GONE
            } else {
                // Checking: Show the "Add Reminder" button
                addReminder?.visibility = View.VISIBLE
            }
            false // Let the touch event propagate normally
        }

        // Free users are limited to one reminder and may add it only when
        // has24HoursPassedSinceLastReminder holds; either block goes to onReminderLimitation.
        // Everyone else is capped at two, silently. Example: a free user with no reminders inside
        // the 24-hour window gets the limitation callback, and a subscriber with two reminders
        // gets nothing. Otherwise the request goes to the listener's addReminder(); rows only
        // appear when addReminder(ReminderDate) is called.
        addReminder?.setOnClickListener {

            Log.i("reminders.size", ""+reminders.size)

            if ((isFreeUser && !CustomizationHelper.has24HoursPassedSinceLastReminder(requireContext())) || (isFreeUser && reminders.size >= 1)) {
                listener?.onReminderLimitation();
                Log.i("reminders.size", "works with limitation:" + reminders.size)
                return@setOnClickListener
            }

            if(reminders.size==2)
                return@setOnClickListener

            Log.i("reminders.size", "works:" + reminders.size)
            listener?.addReminder()
        }

        // The start date is read from the arguments only while the field is unset, so a view
        // recreated on the same instance keeps the date already chosen. The argument is ISO text;
        // without it the dialog starts on today.
        if (startDate==null) {
            val dateStr = arguments?.getString(ARG_SELECTED_DATE)
            startDate = if (dateStr != null) {
                LocalDate.parse(dateStr, DateTimeFormatter.ISO_LOCAL_DATE)
            } else {
                LocalDate.now()
            }
        }

        // Initialize endDate to startDate if null
        endDate = endDate ?: startDate;

        // The default time keeps the current seconds and fractions; the time picker replaces it
        // with whole hours and minutes.
        eventTime = eventTime ?: LocalTime.now();

        // Update UI for start date, end date and time
        tvStartDate?.text = startDate?.format(DateTimeFormatter.ofPattern("d-MMM-yyy"))
        tvEndDate?.text = endDate?.format(DateTimeFormatter.ofPattern("d-MMM-yyy"))
        tvTime?.text = FormatUtils.getFormattedTime(eventTime, activity)

        // Handle start date selection
        tvStartDate?.setOnClickListener {
            context?.let {
                val initialDate = startDate ?: LocalDate.now()
                // The picker's listener gives a zero-based month, hence month + 1. The end-date
                // check runs before startDate changes, so it compares against the old start: the
                // end moves with the start when it would fall before it, or when the event was a
                // single day. Example: with start and end on the 10th, picking the 12th moves the
                // end to the 12th. With start on the 10th and end on the 20th, picking the 12th
                // leaves the end, and picking the 25th moves it to the 25th.
                val datePickerDialog = DatePickerDialog(
                    it,
                    { _, year, month, dayOfMonth ->
                        val selectedDate = LocalDate.of(year, month + 1, dayOfMonth)

                        // Ensure end date is not before start date
                        if (endDate?.isBefore(selectedDate) == true || endDate == startDate) {
                            endDate = selectedDate
                            tvEndDate?.text = selectedDate.format(DateTimeFormatter.ofPattern("d-MMM-yyy"))
                        }

                        startDate = selectedDate
                        tvStartDate?.text = selectedDate.format(DateTimeFormatter.ofPattern("d-MMM-yyy"))
                    },
                    initialDate.year,
                    initialDate.monthValue - 1, // DatePicker months are zero-indexed
                    initialDate.dayOfMonth
                )

                datePickerDialog.show()
            }
        }

        // Handle end date selection
        tvEndDate?.setOnClickListener {
            context?.let {
                val initialDate = endDate ?: LocalDate.now()
                // An end date later than the start makes the event span several days. The spinner
                // is then forced back to position 0 and disabled; an end on or before the start
                // enables it again.
                val datePickerDialog = DatePickerDialog(
                    it,
                    { _, year, month, dayOfMonth ->
                        val selectedEndDate = LocalDate.of(year, month + 1, dayOfMonth)

                        endDate = selectedEndDate
                        tvEndDate?.text = selectedEndDate.format(DateTimeFormatter.ofPattern("d-MMM-yyy"))

                        if (endDate?.isAfter(startDate) == true) {
                            // Reset spinner to index 0 if not already, regardless of the check
                            spAlarmPeriods?.setSelection(0)
                            spAlarmPeriods?.isEnabled = false
                        } else {
                            spAlarmPeriods?.isEnabled = true // Enable spinner if endDate is before or same as startDate
                        }
                    },
                    initialDate.year,
                    initialDate.monthValue - 1, // DatePicker months are zero-indexed
                    initialDate.dayOfMonth
                )

                //Set the minimum date to startDate in the DatePickerDialog
                val minStartDate = startDate
                // minDate takes milliseconds, so the start of the start date in the system zone is
                // turned into epoch seconds and multiplied by 1000. Without a start date the limit
                // is today.
                if (minStartDate != null) {
                    datePickerDialog.datePicker.minDate =
                        minStartDate.atStartOfDay(ZoneId.systemDefault()).toEpochSecond() * 1000
                }
                else{
                    datePickerDialog.datePicker.minDate =
                        LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond() * 1000
                }

                datePickerDialog.show()
            }
        }

        // Unchecking only hides the end date and enables the spinner again; INVISIBLE keeps the
        // view's space. endDate keeps its value, but formEvent uses startDate as the end while the
        // box is unchecked. Checking applies the same multi-day spinner rule as the end-date
        // picker.
        cbHasEndDate?.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                tvEndDate?.visibility = View.VISIBLE
                tvEndDate?.text = endDate?.format(DateTimeFormatter.ofPattern("d-MMM-yyy"))

                if (endDate?.isAfter(startDate) == true) {
                    // End date is after start date, reset spinner to index 0 if not already, regardless of the check
                    spAlarmPeriods?.setSelection(0)
                    spAlarmPeriods?.isEnabled = false
                } else {
                    // End date is before or same as start date, enable the spinner
                    spAlarmPeriods?.isEnabled = true
                }
            } else {
                tvEndDate?.visibility = View.INVISIBLE
                spAlarmPeriods?.isEnabled = true
            }
        }


        // Handle time selection
        tvTime?.setOnClickListener {
            context?.let {
                val time = eventTime ?: LocalTime.now()

                val timeFormat = CustomizationHelper.getTimeFormat(activity)
                // The picker uses a 24-hour clock only when the stored time format is exactly
                // "HH:mm"; any other value gives a 12-hour clock.
                val isLocal24Hour = timeFormat == "HH:mm"
                val clockFormat = if (isLocal24Hour) TimeFormat.CLOCK_24H else TimeFormat.CLOCK_12H

                val timePicker = MaterialTimePicker.Builder()
                    .setTimeFormat(clockFormat)
                    .setHour(time.hour)
                    .setMinute(time.minute)
                    .setTitleText("")
                    .setInputMode(MaterialTimePicker.INPUT_MODE_KEYBOARD)
                    .build()


                // The picker is shown only while attached to an activity. The positive-button
                // listener is added after show and runs on a later click; it sets eventTime to
                // whole hours and minutes, then refreshes the label.
                if (activity != null)
                    timePicker.show(requireActivity().supportFragmentManager, "MaterialTimePickerTAG")

                timePicker.addOnPositiveButtonClickListener {
                    eventTime = LocalTime.of(timePicker.hour, timePicker.minute)
                    tvTime?.text = FormatUtils.getFormattedTime(eventTime, activity)
                }

            }
        }

        context?.let {
            val layoutResId: Int = when (CustomizationHelper.getDialogTheme(it)) {
                0 -> R.layout.spinner_item //AppThemes.DARK
                else -> R.layout.spinner_item_white
            }
            val repeatArray = resources.getStringArray(R.array.alarm_repeat_arrays)
            // Both the closed spinner view and each dropdown row get the selected typeface on
            // their R.id.textView, so both states match the rest of the dialog.
            val adapter = object : ArrayAdapter<String>(it, layoutResId, R.id.textView, repeatArray) {
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    val view = super.getView(position, convertView, parent)
                    view.findViewById<TextView>(R.id.textView)?.typeface = getSelectedTypeface()
                    return view
                }

                override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                    val view = super.getDropDownView(position, convertView, parent)
                    view.findViewById<TextView>(R.id.textView)?.typeface = getSelectedTypeface()
                    return view
                }
            }
            spAlarmPeriods?.adapter = adapter
        }

        spAlarmPeriods?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            // Runs on each selection, including the spinner's first layout and every setSelection
            // call from the date handlers and the restore block.
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                view?.findViewById<TextView>(R.id.textView)?.let {
                    applyFontToTextView(it)
                }

                // For repeating periods, limit the reminders to the first two
                if (position != 0 && position < 5 && reminders.size > 2) {
                    remindersLayout?.removeAllViews()
                    val firstTwoReminders = reminders.take(2)
                    reminders.clear()

                    firstTwoReminders.forEach { reminder ->
                        addReminder(reminder)
                    }
                    Toast.makeText(context, getString(R.string.reminders_limit2), Toast.LENGTH_LONG).show()
                }
                // Show or hide endDateRow based on the spinner selection
                if (position == 0) {
                    endDateRow?.visibility = View.VISIBLE

                } else {
                    endDateRow?.visibility = View.GONE
                }
                // Position 3 opens the biweekly day selector each time it is selected, and
                // fieldsValid opens it again if no pair is stored.
                if(position == 3) {
                    //show dialog
                    showBiWeeklyDialog()
                }
                toggleAddReminderVisibility()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }


        // Saving needs exact alarms. Without that permission the user gets a prompt that leads to
        // the system screen for it, nothing is saved, and OK must be tapped again afterwards.
        btnOK?.setOnClickListener {
            val context = requireContext()

            if (!context.canScheduleExactAlarms()) {
                val dialog = AlertDialog.Builder(requireContext(), 0)
                    .setTitle(R.string.app_name)
                    .setMessage(getString(R.string.enable_exact_alarm_permission))
                    .setPositiveButton(R.string.ok) { _, _ ->
                        val intent = Intent()
                        intent.action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
                        startActivity(intent)
                    }
                    .create()
                dialog.safeShow(requireContext())

            }

            else {
                // fieldsValid shows its own message on failure. formEvent returns null only when
                // the name or time is missing, which gets the generic toast. The dialog is
                // dismissed before onSubmit, which receives the live reminders list.
                if (fieldsValid()) {
                    val event = formEvent();
                    if (event != null) {
                        dialog?.dismiss()
                        listener?.onSubmit(event, reminders)
                    } else {
                        Toast.makeText(context, "Fill in all values", Toast.LENGTH_LONG).show()
                    }
                }
            }
        }

        // Cancel dismisses first and then notifies the listener.
        btnCancel?.setOnClickListener { dialog?.dismiss(); listener?.onCancelClick() }

        setStyle(STYLE_NO_TITLE, 0)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background means only the inflated layout is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent)))


        // Restore the saved state if available
        if (savedInstanceState != null) {
            // Restore start date
            if (savedInstanceState.containsKey("startDate")) {
                // Restoring runs after every listener is attached, so values set here pass through
                // those handlers. The checkbox listener updates the end date view and the spinner,
                // and setSelection runs onItemSelected.
                startDate = LocalDate.parse(savedInstanceState.getString("startDate"), DateTimeFormatter.ISO_LOCAL_DATE)
                tvStartDate?.text = startDate?.format(DateTimeFormatter.ofPattern("d-MMM-yyy"))
                tvStartDate?.isEnabled = true
            }

            // Restore end date
            if (savedInstanceState.containsKey("endDate")) {
                endDate = LocalDate.parse(savedInstanceState.getString("endDate"), DateTimeFormatter.ISO_LOCAL_DATE)
                tvEndDate?.text = endDate?.format(DateTimeFormatter.ofPattern("d-MMM-yyy"))
                tvEndDate?.isEnabled = true

                // Reapplies the multi-day spinner rule against the start date restored just above,
                // so the start must be restored before the end.
                if (endDate?.isAfter(startDate) == true) {
                    spAlarmPeriods?.setSelection(0)
                    spAlarmPeriods?.isEnabled = false
                } else {
                    spAlarmPeriods?.isEnabled = true
                }
            }

            // Restore event time
            if (savedInstanceState.containsKey("eventTime")) {
                eventTime = LocalTime.parse(savedInstanceState.getString("eventTime"), DateTimeFormatter.ISO_LOCAL_TIME)
                tvTime?.text = FormatUtils.getFormattedTime(eventTime, activity)
            }

            // Restore switch state
            if (savedInstanceState.containsKey("switchReminderState")) {
                val isReminderChecked = savedInstanceState.getBoolean("switchReminderState", false)
                // Setting isChecked from code does not run the switch's touch listener, so no
                // reminders are cleared here.
                switchReminder?.isChecked = isReminderChecked
            }

            if (savedInstanceState.containsKey("remindersScrollViewVisibility")) {
                val scrollViewVisibility = savedInstanceState.getInt("remindersScrollViewVisibility", View.GONE)
                remindersScrollView?.visibility = scrollViewVisibility
            }

            // Restore other UI elements (e.g., checkboxes, spinners)
            if (savedInstanceState.containsKey("eventName")) {
                inputEventName?.setText(savedInstanceState.getString("eventName"))
            }
            if (savedInstanceState.containsKey("cbHasEndDateState")) {
                // A restored value that differs from the layout default runs the checkbox
                // listener, which shows or hides the end date and reapplies the spinner rule.
                cbHasEndDate?.isChecked = savedInstanceState.getBoolean("cbHasEndDateState", false)
            }
            if (savedInstanceState.containsKey("cbSetAlarmState")) {
                cbSetAlarm?.isChecked = savedInstanceState.getBoolean("cbSetAlarmState", false)
            }
            if (savedInstanceState.containsKey("spAlarmPeriodsSelection")) {
                spAlarmPeriods?.setSelection(savedInstanceState.getInt("spAlarmPeriodsSelection", 0))
            }

            // The pair is stored only when it was set, so a missing key leaves it null.
            if (savedInstanceState.containsKey("biWeeklyDayPair")) {
                // Restore the biWeekly pair of days after rotation
                @Suppress("UNCHECKED_CAST")
                mBiWeeklyDayPair = savedInstanceState.getSerializable("biWeeklyDayPair") as? Pair<DayOfWeek, DayOfWeek>
            }

            // Restore reminders last, after everything else
            @Suppress("UNCHECKED_CAST")
            val savedReminders = ArrayList((savedInstanceState.getSerializable("reminders") as? ArrayList<ReminderDate>) ?: reminders)
            // A copy is taken before clearing because addReminder refills this same list; without
            // the saved key the copy is the current list. Each entry is validated again against
            // the restored start date and time and gets a fresh row, and the first one accepted
            // turns the switch on.
            reminders.clear()
            savedReminders.forEach { reminder ->
                addReminder(reminder)
            }
            // Recomputes the add button from the restored switch, spinner and count, also when no
            // reminders came back.
            toggleAddReminderVisibility()
        }

        val micImageView = view.findViewById<ImageView>(R.id.micImageView)
        micImageView.visibility = View.VISIBLE
        // The microphone starts a free-form speech recognizer in the language held by
        // Constants.currentCountry, and its answer arrives in onActivityResult under request code
        // 1034. A device without a recognizer throws ActivityNotFoundException, which ends in a
        // toast.
        micImageView.setOnClickListener {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                putExtra(RecognizerIntent.EXTRA_LANGUAGE, Constants.currentCountry)
                putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak now!")
            }
            try {
                // 1034 is the speech recognition request code
                startActivityForResult(intent, 1034)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
                Toast.makeText(requireContext(), getString(R.string.device_not_support_stt), Toast.LENGTH_LONG).show()

            }
        }

        // Fonts are applied last, after every view is bound and restored.
        applyFontStyling(view)
        return view

    }

    /**
     * Callbacks to the dialog's host. onSubmit delivers the built event with its reminders,
     * addReminder is the request from the add button, onReminderLimitation reports a blocked
     * request from a free user, and onCancelClick follows dismissal.
     */
    interface OnClickListener {
        fun onSubmit(event: EventEntity, reminders: List<ReminderDate>)
        fun addReminder()
        fun onCancelClick()
        fun onReminderLimitation()
    }

    companion object {
        private const val ARG_SELECTED_DATE = "arg_selected_date"

        /**
         * Stores the listener directly and the selected date as ISO text in the arguments, where
         * onCreateView reads it. A null date leaves the key out, so the dialog opens on today.
         */
        fun getInstance(selectedDate: LocalDate?, listener: OnClickListener): CreateEventDialog {
            val dialog = CreateEventDialog()
            dialog.listener = listener
            val bundle = Bundle()
            selectedDate?.let {
                bundle.putString(ARG_SELECTED_DATE, it.format(DateTimeFormatter.ISO_LOCAL_DATE))
            }
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Adds one reminder and its row, and does nothing while the fragment is detached. The event
     * moment is built as a Date at the start of the start date in the system zone, then given
     * eventTime's hour and minute through the Date setters, which use the default time zone;
     * eventTime must be set. isReminderValid judges the reminder against that moment, and a
     * rejected reminder gets a toast and is not added to the list.
     */
    fun addReminder(reminderDate: ReminderDate) {

        context?.let {
            // Turned on from code, so the switch's touch listener does not run.
            switchReminder?.isChecked = true

            val mStartDate =
                startDate?.atStartOfDay(ZoneId.systemDefault())?.toInstant()

            val date = DateTimeUtils.toDate(mStartDate).apply {
                hours = eventTime?.hour!!
                minutes = eventTime?.minute!!
            }
           if (!isReminderValid(reminderDate, date)) {
                it.toast(getString(R.string.invalid_reminder))
                return
            }

            // An equal reminder is not added twice and gets no second row.
            if(reminders.contains(reminderDate))
                return
            reminders.add(reminderDate)

            remindersScrollView?.visibility = View.VISIBLE

            val itemView: View = LayoutInflater.from(it).inflate(R.layout.reminder_item, remindersLayout, false)
            // when is used as an expression here, so it must cover every ReminderTimeUnit; a new
            // unit needs a label in this block.
            val unitLabel = when (reminderDate.unit) {
                ReminderTimeUnit.MINUTES -> getString(R.string.minutes)
                ReminderTimeUnit.HOURS -> getString(R.string.hours)
                ReminderTimeUnit.DAYS -> getString(R.string.days)
                ReminderTimeUnit.WEEKS -> getString(R.string.weeks)
            }

            // R.string.before takes the amount and the unit label as its two format arguments.
            itemView.findViewById<TextView>(R.id.reminder_date).text = getString(R.string.before, reminderDate.amount.toString(), unitLabel)
            applyFontToAllTextViews(itemView, getSelectedTypeface())

            val reminderIcon: ImageView = itemView.findViewById(R.id.reminder_icon)
            // NOTIFICATION reminders get the notification icon, and every other alarm type gets
            // the alarm icon.
            val icon = if (reminderDate.alarmType == AlarmType.NOTIFICATION) {
                R.drawable.notification_icon
            } else {
                R.drawable.alarm_icon
            }
            reminderIcon.setImageResource(icon)

            // Tint the icon gold
            context?.let { ctx ->
                reminderIcon.setColorFilter(ContextCompat.getColor(ctx, R.color.gold))
            }

            // Handle exit button to remove the reminder

            val exitIcon: ImageView = itemView.findViewById(R.id.exit_icon)
            // Each row's exit icon removes the reminder captured for that row, by equality, and
            // then removes the row itself. Removing the last reminder hides the list and turns the
            // switch off from code.
            exitIcon.setOnClickListener {
                reminders.remove(reminderDate)

                 remindersLayout!!.removeView(itemView)
                 if (reminders.isEmpty()) {
                     remindersScrollView?.visibility = View.GONE
                     switchReminder?.isChecked = false
                 }
                 toggleAddReminderVisibility()
            }

            // The button is recomputed before the row is attached. It depends only on the list
            // size, which is already updated.
            toggleAddReminderVisibility()
            remindersLayout!!.addView(itemView)
        }
    }

    /**
     * Decides whether the add button shows. With the switch off it is hidden. For a free user it
     * is hidden once one reminder exists, and for other users it is hidden at two. Example: a
     * subscriber with the switch on and one reminder sees the button, and a free user with one
     * does not.
     */
    private fun toggleAddReminderVisibility() {
        // Valid when a repeat period other than 0 and below 5 is selected

        val isSpinnerValid = if (spAlarmPeriods?.selectedItemPosition == 0) {
            false
        } else {
            (spAlarmPeriods?.selectedItemPosition ?: 0) < 5 // Valid if it's less than 5
        }

        if (switchReminder?.isChecked == true) {
            if (isFreeUser) {
                Log.i("reminders.size", "" + reminders.size)
                if (reminders.size == 1) {
                    addReminder?.visibility = View.GONE
                } else {
                    addReminder?.visibility = View.VISIBLE
                }
            } else {
                // If the spinner is valid, apply the logic for isSpinnerValid = true
                if (isSpinnerValid) {
                    // For all other positions less than 5, show button if reminders < 2
                    if (reminders.size == 2) {
                        addReminder?.visibility = View.GONE
                    } else {
                        addReminder?.visibility = View.VISIBLE
                    }
                } else {
                    if (reminders.size == 2) {
                        addReminder?.visibility = View.GONE
                    } else {
                        addReminder?.visibility = View.VISIBLE
                    }
                }
            }
        } else {
            addReminder?.visibility = View.GONE
        }
    }


    /**
     * Sets the end date visibility from the checkbox on every resume, including after a restored
     * checkbox state.
     */
    override fun onResume() {
        super.onResume()
        if(cbHasEndDate?.isChecked == true)
            tvEndDate?.visibility = View.VISIBLE
        else
            tvEndDate?.visibility = View.INVISIBLE
    }

    /**
     * Checks in order and stops at the first failure, with a toast. The checks are: a blank name
     * after trimming, a missing start date, a missing end date while the end box is checked, a
     * missing time for an alarm and a missing time at all. At spinner position 3 a missing day
     * pair also fails, and it reopens the selector.
     */
    private fun fieldsValid() : Boolean {
        if (inputEventName?.text?.toString()?.trim()?.length == 0) {
            Toast.makeText(context, R.string.event_name_empty, Toast.LENGTH_LONG).show()
            return false
        }

        if(startDate==null){
            Toast.makeText(context, "Start date is not set", Toast.LENGTH_LONG).show()
            return false
        }
        if(cbHasEndDate?.isChecked == true && endDate==null){
            Toast.makeText(context, "End date is not set", Toast.LENGTH_LONG).show()
            return false
        }
        if(cbSetAlarm?.isChecked == true && eventTime==null){
            Toast.makeText(context, "Alarm time is not set", Toast.LENGTH_LONG).show()
            return false
        }
        if(eventTime==null){
            Toast.makeText(context, "Event time is not set", Toast.LENGTH_LONG).show()
            return false
        }

        if((spAlarmPeriods?.selectedItemPosition ?: 0)==3){
            if (mBiWeeklyDayPair == null
                || mBiWeeklyDayPair?.first == null
                || mBiWeeklyDayPair?.second== null
            )
            {
                Toast.makeText(context, R.string.biweekly_not_set, Toast.LENGTH_LONG).show()
                showBiWeeklyDialog()
                return false
            }
        }
        return true
    }

 /**
  * Builds the event from the current fields. The end is endDate only while its box is checked,
  * otherwise the start date. The alarm time is eventTime only while the alarm box is checked,
  * otherwise null, and the repeat type is the raw spinner position. The biweekly days are passed
  * whenever a pair is stored, whatever the position.
  */
 private fun formEvent(): EventEntity? {

    val eventNameResult = inputEventName?.text?.toString()?.trim()
    val endDateResult = if(cbHasEndDate?.isChecked == true) endDate else startDate
    val eventAlarmTimeResult  = if(cbSetAlarm?.isChecked == true) eventTime else null
    val repeatTypeResult = spAlarmPeriods?.selectedItemPosition ?: 0

    val eventTimeResult  = eventTime

    // Returns null only when the name text or the time is missing; fieldsValid has already
    // rejected an empty name.
    if(eventNameResult==null || eventTimeResult==null) {
        return null
    }

     val event = EventEntity.getUserManualEventFrom(
         eventNameResult,
         startDate,
         endDateResult,
         eventTimeResult,
         eventAlarmTimeResult,
         repeatTypeResult,
         mBiWeeklyDayPair?.first,
         mBiWeeklyDayPair?.second)

     // Reminders are attached through copy only when there is at least one; otherwise the event
     // keeps the reminders value that getUserManualEventFrom gave it.
     return  if (reminders.isNotEmpty())
                event.copy(reminders = reminders)
             else event
}

    /**
     * Opens the selector on this fragment's manager with no preselected pair. The chosen pair, or
     * null, replaces mBiWeeklyDayPair when onSelect is called.
     */
    private fun showBiWeeklyDialog(){
       BiWeeklySelectorDialog.getInstance(null, object : BiWeeklySelectorDialog.OnClickListener {
            override fun onSelect(biWeeklyDays: Pair<DayOfWeek, DayOfWeek>?) {
                mBiWeeklyDayPair = biWeeklyDays
            }
        }).show(requireFragmentManager(), BiWeeklySelectorDialog::class.java.name)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles only request code 1034 with a successful result and data. The first recognized
        // string goes to setEventTitleOverSpeech, and every result is still passed on to the
        // superclass.
        if (requestCode == 1034 && resultCode == Activity.RESULT_OK && data != null) {
            val result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            if (result != null) {
               setEventTitleOverSpeech(result[0])
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Appends the recognized text to the name on a new line instead of replacing it. Example: an
     * existing Dinner and a recognized with team give Dinner, a line break, then with team, while
     * an empty field just gets with team.
     */
    private fun setEventTitleOverSpeech(recognizedText: String) {
        val oldText = StringBuilder()
        if (inputEventName?.text.toString().isNotEmpty()) {
            oldText.append(inputEventName?.text.toString()).append("\n")
        }
        val newText = oldText.append(recognizedText).toString()
        inputEventName?.setText(newText)
        applyFontToTextView(inputEventName)
    }

    /**
     * Falls back to Typeface.DEFAULT while detached or when the helper returns no typeface.
     */
    private fun getSelectedTypeface(): Typeface {
        return context?.let {
            CustomizationHelper.getTypeface(it, Typeface.NORMAL)
                ?: Typeface.DEFAULT
        } ?: Typeface.DEFAULT
    }

    /**
     * Sets the chosen typeface on the named views and, through applyFontToAllTextViews, on every
     * TextView in the tree. EditText, buttons, checkboxes and SwitchCompat extend TextView, so the
     * recursive pass reaches them as well.
     */
    private fun applyFontStyling(root: View) {
        val selectedTypeface = getSelectedTypeface()

        titleDialog?.typeface = selectedTypeface

        tvStartDate?.typeface = selectedTypeface

        tvEndDate?.typeface = selectedTypeface

        tvTime?.typeface = selectedTypeface

        root.findViewById<TextView>(R.id.tv_time_label)?.typeface = selectedTypeface

        // Apply font recursively to all TextViews in the root layout
        applyFontToAllTextViews(root, selectedTypeface)

        inputEventName?.typeface = selectedTypeface

        btnOK?.typeface = selectedTypeface

        btnCancel?.typeface = selectedTypeface

        cbHasEndDate?.typeface = selectedTypeface

        cbSetAlarm?.typeface = selectedTypeface

        switchReminder?.let {
            try {
                val switchTextView = it.findViewById<TextView>(android.R.id.text1)
                switchTextView?.typeface = selectedTypeface
            } catch (e: Exception) {
                // Styling the switch label is optional
            }
        }
    }

    /**
     * Works depth-first. A TextView gets the typeface and is not descended into, a ViewGroup
     * passes it to each child in order, and any other view is left alone.
     */
    private fun applyFontToAllTextViews(view: View, typeface: Typeface) {
        if (view is TextView) {
            view.typeface = typeface
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val child = view.getChildAt(i)
                applyFontToAllTextViews(child, typeface)
            }
        }
    }

    private fun applyFontToTextView(textView: TextView?) {
        textView?.typeface = getSelectedTypeface()
    }

    /**
     * Ad load callbacks required by AdmobHelper.InterstitialLoadCallback. This dialog takes no
     * action on success, on error or when no load is needed.
     */
    override fun onSuccessLoad() {

    }

    override fun onErrorLoad() {

    }

    override fun adNotNeedLoading() {

    }
}
