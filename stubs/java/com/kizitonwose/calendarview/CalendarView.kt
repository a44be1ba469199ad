// Stand-in for the kizitonwose calendar view 0.3.x (not served here): one month page at a time, a 7x6 grid of day cells from app:cv_dayViewResource; scrollToMonth or a horizontal swipe changes the month.
package com.kizitonwose.calendarview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.LinearLayout
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import com.kizitonwose.calendarview.utils.yearMonth
import kotlin.math.abs
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

open class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val dayViewResource: Int = readDayViewResource(context, attrs)

    /** Setting a binder makes the cells again through its create() and binds them. */
    var dayBinder: DayBinder<*>? = null
        set(value) {
            field = value
            rebuildCells()
        }

    /** Called on the main looper with the month page shown, after setup and whenever the shown month changes. */
    var monthScrollListener: ((CalendarMonth) -> Unit)? = null
        @JvmName("setMonthScrollListenerProperty") set

    fun setMonthScrollListener(listener: ((CalendarMonth) -> Unit)?) {
        monthScrollListener = listener
    }

    private var startMonth: YearMonth? = null
    private var endMonth: YearMonth? = null
    private var firstDayOfWeek: DayOfWeek = DayOfWeek.MONDAY
    private var shown: CalendarMonth? = null
    private var notifiedMonth: YearMonth? = null
    private val containers = ArrayList<ViewContainer>(WEEKS * 7)
    private val mainLooperHandler = Handler(Looper.getMainLooper())
    private val swipeDistance = ViewConfiguration.get(context).scaledPagingTouchSlop

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val dx = e2.x - (e1 ?: return false).x
            if (abs(dx) < swipeDistance || abs(velocityX) <= abs(velocityY)) return false
            val current = shown?.yearMonth ?: return false
            val target = if (dx < 0) current.plusMonths(1) else current.minusMonths(1)
            if (!inRange(target)) return false
            show(target)
            return true
        }
    })

    init {
        orientation = VERTICAL
    }

    /** Months from startMonth to endMonth can be shown; the month shown stays if still in range, else startMonth. */
    fun setup(startMonth: YearMonth, endMonth: YearMonth, firstDayOfWeek: DayOfWeek) {
        this.startMonth = startMonth
        this.endMonth = endMonth
        this.firstDayOfWeek = firstDayOfWeek
        notifiedMonth = null
        val current = shown?.yearMonth
        show(if (current != null && inRange(current)) current else startMonth)
    }

    /** Months outside the setup range cannot be reached and are ignored. */
    fun scrollToMonth(month: YearMonth) {
        if (inRange(month)) show(month)
    }

    fun smoothScrollToMonth(month: YearMonth) = scrollToMonth(month)

    fun findFirstVisibleMonth(): CalendarMonth? = shown

    fun notifyMonthChanged(month: YearMonth) {
        if (shown?.yearMonth == month) bindCells()
    }

    fun notifyDateChanged(date: LocalDate) {
        shown?.weekDays?.flatten()?.forEachIndexed { index, day -> if (day.date == date) bindCell(index, day) }
    }

    // A fling that changed the month ends as a cancel for the cell under the finger, not as its click.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (gestures.onTouchEvent(ev) && ev.actionMasked == MotionEvent.ACTION_UP) {
            val cancel = MotionEvent.obtain(ev).apply { action = MotionEvent.ACTION_CANCEL }
            super.dispatchTouchEvent(cancel)
            cancel.recycle()
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    // Taken so that a swipe starting between cells still reaches the gesture detector.
    override fun onTouchEvent(event: MotionEvent): Boolean = true

    private fun inRange(month: YearMonth): Boolean {
        val start = startMonth ?: return false
        return !month.isBefore(start) && !month.isAfter(endMonth)
    }

    private fun show(month: YearMonth) {
        shown = buildMonth(month)
        if (containers.isEmpty()) rebuildCells() else bindCells()
        mainLooperHandler.post(::dispatchMonth)
    }

    private fun dispatchMonth() {
        val month = shown ?: return
        if (month.yearMonth == notifiedMonth) return
        notifiedMonth = month.yearMonth
        monthScrollListener?.invoke(month)
    }

    private fun buildMonth(month: YearMonth): CalendarMonth {
        val first = month.atDay(1)
        val leading = (first.dayOfWeek.value - firstDayOfWeek.value + 7) % 7
        val gridStart = first.minusDays(leading.toLong())
        val weeks = List(WEEKS) { week ->
            List(7) { column ->
                val date = gridStart.plusDays((week * 7 + column).toLong())
                val owner = when {
                    date.yearMonth < month -> DayOwner.PREVIOUS_MONTH
                    date.yearMonth > month -> DayOwner.NEXT_MONTH
                    else -> DayOwner.THIS_MONTH
                }
                CalendarDay(date, owner)
            }
        }
        return CalendarMonth(month, weeks)
    }

    @Suppress("UNCHECKED_CAST")
    private fun binder(): DayBinder<ViewContainer>? = dayBinder as DayBinder<ViewContainer>?

    private fun rebuildCells() {
        removeAllViews()
        containers.clear()
        val binder = binder() ?: return
        if (dayViewResource == 0) return
        val inflater = LayoutInflater.from(context)
        repeat(WEEKS) {
            val row = LinearLayout(context)
            addView(row, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
            repeat(7) {
                val cell = inflater.inflate(dayViewResource, row, false)
                row.addView(cell, LayoutParams(0, cell.layoutParams?.height ?: LayoutParams.WRAP_CONTENT, 1f))
                containers.add(binder.create(cell))
            }
        }
        bindCells()
    }

    private fun bindCells() {
        shown?.weekDays?.flatten()?.forEachIndexed(::bindCell)
    }

    private fun bindCell(index: Int, day: CalendarDay) {
        val container = containers.getOrNull(index) ?: return
        binder()?.bind(container, day)
    }

    private companion object {
        const val WEEKS = 6
        const val RES_AUTO = "http://schemas.android.com/apk/res-auto"

        /** The app declares the attribute; it is looked up by name, so this view needs no app R. */
        fun readDayViewResource(context: Context, attrs: AttributeSet?): Int {
            if (attrs == null) return 0
            val attrId = context.resources.getIdentifier("cv_dayViewResource", "attr", context.packageName)
            if (attrId != 0) {
                val values = context.obtainStyledAttributes(attrs, intArrayOf(attrId))
                try {
                    val layout = values.getResourceId(0, 0)
                    if (layout != 0) return layout
                } finally {
                    values.recycle()
                }
            }
            return attrs.getAttributeResourceValue(RES_AUTO, "cv_dayViewResource", 0)
        }
    }
}
