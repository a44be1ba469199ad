/*
 * Shows a dialog fragment for editing an existing EventEntity and returns the edited copy to a
 * host through OnClickListener. onCreateView copies the event passed by newInstance, loads its
 * dates and time into the working fields, and wires the date and time pickers, the repeat spinner,
 * the reminder rows and speech input for the title. On OK, fieldsValid checks the inputs and
 * formEvent writes the working fields back into the copy before onSubmit receives it with the
 * update-all flag and the reminder list. startDate, endDate, eventTime, mBiWeeklyDayPair and
 * reminders are shared by the pickers, the spinner listener, addReminder and formEvent, and
 * onSaveInstanceState stores them under the keys that onCreateView reads back. When a whole series
 * is being edited, a background thread reloads the series dates from DBHelper and posts them to
 * the UI thread.
 */
package com.midarex.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.Settings
import android.speech.RecognizerIntent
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
import com.midarex.database.DBHelper
import com.midarex.database.EventEntity
import com.midarex.util.AlarmType
import com.midarex.util.Constants
import com.midarex.util.CustomizationHelper
import com.midarex.util.FormatUtils
import com.midarex.util.ReminderDate
import com.midarex.util.ReminderTimeUnit
import com.midarex.util.canScheduleExactAlarms
import com.midarex.util.isReminderValid
import com.midarex.util.safeShow
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import java.util.ArrayList
import kotlinx.coroutines.runBlocking
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

/**
 * Meant to be built through newInstance, which puts the event into the arguments; onCreateView
 * dereferences mEvent with !!, so a fragment created without arguments fails there.
 */
class EditEventDialog : BaseDialogFragment() {
    /**
     * Computed once, on first access, and blocks the calling thread until freeUserStatus returns.
     * Later reads reuse that first value.
     */
    private val isFreeUser by lazy {
        // The first read comes from UI callbacks such as toggleAddReminderVisibility or the
        // add-reminder click, so that thread waits for the result.
        runBlocking {
            this@EditEventDialog.freeUserStatus()
        }
    }

    /**
     * Returns Typeface.DEFAULT when the fragment has no context or when CustomizationHelper gives
     * no typeface; every text update calls this, so the font is looked up again each time.
     */
    private fun getSelectedTypeface(): Typeface {
        val context = context ?: return Typeface.DEFAULT

        val fontType = CustomizationHelper.getTypeface(context, Typeface.NORMAL)

        return fontType ?: Typeface.DEFAULT
    }
    /**
     * Exposes the same lookup as a property. The JvmName stops its getter from clashing on the JVM
     * with the private getSelectedTypeface function, which has the same signature. Each read
     * repeats the lookup.
     */
    internal val selectedTypeface: Typeface @JvmName("selectedTypefaceProperty") get() = getSelectedTypeface()

    /**
     * Each entry has a matching row in remindersLayout. Rows are added by addReminder and removed
     * by that row's exit icon, by switching reminders off, or by the spinner trimming the list;
     * this same list is handed to onSubmit.
     */
    private val reminders: MutableList<ReminderDate> = mutableListOf()
    private var remindersLayout: LinearLayout? = null
    private var titleDialog: TextView? = null
    private var inputEventName: EditText? = null
    private var tvStartDate: TextView? = null
    private var tvEndDate: TextView? = null
    private var endDateRow: TableRow? = null
    private var cbHasEndDate: AppCompatCheckBox? = null
    private var tvTime: TextView? = null
    private var cbSetAlarm: AppCompatCheckBox? = null
    private var spAlarmPeriods: AppCompatSpinner? = null
    private var btnOK: AppCompatButton? = null
    private var btnCancel: AppCompatButton? = null
    private var listener: OnClickListener? = null
    /**
     * True when the edit applies to a whole recurring series. It comes from ARG_UPDATE_ALL and
     * saved state can override it; it locks the date and repeat controls while the series loads
     * and is passed on to onSubmit.
     */
    private var mUpdateAll: Boolean = false
    private var switchReminder: SwitchCompat? = null

    private var remindersScrollView: ScrollView? = null

    private var addReminder: LinearLayout? = null

    // event with current modifications
    private var mEvent: EventEntity? = null

    /**
     * Working values edited by the pickers; they start from mEvent and reach it again only through
     * formEvent.
     */
    private var startDate: LocalDate? = null
    private var endDate: LocalDate? = null
    private var eventTime: LocalTime? = null
    /**
     * The two weekdays needed by spinner position 3; taken from the event only when both of its
     * bi-weekly days are set, and replaced by BiWeeklySelectorDialog.
     */
    private var mBiWeeklyDayPair: Pair<DayOfWeek, DayOfWeek>? = null

    /**
     * The listener is kept only in a field and not in the arguments, so a fragment recreated by
     * the system has none until this is called again.
     */
    fun setListener(listener: OnClickListener) {
        this.listener = listener
    }

