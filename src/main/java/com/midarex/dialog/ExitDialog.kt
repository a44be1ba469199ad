/*
 * Shows an exit confirmation dialog that lists today's and tomorrow's events one at a time, with
 * arrow buttons to step through them, and shows a native ad to users without a subscription.
 * onCreateView binds the views and observes the event query; each emission splits the rows into
 * the two day lists, clamps the shown positions and redraws both rows. The first emission with any
 * event, for a user without a subscription, makes showNativeAd inflate the ad layout and start a
 * load whose result is drawn by bind. onStart sizes the window, onDestroy releases the loaded ad
 * and onDismiss notifies the listener given to getInstance.
 */
package com.midarex.dialog

import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.midarex.MainActivity
import com.midarex.R
import com.midarex.database.DBHelper
import com.midarex.database.EventEntity
import com.midarex.util.CustomizationHelper
import com.midarex.util.FormatUtils
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

import kotlinx.coroutines.runBlocking

import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.temporal.ChronoUnit

import kotlin.math.min

class ExitDialog : BaseDialogFragment() {
    /**
     * Computed once per fragment on first read, which happens inside the event observer;
     * runBlocking holds the calling thread until the status lookup returns.
     */
    private val isSubscribed: Boolean by lazy {
        runBlocking {
            CustomizationHelper.getSubStatus(requireContext())
        }
    }
    /**
     * Rebuilt on every emission of the event query; the arrow handlers index into these lists with
     * the matching position field.
     */
    private var todayEvents : List<EventEntity> = emptyList()
    private var tomorrowEvents : List<EventEntity> = emptyList()
    private var todayEventTitle : TextView? = null
    private var tomorrowEventTitle : TextView? = null

    private var todayLeftArrow: ImageView? = null
    private var todayRightArrow: ImageView? = null

    private var tomorrowLeftArrow: ImageView? = null
    private var tomorrowRightArrow: ImageView? = null

    /**
     * Index of the event currently shown in each day row, kept in range by the clamp on each
     * emission and by the checks in the arrow handlers.
     */
    private var currentTodayPosition : Int = 0
    private var currentTomorrowPosition : Int = 0
    /**
     * Besides holding the ad layout, a non-null value marks that an ad has already been requested,
     * so later emissions do not start another load.
     */
    private var adView: NativeAdView? = null
    private var adContainer: FrameLayout? = null
    private var adProgress: ProgressBar? = null
    /**
     * Kept so the previous ad can be destroyed when a new one arrives and the last one can be
     * destroyed in onDestroy.
     */
    private var loadedNativeAd: NativeAd? = null

    private var listener: ExitDialogListener? = null
    private var mBannerView: FrameLayout? = null

    /**
     * Callback that onDismiss calls after the dialog closes.
     */
    interface ExitDialogListener {
        fun onDismiss()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.dialog_exit, container, false)
        val yesBtn = view?.findViewById<AppCompatButton>(R.id.btnYes);
        val noBtn = view?.findViewById<AppCompatButton>(R.id.btnNo);

        adProgress = view?.findViewById(R.id.ad_progress)
        todayLeftArrow = view?.findViewById<ImageView>(R.id.today_left_arrow)
        todayRightArrow = view?.findViewById<ImageView>(R.id.today_right_arrow)
        tomorrowLeftArrow = view?.findViewById<ImageView>(R.id.tomorrow_left_arrow)
        tomorrowRightArrow = view?.findViewById<ImageView>(R.id.tomorrow_right_arrow)
        todayEventTitle = view?.findViewById<TextView>(R.id.today_event_title)
        tomorrowEventTitle = view?.findViewById<TextView>(R.id.tomorrow_event_title)
        adContainer = view?.findViewById<FrameLayout>(R.id.adContainer)

