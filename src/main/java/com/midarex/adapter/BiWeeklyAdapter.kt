/*
 * Shows a list of days of the week as checkboxes labelled with each day's full localized name, and
 * lets the user tick at most two of them. Ticks are tracked by adapter position. Days passed to
 * updateItems are ticked on every bind, and that runs the change listener, so their positions are
 * recorded as well. getPairDays reads the selection back as a pair of days.
 */
package com.midarex.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.midarex.R
import com.midarex.util.Constants
import com.midarex.util.FormatUtils
import org.threeten.bp.DayOfWeek
import org.threeten.bp.format.TextStyle

class BiWeeklyAdapter(private val weekList: List<DayOfWeek>) : RecyclerView.Adapter<BiWeeklyAdapter.ViewHolder>() {

    // Locale to use for getting the Day name
    private val defaultLocale = Constants.currentCountry
    /**
     * Positions of ticked boxes. mutableSetOf gives an insertion-ordered set, so first() and
     * last() follow the order in which boxes were ticked.
     */
    private val checkedPositions = mutableSetOf<Int>()
    /**
     * Only updateItems adds to this set and nothing removes from it, so a preselected day is
     * ticked again on every rebind.
     */
    private val preselectedDays = mutableSetOf<DayOfWeek>()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val weekTitle: CheckBox? = itemView.findViewById(R.id.chekedTV)

        fun bind(weekName: DayOfWeek) {
            // The label is set only when the inflated layout contains the checkbox id.
            weekTitle?.let {
                // Date Name
                val date = weekName.getDisplayName(
                    TextStyle.FULL,
                    defaultLocale
                )
                it.text = FormatUtils.firstLetterUpperCase(date)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.week_list_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return weekList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val week = weekList[holder.adapterPosition]
        week.let {
            holder.bind(it)
            // The listener is attached before the checked state is assigned below, so that
            // assignment also passes through it. Attaching it replaces the listener left from an
            // earlier binding of a recycled holder.
            holder.weekTitle?.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked && checkedPositions.contains(holder.adapterPosition)) return@setOnCheckedChangeListener
                // This branch runs here only when a recorded position is being unticked, and it
                // removes that position.
                if (checkedPositions.contains(holder.adapterPosition)) {
                    if (isChecked) checkedPositions.add(holder.adapterPosition)
                    else checkedPositions.remove(holder.adapterPosition)
                }
                // When two positions are already recorded, a newly ticked box is unticked at once.
                // That untick re-enters the listener with isChecked false and changes nothing, so
                // the selection stays at two.
                if (checkedPositions.size == 2) {
                    holder.weekTitle?.isChecked = false
                } else {
                    if (isChecked) checkedPositions.add(holder.adapterPosition)
                }
            }
            holder.weekTitle?.isChecked = preselectedDays.contains(it) || checkedPositions.contains(holder.adapterPosition)
        }
    }

    fun getPairDays(): Pair<DayOfWeek, DayOfWeek>? {
        // If only one box is ticked, both halves of the pair are the same day, for example
        // (MONDAY, MONDAY).
        if (checkedPositions.isEmpty()) return null

        return Pair(weekList[checkedPositions.first()], weekList[checkedPositions.last()])
    }

    fun updateItems(pair: Pair<DayOfWeek, DayOfWeek>) {
        preselectedDays.add(pair.first)
        preselectedDays.add(pair.second)
        // A full rebind ticks the preselected rows, and ticking them records their positions.
        notifyDataSetChanged()
    }
}
