/*
 * Drives the holiday fetch end to end against ApiServerRule's local server. The first test starts
 * an onboarded, online app and waits for the unique one-off work. It then opens next year's first
 * of January in MainScreen and expects the list to show that day's holiday. The second test runs
 * UpdateHolidaysWorker directly through runWorker and hides one holiday through the DAO. It then
 * sets api.failNext so the server answers 503 once and later twice, and after each run it checks
 * the worker's result, the stored fetch status and the stored holidays.
 */
package com.midarex.web

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import com.midarex.AppHost
import com.midarex.R
import com.midarex.list.MainScreen
import com.midarex.sync.UpdateHolidaysWorker
import com.midarex.util.CustomizationHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.LocalDate

@RunWith(RobolectricTestRunner::class)
class HolidaysUpdateTest {

    @get:Rule
    val api = ApiServerRule()

    @Test
    fun startFetchesTheCountrysHolidaysAndTheCalendarShowsThem() {
        val app = AppHost.startOnboarded()
        AppHost.online(app)
        val main = MainScreen.launch(app).get()

        assertEquals(listOf(WorkInfo.State.SUCCEEDED),
            AppHost.awaitWork(app, WorkQuery.fromUniqueWorkNames("periodic_holidays_update_once")))
        // The one-off fetch leaves the 30-day schedule in place
        assertEquals(listOf(WorkInfo.State.ENQUEUED),
            WorkManager.getInstance(app).getWorkInfosForUniqueWork("periodic_holidays_update").get().map { it.state })
        // For a run in any year Y this gives January 1 of Y+1, a day that is always later than
        // today.
        val newYear = LocalDate.now().plusYears(1).withDayOfYear(1)
        main.jumpToMonth(1, newYear.year)
        // Runs whatever the month jump queued on the main thread before a date is selected in it.
        ShadowLooper.idleMainLooper()
        main.selectDate(newYear)
        val list = main.findViewById<RecyclerView>(R.id.listEvents)
        // The rows may fill after selectDate returns, so the test polls until at least one title
        // is present.
        MainScreen.waitUntil { titles(list).isNotEmpty() }
        assertEquals(listOf("New Year's Day"), titles(list))
        assertTrue(CustomizationHelper.getFetchAdminEventsStatus(app))
    }

    /** A refresh keeps the holidays the user hid; the second server answers when the first is down; both down is a failure. */
    @Test
    fun refreshKeepsHiddenHolidaysFallsBackAndRecordsFailure() {
        val app = AppHost.startOnboarded()
        val dao = MainScreen.dao(app)
        assertEquals(listOf(WorkInfo.State.SUCCEEDED), runWorker(app))
        val hidden = dao.getAllAdminEvents().first { it.title == "Independence Day" }
        dao.deleteAdminEvent(hidden.event_id!!, hidden.title)

        // One 503 answer makes the first request fail, yet the worker must still report SUCCEEDED.
        api.failNext = 1
        assertEquals(listOf(WorkInfo.State.SUCCEEDED), runWorker(app))
        val holidays = dao.getAllAdminEvents()
        assertEquals(8, holidays.size)
        // The hidden holiday is still among the 8 and is the only one flagged is_deleted, so the
        // refresh neither drops it nor shows it again.
        assertEquals(holidays.filter { it.title == "Independence Day" }, holidays.filter { it.is_deleted })
        assertTrue(CustomizationHelper.getFetchAdminEventsStatus(app))

        // With two 503 answers the worker fails, the status flag turns false and the stored
        // holidays match the list read before this run.
        api.failNext = 2
        assertEquals(listOf(WorkInfo.State.FAILED), runWorker(app))
        assertFalse(CustomizationHelper.getFetchAdminEventsStatus(app))
        assertEquals(holidays, dao.getAllAdminEvents())
    }

    /**
     * The request is awaited by its own id, so the states of earlier runs are not counted.
     */
    private fun runWorker(app: android.app.Application): List<WorkInfo.State> {
        val request = OneTimeWorkRequest.from(UpdateHolidaysWorker::class.java)
        WorkManager.getInstance(app).enqueue(request)
        return AppHost.awaitWork(app, WorkQuery.fromIds(request.id))
    }

    /**
     * Reads the eventTitle text of each visible row in list order.
     */
    private fun titles(list: RecyclerView) = MainScreen.rows(list).map { it.findViewById<TextView>(R.id.eventTitle).text.toString() }
}
