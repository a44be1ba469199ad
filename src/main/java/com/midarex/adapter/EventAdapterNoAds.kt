/*
 * Shows a plain list of events, one row per EventEntity with no other item types, and forwards
 * edit and delete taps to the listener together with the event and its adapter position. setEvents
 * swaps in a new list and redraws everything. The row typeface is loaded once, when the first
 * holder is created, and is reused by every bind. bind decides whether the alarm icon and the edit
 * button are shown from the event's flags.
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
import androidx.recyclerview.widget.RecyclerView
import com.midarex.R
import com.midarex.database.EventEntity
import com.midarex.util.CustomizationHelper
import com.midarex.util.FormatUtils

class EventAdapterNoAds(context: Context, listener: EventsAdapter.OnEventClickListener?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mContext: Context
    private var mListener: EventsAdapter.OnEventClickListener? = null
    /**
     * setEvents assigns the caller's list object itself, so later changes the caller makes to that
     * list appear after the next notify.
     */
    private var mData: ArrayList<EventEntity> = ArrayList()
    private var mDefaultTypeface: Typeface? = null

    init {
        mContext = context
        this.mListener = listener
    }

    /**
     * Out-of-range positions return null rather than throwing. This covers
     * RecyclerView.NO_POSITION (-1), which adapterPosition reports while a row is being removed.
     */
    fun getEvent(position: Int): EventEntity? {
        return if (position >= 0 && position < mData.size) mData[position] else null
    }

    fun setEvents(data: ArrayList<EventEntity>) {
        mData = data
        notifyDataSetChanged()
    }

    inner class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivAlarm: ImageView? = itemView.findViewById(R.id.ivAlarm)
        private val btnEdit: AppCompatImageButton? = itemView.findViewById(R.id.btnEdit)
        private val btnDelete: AppCompatImageButton? = itemView.findViewById(R.id.btnDelete)
        private val eventTitle: TextView? = itemView.findViewById(R.id.eventTitle)

        /**
         * The click listeners are set once per holder and read adapterPosition at tap time, so a
         * recycled holder reports the row it currently shows.
         */
        init {
            btnEdit?.setOnClickListener {
                val event = getEvent(adapterPosition) ?: return@setOnClickListener
                mListener?.onEditEvent(event, adapterPosition)
            }
            btnDelete?.setOnClickListener {
                val event = getEvent(adapterPosition) ?: return@setOnClickListener
                mListener?.onDeleteEvent(event, adapterPosition)
            }
        }

        fun bind(event: EventEntity) {
            val date = FormatUtils.getDateTimeTextFor(
                    event,
                    "d MMM yyyy",
                    mContext
            )
            // The alarm icon appears only for user events that have isAlarmSet. Any other event
            // hides it, whatever its alarm flag.
            if (event.isUserEvent) {
                if (event.isAlarmSet) ivAlarm?.visibility = View.VISIBLE
                else ivAlarm?.visibility = View.GONE
            } else {
                ivAlarm?.visibility = View.GONE
            }
            eventTitle?.text = "$date: ${event.title}"
            eventTitle?.typeface = mDefaultTypeface
            // The edit button is shown only for user events. Google events and all other events
            // fall into branches that hide it.
            when {
                event.isUserEvent -> {
                    btnEdit?.visibility = View.VISIBLE
                }
                event.isGoogleEvent -> {
                    btnEdit?.visibility = View.GONE
                }
                else -> {
                    btnEdit?.visibility = View.GONE
                }
            }
            // Delete is shown for every event type.
            btnDelete?.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The typeface is loaded lazily, because a parent context is first available here. bind
        // always runs after this, so it sees the loaded value.
        if (mDefaultTypeface == null) mDefaultTypeface = CustomizationHelper.getTypeface(parent.context, Typeface.NORMAL)

        val itemView = inflater.inflate(R.layout.edit_event_list_item, parent, false)
        return EventViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions at or beyond the data size leave the holder as it is instead of throwing.
        if (position < mData.size) {
            val event = mData[position]
            populateEventView(event, holder as EventViewHolder)
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    private fun populateEventView(event: EventEntity, viewHolder: EventViewHolder) {
        viewHolder.bind(event)
    }

    /**
     * Every row uses the same view type.
     */
    override fun getItemViewType(position: Int): Int {
        return EVENT_VIEW_TYPE
    }

    companion object {
        const val EVENT_VIEW_TYPE = 0
    }

}