    /**
     * Every key written here is read back in onCreateView. Dates and time are stored as ISO
     * strings so they can be parsed back with the same formatters. The !! on mEvent requires
     * onCreateView to have run first.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Save the dialog state to a Bundle
        startDate?.let {
            outState.putString(
                "startDate",
                it.format(DateTimeFormatter.ISO_LOCAL_DATE)
            )
        }
        endDate?.let { outState.putString("endDate", it.format(DateTimeFormatter.ISO_LOCAL_DATE)) }
        outState.putBoolean("updateAll", mUpdateAll)
        outState.putSerializable("mEvent", mEvent!!)
        eventTime?.let {
            outState.putString(
                "eventTime",
                it.format(DateTimeFormatter.ISO_LOCAL_TIME)
            )
        }
        // Stores the typed title even if it was never submitted, so a rotation keeps unsaved text.
        inputEventName?.text?.toString()?.let { outState.putString("eventName", it) }

        outState.putBoolean("cbHasEndDateState", cbHasEndDate?.isChecked ?: false)
        outState.putBoolean("cbSetAlarmState", cbSetAlarm?.isChecked ?: false)
        outState.putInt("spAlarmPeriodsSelection", spAlarmPeriods?.selectedItemPosition ?: 0)
        outState.putBoolean("switchReminderState", switchReminder?.isChecked ?: false)

        // Stores the raw visibility constant and falls back to GONE when the view is missing.
        outState.putInt("remindersScrollViewVisibility", remindersScrollView?.visibility ?: View.GONE)

        // An empty list is not stored. On restore, a missing key becomes an empty list through
        // orEmpty, so both cases end the same way.
        if (reminders.isNotEmpty()) {
            outState.putSerializable("reminders", ArrayList(reminders))
        }

        // Stored only when set; on restore, a failed cast leaves the pair null.
        if (mBiWeeklyDayPair != null) {
            outState.putSerializable("biWeeklyDayPair", mBiWeeklyDayPair)
        }
    }

    @SuppressLint("SetTextI18n", "ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Dialog theme 0 selects the dark layout and any other value selects the white one; both
        // must declare the same view ids used below.
        val layoutId = if (CustomizationHelper.getDialogTheme(activity) == 0) R.layout.dialog_create_event else R.layout.dialog_create_event_white
        val view: View = inflater.inflate(layoutId, container, false)
        val args = arguments
        if (args != null) {
            // After recreation, the saved copy that already holds the user's edits is used instead
            // of the original argument.
            mEvent = if (savedInstanceState != null) {
                savedInstanceState.getSerializable("mEvent") as EventEntity
            } else {
                val arg =
                    requireArguments().getSerializable(
                        ARG_EVENT
                    ) as EventEntity
                arg.copy()
            }
            mUpdateAll = args.getBoolean(ARG_UPDATE_ALL)
        }
        // do not modify the original event object, modify mEvent and send it back
        mEvent = mEvent!!.copy()
        startDate = mEvent!!.start_date
        endDate = mEvent!!.end_date
        eventTime = mEvent!!.event_time

        remindersLayout = view.findViewById(R.id.reminders_list)
        addReminder = view.findViewById(R.id.add_reminder)
        remindersScrollView = view.findViewById(R.id.remindersScrollView)
        switchReminder = view.findViewById(R.id.reminderSwitch)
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

        val tvTimeLabel = view.findViewById<TextView>(R.id.tv_time_label)
        tvTimeLabel?.text = "${getString(R.string.time)}:"

        // Apply custom font to all TextViews
        applyFontStyling(view)

        titleDialog?.setText(R.string.edit_event)
        applyFontToTextView(titleDialog)

        startDate = mEvent!!.start_date
        endDate = mEvent!!.end_date
        eventTime = mEvent!!.event_time
        if (cbHasEndDate != null) {
            // Checked only for a non-repeating event spanning several days; for example, 3 May to
            // 5 May with repeat position 0 is checked, while the same dates with position 2 are
            // not.
            cbHasEndDate!!.isChecked = startDate != endDate && mEvent!!.alarm_repeat_position == 0
        }

        // hide end date when a repeat period is selected
        if (mEvent!!.alarm_repeat_position != 0) {
            endDateRow?.visibility = View.GONE
        }

        inputEventName?.setText(mEvent!!.title)
        applyFontToTextView(inputEventName)

        setTextWithFont(tvStartDate,startDate?.format(DateTimeFormatter.ofPattern("d-MMM-yyy")))
        setTextWithFont(tvEndDate,endDate?.format(DateTimeFormatter.ofPattern("d-MMM-yyy")))
        // While the title field has focus, the parent is asked not to intercept touches so a long
        // title scrolls inside the field instead of the outer scroll view. ACTION_SCROLL hands
        // scrolling back to the parent. Returning false lets the EditText handle the touch as
        // usual.
        inputEventName?.setOnTouchListener { v: View, event: MotionEvent ->
            if (inputEventName!!.hasFocus()) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_SCROLL -> {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                        return@setOnTouchListener true
                    }
                }
            }
            false
        }
        // A pair is built only when both days exist; one missing day leaves mBiWeeklyDayPair null,
        // and fieldsValid then asks for the days again.
        if (mEvent!!.biWeeklyFirstDay != null && mEvent!!.biWeeklySecondDay != null) {
            mBiWeeklyDayPair = mEvent!!.biWeeklyFirstDay?.let {
                mEvent!!.biWeeklySecondDay?.let { it1 ->
                    Pair(
                        it,
                        it1
                    )
                }
            }
        }
        if (mEvent!!.isAlarmSet()) {
            cbSetAlarm?.isChecked = true
        }
        // Shows the alarm time when it differs from the event time; for example, an event at 09:00
        // with its alarm at 08:30 shows 08:30.
        val displayedTime =
            if (eventTime != null && mEvent!!.alarm_time != null && eventTime != mEvent!!.alarm_time) {
                mEvent!!.alarm_time
            } else {
                eventTime
            }
        setTextWithFont(tvTime, FormatUtils.getFormattedTime(displayedTime, activity))

        // The saved flag wins over the argument, so the mode stays the same across recreation.
        if (savedInstanceState != null && savedInstanceState.containsKey("updateAll")) {
            mUpdateAll = savedInstanceState.getBoolean("updateAll")
        }
        if (context != null) {
            // The adapter receives this fragment as well as the repeat labels; the item layout
            // follows the same theme rule as the dialog layout.
            val adapter =
            AlarmRepeatAdapter(
                context!!,
                if (CustomizationHelper.getDialogTheme(context!!) == 0) R.layout.spinner_item else R.layout.spinner_item_white,
                this,
                resources.getStringArray(R.array.alarm_repeat_arrays),
            )
            spAlarmPeriods?.adapter = adapter
            spAlarmPeriods?.setSelection(mEvent!!.alarm_repeat_position)
        }

        // Restore dialog state from savedInstanceState
        if (savedInstanceState != null) {
            // Widget states restored here overwrite the values just loaded from mEvent, so unsaved
            // choices survive a rotation. Dates and time are restored further down, after the
            // listeners are attached.
            if (savedInstanceState.containsKey("eventName")) {
                inputEventName?.setText(savedInstanceState.getString("eventName"))
                applyFontToTextView(inputEventName)
            }

            if (savedInstanceState.containsKey("cbHasEndDateState")) {
                cbHasEndDate?.isChecked = savedInstanceState.getBoolean("cbHasEndDateState", false)
            }

            if (savedInstanceState.containsKey("cbSetAlarmState")) {
                cbSetAlarm?.isChecked = savedInstanceState.getBoolean("cbSetAlarmState", false)
            }

            if (savedInstanceState.containsKey("spAlarmPeriodsSelection")) {
                spAlarmPeriods?.setSelection(savedInstanceState.getInt("spAlarmPeriodsSelection", 0))
            }

            if (savedInstanceState.containsKey("switchReminderState")) {
                switchReminder?.isChecked = savedInstanceState.getBoolean("switchReminderState", false)
            }

            if (savedInstanceState.containsKey("remindersScrollViewVisibility")) {
                remindersScrollView?.visibility = savedInstanceState.getInt("remindersScrollViewVisibility", View.GONE)
            }

            if (savedInstanceState.containsKey("biWeeklyDayPair")) {
                @Suppress("UNCHECKED_CAST")
                mBiWeeklyDayPair = savedInstanceState.getSerializable("biWeeklyDayPair") as? Pair<DayOfWeek, DayOfWeek>
            }
        }

        // Dates and the repeat spinner are disabled until the series range has been loaded, so the
        // user cannot edit values that are about to be replaced.
        if (mUpdateAll) {
            // load the real start & end date of the recurring series
            context?.let {
                tvStartDate?.isEnabled = false
                tvEndDate?.isEnabled = false
                spAlarmPeriods?.isEnabled = false
                // The DAO query runs off the main thread. This thread writes mEvent, startDate and
                // endDate directly and touches views only inside runOnUiThread.
                Thread {
                    if (mEvent!!.repeat_event_id != null) {
                        val dbHandler = DBHelper.getInstance(it)
                        val events = mEvent!!.repeat_event_id?.let { id ->
                            dbHandler?.getDB()?.eventDAO()?.getAllRecurringEventsBy(
                                id
                            )
                        }
                        if (events != null && events.isNotEmpty()) {
                            // With several occurrences, the range runs from the first returned
                            // occurrence's start to the last one's start; for example, rows for 1,
                            // 8 and 15 June give 1 June to 15 June. The repeat position stays as
                            // mEvent had it.
                            if (events.size > 1) {
                                val first = events.first()
                                val last = events.last()
                                mEvent!!.start_date = first.start_date
                                mEvent!!.end_date = last.start_date
                            } else {
                                // A single row supplies the whole range and its repeat position.
                                val event = events[0] // Fetch the first event
                                mEvent!!.start_date = event.start_date
                                mEvent!!.end_date = event.end_date
                                mEvent!!.alarm_repeat_position = event.alarm_repeat_position
                            }
                        }
                    }
                    startDate = mEvent!!.start_date
                    // A missing end date becomes the start date. A repeating event whose end falls
                    // after its start is collapsed to a single day, so the 1 to 15 June range
                    // above becomes 1 June when the repeat position is not 0.
                    if (mEvent!!.end_date == null) {
                        mEvent!!.end_date = mEvent!!.start_date
                    } else if (mEvent!!.alarm_repeat_position != 0 && mEvent!!.end_date!!.isAfter(
                            mEvent!!.start_date
                        )
                    ) {
                        mEvent!!.end_date = mEvent!!.start_date
                    }
                    endDate = mEvent!!.end_date
                    // Views are updated only when the context is an Activity; otherwise the loaded
                    // dates stay in the fields without being shown.
                    if (it is Activity) {
                        it.runOnUiThread {
                            setTextWithFont(tvStartDate,startDate?.format(DateTimeFormatter.ofPattern("d-MMM-yyy")))
                            setTextWithFont(tvEndDate,endDate?.format(DateTimeFormatter.ofPattern("d-MMM-yyy")))
                            // Uses the same end-date rule as the initial checkbox state, then runs
                            // handleCbHasEndDateState so visibility and spinner locking match the
                            // loaded range.
                            val hasDifferentDates = startDate != endDate && mEvent!!.alarm_repeat_position == 0
                            cbHasEndDate?.isChecked = hasDifferentDates
                            handleCbHasEndDateState(hasDifferentDates)
                            // A range of several days cannot repeat, so the spinner is forced to
                            // position 0 and stays disabled.
                            if (endDate?.isAfter(startDate) == true) {
                                spAlarmPeriods?.setSelection(0)
                                spAlarmPeriods?.isEnabled = false
                            } else {
                                spAlarmPeriods?.setSelection(mEvent!!.alarm_repeat_position)
                            }
                        }
                    }
                }.start()
            }
        }
        // The picker opens at the current start date, or today when none is set.
        tvStartDate?.setOnClickListener {
            context?.let { context ->
                val initialDate = if (startDate != null) startDate!! else LocalDate.now()
                DatePickerDialog(
                    context,
                    { _, year, monthOfYear, dayOfMonth ->

                        val chosenDate = LocalDate.of(year, (monthOfYear + 1), dayOfMonth)

                        // The end date moves with the start date when it would fall before the new
                        // start or when both were the same day. Example: start and end on 10
                        // March, picking 12 March moves both; with an end on 20 March, picking 15
                        // March keeps 20 March.
                        if (endDate?.isBefore(chosenDate) == true || endDate == startDate) {
                            endDate = chosenDate
                            setTextWithFont(tvEndDate,endDate?.format(DateTimeFormatter.ofPattern("d-MMM-yyy")))
                        }

                        startDate = chosenDate
                        setTextWithFont(tvStartDate,startDate?.format(DateTimeFormatter.ofPattern("d-MMM-yyy")))
                    },
                    initialDate.year,
                    initialDate.monthValue - 1,
                    initialDate.dayOfMonth,
                ).show()
            }
        }
        // Each chosen end date updates the spinner lock, following the same rules as
        // handleCbHasEndDateState.
        tvEndDate?.setOnClickListener {
            context?.let { context ->
                val initialDate = if (endDate != null) endDate!! else LocalDate.now()
                val picker = DatePickerDialog(
                    context,
                    { _, year, monthOfYear, dayOfMonth ->
                        endDate = LocalDate.of(year, (monthOfYear + 1), dayOfMonth)
                        setTextWithFont(tvEndDate,endDate?.format(DateTimeFormatter.ofPattern("d-MMM-yyy")))
                        when {
                            endDate?.isAfter(startDate) == true -> {
                                spAlarmPeriods?.setSelection(0)
                                spAlarmPeriods?.isEnabled = false
                            }
                            !mEvent!!.isRecurring() -> {
                                spAlarmPeriods?.isEnabled = true
                            }
                        }
                    },
                    initialDate.year,
                    initialDate.monthValue - 1,
                    initialDate.dayOfMonth,
                )
                // DatePicker.minDate takes epoch milliseconds, so the start of the start date in
                // the device zone, in seconds, is multiplied by 1000. Days before the start date,
                // or before today when there is none, cannot be picked.
                if (startDate != null) {
                    picker.datePicker.minDate = startDate!!.atStartOfDay(
                        ZoneId.systemDefault(),
                    ).toEpochSecond() * 1000
                } else {
                    picker.datePicker.minDate =
                        LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond() * 1000
                }
                picker.show()
            }
        }
        // Reads the state after the click has already toggled it.
        cbHasEndDate?.setOnClickListener { handleCbHasEndDateState(cbHasEndDate?.isChecked ?: false) }

        tvTime?.setOnClickListener {
            if (context != null) {
                // Uses a 24-hour clock only when the stored format is exactly "HH:mm"; any other
                // value gives 12-hour.
                val timeFormat24Hours =
                    if (CustomizationHelper.getTimeFormat(
                            activity,
                        ) == "HH:mm"
                    ) {
                        TimeFormat.CLOCK_24H
                    } else {
                        TimeFormat.CLOCK_12H
                    }
                var time = if (eventTime != null) eventTime!! else LocalTime.now()
                // Opens on the same time that the label shows, so a separate alarm time is edited
                // rather than the event time.
                if (eventTime != null && mEvent!!.alarm_time != null && eventTime != mEvent!!.alarm_time
                ) {
                    time = mEvent!!.alarm_time!!
                }

                val picker =
                    MaterialTimePicker.Builder()
                        .setTimeFormat(timeFormat24Hours)
                        .setHour(time.hour)
                        .setMinute(time.minute)
                        .setTitleText("")
                        .setInputMode(MaterialTimePicker.INPUT_MODE_KEYBOARD)
                        .build()
                // The listener below is attached after show; this works because it only fires when
                // the user confirms.
                if (activity != null) {
                    picker.show(requireActivity().supportFragmentManager, "MaterialTimePickerTAG")
                }
                picker.addOnPositiveButtonClickListener {
                    // Only eventTime changes here; alarm_time follows it in formEvent when the
                    // alarm checkbox is set.
                    eventTime = LocalTime.of(picker.hour, picker.minute)
                    setTextWithFont(tvTime,FormatUtils.getFormattedTime(eventTime, activity))

                }
            }
        }

        // initialList admits stored reminders even when they are no longer valid; those are shown
        // struck through. On recreation the saved list, as the user left it, is shown instead.
        @Suppress("UNCHECKED_CAST")
        val initialReminders = if (savedInstanceState != null) {
            (savedInstanceState.getSerializable("reminders") as? ArrayList<ReminderDate>).orEmpty()
        } else {
            mEvent!!.reminders
        }
        // Cleared before the rebuild so recreation does not add a second copy of each reminder.
        reminders.clear()
        initialReminders.forEach {
            // Passing true keeps stored reminders that no longer pass isReminderValid; addReminder
            // shows those struck through.
            addReminder(it, true)
        }

        // The touch listener runs before the switch toggles, so isChecked still holds the old
        // state. Turning reminders off discards every reminder and row, while turning them on only
        // shows the add row.
        switchReminder?.setOnTouchListener { _, _ ->
            if (switchReminder?.isChecked == true) {
                reminders.clear()
                remindersLayout?.removeAllViews()
                remindersScrollView?.visibility = View.GONE
                addReminder?.visibility = View.GONE
            } else {
                addReminder?.visibility = View.VISIBLE
            }
            // Returns false so the switch still handles the touch and toggles itself.
            false
        }
        // Free users are sent to onReminderLimitation until 24 hours have passed since their last
        // reminder, and again once they have one reminder. Other users can request more until they
        // have two; at exactly two, nothing happens.
        addReminder?.setOnClickListener {
            if ((isFreeUser && !CustomizationHelper.has24HoursPassedSinceLastReminder(requireContext())) || (isFreeUser && reminders.size >= 1)) {
                listener?.onReminderLimitation()
            } else if (reminders.size != 2) {
                listener?.addReminder()
            }
        }
        btnOK?.setOnClickListener {
            // Checked before validation so nothing is submitted while exact alarms cannot be
            // scheduled; the dialog only leads to the system setting and returns without saving.
            if (!requireContext().canScheduleExactAlarms()) {
                val warningDialog = AlertDialog.Builder(requireContext(), 0)
                    .setTitle(R.string.app_name)
                    .setMessage(getString(R.string.enable_exact_alarm_permission))
                    .setPositiveButton(R.string.ok) { _, _ ->
                        val myIntent = Intent()
                        // Opens the system screen where exact-alarm scheduling can be granted for
                        // this app.
                        myIntent.action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
                        startActivity(myIntent)
                    }
                    .create()
                // Apply bold formatting to the positive button text
                warningDialog.setOnShowListener {
                    val positiveButton = warningDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    positiveButton?.apply {
                        // Ensure button text is not converted to all caps
                        isAllCaps = false
                        
                        // Add bold styling
                        val spannableText = android.text.SpannableString(text.toString())
                        spannableText.setSpan(
                            android.text.style.StyleSpan(android.graphics.Typeface.BOLD),
                            0,
                            spannableText.length,
                            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        text = spannableText
                    }
                }
                warningDialog.safeShow(requireContext())

                return@setOnClickListener // Return early to prevent further execution inside the click listener
            }
            // fieldsValid shows its own message for the first problem it finds, so a false result
            // needs no further handling here.
            if (fieldsValid()) {
                val event = formEvent()
                event?.let {
                    // The dialog is dismissed before the host receives the edited event, the
                    // update-all flag and the reminders.
                    dialog?.dismiss()
                    listener?.onSubmit(it, mUpdateAll, reminders)
                } ?: Toast.makeText(context, "Fill in all values", Toast.LENGTH_LONG).show()
            }
        }

        spAlarmPeriods?.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                // Fires for the initial selection as well as for user changes. It restyles the
                // chosen row, enforces the reminder cap, sets end-date visibility and may open the
                // bi-weekly picker.
                override fun onItemSelected(
                    parentView: AdapterView<*>?,
                    selectedItemView: View?,
                    position: Int,
                    id: Long,
                ) {
                    selectedItemView?.let { view ->
                        val spinnerTextView = view.findViewById<TextView>(R.id.textView)
                        spinnerTextView?.typeface = getSelectedTypeface()
                    }

                    // Repeat positions 1 to 4 allow at most two reminders. With three reminders,
                    // choosing position 2 keeps the first two and rebuilds their rows; because
                    // they are re-added without initialList, rows that fail isReminderValid are
                    // dropped with a toast.
                    if (position != 0 && position < 5 && reminders.size > 2) {
                        remindersLayout?.removeAllViews()
                        val twoReminders = reminders.take(2)
                        reminders.clear()
                        twoReminders.forEach { remainingReminder ->
                            addReminder(remainingReminder)
                        }

                        Toast.makeText(
                            context,
                            getString(R.string.reminders_limit2),
                            Toast.LENGTH_LONG,
                        ).show()
                    }
                    // An end date is offered only when the event does not repeat.
                    if (position == 0) {
                        endDateRow?.visibility = View.VISIBLE
                    } else {
                        endDateRow?.visibility = View.GONE
                    }

                    // Position 3 needs a pair of weekdays, so the picker opens each time it is
                    // selected; showBiWeeklyDialog does nothing for recurring events.
                    if (position == 3) {
                        showBiWeeklyDialog()
                    }

                    toggleAddReminderVisibility()
                }

                override fun onNothingSelected(selectedItem: AdapterView<*>?) {}
            }
        btnCancel?.setOnClickListener { dialog?.dismiss(); listener?.onCancelClick() }

        // Removes the title bar and makes the window transparent so the layout's own background is
        // the only frame shown.
        setStyle(STYLE_NO_TITLE, 0)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent)))
        // Runs after every listener is attached. Saved dates and time replace those taken from
        // mEvent, and the date fields that the update-all branch disabled are enabled again.
        if (savedInstanceState != null) {
            // Access dialog-specific state
            if (savedInstanceState.containsKey("startDate")) {

                startDate = LocalDate.parse(
                    savedInstanceState.getString("startDate"),
                    DateTimeFormatter.ISO_LOCAL_DATE
                )
                setTextWithFont(tvStartDate,startDate?.format(DateTimeFormatter.ofPattern("d-MMM-yyy")))
                tvStartDate?.isEnabled = true
            }

            if (savedInstanceState.containsKey("endDate")) {
                endDate = LocalDate.parse(
                    savedInstanceState.getString("endDate"),
                    DateTimeFormatter.ISO_LOCAL_DATE
                )
                setTextWithFont(tvEndDate,endDate?.format(DateTimeFormatter.ofPattern("d-MMM-yyy")))
                tvEndDate?.isEnabled = true
                // Re-applies the spinner lock for the restored range, the same way the end-date
                // picker does.
                when {
                    endDate?.isAfter(startDate) == true -> {
                        spAlarmPeriods?.setSelection(0)
                        spAlarmPeriods?.isEnabled = false
                    }
                    !mEvent!!.isRecurring() -> {
                        spAlarmPeriods?.isEnabled = true
                    }
                }
            }
            if (savedInstanceState.containsKey("eventTime")) {
                eventTime = LocalTime.parse(
                    savedInstanceState.getString("eventTime"),
                    DateTimeFormatter.ISO_LOCAL_TIME
                )
                setTextWithFont(tvTime,FormatUtils.getFormattedTime(eventTime, activity))
            }
        }
        // Speech input asks for free-form recognition; the result returns through onActivityResult
        // under the same request code, 1034.
        val micImageView = view.findViewById<ImageView>(R.id.micImageView)
        micImageView.visibility = View.VISIBLE
        micImageView.setOnClickListener(View.OnClickListener {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )
            // The recognition language comes from Constants.currentCountry.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Constants.currentCountry)
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak now!")
            try {
                startActivityForResult(intent,1034)
            }
            catch (exception: ActivityNotFoundException){
                // When no activity on the device can handle speech recognition, the user gets a
                // message instead of a crash.
                exception.printStackTrace()
                Toast.makeText(
                    requireContext(),
                    getString(R.string.device_not_support_stt),
                    Toast.LENGTH_LONG
                ).show()

            }

        })

        // Runs near the end so these restrictions override any enabled states set above, including
        // those restored from saved dates.
        if (!mEvent!!.is_user_event) {
            // events not created by the user can't be edited
            endDateRow?.visibility = View.GONE
            cbSetAlarm?.visibility = View.GONE
            spAlarmPeriods?.visibility = View.GONE
            tvStartDate?.isEnabled = false
            tvTime?.isEnabled = false
            inputEventName?.isEnabled = false
            micImageView?.visibility = View.GONE
        }

        // A recurring event keeps its repeat period, start date and time locked, while its title
        // and end date stay editable.
        if (mEvent!!.isRecurring()) {
            spAlarmPeriods?.isEnabled = false
            tvStartDate?.isEnabled = false
            tvTime?.isEnabled = false
        }

        return view
    }

    /**
     * Puts the cursor at the end of the title. The end date is made INVISIBLE rather than GONE, so
     * the row keeps its layout when unchecked.
     */
    override fun onResume() {
        super.onResume()
        inputEventName?.setSelection(inputEventName!!.text.toString().length)
        if (cbHasEndDate?.isChecked == true) {
            tvEndDate?.visibility = View.VISIBLE
        } else {
            tvEndDate?.visibility = View.INVISIBLE
        }
    }

