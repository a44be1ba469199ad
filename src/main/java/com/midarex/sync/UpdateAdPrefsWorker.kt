/*
 * Fetches ad settings for the current country and stores them, trying a second server when the
 * first fails. Two Retrofit clients that share one lenient Gson instance are built at
 * construction. doWork calls the first client, which falls back to the second on a non-success
 * response or an exception, so only the second can end in failure. A successful body is validated
 * and written through CustomizationHelper, and the outcome is reported there before the context
 * reference is cleared.
 */
package com.midarex.sync

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.midarex.util.Constants
import com.midarex.util.CustomizationHelper
import com.midarex.web.AdPrefsGsonModel
import com.midarex.web.CalendarAPI
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class UpdateAdPrefsWorker(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {
    private val mGson: Gson
    private val mRetrofit1: Retrofit
    private val mRetrofit2: Retrofit
    private val mCalendarAPI1: CalendarAPI
    private val mCalendarAPI2: CalendarAPI
    private var mContext: Context? = context

    init {
        mGson = GsonBuilder().setLenient().create()
        mRetrofit1 = Retrofit.Builder()
            .baseUrl(CalendarAPI.baseUrlOverride ?: "https://primary.example/api/")
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .build()
        mRetrofit2 = Retrofit.Builder()
            .baseUrl(CalendarAPI.baseUrlOverride ?: "https://secondary.example/api/")
            .addConverterFactory(GsonConverterFactory.create(mGson))
            .build()
        mCalendarAPI1 = mRetrofit1.create(CalendarAPI::class.java)
        mCalendarAPI2 = mRetrofit2.create(CalendarAPI::class.java)
    }

    override fun doWork(): Result {
        Log.d(TAG, "doWork")
        val result = loadAdPrefsFromWebAPI()
        // The result is compared with a fresh Result.success(), which WorkManager's result type
        // treats as equal when it carries the same output data, so the reported status is true
        // only after one of the two servers answered successfully.
        CustomizationHelper.Companion.onFetchAdminEventsStatus(
            mContext,
            result == Result.success()
        )
        // This is cleared only after the report, since saveAdPrefs and the status call both need
        // the context.
        mContext = null
        return result
    }

    private fun loadAdPrefsFromWebAPI(): Result {
        Log.d(TAG, "loadAdPrefsFromWebAPI")
        val call1: Call<AdPrefsGsonModel> = mCalendarAPI1
            .sendAdMobRequest(Constants.currentCountry.country)
        try {
            val response1 = call1.execute()
            if (response1.isSuccessful) {
                Log.d(TAG, "response1 - successful")
                // A successful response can still carry a null body; saveAdPrefs then stores
                // nothing, yet the worker returns success.
                saveAdPrefs(response1.body())
                return Result.success()
            }
            // error occurred
            return loadAdPrefsFromSecondWebAPI()
        } catch (e: Exception) {
            return loadAdPrefsFromSecondWebAPI()
        }
    }

    private fun loadAdPrefsFromSecondWebAPI(): Result {
        val call: Call<AdPrefsGsonModel> = mCalendarAPI2
            .sendAdMobRequest(Constants.currentCountry.country)
        try {
            val response = call.execute()
            if (response.isSuccessful) {
                Log.d(TAG, "response - successful")
                saveAdPrefs(response.body())
                return Result.success()
            }
            val err = response.errorBody()
            Log.e(TAG, "Response to adPrefsTry2 was unsuccessful: " + err?.string())
            return Result.failure()
        } catch (e: Exception) {
            print(e.message)
            return Result.failure()
        }
    }

    private fun saveAdPrefs(adPrefs: AdPrefsGsonModel?) {
        Log.d(
            TAG, """
     saving ad prefs:
     ${adPrefs?.app_id}
     ${adPrefs?.banner_ad_id}
     ${adPrefs?.banner_status}
     ${adPrefs?.inertial_ads_id}
     ${adPrefs?.inertial_status}
     ${adPrefs?.id.toString()}
     """.trimIndent()
        )
        try {
            val appId = adPrefs?.app_id
            val bannerAdsId = adPrefs?.banner_ad_id
            // A missing status becomes -1 and is rejected below; a non-numeric string throws
            // NumberFormatException, which the catch at the end handles, so nothing is saved.
            val bannerStatus = if (adPrefs?.banner_status != null)
            // banner_status is a string but must be converted to int
                adPrefs.banner_status!!.toInt() else -1
            val interstitialAdsId = adPrefs?.inertial_ads_id
            val interstitialStatus = if (adPrefs?.inertial_status != null)
            // inertial_status is a string but must be converted to int
                adPrefs.inertial_status!!.toInt() else -1
            // All five values must be present and both statuses non-negative; a status of "0"
            // passes, so the prefs are saved with it.
            if (appId != null
                && bannerAdsId != null && bannerStatus > -1
                && interstitialAdsId != null && interstitialStatus > -1
            ) {
                // finally all is well
                CustomizationHelper.Companion.setAdsPref(
                    appId,
                    bannerAdsId,
                    bannerStatus,
                    interstitialAdsId,
                    interstitialStatus,
                    mContext
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val TAG = "UpdateAdPrefsWorker"
    }
}