        val today = LocalDate.now(ZoneId.systemDefault())
        val ctx = requireContext()
        // Queries events from today to two days ahead; the observer runs again whenever the data
        // changes, and a null list gives two empty lists.
        DBHelper.getInstance(ctx)?.db?.eventDAO()?.getAllForPeriod(today, today.plusDays(2))?.observe(this) {
            todayEvents = it?.filter {
                // Sorts by whole days from today to the start date: with today on the 10th, a
                // start on the 11th gives 1 and lands in the tomorrow list; results other than 0
                // or 1 go in neither list.
                it.let { e -> ChronoUnit.DAYS.between(today, e.start_date) }.equals(0L)
            } ?: emptyList()
            tomorrowEvents = it?.filter {
                it.let { e -> ChronoUnit.DAYS.between(today, e.start_date) }.equals(1L)
            } ?: emptyList()

            // Keeps the shown position valid after the list shrinks: position 3 with two events
            // gives min(3, 1) = 1; an empty list gives 0, which is not read because the no-events
            // branch runs.
            currentTodayPosition = min(currentTodayPosition, maxOf(todayEvents.count() - 1, 0))
            // No events shows the no-events text, one event hides the arrows since there is
            // nothing to step to, and two or more shows them.
            if (todayEvents.count() == 0) {
                todayEventTitle?.setText(context?.getString(R.string.no_events))
                todayLeftArrow?.visibility = View.INVISIBLE
                todayRightArrow?.visibility = View.INVISIBLE
            } else if (todayEvents.count() == 1) {
                todayLeftArrow?.visibility = View.INVISIBLE
                todayRightArrow?.visibility = View.INVISIBLE
                todayEventTitle?.setText(getEventInfo(todayEvents[currentTodayPosition]))
            } else {
                todayLeftArrow?.visibility = View.VISIBLE
                todayRightArrow?.visibility = View.VISIBLE
                todayEventTitle?.setText(getEventInfo(todayEvents[currentTodayPosition]))
            }

            currentTomorrowPosition = min(currentTomorrowPosition, maxOf(tomorrowEvents.count() - 1, 0))
            if (tomorrowEvents.count() == 0) {
                tomorrowEventTitle?.setText(context?.getString(R.string.no_events))
                tomorrowLeftArrow?.visibility = View.INVISIBLE
                tomorrowRightArrow?.visibility = View.INVISIBLE
            } else if (tomorrowEvents.count() == 1) {
                tomorrowLeftArrow?.visibility = View.INVISIBLE
                tomorrowRightArrow?.visibility = View.INVISIBLE
                tomorrowEventTitle?.setText(getEventInfo(tomorrowEvents[currentTomorrowPosition]))
            } else {
                tomorrowLeftArrow?.visibility = View.VISIBLE
                tomorrowRightArrow?.visibility = View.VISIBLE
                tomorrowEventTitle?.setText(getEventInfo(tomorrowEvents[currentTomorrowPosition]))
            }

            // The ad is requested only for users without a subscription and only when at least one
            // of the two day lists has an event.
            if(!isSubscribed && (tomorrowEvents.count() !=0 || todayEvents.count() !=0)) {
                if (adView == null) {
                    showNativeAd()
                }
            }
        }


        // Dismisses first, then minimizes the app only when the host is MainActivity; any other
        // host just sees the dialog close.
        yesBtn?.setOnClickListener {
            dialog?.dismiss()
            val act = activity
            if (act is MainActivity) {
                act.minimizeApp()
            }

        }

        noBtn?.setOnClickListener { dialog?.dismiss() }

        todayLeftArrow?.setOnClickListener {
            // Stops at the first event, so position never goes below zero.
            if (currentTodayPosition != 0) {
                currentTodayPosition--
                todayEventTitle?.setText(getEventInfo(todayEvents[currentTodayPosition]))
            }
        }

        todayRightArrow?.setOnClickListener {
            // Stops at the last event: with three events the positions run 0 to 2, and at position
            // 2 the check 3 != 3 fails.
            if (currentTodayPosition + 1 != todayEvents.count()) {
                currentTodayPosition++
                todayEventTitle?.setText(getEventInfo(todayEvents[currentTodayPosition]))
            }
        }

        tomorrowLeftArrow?.setOnClickListener {
            if (currentTomorrowPosition != 0) {
                currentTomorrowPosition--
                tomorrowEventTitle?.setText(getEventInfo(tomorrowEvents[currentTomorrowPosition]))
            }
        }

        tomorrowRightArrow?.setOnClickListener {
            if (currentTomorrowPosition + 1 != tomorrowEvents.count()) {
                currentTomorrowPosition++
                tomorrowEventTitle?.setText(getEventInfo(tomorrowEvents[currentTomorrowPosition]))
            }
        }

