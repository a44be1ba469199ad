/*
 * Dialog that lets the user pick a pair of weekdays for a bi-weekly schedule. The factory stores
 * the current pair and a callback in fields. onCreateView fills a BiWeeklyAdapter with the seven
 * days, marks the current pair when one exists, and wires the buttons. OK passes the adapter's
 * pair to the callback and closes the dialog. Cancel only closes it.
 */
package com.midarex.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.midarex.R
import com.midarex.adapter.BiWeeklyAdapter
import org.threeten.bp.DayOfWeek

class BiWeeklySelectorDialog : BaseDialogFragment() {

    /**
     * The initially selected pair; null means nothing is preselected.
     */
    private var mBiWeeklyDayPair: Pair<DayOfWeek, DayOfWeek>? = null
    private var listener : OnClickListener? = null

    interface OnClickListener {
        fun onSelect(dayPair: Pair<DayOfWeek, DayOfWeek>?)
    }

    companion object {
        fun getInstance(biWeeklyDayPair: Pair<DayOfWeek, DayOfWeek>?, listener: OnClickListener): BiWeeklySelectorDialog {
            return BiWeeklySelectorDialog().apply {
                mBiWeeklyDayPair = biWeeklyDayPair
                this.listener = listener
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.bi_weekly_dialog, container, false)
        // Rows follow this Monday-to-Sunday order.
        val dayList = getWeekList()

        val adapter = BiWeeklyAdapter(dayList)
        view.findViewById<RecyclerView>(R.id.recycler_view).apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
        }

        val btnOK = view.findViewById<AppCompatButton>(R.id.btnOK)
        val btnCancel = view.findViewById<AppCompatButton>(R.id.btnCancel)

        btnOK?.setOnClickListener {
            // The adapter decides the pair, which may be null, and that value is forwarded
            // unchanged.
            val pairDays = adapter.getPairDays()
            listener?.onSelect(pairDays)
            dialog?.dismiss()
        }

        btnCancel?.setOnClickListener {
            dialog?.dismiss()
        }

        // Applied after the adapter is attached, so the existing selection shows when the list
        // first appears.
        mBiWeeklyDayPair?.let {
            adapter.updateItems(it)
        }

        setStyle(STYLE_NO_TITLE, 0)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background leaves only the inflated layout visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent)))


        return view
    }

    private fun getWeekList(): List<DayOfWeek> = mutableListOf(
        DayOfWeek.MONDAY,
        DayOfWeek.TUESDAY,
        DayOfWeek.WEDNESDAY,
        DayOfWeek.THURSDAY,
        DayOfWeek.FRIDAY,
        DayOfWeek.SATURDAY,
        DayOfWeek.SUNDAY
    )
}
