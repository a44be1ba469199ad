/*
 * Checks that the ad settings are fetched and used. An onboarded, online app runs the unique
 * one-off work "periodic_ad_update_once" against ApiServerRule's local server, and AdmobHelper
 * then returns a banner with the fetched unit ID. The test then changes the default locale and
 * runs UpdateAdPrefsWorker directly through runWorker. For Germany the worker succeeds and the
 * helper returns no banner. For France the worker fails, and the stored banner ID is compared with
 * a fixed value.
 */
package com.midarex.web

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import com.google.android.gms.ads.AdSize
import com.midarex.AppHost
import com.midarex.list.MainScreen
import com.midarex.sync.UpdateAdPrefsWorker
import com.midarex.util.AdmobHelper
import com.midarex.util.CustomizationHelper
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdPrefsUpdateTest {

    @get:Rule
    val api = ApiServerRule()

    /** The start fetches the country's ad settings for the ad helper; later ones reach the running app; an unknown country keeps them. */
    @Test
    fun startFetchesTheCountrysAdSettingsAndTheAdHelperUsesThem() {
        val app = AppHost.startOnboarded()
        AppHost.online(app)
        val main = MainScreen.launch(app).get()
        // awaitWork returns the states of the matching work, so a single SUCCEEDED means the
        // one-off fetch ran once and finished.
        assertEquals(listOf(WorkInfo.State.SUCCEEDED), AppHost.awaitWork(app, WorkQuery.fromUniqueWorkNames("periodic_ad_update_once")))
        val ads = AdmobHelper.getInstance(app)!!
        assertEquals("ca-app-pub-0000000000000001/0000000011", ads.getBannerView(AdSize(320, 50), main)?.adUnitId)

        val locale = Locale.getDefault()
        // Locale.setDefault changes the whole JVM, so the finally block restores the old locale
        // even when an assertion fails.
        try {
            Locale.setDefault(Locale.GERMANY)
            assertEquals(listOf(WorkInfo.State.SUCCEEDED), runWorker(app))
            assertNull(ads.getBannerView(AdSize(320, 50), main))
            Locale.setDefault(Locale.FRANCE)
            assertEquals(listOf(WorkInfo.State.FAILED), runWorker(app))
            assertEquals("ca-app-pub-0000000000000001/0000000031", CustomizationHelper.getBannerId(app))
        } finally {
            Locale.setDefault(locale)
        }
    }

    /**
     * A fresh one-off request is enqueued and awaited by its own id, so states from earlier runs
     * of the same worker class are not mixed into the result.
     */
    private fun runWorker(app: android.app.Application): List<WorkInfo.State> {
        val request = OneTimeWorkRequest.from(UpdateAdPrefsWorker::class.java)
        WorkManager.getInstance(app).enqueue(request)
        return AppHost.awaitWork(app, WorkQuery.fromIds(request.id))
    }
}