    /**
     * Adds one reminder row and entry. The host reaches it through the public method after
     * listener.addReminder, and onCreateView calls it with initialList true. It expects startDate
     * and eventTime to be set, and a null eventTime throws at the !! below.
     */
    fun addReminder(reminderDate: ReminderDate, initialList: Boolean = false) {
        switchReminder?.isChecked = true

        // Builds the event moment in the device zone: midnight of the start date, then overwritten
        // with the event's hour and minute through the deprecated Date setters.
        val date = DateTimeUtils.toDate(
            startDate
                ?.atStartOfDay(ZoneId.systemDefault())
                ?.toInstant()
        )
        date.hours = eventTime?.hour!!
        date.minutes = eventTime?.minute!!

        // New reminders must pass isReminderValid against that moment; stored ones always pass.
        // For example, a reminder that fails the check is rejected with a toast when added by the
        // user, but is kept and struck through when it comes from the saved event.
        if (isReminderValid(reminderDate, date) || initialList) {
            reminders.add(reminderDate)
            remindersScrollView?.visibility = View.VISIBLE
            val reminderView = LayoutInflater.from(context).inflate(R.layout.reminder_item, remindersLayout, false)

            // The when is exhaustive over ReminderTimeUnit, so a new unit will not compile until
            // it gets a label here.
            val unitText = when (reminderDate.unit) {
                ReminderTimeUnit.MINUTES -> getString(R.string.minutes)
                ReminderTimeUnit.HOURS -> getString(R.string.hours)
                ReminderTimeUnit.DAYS -> getString(R.string.days)
                ReminderTimeUnit.WEEKS -> getString(R.string.weeks)
            }

            setTextWithFont(reminderView.findViewById<TextView>(R.id.reminder_date),getString(R.string.before, reminderDate.amount.toString(), unitText))
            val strikeThroughLine = reminderView.findViewById<View>(R.id.strike_through_line)
            reminderView.findViewById<ImageView>(R.id.reminder_icon).apply {
                setImageResource(if (reminderDate.alarmType == AlarmType.NOTIFICATION) R.drawable.notification_icon else R.drawable.alarm_icon)
                this@EditEventDialog.context?.let {
                    setColorFilter(ContextCompat.getColor(it, R.color.gold))
                }
            }
            // Only stored reminders that fail the check show the strike line; a new reminder never
            // reaches this point unless it is valid.
            if (!isReminderValid(reminderDate, date) && initialList) {
                strikeThroughLine.visibility = View.VISIBLE
            }
            reminderView.findViewById<ImageView>(R.id.exit_icon).apply {
                setOnClickListener {
                    // Removing the last reminder hides the list and turns the switch off, which
                    // also hides the add row through toggleAddReminderVisibility.
                    reminders.remove(reminderDate)
                    remindersLayout!!.removeView(reminderView)
                    if (reminders.isEmpty()) {
                        remindersScrollView?.visibility = View.GONE
                        switchReminder?.isChecked = false

                    }
                    toggleAddReminderVisibility()
                }
            }
            // Visibility is updated before the row is attached, using the list that already
            // contains the new entry.
            toggleAddReminderVisibility()
            remindersLayout!!.addView(reminderView)
        } else {
            Toast.makeText(context, getString(R.string.invalid_reminder), Toast.LENGTH_LONG)
                .show()
        }
    }