        mBannerView = view?.findViewById(R.id.adBannerContainer)

        // Both calls drop the title bar so only the inflated layout is shown.
        setStyle(STYLE_NO_TITLE, 0)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        return view
    }

    /**
     * Builds a two-line label: the event date and time formatted with the pattern "d-MMM-yy", then
     * the title. The event must not be null, because the non-null assertion throws on it.
     */
    private fun getEventInfo(event: EventEntity?) =
        FormatUtils.getDateTimeTextFor(event!!, "d-MMM-yy", activity) +
                System.lineSeparator() +
                event.title

    companion object {
        /**
         * The listener is stored only in this field, so an instance made with the no-argument
         * constructor has none and its dismissal notifies no one.
         */
        fun getInstance(listener: ExitDialogListener): ExitDialog {
            val fragment = ExitDialog()
            fragment.listener = listener
            return fragment
        }
    }

    override fun onStart() {
        super.onStart()
        // The width is capped at 360dp or the screen width, and the height follows the content.
        val width = getDialogWidth()
        getDialogHeight()
        dialog?.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroy() {
        // Releases the native ad's resources before the fragment goes away.
        loadedNativeAd?.destroy()
        loadedNativeAd = null
        super.onDestroy()
    }

    /**
     * Lets the base class finish dismissing before the listener reacts.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }

    private fun showNativeAd() {
        // Returns without loading when there is no container or activity, when inflation throws,
        // or when the root of the ad layout is not a NativeAdView.
        adContainer?.let { container ->
            val activity = activity ?: return
            val layoutId = R.layout.native_ad_layout
            val adView = try {
                // Inflate the layout
                val inflatedView = layoutInflater.inflate(layoutId, container, false)
                // Ensure the inflated view is a NativeAdView
                inflatedView as? NativeAdView
            } catch (e: Exception) {
                Log.e("ExitDialog", "Failed to inflate native ad layout", e)
                return
            } ?: return

            adView.apply {
                // Registers each asset view on the NativeAdView so that bind can read it back by
                // role and the ad library can link those views to the ad.
                mediaView = findViewById<MediaView>(R.id.ad_media)
                headlineView = findViewById<View>(R.id.ad_headline)
                bodyView = findViewById<View>(R.id.ad_body)
                callToActionView = findViewById<View>(R.id.ad_call_to_action)
                iconView = findViewById<View>(R.id.ad_icon)
                priceView = findViewById<View>(R.id.ad_price)
                starRatingView = findViewById<View>(R.id.ad_stars)
                storeView = findViewById<View>(R.id.ad_store)
                advertiserView = findViewById<View>(R.id.ad_advertiser)
            }

            // The layout stays hidden until bind fills it, so an empty ad frame is never shown,
            // while the progress bar marks the pending load.
            adView.visibility = View.GONE // Hide until ad is loaded
            container.addView(adView)
            // The local adView shadows the field, so the qualified name is needed to store it;
            // storing it before the load starts is what blocks repeat requests.
            this@ExitDialog.adView = adView
            container.visibility = View.VISIBLE
            showProgressDialog()

            val nativeAdId = activity.getString(R.string.native_ad_id)
            val adLoader = AdLoader.Builder(activity, nativeAdId)
                .forNativeAd { nativeAd ->
                    loadedNativeAd?.destroy()
                    loadedNativeAd = nativeAd
                    bind(nativeAd)
                }
                .withAdListener(object : AdListener() {
                    // Hides the progress bar on failure; the ad layout stays stored and hidden, so
                    // this view does not try to load again.
                    override fun onAdFailedToLoad(errorCode: LoadAdError) {
                        super.onAdFailedToLoad(errorCode)
                        Log.e("ExitDialog", "Native ad failed to load: $errorCode")
                        hideProgressDialog()
                    }

                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        hideProgressDialog()
                    }
                })
                .build()

            adLoader.loadAd(AdRequest.Builder().build())
        }
    }

    private fun showProgressDialog() {
        adProgress?.visibility = View.VISIBLE

    }

    private fun hideProgressDialog() {
        adProgress?.visibility = View.GONE
    }

    /**
     * Converts 360dp to pixels and caps it at the display width: density 2.0 gives 720px, which
     * stays 720 on a 1080px screen and becomes 600 on a 600px screen.
     */
    private fun getDialogWidth(): Int {
        val display: Display? = dialog?.window?.windowManager?.defaultDisplay
        val outMetrics = DisplayMetrics()
        display?.getMetrics(outMetrics)
        val density = outMetrics.density
        val dialogWidth = (360 * density).toInt()
        val rect = Rect()
        display?.getRectSize(rect)
        val displayWidth = rect.width()
        return min(dialogWidth, displayWidth)
    }

    /**
     * Same calculation as getDialogWidth with 480dp against the display height.
     */
    private fun getDialogHeight(): Int {
        val display: Display? = dialog?.window?.windowManager?.defaultDisplay
        val outMetrics = DisplayMetrics()
        display?.getMetrics(outMetrics)
        val density = outMetrics.density
        val dialogHeight = (480 * density).toInt()
        val rect = Rect()
        display?.getRectSize(rect)
        val displayHeight = rect.height()
        val height = min(dialogHeight, displayHeight)
        return height
    }

    /**
     * Returns a width in dp: the banner container's measured width when it has one, otherwise the
     * dialog width minus a 32dp margin. With density 2.0, no measured width and a 720px dialog,
     * 720 - 64 = 656px, and 656 / 2 gives 328.
     */
    private fun getBannerWidth(): Int {
        val display: Display? = dialog?.window?.windowManager?.defaultDisplay
        val outMetrics = DisplayMetrics()
        display?.getMetrics(outMetrics)
        val density = outMetrics.density
        var adWidthPixels = mBannerView?.width?.toFloat()
        if (adWidthPixels == null || adWidthPixels == 0f) {
            val dialogWidth = getDialogWidth()
            adWidthPixels = dialogWidth - 32 * density
        }
        return (adWidthPixels / density).toInt()
    }

    /**
     * A non-null ad shows the layout and fills it; headline, body and call-to-action are cast
     * without null checks, so the layout must supply a TextView, TextView and Button for them.
     * Optional assets are made INVISIBLE when missing, which keeps their layout space. setNativeAd
     * is called after every asset is filled, and a null ad hides the layout.
     */
    fun bind(nativeAd: NativeAd?) {
        if (nativeAd != null) {
            adView?.visibility = View.VISIBLE
            // Set the headline
            (adView?.headlineView as TextView).text = nativeAd.headline

            // Set the body
            (adView?.bodyView as TextView).text = nativeAd.body
            (adView?.callToActionView as Button).text = nativeAd.callToAction

            // Set the icon
            val icon = nativeAd.icon
            if (icon != null) {
                adView?.iconView?.visibility = View.VISIBLE
                (adView?.iconView as ImageView?)?.setImageDrawable(icon.drawable)
            } else {
                adView?.iconView?.visibility = View.INVISIBLE
            }

            val price = nativeAd.price
            if (price != null) {
                adView?.priceView?.visibility = View.VISIBLE
                (adView?.priceView as TextView?)?.text = price
            } else {
                adView?.priceView?.visibility = View.INVISIBLE
            }

            val store = nativeAd.store
            if (store != null) {
                adView?.storeView?.visibility = View.VISIBLE
                (adView?.storeView as TextView?)?.text = store
            } else {
                adView?.storeView?.visibility = View.INVISIBLE
            }

            val starRating = nativeAd.starRating
            if (starRating != null) {
                adView?.starRatingView?.visibility = View.VISIBLE
                (adView?.starRatingView as RatingBar?)?.rating = starRating.toFloat()
            } else {
                adView?.starRatingView?.visibility = View.INVISIBLE
            }

            val advertiser = nativeAd.advertiser
            if (advertiser != null) {
                adView?.advertiserView?.visibility = View.VISIBLE
                (adView?.advertiserView as TextView?)?.text = advertiser
            } else {
                adView?.advertiserView?.visibility = View.INVISIBLE
            }

            // Assign native ad object to the native view
            adView?.setNativeAd(nativeAd)
            
        } else {
            adView?.visibility = View.GONE
        }
    }
}
