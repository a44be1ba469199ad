/*
 * Supplies event lists from the database and decides whether an in-app update dialog should show.
 * Each query goes through DBHelper's DAO and returns nullable LiveData, which is null if any link
 * in that chain is null. getEventsForMonth and getAllEvents share one field, which
 * clearPreviousObservers and getAllEventsForCurrentMonth read, so both act on whichever call ran
 * last. checkForUpdate pushes a Boolean into shouldShowUpdateDialog, and onDialogDestroy resets it
 * to false.
 */
package com.midarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.midarex.database.DBHelper
import com.midarex.database.EventEntity
import com.midarex.util.CustomizationHelper
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

class EventViewModel(private val application: Application) : AndroidViewModel(application) {

    /**
     * Created only when checkForUpdate first reads it.
     */
    private val appUpdateManager: AppUpdateManager by lazy {
        AppUpdateManagerFactory.create(application)
    }

    private val _shouldShowUpdateDialog = MutableLiveData<Boolean>()
    val shouldShowUpdateDialog: LiveData<Boolean> = _shouldShowUpdateDialog

    /**
     * The explicit JVM name stops this function clashing with the getter the property above
     * already compiles to.
     */
    @JvmName("getShouldShowUpdateDialogLiveData")
    fun getShouldShowUpdateDialog(): LiveData<Boolean> = shouldShowUpdateDialog

    private var mEventsForMonth: LiveData<List<EventEntity>>? = null
    private var mEventsForToday: LiveData<List<EventEntity>>? = null
    // Define the LiveData object to store user events
    private var mUserEvents: LiveData<List<EventEntity>>? = null

    fun getEventsForFullScreenDialog(today: LocalDate): LiveData<List<EventEntity>>? {
        // A fresh query is built on every call, passing today and the days 1, 2, 7 and 30 ahead.
        mEventsForToday = DBHelper.getInstance(getApplication())?.db?.eventDAO()?.getEventsForSelectedDays(
            today,
            today.plusDays(1),
            today.plusDays(2),
            today.plusDays(7),
            today.plusDays(30)
        )
        return mEventsForToday
    }

    fun checkForUpdate(isSubscribed: Boolean) {
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        // No failure listener is added, so the flag keeps its last value if the lookup fails.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                CustomizationHelper.startDateOfUpdateAvailable(application)
                // True when the force check passes for a non-subscriber or the plain check passes;
                // a subscriber with only the force check passing gets false.
                _shouldShowUpdateDialog.value =
                    ((CustomizationHelper.shouldShowForceUpdateDialog(application) && !isSubscribed) || CustomizationHelper.shouldShowUpdateDialog(application))
            } else {
                CustomizationHelper.resetUpdateDueStartDate(application)
                _shouldShowUpdateDialog.value = false
            }
        }
    }

    fun onDialogDestroy() {
        _shouldShowUpdateDialog.value = false
    }

    // Getter method to retrieve user events
    fun getUserEvents(): LiveData<List<EventEntity>>? {
        // If the LiveData object for user events is null, retrieve events using `EventDAO.getUserEvent()` method
        if (mUserEvents == null) {
            // Queried once and then cached, but retried if the DAO chain gave null.
            val dbHelper = DBHelper.getInstance(getApplication())
            val eventDao = dbHelper?.db?.eventDAO()
            mUserEvents = eventDao?.getUserEvent()
        }
        // Return the LiveData object for user events
        return mUserEvents
    }

    fun getEventsForMonth(month: YearMonth): LiveData<List<EventEntity>>? {
        // Passes day 1 and the day after the month's last day, which is day 1 of the next month.
        mEventsForMonth = DBHelper.getInstance(getApplication())?.db?.eventDAO()?.getAllForPeriod(
            month.atDay(1),
            month.atEndOfMonth().plusDays(1)
        )
        return mEventsForMonth
    }

    fun clearPreviousObservers(lifecycleOwner: LifecycleOwner) {
        // Only the last stored LiveData loses its observers.
        mEventsForMonth?.removeObservers(lifecycleOwner)
    }

    fun getAllEventsForCurrentMonth(): List<EventEntity>? {
        return mEventsForMonth?.value
    }

    fun getAllEvents(): LiveData<List<EventEntity>>? {
        // Overwrites the month field, so the two helpers above then act on all events.
        mEventsForMonth = DBHelper.getInstance(getApplication())?.db?.eventDAO()?.getAll()
        return mEventsForMonth
    }

}
