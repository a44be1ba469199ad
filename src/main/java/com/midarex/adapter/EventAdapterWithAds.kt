/*
 * Shows events with native ad slots placed between them. setEvents stores the events, and
 * generateData builds a mixed list of EventEntity objects and AdPlaceholder markers.
 * getItemViewType and onBindViewHolder work from that mixed list. Ads come from the shared
 * AdmobHelper, whose observer is registered in init. When the ad list changes, notifyAdsLoaded
 * rebinds every placeholder row on the main thread. getNextNativeAd picks an ad for each slot from
 * that slot's position, cycling back to the first ad when it runs past the end. clear() removes
 * the observer.
 */
package com.midarex.adapter

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import com.midarex.R
import com.midarex.database.EventEntity
import com.midarex.util.AdmobHelper
import com.midarex.util.CustomizationHelper
import com.midarex.util.FormatUtils
import com.google.android.gms.ads.nativead.NativeAd

class EventAdapterWithAds(context: Context, listener: EventsAdapter.OnEventClickListener?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mContext: Context
    private var mListener: EventsAdapter.OnEventClickListener? = null
    /**
     * The rendered sequence of rows, made of EventEntity items and AdPlaceholder markers. Every
     * position and count in the adapter refers to this list, not to mData.
     */
    private var mRecyclerViewItemsFiltered = ArrayList<Any>()
    /**
     * Replaced as a whole by the observer, and null until the first callback.
     */
    private var mAdsArray: ArrayList<NativeAd>? = null
    private var mDefaultTypeface: Typeface? = null
    private var mData: ArrayList<EventEntity> = ArrayList()
    private var mDataOriginal: ArrayList<EventEntity> = ArrayList()
    private var mHasCustomOffset = false
    /**
     * Changing this through setOffset affects placement only when setEvents next rebuilds the
     * list.
     */
    private var OFFSET = 1 // Number of events between two ads
    private var SHIFT = 5 // Position of the first ad
    private val mNativeAdsObserver: AdmobHelper.NativeAdsCallback = object : AdmobHelper.NativeAdsCallback {
        override fun onNativeAdsChanged(data: ArrayList<NativeAd>) {
            mAdsArray = data
            notifyAdsLoaded()
        }
    }
    private var mAdmobHelper: AdmobHelper? = null

    init {
        mContext = context
        this.mListener = listener

        // Registers this adapter for ad updates. clear() is the matching removal and should be
        // called when the adapter is no longer used.
        mAdmobHelper = AdmobHelper.getInstance(mContext)
        mAdmobHelper?.addNativeAdsObserver(mNativeAdsObserver)
    }

    /**
     * Marker for an ad slot. It has no data fields, and each instance is a separate object.
     */
    class AdPlaceholder

    inner class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val ivAlarm: ImageView? = itemView.findViewById(R.id.ivAlarm)
        private val btnEdit: AppCompatImageButton? = itemView.findViewById(R.id.btnEdit)
        private val btnDelete: AppCompatImageButton? = itemView.findViewById(R.id.btnDelete)
        private val eventTitle: TextView? = itemView.findViewById(R.id.eventTitle)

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
            if (event.isUserEvent) {
                if (event.isAlarmSet) ivAlarm?.visibility = View.VISIBLE
                else ivAlarm?.visibility = View.GONE
            } else {
                ivAlarm?.visibility = View.GONE
            }
            eventTitle?.text = "$date: ${event.title}"
            eventTitle?.typeface = mDefaultTypeface
            when {
                event.isUserEvent -> {
                    btnEdit?.visibility = View.VISIBLE
                    btnDelete?.visibility = View.VISIBLE
                }
                event.isGoogleEvent -> {
                    btnEdit?.visibility = View.GONE
                    btnDelete?.visibility = View.VISIBLE
                }
                else -> {
                    btnEdit?.visibility = View.GONE
                    btnDelete?.visibility = View.VISIBLE
                }
            }
        }
    }

    fun clear() {
        mAdmobHelper?.removeNativeAdsObserver(mNativeAdsObserver)
    }

    /**
     * Positions are looked up in the mixed list. They are only meant for event rows, which is
     * where the edit and delete buttons exist.
     */
    fun getEvent(position: Int): EventEntity? {
        return if (position >= 0 && position < mRecyclerViewItemsFiltered.size) mRecyclerViewItemsFiltered[position] as EventEntity else null
    }

    private fun notifyAdsLoaded() {
        // The scan and each notify run on the main looper, where RecyclerView must be updated.
        Handler(Looper.getMainLooper()).post {
            mRecyclerViewItemsFiltered.forEach {
                if (it is AdPlaceholder) {
                    // The instance is looked up with indexOf, which finds the same AdPlaceholder
                    // object, because the class does not override equals.
                    val position = mRecyclerViewItemsFiltered.indexOf(it)
                    notifyItemChanged(position)
                }
            }
        }
    }

    private fun getNextNativeAd(position: Int): NativeAd? {
        // Return null adv if mAdsArray is null or empty array
        if (mAdsArray == null || mAdsArray?.isNullOrEmpty() == true) {
            return null
        }
        // The ad index comes from the slot's position in the list. For example, with OFFSET 1 the
        // slot at position 5 uses ad 2 and the slot at position 7 uses ad 3.
        var index = position / (OFFSET + 1)
        val lastNativeAdsIndex = mAdsArray!!.size - 1
        // Cycle the ads when index is over last
        if (index !in 0..lastNativeAdsIndex) {
            if (index > lastNativeAdsIndex) {
                mAdmobHelper?.requestMoreNativeAds()
            }
            index = 0
        }
        return mAdsArray!![index]
    }

    fun setOffset(customOffset: Int) {
        OFFSET = customOffset
        mHasCustomOffset = true
    }

    private fun getOffset(): Int {
        return OFFSET
    }

    fun setEvents(data: ArrayList<EventEntity>) {
        // Both fields hold the same list instance. generateData reads only mData.
        mDataOriginal = data
        mData = data
        generateData()
        notifyDataSetChanged()
    }

    /**
     * Rebuilds the mixed list from scratch on each call, so placeholders never pile up between
     * calls. An empty mData gives an empty list.
     */
    private fun generateData() {
        if (mData.size > 0) {
            mRecyclerViewItemsFiltered.clear()
            mRecyclerViewItemsFiltered.addAll(mData)
            var i = 0
            do {
                // With SHIFT 5 and OFFSET 1, ads go at positions 5, 7, 9 and so on. Each insertion
                // lengthens the list, so the events after an ad move down by one.
                val index = i * (getOffset() + 1) + SHIFT
                // Check if list size is greater
                if (index < mRecyclerViewItemsFiltered.size) {
                    mRecyclerViewItemsFiltered.add(index, AdPlaceholder())
                } else if (index == mRecyclerViewItemsFiltered.size) {
                    mRecyclerViewItemsFiltered.add(AdPlaceholder())
                }
                i++
            } while (index <= mRecyclerViewItemsFiltered.size)
        } else {
            mRecyclerViewItemsFiltered.clear()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The typeface is loaded once, on the first holder creation, and is shared by all event
        // rows.
        if (mDefaultTypeface == null) mDefaultTypeface = CustomizationHelper.getTypeface(parent.context, Typeface.NORMAL)

        if (viewType == NATIVE_AD_VIEW_TYPE) {
            val itemView = inflater.inflate(R.layout.native_ad_list_item, parent, false)
            return NativeAdViewHolder(itemView)
        } else {
            val itemView = inflater.inflate(R.layout.edit_event_list_item, parent, false)
            return EventViewHolder(itemView)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's current adapter position is used, and it is checked against the mixed
        // list's size before indexing.
        val holderPosition = holder.adapterPosition
        if (holderPosition < mRecyclerViewItemsFiltered.size) {
            val item = mRecyclerViewItemsFiltered[holderPosition]
            when (holder.itemViewType) {
                // Fill view if event view
                EVENT_VIEW_TYPE -> {
                    val event = item as EventEntity
                    populateEventView(event, holder as EventViewHolder)
                }
                // Fill view if native ad view
                NATIVE_AD_VIEW_TYPE -> {
                    // The ad depends on the row position, and it is null while no ads are loaded.
                    val nativeAd = getNextNativeAd(holderPosition)
                    val adViewHolder = holder as NativeAdViewHolder
                    adViewHolder.bind(nativeAd)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mRecyclerViewItemsFiltered.size
    }

    override fun getItemViewType(position: Int): Int {
        // Placeholder markers map to the ad layout, and every other item maps to an event row.
        val recyclerViewItem: Any = mRecyclerViewItemsFiltered[position]
        if (recyclerViewItem is AdPlaceholder) {
            return NATIVE_AD_VIEW_TYPE
        }
        return EVENT_VIEW_TYPE
    }

    private fun populateEventView(event: EventEntity, viewHolder: EventViewHolder) {
        viewHolder.bind(event)
    }

    companion object {
        const val EVENT_VIEW_TYPE = 0
        const val NATIVE_AD_VIEW_TYPE = 1
    }

}
