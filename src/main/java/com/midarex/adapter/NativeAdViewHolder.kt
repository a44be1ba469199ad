/*
 * Binds a Google Mobile Ads native ad into one list row. The constructor finds the NativeAdView in
 * the row layout and registers its children as the ad's asset views. bind then fills those views
 * from a NativeAd and hands the ad to the view, and it runs again each time the row is recycled. A
 * null ad hides the whole ad view instead.
 */
package com.midarex.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.midarex.R
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

/**
 * ViewHolder for a native ad item in a list
 */
class NativeAdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var progressBar: ProgressBar? = null
    private var adView: NativeAdView? = null

    /**
     * Headline, body and call to action are always written. Each optional asset (icon, price,
     * store, rating, advertiser) is either shown with its value or set INVISIBLE, which keeps its
     * layout space so the row doesn't shift between ads.
     */
    fun bind(nativeAd: NativeAd?) {
        // Returning here skips setNativeAd, so the hidden view stays tied to whatever ad it was
        // last given.
        if (nativeAd == null) {
            adView?.visibility = View.GONE
            return
        }

        adView?.visibility = View.VISIBLE

        (adView?.headlineView as TextView).text = nativeAd.headline

        (adView?.bodyView as TextView).text = nativeAd.body
        (adView?.callToActionView as Button).text = nativeAd.callToAction

        val icon: NativeAd.Image? = nativeAd.icon
        if (icon != null) {
            adView?.iconView?.visibility = View.VISIBLE
            (adView?.iconView as ImageView?)?.setImageDrawable(icon.drawable)
        } else {
            adView?.iconView?.visibility = View.INVISIBLE
        }

        nativeAd.price?.let { price ->
            adView?.priceView?.apply {
                visibility = View.VISIBLE
                (this as TextView).text = price
            }
        } ?: adView?.priceView?.apply {
            visibility = View.INVISIBLE
        }

        nativeAd.store?.let { store ->
            adView?.storeView?.apply {
                visibility = View.VISIBLE
                (this as TextView).text = store
            }
        } ?: adView?.storeView?.apply {
            visibility = View.INVISIBLE
        }

        // starRating is a Double and RatingBar takes a Float, so a rating of 4.5 becomes 4.5f.
        nativeAd.starRating?.let { rating ->
            adView?.starRatingView?.apply {
                visibility = View.VISIBLE
                (this as RatingBar).rating = rating.toFloat()
            }
        } ?: adView?.starRatingView?.apply {
            visibility = View.INVISIBLE
        }


        nativeAd.advertiser?.let {
            adView?.advertiserView?.apply {
                visibility = View.VISIBLE
                (this as TextView).text = it
            }
        } ?: adView?.advertiserView?.apply {
            visibility = View.INVISIBLE
        }

        // Called last, after every asset view holds the new ad's content.
        adView?.setNativeAd(nativeAd)
    }

    /**
     * Each assignment tells NativeAdView which child shows which asset. bind depends on these
     * assignments when it casts headlineView, bodyView and the others to their widget types.
     */
    init {
        progressBar = itemView.findViewById(R.id.progressBarAd)
        adView = itemView.findViewById<View>(R.id.ad_view) as NativeAdView

        adView?.mediaView = adView?.findViewById<MediaView>(R.id.ad_media)
        adView?.headlineView = adView?.findViewById(R.id.ad_headline)
        adView?.bodyView = adView?.findViewById(R.id.ad_body)
        adView?.callToActionView = adView?.findViewById(R.id.ad_call_to_action)
        adView?.iconView = adView?.findViewById(R.id.ad_icon)
        adView?.priceView = adView?.findViewById(R.id.ad_price)
        adView?.starRatingView = adView?.findViewById(R.id.ad_stars)
        adView?.storeView = adView?.findViewById(R.id.ad_store)
        adView?.advertiserView = adView?.findViewById(R.id.ad_advertiser)
    }
}
