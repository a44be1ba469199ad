/*
 * Wraps AppStore so code outside coroutines can read and write stored app settings. Each read runs
 * its AppStore call inside runBlocking and returns the result on the calling thread. Each write
 * starts a new coroutine on Dispatchers.IO and returns at once. Nothing orders a write before a
 * later read, so a read right after a write may still see the old value.
 */
package com.midarex.datastore

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class AppDataStoreUseCase @Inject constructor(private val appStore: AppStore) {


    /**
     * Blocks the calling thread until AppStore returns, so calling this on the main thread stalls
     * it for the whole read.
     */
    fun getVersionCode() = runBlocking {
        appStore.getVersionCode()
    }

    fun isNotificationDisplayed() = runBlocking {
        appStore.isNotificationDisplayed()
    }
    fun isOverAppsPermissionDisplayed() = runBlocking {
        appStore.isOverAppsPermissionDisplayed()
    }

    /**
     * The launched job is neither kept nor joined, so callers cannot wait for the write or see its
     * failure.
     */
    fun updateVersionCode(newVersionCode: String) {
        CoroutineScope(Dispatchers.IO).launch {
            appStore.updateVersionCode(newVersionCode)
        }
    }

    fun setGoButtonClicked(clicked: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            appStore.setGoButtonClicked(clicked)
        }
    }
    fun setIsNotificationDisplayed(isDisplayed: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            appStore.setIsNotificationDisplayed(isDisplayed)
        }
    }
    fun setIsOverAppsPermissionDisplayed(isDisplayed: Boolean) {
        CoroutineScope(Dispatchers.IO).launch {
            appStore.setIsOverAppsPermissionDisplayed(isDisplayed)
        }
    }

    fun getLastDate() = runBlocking {
        appStore.getLastDate()
    }
    fun updateLastDate(lastDate: String) {
        CoroutineScope(Dispatchers.IO).launch {
            appStore.updateLastDate(lastDate)
        }
    }
    fun updateFirstLaunch(){
        CoroutineScope(Dispatchers.IO).launch {
            appStore.updateFirstLaunch()
        }
    }
    fun updateIsFirstLaunch(){
        CoroutineScope(Dispatchers.IO).launch {
            appStore.updateIsFirstLaunch()
        }
    }
    /**
     * Writes through AppStore.updateReviewDay, the one setter whose AppStore name differs from its
     * wrapper.
     */
    fun updateLastReviewDay(newDay: String) {
        CoroutineScope(Dispatchers.IO).launch {
            appStore.updateReviewDay(newDay)
        }
    }

    fun isAppFirstLaunch() = runBlocking {
        appStore.isAppFirstLaunch()
    }

    fun isFirstLaunch() = runBlocking {
        appStore.isFirstLaunch()
    }

    fun getLastReviewDay() = runBlocking {
        appStore.getLastReviewDay()
    }


    fun getConsentDialogShow() = runBlocking {
        appStore.getConsentDialogShow()
    }

    /**
     * Like the other reads, this blocks until AppStore returns.
     */
    fun successAdShowing() = runBlocking {
        appStore.successAdShowing()
    }

}
