/*
 * Draws each day cell of a kizitonwose calendar. bind sets the day number, week number, today
 * marker, selection or holiday circle and event dots from the per-date event map, and wires a
 * click that reports the date to the listener. Colors, the first weekday and week-number display
 * are read from CustomizationHelper at construction, and the setters change them for later binds.
 * A click does not change the selection: the listener's owner must call setSelectedDate and have
 * the calendar rebind.
 */
package com.midarex.calendar

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

import com.midarex.R
import com.midarex.database.EventEntity
import com.midarex.util.CustomizationHelper
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder

import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.temporal.WeekFields

class CustomizedDayBinder(
    context: Context,
    dataMap: HashMap<LocalDate, ArrayList<EventEntity>>?,
    listener: OnSelectDateListener?
) :
    DayBinder<DayViewContainer> {
    private var mSelectedDate: LocalDate? = null
    private var mDataMap: HashMap<LocalDate, ArrayList<EventEntity>>? = null
    private var mListener: OnSelectDateListener? = null
    /**
     * Captured once in init, so the today marker follows the date at the time the binder was
     * constructed.
     */
    private var mToday: LocalDate

    interface OnSelectDateListener {
        fun onSelectDate(date: LocalDate)
    }

    fun setSelectedDate(date: LocalDate?) {
        mSelectedDate = date
    }

    fun setDataMap(dataMap: HashMap<LocalDate, ArrayList<EventEntity>>?) {
        mDataMap = dataMap
    }

    fun setFontColor(color: Int) {
        mTextColor = color
    }

    fun setShowWeekNumber(state: Boolean) {
        mShowWeekNumber = state
    }

    fun setWeekStart(day: DayOfWeek) {
        mFirstDay = day
    }

    override fun bind(container: DayViewContainer, day: CalendarDay) {
        val isCurrentMonth = day.owner == DayOwner.THIS_MONTH
        val isStartDay: Boolean = day.date.dayOfWeek == mFirstDay
        val isToday: Boolean = day.date.isEqual(mToday)

        container.textDay?.visibility = if (isCurrentMonth) View.VISIBLE else View.INVISIBLE
        container.textWeekNumber?.visibility =
            if (mShowWeekNumber && isCurrentMonth && isStartDay) View.VISIBLE else View.INVISIBLE

        container.bg?.visibility =
            if (isToday && isCurrentMonth) View.VISIBLE else View.INVISIBLE


        // Compared with equals, so a null selection matches no day.
        val isSelected = mSelectedDate == day.date

        var hasEvent = false
        var hasAlarmedEvent = false
        var hasHolidayEvent = false

        // Reduces the day's events to three flags. Holiday events set hasHolidayEvent, and other
        // events set hasAlarmedEvent or hasEvent depending on isAlarmSet. For example, a holiday
        // plus one unalarmed event gives the plain dot and the holiday circle but no alarmed dot.
        if (mDataMap != null) {
            val events: ArrayList<EventEntity>? = mDataMap?.get(day.date)

            if (events != null && events.isNotEmpty()) {
                for (event in events) {
                    if (!event.isHolidayEvent) {
                        if (event.isAlarmSet && !hasAlarmedEvent) hasAlarmedEvent = true
                        if (!event.isAlarmSet && !hasEvent) hasEvent = true
                    } else if (!hasHolidayEvent) {
                        hasHolidayEvent = true
                    }
                    if (hasEvent && hasAlarmedEvent && hasHolidayEvent) // Although there might be more events but better to break loop
                        break
                }
            }
        }


        // The dots use GONE, so a missing dot frees its space for the other one. The day text and
        // the backgrounds use INVISIBLE and keep their space.
        container.eventDot?.visibility =
            if (hasEvent && isCurrentMonth) View.VISIBLE else View.GONE
        container.eventAlarmedDot?.visibility =
            if (hasAlarmedEvent && isCurrentMonth) View.VISIBLE else View.GONE

        container.holidayBg?.visibility =
            if ((isSelected || hasHolidayEvent) && isCurrentMonth) View.VISIBLE else View.INVISIBLE

        // Selection takes precedence over a holiday, so a selected holiday day shows the selected
        // drawable, not the colored circle. When neither applies, the old background stays in
        // place, but the view was made INVISIBLE above.
        if (isSelected) {
            container.holidayBg?.setBackgroundResource(
                R.drawable.selected_day_background
            )
        } else if (hasHolidayEvent) {
            setColorCircleBackground(container.holidayBg, mEventsColor)
        }
        container.textDay?.text = day.date.dayOfMonth.toString()

        container.textDay?.apply {
            if (isToday) {
                setTypeface(mDefaultTypeface, Typeface.BOLD)
            } else {
                setTypeface(mDefaultTypeface, Typeface.NORMAL)
            }
        }
        // Week fields with the configured first day of week and at least 4 days in the first week
        val calendarSystemWeekFields: WeekFields = WeekFields.of(mFirstDay, 4)
        // Get the local date's week-of-week-based-year for these week fields.
        container.textWeekNumber?.text =
            day.date.get(calendarSystemWeekFields.weekOfWeekBasedYear()).toString()
        // The listener is replaced on every bind, so a recycled cell reports the date it currently
        // shows.
        container.view.setOnClickListener {
            mListener?.onSelectDate(day.date)
        }
    }

    /**
     * The font color is applied only here, when a cell is created, so setFontColor reaches only
     * cells created after the call.
     */
    override fun create(view: View): DayViewContainer {
        return DayViewContainer(view).apply {
            // Apply the configured font color to the day text
            textDay?.setTextColor(mTextColor)
        }
    }

    /**
     * Builds a new filled oval of the given color on each call and replaces the view's background
     * with it.
     */
    private fun setColorCircleBackground(view: View?, color: Int) {
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.OVAL
        shape.setColor(color)
        view?.background = shape
    }

    fun setEventColor(color: Int) {
    }


    /**
     * Kotlin runs property initializers and init blocks in source order. These defaults therefore
     * run first, and the init block below overwrites them with the stored preferences. Moving init
     * above these lines would let the defaults win.
     */
    private var mFirstDay: DayOfWeek = DayOfWeek.MONDAY
    private var mShowWeekNumber: Boolean = false
    private var mTextColor: Int = Color.WHITE
    /**
     * Fill color of the holiday circle, resolved once from resources.
     */
    private var mEventsColor: Int = context.resources.getColor(R.color.darkRed)
    private val mDefaultTypeface: Typeface =
        CustomizationHelper.getTypeface(context, Typeface.NORMAL)

    init {
        mDataMap = dataMap
        mListener = listener
        mToday = LocalDate.now(ZoneId.systemDefault())
        mTextColor = CustomizationHelper.getFontColor(context)
        mShowWeekNumber = CustomizationHelper.getShowWeekNumber(context)
        mFirstDay = CustomizationHelper.getFirstDayOfWeek(context)
    }
}
