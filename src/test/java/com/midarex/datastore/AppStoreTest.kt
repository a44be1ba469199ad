/*
 * Checks that AppStore's suspend getters return defaults on a fresh store and return the values
 * its setters wrote, all inside runBlocking.
 */
package com.midarex.datastore

import com.midarex.AppHost
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStoreTest {

    @Test
    fun valuesAreWrittenAndReadBack() = runBlocking {
        val store = AppStore(AppHost.start())
        assertTrue(store.isFirstLaunch())
        assertEquals("", store.getVersionCode())

        store.updateIsFirstLaunch()
        store.updateVersionCode("1")
        store.updateReviewDay("2030-01-05")
        store.setIsNotificationDisplayed(true)

        // isFirstLaunch turns false after updateIsFirstLaunch while isAppFirstLaunch stays true,
        // so these are two separate flags.
        assertFalse(store.isFirstLaunch())
        assertTrue(store.isAppFirstLaunch())
        assertEquals("1", store.getVersionCode())
        assertEquals("2030-01-05", store.getLastReviewDay())
        assertTrue(store.isNotificationDisplayed())
    }
}