    /**
     * Decides whether the add row is shown. With reminders switched off it is always hidden.
     */
    private fun toggleAddReminderVisibility() {
        val shouldShowAddReminder = spAlarmPeriods?.selectedItemPosition != 0 && (spAlarmPeriods?.selectedItemPosition
            ?: 0) < 5
        if (switchReminder?.isChecked == true) {
            // Free users see the add row only while they have no reminder, or more than one from
            // stored data.
            if (isFreeUser) {
                if (reminders.size == 1) {
                    addReminder?.visibility = View.GONE
                } else {
                    addReminder?.visibility = View.VISIBLE
                }
            } else {
                // For other users the row disappears at exactly two reminders, whatever the repeat
                // position.
                if (shouldShowAddReminder) {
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
     * INVISIBLE keeps the end date field's space so the table layout does not shift. Unchecking
     * unlocks the repeat spinner again, unless the event is recurring.
     */
    private fun handleCbHasEndDateState(isChecked: Boolean) {
        if (isChecked) {
            tvEndDate?.visibility = View.VISIBLE
            setTextWithFont(tvEndDate,endDate?.format(DateTimeFormatter.ofPattern("d-MMM-yyy")))
            when {
                endDate?.isAfter(startDate) == true -> {
                    // an end date after the start date means the event can't repeat
                    spAlarmPeriods?.isEnabled = false
                }
                !mEvent!!.isRecurring() -> {
                    // recurring events keep their repeat period locked
                    spAlarmPeriods?.isEnabled = true
                }
            }
        } else {
            tvEndDate?.visibility = View.INVISIBLE
            if (!mEvent!!.isRecurring()) {
                spAlarmPeriods?.isEnabled = true
            }
        }
    }

    /**
     * Checks run in this order and stop at the first failure, which shows a single message. A
     * missing title view gives a null name, and a null name passes.
     */
    private fun fieldsValid(): Boolean {
        val name = inputEventName?.text?.toString()?.trim()
        if (name?.isEmpty() == true) {
            Toast.makeText(context, R.string.event_name_empty, Toast.LENGTH_LONG).show()
            return false
        }
        if (startDate == null) {
            Toast.makeText(context, "Start date is not set", Toast.LENGTH_LONG).show()
            return false
        }
        if (cbHasEndDate?.isChecked == true && endDate == null) {
            Toast.makeText(context, "End date is not set", Toast.LENGTH_LONG).show()
            return false
        }
        // This check is covered by the event-time check below; together they mean no event is
        // saved without a time.
        if (cbSetAlarm?.isChecked == true && eventTime == null) {
            Toast.makeText(context, "Alarm time is not set", Toast.LENGTH_LONG).show()
            return false
        }
        if(eventTime == null){
            Toast.makeText(context, "Event time is not set", Toast.LENGTH_LONG).show()
            return false
        }
        // Position 3 requires both weekdays, and the picker reopens so the user can supply them
        // before trying again.
        if ((spAlarmPeriods?.selectedItemPosition ?: 0) == 3 && (mBiWeeklyDayPair?.first == null || mBiWeeklyDayPair?.second == null)) {
            Toast.makeText(context, R.string.biweekly_not_set, Toast.LENGTH_LONG).show()
            showBiWeeklyDialog()
            return false
        }
        return true
    }

    /**
     * Only user-created events take the edited title, dates, time, alarm and repeat values; other
     * events keep their fields and only their reminders change. Returns the same mEvent object,
     * not a new copy.
     */
    private fun formEvent(): EventEntity? {
        if (mEvent!!.is_user_event) {
            mEvent!!.title = inputEventName?.text?.toString()?.trim()
            mEvent!!.start_date = startDate
            // With the end-date box unchecked the event covers one day; for example, start 4 July
            // and a stale end of 9 July are saved as 4 July to 4 July.
            mEvent!!.end_date = if (cbHasEndDate?.isChecked == true) endDate else startDate
            mEvent!!.event_time = eventTime
            if (cbSetAlarm?.isChecked == true) {
                mEvent!!.alarm_time = eventTime
            } else {
                mEvent!!.alarm_time = null
            }
            mEvent!!.alarm_repeat_position = spAlarmPeriods?.selectedItemPosition ?: 0
            mEvent!!.biWeeklyFirstDay = mBiWeeklyDayPair?.first
            mEvent!!.biWeeklySecondDay = mBiWeeklyDayPair?.second
        }
        // Reminders are replaced for every event, including events not created by the user.
        mEvent!!.reminders = reminders
        return mEvent
    }

    /**
     * The selector starts from the current pair, and its callback may store null, which
     * fieldsValid then rejects for position 3.
     */
    private fun showBiWeeklyDialog() {
        if (!mEvent!!.isRecurring()) {
            val eventWeeklyDialog =
                BiWeeklySelectorDialog.getInstance(
                    mBiWeeklyDayPair,
                    object : BiWeeklySelectorDialog.OnClickListener {
                        override fun onSelect(dayPair: Pair<DayOfWeek, DayOfWeek>?) {
                            mBiWeeklyDayPair = dayPair
                        }
                    },
                )
            eventWeeklyDialog.show(
                requireFragmentManager(),
                BiWeeklySelectorDialog::class.java.name,
            )
        }
    }

    /**
     * Only request code 1034, the speech request, is handled; other codes go straight to the
     * superclass.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        when (requestCode) {
            1034 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val result =
                        data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                    // The first entry of the recognizer's list is taken as the title text.
                    if (result != null) setEventTitleOverSpeech(result[0])
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * Recognized speech is appended on a new line after any existing title; for example, "Dentist"
     * followed by "at noon" becomes "Dentist\nat noon".
     */
    private fun setEventTitleOverSpeech(recognizedText: String) {

        val eventTitleBuilder = StringBuilder()

        // If there is already text in the `inputEventName` field, append it followed by a newline character
        if (inputEventName?.text.toString().isNotEmpty()) {
            eventTitleBuilder.append(inputEventName?.text.toString())
            eventTitleBuilder.append("\n") // Adds a line break
        }

        // Append the new recognized text
        eventTitleBuilder.append(recognizedText)

        // Set the text in the `inputEventName` field
        inputEventName?.setText(eventTitleBuilder.toString())
        inputEventName?.typeface = getSelectedTypeface()
    }

    /**
     * Called from onCreateView before the spinner has an adapter. The recursive pass below also
     * reaches the title field, the buttons and the checkboxes, because they are all TextView
     * subclasses.
     */
    private fun applyFontStyling(root: View) {
        val selectedTypeface = getSelectedTypeface()
        
        // Apply font to main UI elements
        titleDialog?.typeface = selectedTypeface
        tvStartDate?.typeface = selectedTypeface
        tvEndDate?.typeface = selectedTypeface
        tvTime?.typeface = selectedTypeface
        
        // Apply font to time label
        root.findViewById<TextView>(R.id.tv_time_label)?.typeface = selectedTypeface
        
        // Apply font to all other TextViews
        applyFontToAllTextViews(root, selectedTypeface)
        
        // Apply font to EditText fields
        inputEventName?.typeface = selectedTypeface
        
        // Apply font to buttons
        btnOK?.typeface = selectedTypeface
        btnCancel?.typeface = selectedTypeface
        
        // Apply font to checkboxes
        cbHasEndDate?.typeface = selectedTypeface
        cbSetAlarm?.typeface = selectedTypeface

        // Apply font to switch text if it has labels
        switchReminder?.let { switch ->
            try {
                // Try to find any text view inside the switch
                val switchText = switch.findViewById<TextView>(android.R.id.text1)
                switchText?.typeface = selectedTypeface
            } catch (_: Exception) {
                // Catch exception but don't log
            }
        }
        
        // Apply font to the spinner's selected view
        spAlarmPeriods?.let { spinner ->
            // Only when an ArrayAdapter is set
            if (spinner.adapter is ArrayAdapter<*>) {
                // Only the currently selected spinner view is styled here; rows chosen later are
                // styled in onItemSelected.
                try {
                    // Apply to selected view
                    val selectedView = spinner.selectedView
                    if (selectedView != null) {
                        val spinnerTextView = selectedView.findViewById<TextView>(R.id.textView)
                        spinnerTextView?.typeface = selectedTypeface
                    }
                } catch (_: Exception) {
                    // Catch exception but don't log
                }
            }
        }
    }
    
    /**
     * Walks the whole view tree depth-first and sets the typeface on every TextView, including
     * subclasses such as EditText and buttons.
     */
    private fun applyFontToAllTextViews(view: View, typeface: Typeface) {
        if (view is TextView) {
            view.typeface = typeface
        }
        
        if (view is ViewGroup) {
            val count = view.childCount
            for (i in 0 until count) {
                val child = view.getChildAt(i)
                applyFontToAllTextViews(child, typeface)
            }
        }
    }
    
    /**
     * A null text leaves the view unchanged; for example, a null endDate keeps whatever tvEndDate
     * already shows.
     */
    private fun setTextWithFont(textView: TextView?, text: String?) {
        if (textView != null && text != null) {
            textView.text = text
            textView.typeface = getSelectedTypeface()
        }
    }
    
    /**
     * Re-applies the current font after setText on views whose text is set directly.
     */
    private fun applyFontToTextView(textView: TextView?) {
        if (textView != null) {
            textView.typeface = getSelectedTypeface()
        }
    }

    /**
     * onSubmit receives the edited copy, not the event that was passed in. addReminder and
     * onReminderLimitation are called from the add-reminder row, and new reminders come back
     * through the public addReminder(ReminderDate).
     */
    interface OnClickListener {
        fun onSubmit(
            event: EventEntity,
            updateAll: Boolean,
            reminders: List<ReminderDate>,
        )

        fun onCancelClick()

        fun addReminder()

        fun onReminderLimitation()
    }

    companion object {
        private const val ARG_EVENT = "arg_event"
        private const val ARG_UPDATE_ALL = "arg_update_all"

        /**
         * The event travels as a Serializable argument, so it survives recreation; onCreateView
         * copies it before editing, and the caller's object is not changed.
         */
        fun newInstance(
            event: EventEntity,
            updateAll: Boolean,
            listener: OnClickListener,
        ): EditEventDialog {
            val dialog = EditEventDialog()
            val args = Bundle()
            args.putSerializable(ARG_EVENT, event)
            args.putBoolean(ARG_UPDATE_ALL, updateAll)
            dialog.arguments = args
            dialog.setListener(listener)
            return dialog
        }
    }
}
