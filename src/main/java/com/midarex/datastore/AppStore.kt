package com.midarex.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import org.threeten.bp.LocalDate

private val Context.appStore: DataStore<Preferences> by preferencesDataStore(name = "app_store")

/**
 * The app's launch, permission-prompt, review and version state, kept in a preferences DataStore.
 */
class AppStore @Inject constructor(@ApplicationContext context: Context) {

    private val store = context.appStore

    companion object {
        internal val KEY_VERSION_CODE = stringPreferencesKey("version_code")
        internal val KEY_REVIEW_DAY = stringPreferencesKey("review_day")
        private val KEY_LAST_DATE = stringPreferencesKey("last_date")
        private val KEY_GO_BUTTON_CLICKED = booleanPreferencesKey("go_button_clicked")
        private val KEY_NOTIFICATION_DISPLAYED = booleanPreferencesKey("notification_displayed")
        private val KEY_OVER_APPS_DISPLAYED = booleanPreferencesKey("over_apps_permission_displayed")
        private val KEY_APP_FIRST_LAUNCH = booleanPreferencesKey("app_first_launch")
        private val KEY_FIRST_LAUNCH = booleanPreferencesKey("first_launch")
        private val KEY_CONSENT_DIALOG_SHOW = booleanPreferencesKey("consent_dialog_show")
    }

    private suspend fun <T> read(key: Preferences.Key<T>, default: T): T = store.data.first()[key] ?: default

    private suspend fun <T> write(key: Preferences.Key<T>, value: T) {
        store.edit { it[key] = value }
    }

    suspend fun getVersionCode(): String = read(KEY_VERSION_CODE, "")
    suspend fun updateVersionCode(newVersionCode: String) {
        store.edit { it.setVersionCode(newVersionCode) }
    }

    suspend fun setGoButtonClicked(clicked: Boolean) = write(KEY_GO_BUTTON_CLICKED, clicked)

    suspend fun isNotificationDisplayed(): Boolean = read(KEY_NOTIFICATION_DISPLAYED, false)
    suspend fun setIsNotificationDisplayed(isDisplayed: Boolean) = write(KEY_NOTIFICATION_DISPLAYED, isDisplayed)

    suspend fun isOverAppsPermissionDisplayed(): Boolean = read(KEY_OVER_APPS_DISPLAYED, false)
    suspend fun setIsOverAppsPermissionDisplayed(isDisplayed: Boolean) = write(KEY_OVER_APPS_DISPLAYED, isDisplayed)

    suspend fun getLastDate(): String = read(KEY_LAST_DATE, "")
    suspend fun updateLastDate(lastDate: String) = write(KEY_LAST_DATE, lastDate)

    /** True until the first review day is set (MainActivity.checkInAppReviewDay). */
    suspend fun isAppFirstLaunch(): Boolean = read(KEY_APP_FIRST_LAUNCH, true)
    suspend fun updateFirstLaunch() = write(KEY_APP_FIRST_LAUNCH, false)

    /** True until onboarding (GetStartActivity, PermissionActivity) is finished. */
    suspend fun isFirstLaunch(): Boolean = read(KEY_FIRST_LAUNCH, true)
    suspend fun updateIsFirstLaunch() = write(KEY_FIRST_LAUNCH, false)

    suspend fun getLastReviewDay(): String = read(KEY_REVIEW_DAY, LocalDate.now().toString())
    suspend fun updateReviewDay(newDay: String) {
        store.edit { it.setReviewDay(newDay) }
    }

    /** Consent is gathered once an ad has been shown successfully. */
    suspend fun getConsentDialogShow(): Boolean = read(KEY_CONSENT_DIALOG_SHOW, false)
    suspend fun successAdShowing() = write(KEY_CONSENT_DIALOG_SHOW, true)
}
