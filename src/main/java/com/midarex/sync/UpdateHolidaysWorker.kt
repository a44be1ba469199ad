/*
 * Fetches the admin event list for the current country and stores it in the local database, then
 * asks AlarmSchedulerService to start. The primary endpoint is tried first; an unsuccessful
 * response or any exception there falls through to the secondary endpoint, and only a failure of
 * both gives Result.failure(). doWork reports the outcome through CustomizationHelper, posts the
 * scheduler start to the main thread and then drops mContext. addEventsToDB reads mContext, so
 * every database write must happen before doWork clears it.
 */
package com.midarex.sync

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.midarex.database.DBHelper
import com.midarex.database.EventEntity
import com.midarex.util.Constants
import com.midarex.util.CustomizationHelper
import com.midarex.web.CalendarAPI
import com.midarex.web.EventGsonModel
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class UpdateHolidaysWorker(context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    /**
     * One lenient Gson instance backs the converters of both Retrofit clients.
     */
    private val mGson: Gson = GsonBuilder().setLenient().create()

    /**
     * When CalendarAPI.baseUrlOverride is non-null, both clients use that same base URL, so the
     * fallback hits the same server.
     */
    private val mRetrofit1: Retrofit = Retrofit.Builder()
        .baseUrl(CalendarAPI.baseUrlOverride ?: "https://api-primary.calendar.example/api/")
        .addConverterFactory(GsonConverterFactory.create(mGson))
        .build()

    private val mRetrofit2: Retrofit = Retrofit.Builder()
        .baseUrl(CalendarAPI.baseUrlOverride ?: "https://api-secondary.calendar.example/api/")
        .addConverterFactory(GsonConverterFactory.create(mGson))
        .build()

    private val mCalendarAPI1: CalendarAPI = mRetrofit1.create(CalendarAPI::class.java)
    private val mCalendarAPI2: CalendarAPI = mRetrofit2.create(CalendarAPI::class.java)

    /**
     * Nullable so doWork can release it; addEventsToDB returns without writing anything once it is
     * null.
     */
    private var mContext: Context? = context


    companion object {
        const val TAG = "UpdateHolidaysWorker"
    }


    override fun doWork(): Result {
        Log.d(TAG, "doWork")
        val result = loadHolidaysDataFromWebAPI()

        // Passes true only when the fetch chain ended in Result.success(), even if the body was
        // null and nothing was stored.
        CustomizationHelper.onFetchAdminEventsStatus(mContext, result == Result.success())

        mContext?.let { context ->
            Handler(Looper.getMainLooper()).post {
                AlarmSchedulerService.startService(context)
            }
        }
        mContext = null

        return result
    }


    @Suppress("JoinDeclarationAndAssignment")
    private fun loadHolidaysDataFromWebAPI(): Result {
        Log.d(TAG, "loadHolidaysDataFromWebAPI")
        val country = Constants.getCurrentCountry().country
        val eventsTry1: Call<List<EventGsonModel>> = mCalendarAPI1.sendEventsRequest(country)
        var result: Result
        try {
            // execute() blocks, which is allowed because Worker.doWork runs on a background
            // thread.
            val response1: Response<List<EventGsonModel>> = eventsTry1.execute()
            result = if (response1.isSuccessful) {
                Log.d(TAG, "response1 - successful")
                // A successful response with a null body still counts as success; addEventsToDB
                // then leaves the table untouched.
                addEventsToDB(response1.body())
                Result.success()
            } else {
                Log.e(TAG, "Response to eventsTry1 was unsuccessful: ${response1.errorBody()?.string()}")
                loadHolidaysDataFromSecondWebAPI()
            }
        } catch (ex: Exception) {
            print(ex.message)
            // Network and parsing exceptions take the same fallback path as a non-2xx response.
            result = loadHolidaysDataFromSecondWebAPI()
        }
        return result
    }

    private fun loadHolidaysDataFromSecondWebAPI(): Result {
        val country = Constants.getCurrentCountry().country
        val eventsTry2: Call<List<EventGsonModel>> = mCalendarAPI2.sendEventsRequest(country)
        return try {
            val response2: Response<List<EventGsonModel>> = eventsTry2.execute()
            if (response2.isSuccessful) {
                Log.d(TAG, "response2 - successful")
                addEventsToDB(response2.body())
                Result.success()
            } else {
                Log.e(TAG, "Response to eventsTry2 was unsuccessful: ${response2.errorBody()?.string()}")
                // Reached only after the primary endpoint has already failed.
                Result.failure()
            }
        } catch (ex: Exception) {
            print(ex.message)
            Result.failure()
        }
    }

    private fun addEventsToDB(gsonEvents: List<EventGsonModel>?) {
        val context = mContext ?: return
        val db = DBHelper.getInstance(context)?.db
        val eventDao = db?.eventDAO()

        gsonEvents?.let { events ->
            val existingEvents = eventDao?.getAllAdminEvents()
            val existingEventsMap: HashMap<Long, EventEntity> = hashMapOf()
            with(existingEventsMap) {
                existingEvents!!.forEach { event -> this[event.event_id!!] = event }
            }
            // Every stored admin event is removed, so events missing from the new response
            // disappear. For example, stored ids 42 and 50 with a response of 42 and 43 leave only
            // 42 and 43.
            eventDao?.deleteAllAdminEvents()

            val eventEntities: ArrayList<EventEntity> = ArrayList()
            events.forEach { gsonModel ->
                EventEntity.from(gsonModel)?.let { eventEntity ->
                    eventEntity.event_id?.let { eventId -> existingEventsMap[eventId]?.is_deleted?.let { eventEntity.is_deleted = it } }
                    eventEntities.add(eventEntity)
                }
            }

            eventDao?.insertAll(eventEntities)

            existingEventsMap.clear()
        }
    }
}
