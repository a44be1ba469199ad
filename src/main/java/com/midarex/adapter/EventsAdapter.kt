/*
 * Feeds a RecyclerView with EventEntity rows, each showing a title, an HTML-formatted date and
 * time, an alarm or reminder icon, and edit, delete and send buttons. The list lives in one
 * mutable field. setEvents and resetEvents replace it, and removeEvent shrinks it, each followed
 * by the matching notify call so the view refreshes. Typefaces are fetched lazily in
 * onCreateViewHolder or eagerly through updateTypefaces, and every bind reapplies the normal one.
 * Clicks go to the optional listener with the holder's adapter position at click time, not the
 * position it had when bound.
 */
package com.midarex.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.midarex.R
import com.midarex.database.EventEntity
import com.midarex.util.CustomizationHelper
import com.midarex.util.FormatUtils

class EventsAdapter(listener: OnEventClickListener?) :
    RecyclerView.Adapter<EventsAdapter.EventsViewHolder>() {
    /**
     * Backing list shared with callers: getEvents returns this same instance and setEvents stores
     * the passed list as is, so outside edits reach the rows only after a notify call.
     */
    private var mEvents = ArrayList<EventEntity>()
    private var mListener: OnEventClickListener? = listener
    /**
     * Null until onCreateViewHolder or updateTypefaces fills them from CustomizationHelper.
     */
    private var mDefaultTypeface: Typeface? = null
    private var mBoldTypeface: Typeface? = null

    fun getEvent(position: Int): EventEntity? {
        // Returns null rather than throwing for any position outside 0 until size, such as -1
        // (RecyclerView.NO_POSITION) or size itself.
        if (position in mEvents.indices) return mEvents[position]
        return null
    }

    fun getEvents(): ArrayList<EventEntity> {
        return mEvents
    }

    fun setEvents(events: ArrayList<EventEntity>) {
        // The whole list is swapped, so every row is rebound and no per-item change is computed.
        mEvents = events
        notifyDataSetChanged()
    }

    fun getEventsCounts(): Int {
        return mEvents.size
    }

    fun resetEvents() {
        // A new empty list rather than clearing the old one, so a list handed out earlier by
        // getEvents or passed to setEvents keeps its contents.
        mEvents = ArrayList()
        notifyDataSetChanged()
    }

    fun removeEvent(event: EventEntity) {
        // The row is found by equals(), so the first matching entry is removed and only that index
        // is animated out.
        val index = mEvents.indexOf(event)
        mEvents.removeAt(index)
        notifyItemRemoved(index)
    }

    fun updateTypefaces(context: Context) {
        // Refetches both styles from the given context, for instance after the font setting
        // changes, and rebinds all rows so they pick up the new default typeface.
        mDefaultTypeface = CustomizationHelper.getTypeface(context, Typeface.NORMAL)
        mBoldTypeface = CustomizationHelper.getTypeface(context, Typeface.BOLD)
        notifyDataSetChanged()
    }

    /**
     * The position passed is adapterPosition at click time, which RecyclerView reports as -1 while
     * the row is being removed.
     */
    interface OnEventClickListener {
        fun onDeleteEvent(event: EventEntity, position: Int)
        fun onEditEvent(event: EventEntity, position: Int)
        fun onSendEvent(event: EventEntity, position: Int)
    }

    inner class EventsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val eventTitle: TextView? = itemView.findViewById(R.id.eventTitle)
        private val eventDateTime: TextView? = itemView.findViewById(R.id.eventDateTime)
        private val ivAlarm: ImageView? = itemView.findViewById(R.id.ivAlarm)
        /**
         * Keeps the drawable from the layout before any bind changes it, so user-event rows can
         * restore it after a recycled holder showed the added_reminder image.
         */
        private val alarmDrawable = ivAlarm?.drawable
        private val btnEdit: AppCompatImageButton? = itemView.findViewById(R.id.btnEdit)
        private val btnDelete: AppCompatImageButton? = itemView.findViewById(R.id.btnDelete)
        private val btnSend: AppCompatImageButton? = itemView.findViewById(R.id.btnSend)

        fun applyFonts(typeface: Typeface?) {
            eventTitle?.typeface = typeface
            eventDateTime?.typeface = typeface
        }

        fun bind(event: EventEntity) {
            eventTitle?.text = event.title
            // Reset on every bind because holders are recycled between rows.
            applyFonts(mDefaultTypeface)


            // Plain user events show the alarm icon for an alarm or reminders; all others only for reminders
            if (!event.isGoogleEvent && !event.isHolidayEvent && !event.isBirthdayEvent && event.isUserEvent) {
                if (event.isUserEvent) {
                    if (event.isAlarmSet || event.reminders.isNotEmpty()) {
                        ivAlarm?.setImageDrawable(alarmDrawable)
                        ivAlarm?.visibility = View.VISIBLE
                    } else {
                        ivAlarm?.visibility = View.GONE
                    }
                }
            } else {
                // Google, holiday and birthday rows swap in the added_reminder image and ignore
                // the alarm flag.
                if (event.reminders.isNotEmpty()) {
                    ivAlarm?.setImageResource(R.drawable.added_reminder)
                    ivAlarm?.visibility = View.VISIBLE
                } else {
                    ivAlarm?.visibility = View.GONE
                }
            }


            // The formatter returns HTML, and compact mode turns its markup into styled text for
            // the TextView.
            eventDateTime?.text = HtmlCompat.fromHtml(
                FormatUtils.getDateTimeTextForEventItemHtml(event, itemView.context),
                HtmlCompat.FROM_HTML_MODE_COMPACT
            )

            // Only user events can be edited, while every other kind keeps its delete button
            // visible.
            if (event.isUserEvent) {
                btnEdit?.visibility = View.VISIBLE
                btnDelete?.visibility = View.VISIBLE
            } else {
                when {
                    event.isGoogleEvent || event.isBirthdayEvent -> {
                        btnEdit?.visibility = View.GONE
                        btnDelete?.visibility = View.VISIBLE
                    }
                    else -> {
                        btnEdit?.visibility = View.GONE
                        btnDelete?.visibility = View.VISIBLE
                    }
                }
            }

            val textColor: Int
            // Holiday rows are dark red. User rows take the customizable colour, or its alarmed
            // variant when an alarm is set. All other kinds are black, applied to both the title
            // and the date line.
            when {
                event.isHolidayEvent -> {
                    textColor =
                        itemView.context.resources.getColor(R.color.darkRed)
                    eventTitle?.setTextColor(textColor)
                    eventDateTime?.setTextColor(textColor)
                }
                else -> {
                    textColor = when {
                        event.isUserEvent -> {
                            when {
                                event.isAlarmSet -> {
                                    CustomizationHelper.getAlarmedEventColor(
                                        itemView.context
                                    )
                                }
                                else -> {
                                    CustomizationHelper.getEventColor(
                                        itemView.context
                                    )
                                }
                            }
                        }
                        event.isGoogleEvent || event.isBirthdayEvent -> {
                            itemView.context.resources.getColor(R.color.black)
                        }
                        else -> {
                            itemView.context.resources.getColor(R.color.black)
                        }
                    }
                    eventTitle?.setTextColor(textColor)
                    eventDateTime?.setTextColor(textColor)
                }
            }


            // Listeners are reattached on every bind so each closure captures the event now shown.
            // Tapping the title, the date line or the send button all lead to onSendEvent.
            btnEdit?.setOnClickListener {
                mListener?.onEditEvent(event, adapterPosition)
            }

            btnDelete?.setOnClickListener {
                mListener?.onDeleteEvent(event, adapterPosition)
            }

            eventDateTime?.setOnClickListener {
                mListener?.onSendEvent(event, adapterPosition)
            }
            eventTitle?.setOnClickListener {
                mListener?.onSendEvent(event, adapterPosition)
            }

            btnSend?.setOnClickListener {
                mListener?.onSendEvent(event, adapterPosition)
            }
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Loaded once from the first parent's context and reused for later holders until
        // updateTypefaces replaces them.
        if (mDefaultTypeface == null) {
            mDefaultTypeface = CustomizationHelper.getTypeface(
                parent.context,
                Typeface.NORMAL
            )
        }
        if (mBoldTypeface == null) {
            mBoldTypeface = CustomizationHelper.getTypeface(
                parent.context,
                Typeface.BOLD
            )
        }


        val rowView = inflater.inflate(R.layout.calendar_event_list_item2, parent, false)
        val eventsViewHolder = EventsViewHolder(rowView)
        eventsViewHolder.applyFonts(mDefaultTypeface)
        return eventsViewHolder
    }

    override fun getItemCount(): Int {
        return mEvents.size
    }

    override fun onBindViewHolder(holder: EventsViewHolder, position: Int) {
        // Reads by holder.adapterPosition rather than the position argument. During a normal bind
        // the two are equal.
        val event = mEvents[holder.adapterPosition]
        holder.bind(event)
    }
}
