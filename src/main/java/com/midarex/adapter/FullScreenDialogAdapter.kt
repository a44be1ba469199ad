/*
 * Renders a flat list of EventWithType items in which viewType 2 marks a day header and any other
 * value marks a single event line. getItemViewType hands each item's own viewType to
 * onCreateViewHolder, which inflates the matching binding, and onBindViewHolder dispatches by
 * holder class. Day headers get a background colour chosen by matching their title against string
 * resources. Event lines build one string from the icon, an optional time and the title, and bold
 * part of it. They also check the next item to decide on extra bottom padding before a new day
 * header.
 */
package com.midarex.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.midarex.R
import com.midarex.databinding.ItemEventDayTitleBinding
import com.midarex.databinding.ItemEventTitleBinding
import com.midarex.util.EventWithType
import com.midarex.util.FormatUtils
import com.midarex.util.applyBinding

class FullScreenDialogAdapter(
    private val events: List<EventWithType>,
    private val context: Context
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == 2) {
            val binding =
                ItemEventDayTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ViewHolderDay(binding)
        } else {
            val binding =
                ItemEventTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            ViewHolderEvent(binding)
        }
    }

    override fun getItemCount(): Int = events.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val event: EventWithType = events[position]
        if (holder is ViewHolderDay) {
            holder.bind(event)
        } else if (holder is ViewHolderEvent) {
            holder.bind(event)
        }
    }

    /**
     * Each item chooses its own layout: 2 gives a day header and any other number an event row.
     */
    override fun getItemViewType(position: Int): Int = events[position].viewType

    inner class ViewHolderDay(private val binding: ItemEventDayTitleBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(eventEntity: EventWithType) {

            binding.applyBinding {
                titleDay.text = eventEntity.title
                titleDay.setBackgroundColor(getColorToDays(eventEntity.title))
            }
        }

        /**
         * The title is compared with localized strings on every call, so only exact matches such
         * as the today or next-week text get a colour. Any other title, including null, falls
         * through to black.
         */
        private fun getColorToDays(title: String?): Int {
            return when (title) {
                context.getString(R.string.today_without_emoji) -> {
                    ContextCompat.getColor(context, R.color.today_text_color)
                }
                context.getString(R.string.tomorrow_without_emoji) -> {
                    ContextCompat.getColor(context, R.color.tomorrow_text_color)
                }
                context.getString(R.string.in_two_days) -> {
                    ContextCompat.getColor(context, R.color.in_two_days_text_color)
                }
                context.getString(R.string.next_week) -> {
                    ContextCompat.getColor(context, R.color.next_week_text_color)
                }
                else -> {
                    Color.BLACK
                }
            }
        }
    }

    inner class ViewHolderEvent(private val binding: ItemEventTitleBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(eventEntity: EventWithType) {

            val isUserEvent = eventEntity.is_user_event

            // The alarm time is used when present, otherwise the event time.
            var time = eventEntity.alarm_time.takeIf { it != null }
            if (time == null) time = eventEntity.event_time

            // A colon is appended to the formatted time, so if getFormattedTime returns 09:30,
            // eventTime holds 09:30:.
            val eventTime = StringBuilder(FormatUtils.getFormattedTime(time, context))
                .append(":")

            // User events show icon, time and title, for example the icon followed by "09:30:
            // Meeting". Other kinds show only the icon and title.
            val routine: String = if (isUserEvent) {
                eventEntity.iconString + eventTime + " " + eventEntity.title
            } else {
                eventEntity.iconString + eventEntity.title
            }

            val spannableString = SpannableString(routine)
            with(binding) {

                title.text = routine
                // Span offsets are searched in the text read back from the TextView, which holds
                // the same routine string.
                val text = title.text.toString()

                if (!isUserEvent) {
                    // For non-user events, bold runs from the first case-sensitive occurrence of
                    // the title to the end of the string, and the title must not be null.
                    spannableString.setSpan(
                        StyleSpan(Typeface.BOLD),
                        text.indexOf(eventEntity.title!!, 0, false),
                        text.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                } else {
                    Log.i("LLLLL", "bind: $eventTime")
                    // For user events, bold starts where the time with its colon first appears in
                    // the text.
                    spannableString.setSpan(
                        StyleSpan(Typeface.BOLD),
                        text.indexOf(eventTime.toString(), 0, false),
                        eventTime.length + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                title.text =spannableString
            }
            // Extra bottom padding of 16 pixels goes to the last row and to any row directly
            // followed by a day header, except the placeholder row whose title is
            // is_not_event_text.
            if ((adapterPosition == events.lastIndex)
                ||
                (adapterPosition + 1 < events.size &&
                        events[adapterPosition + 1].viewType == 2
                        &&
                        events[adapterPosition].title != context.getString(R.string.is_not_event_text))
            ) {
                binding.eventTitleContainer.setPadding(0, 0, 0, 16)
            }
            setArrowsVisible(eventEntity.title!!)
        }


        /**
         * The placeholder row with no events hides both arrows and centres its text, while every
         * real event shows both arrows.
         */
        private fun setArrowsVisible(eventTitle: String) {

            binding.applyBinding {
                val isTitleEventBlank = eventTitle == context.getString(R.string.is_not_event_text)
                rightArrowIcon.isVisible =
                    if (isTitleEventBlank) {
                        false
                    } else true
                leftArrowIcon.isVisible =
                    if (!isTitleEventBlank) {
                        true
                    } else false
                if (isTitleEventBlank) {
                    title.gravity = Gravity.CENTER
                }
            }
        }
    }
}
