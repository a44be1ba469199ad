/*
 * Keeps the app's settings in the default SharedPreferences. The companion object holds the
 * getters and setters, and an instance forwards changes to selected keys on to a
 * CustomizationListener. The PREF_SUB boolean is the one value kept in a DataStore instead.
 * Callers create an instance, call registerPrefListener to start callbacks and
 * unregisterPrefListener to stop them. Each changed key is re-read through the same companion
 * getters, and half of the handled keys also call CalendarWidget.forceUpdate. Typefaces are
 * resolved from the stored font name and cached in a process-wide map keyed by name and style.
 * Several gate methods combine stored timestamps and counters to decide whether splash screens,
 * ads or dialogs may appear.
 */
package com.midarex.util

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Looper
import android.util.Log
import androidx.core.content.res.ResourcesCompat
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.preference.PreferenceManager
import com.midarex.R
import com.midarex.widget.CalendarWidget
import java.util.Calendar
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import org.threeten.bp.DayOfWeek
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

/**
 * Holds one listener and one context for the lifetime of the object. The context passed here
 * therefore stays referenced until the helper itself is released, and it is the context used for
 * every preference lookup and widget refresh this instance triggers.
 */
class CustomizationHelper(customizationListener: CustomizationListener, context: Context) :
    SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * It is declared nullable and mutable but is only assigned here. Every ?. call below therefore
     * reaches the listener passed to the constructor.
     */
    private var mListener: CustomizationListener? = customizationListener
    private val mContext: Context

    /**
     * This is assigned once. It is used both to reach the default SharedPreferences and as the
     * argument passed to the companion getters and to CalendarWidget.forceUpdate.
     */
    init {
        mContext = context
    }

    /**
     * Callbacks start only after this call, and they come from the same default store that every
     * companion getter reads. The framework keeps registered listeners by weak reference, so the
     * caller must keep this object reachable for callbacks to continue.
     */
    fun registerPrefListener() {
        PreferenceManager.getDefaultSharedPreferences(mContext)
            .registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * This pairs with registerPrefListener and must reach the same default store, so it uses the
     * same stored context that registration used.
     */
    fun unregisterPrefListener() {
        PreferenceManager.getDefaultSharedPreferences(mContext)
            .unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Callbacks arrive on the main thread and are dispatched by key name. Each branch re-reads the
     * value through a companion getter rather than from sharedPreferences, so the listener always
     * gets the parsed form with defaults applied. For example, an unparsable font colour arrives
     * as the resource default. The key can be null when the whole store is cleared; that case
     * falls to else and nothing is notified.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        Log.d(TAG, " pref $key was changed")
        when (key) {
            // Theme, font colour, background colour, photo, time format and event colour changes
            // also refresh the widget. Font, week-number, first-weekday, banner id, reward and
            // dialog-theme changes notify only the listener.
            PREF_THEME -> {
                mListener?.onThemeChanged()
                CalendarWidget.forceUpdate(mContext)
            }

            PREF_COLOR_FONT -> {
                mListener?.onTextColorChanged(getFontColor(mContext))
                CalendarWidget.forceUpdate(mContext)
            }

            PREF_COLOR_BG -> {
                mListener?.onBackgroundColorChanged(getBackgroundColor(mContext))
                CalendarWidget.forceUpdate(mContext)
            }

            PREF_FONT -> {
                // Drops every cached typeface, including the previous family's entries, before the
                // listener runs. The listener is handed the new family name, not a Typeface, and
                // must resolve it through getTypeface itself.
                clearTypefaceCache()
                mListener?.onTextFontChanged(getFontPref(mContext))
            }

            PREF_CALENDAR_PHOTO -> {
                mListener?.onBackgroundImageChanged(getBackgroundImage(mContext))
                CalendarWidget.forceUpdate(mContext)
            }

            PREF_TIME_FORMAT -> {
                mListener?.onTimeFormatChanged()
                CalendarWidget.forceUpdate(mContext)
            }

            PREF_SHOW_WEEK_NUMBERS -> {
                mListener?.onShowWeekNumberChanged(getShowWeekNumber(mContext))
            }

            PREF_COLOR_EVENT -> {
                mListener?.onEventColorChanged(getEventColor(mContext))
                CalendarWidget.forceUpdate(mContext)
            }

            PREF_FIRST_WEEK_DAY -> {
                mListener?.onFirstWeekDayChanged(getFirstDayOfWeek(mContext))
            }

            // Of the five keys that setAdsPref writes, only the banner id has a branch here. A
            // full ad update therefore reaches the listener through this single case.
            PREF_ADMOB_BANNER_ID -> {
                mListener?.onAdmobPrefsChanged()
            }

            PREF_REWARD_WATCHED -> {
                // Passes the result of the 24-hour check rather than the raw timestamp. The same
                // branch fires when updateRewardWatchedStatus removes the key, and it then reports
                // false.
                mListener?.onRewardWatchedStatusChanged(isRewardActive(mContext))
            }

            PREF_DIALOG_THEME -> {
                // The dialog theme reuses onThemeChanged, so the listener cannot tell it apart
                // from a main theme change. Unlike PREF_THEME, it does not refresh the widget.
                mListener?.onThemeChanged()
            }

            else -> {
                // Do nothing
            }
        }
    }

    /**
     * All persistence helpers live here, so they can be called without an instance. Most of them
     * take a nullable Context; when it is null, they write nothing and getters return a fallback
     * instead of throwing.
     */
    companion object {

        /**
         * These key names are the storage contract. Renaming one leaves values already saved under
         * the old name unread on installed devices.
         */
        const val PREF_THEME = "prefTheme"
        const val PREF_COLOR_EVENT = "colorEvent"
        const val PREF_COLOR_FONT = "colorFont"
        const val PREF_COLOR_BG = "colorBg"
        const val PREF_SHOW_WEEK_NUMBERS = "showWeekNumbers"
        const val PREF_FIRST_WEEK_DAY = "firstWeekDay"
        const val PREF_CALENDAR_PHOTO = "calendarPhoto"
        const val PREF_TIME_FORMAT = "prefTimeFormat"
        const val PREF_FONT = "font"
        const val PREF_IS_FIRST_RUN = "isFirstRun"
        /**
         * The stored boolean is whatever onFetchAdminEventsStatus receives, and it reads as true
         * when it was never written.
         */
        const val PREF_FETCH_ADMIN_EVENTS_FAILED = "pref_fetch_admin_events_failed"
        const val PREF_APP_ID = "admobAppId"
        /**
         * This is the only key kept in the DataStore rather than in SharedPreferences.
         * onSharedPreferenceChanged never sees it, and this class never dispatches
         * onSubStatusChanged.
         */
        const val PREF_SUB = "prefSub"

        // Admob
        const val PREF_ADMOB_BANNER_ID = "admobBannerId"
        const val PREF_ADMOB_BANNER_STATUS = "admobBannerStatus"
        const val PREF_ADMOB_INTERSTITIAL_ID = "admobInterstitialId"
        const val PREF_ADMOB_INTERSTITIAL_STATUS = "admobInterstitialStatus"
        const val PREF_FIRST_FETCH_ADS_STATUS = "pref_first_fetch_ads_status"

        /**
         * The count and timestamp pairs below are read together by the allow* gates. The count
         * tracks entries since the last reset, and the timestamp records when that reset happened.
         */
        const val PREF_ENTER_TO_APP_COUNT_INTERSTITIAL =
            "pref_enter_to_app_count_interstitial"
        const val PREF_LAST_COUNT_UPDATE_INTERSTITIAL =
            "pref_last_count_update_interstitial"

        const val PREF_LAST_COUNT_UPDATE_SPLASH_SCREEN =
            "pref_last_count_update_splash_screen"
        const val PREF_ENTER_TO_APP_COUNT_SPLASH_SCREEN =
            "pref_enter_to_app_count_splash_screen"
        const val SHOULD_SHOW_SPLASH_SCREEN = "should_show_splash_screen"

        const val PREF_ENTER_TO_APP_COUNT_COLLAPSIBLE_SETTINGS =
            "pref_enter_to_app_count_collapsible_settings"
        const val PREF_LAST_COUNT_UPDATE_COLLAPSIBLE_SETTINGS =
            "pref_last_count_update_collapsible_settings"

        const val PREF_ENTER_TO_APP_COUNT_COLLAPSIBLE_MAIN =
            "pref_enter_to_app_count_collapsible_main"
        const val PREF_LAST_COUNT_UPDATE_COLLAPSIBLE_MAIN =
            "pref_last_count_update_collapsible_main"

        // Reward
        const val PREF_REWARD_WATCHED = "rewardWatchedAt"

        const val PREF_LAST_VERSION_CODE = "last_version_code"
        const val PREF_LAST_THEME_CHANGE_DATE = "pref_last_theme_change_date"
        const val PREF_HOLIDAYS_LAST_UPDATE = "holidaysLastUpdate"
        /**
         * Holds epoch milliseconds written by setExitLastTime. A reading of -1 means it was never
         * written.
         */
        const val PREF_EXIT_TIMESTAMP = "prefExit"

        const val PREF_DIALOG_THEME = "prefDialogTheme"
        const val PREF_UPDATE_DIALOG_LAST_SHOWN = "pref_update_dialog_last_shown"

        const val PREF_SYNC_GOOGLE_EVENTS = "syncGoogleEvents"
        const val PREF_SYNC_BD_EVENTS = "syncBirthdayEvents"
        const val PREF_NOTIFICATION_REMINDER_COUNT = "pref_notification_reminder_count"
        const val PREF_LAST_NOTIFICATION_REMINDER_DATE =
            "pref_last_notification_reminder_date"
        const val PREF_LAST_OPENED_TIME = "pref_last_opened_time"
        const val PREF_LAST_REMINDER_CREATED_DATE =
            "pref_last_reminder_created_date"
        const val PREF_LAST_BACKUP_RESTORE_DATE = "pref_last_backup_restore_date"
        const val PREF_UPDATE_DUE_DATE = "pref_update_due_date"
        const val PREF_ALARM_SOUND_TITLE = "alarmSoundTitle"
        const val PREF_ALARM_SOUND = "alarmSound"

        const val TAG = "CustomizationHelper"

        // Cache for loaded typefaces to avoid repeated loading and font flickering
        private val typefaceCache = ConcurrentHashMap<String, Typeface>()
        /**
         * This scope lives for the whole process. The SupervisorJob keeps one failed load from
         * cancelling the others, and nothing here cancels the scope, so loads finish even after
         * the caller that started them is gone. Entries land in typefaceCache under the key "<font
         * name>-<style int>", for example "roboto-1" for a bold request.
         */
        private val typefaceLoadingScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

        /**
         * Preloads a typeface in the background to ensure faster access.
         * This helps reduce font flickering by ensuring fonts are loaded before
         * they're needed in the UI.
         * @param context The application context
         * @param waitForCompletion If true, will wait for the font to load before returning
         */
        fun preloadTypeface(context: Context?, waitForCompletion: Boolean = true) {
            if (context == null) return
            // Get the default font family from preferences
            val fontFamily = getFontPref(context)
            // Style 0 is Typeface.NORMAL, so only the regular entry of the preferred family is
            // warmed. Bold or italic requests still miss the cache on their first getTypeface
            // call.
            val cacheKey = "$fontFamily-0" // Basic style

            // If already cached, return early
            if (typefaceCache.containsKey(cacheKey)) return

            if (waitForCompletion) {
                // Preload synchronously - blocking the calling thread
                runBlocking {
                    // runBlocking parks the calling thread until the load on the IO dispatcher
                    // completes. When this method returns, the entry is cached unless loading
                    // threw.
                    preloadTypefaceAsync(context, fontFamily, 0)
                }
            } else {
                // Load in background without blocking
                typefaceLoadingScope.launch {
                    // This returns at once, so getTypeface can still miss the cache until this
                    // launch completes.
                    preloadTypefaceAsync(context, fontFamily, 0)
                }
            }
        }

        /**
         * Preloads a typeface asynchronously and caches it for future use
         * @param context Application context
         * @param fontName The font family to preload
         * @param style The typeface style to preload
         */
        private suspend fun preloadTypefaceAsync(context: Context, fontName: String, style: Int) {
            // Re-checks the cache on the IO thread, because another launch for the same key may
            // have filled it since the caller checked.
            withContext(Dispatchers.IO) {
                val cacheKey = "$fontName-$style"

                // Skip if already cached
                if (typefaceCache.containsKey(cacheKey)) return@withContext

                // Exceptions are logged and swallowed, leaving the key uncached, so a later
                // request tries the load again.
                try {
                    // Load the typeface
                    val typeface = loadTypefaceSafely(context, fontName, style)
                    typefaceCache[cacheKey] = typeface
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to preload typeface: $fontName", e)
                }
            }
        }

        /**
         * Clears the typeface cache, e.g. when the font preference changes.
         */
        fun clearTypefaceCache() {
            // Empties every family and style at once, including the system-font entries added by
            // getTypeface. Each key is loaded again on its next lookup.
            typefaceCache.clear()
        }

        /**
         * Loads a typeface safely by catching exceptions and using fallbacks if needed
         * Uses synchronous font loading through ResourcesCompat
         */
        private fun loadTypefaceSafely(context: Context, fontFamily: String, style: Int): Typeface {
            // Try the predefined font resources first
            val fontResId: Int? = when (fontFamily) {
                // All supported font types
                "grandstander_bold" -> R.font.grandstander_bold
                "inter_bold" -> R.font.inter_bold
                "roboto" -> R.font.roboto
                "poppins_bold" -> R.font.poppins_bold
                "poppins" -> R.font.poppins
                "inter_medium" -> R.font.inter_medium
                "exo_semibold" -> R.font.exo_semibold
                "roboto_medium" -> R.font.roboto_medium
                "sour_gummy_black" -> R.font.sour_gummy_black
                "fira_sans_condensed_bold" -> R.font.fira_sans_condensed_bold
                "inter_light" -> R.font.inter_light
                "chivo_mono_black" -> R.font.chivo_mono_black
                else -> null
            }

            // If we have a font resource ID, try to use it
            if (fontResId != null) {
                // A listed name maps to a bundled font resource. An unlisted name, a null load or
                // a thrown error falls through to the system-font switch below, whose else branch
                // returns the default face in the requested style, so this method always returns a
                // Typeface.
                try {
                    // Use ResourcesCompat to load the font synchronously
                    val baseTypeface = ResourcesCompat.getFont(context, fontResId)

                    // Apply style if needed - only if the specific style is not already built into the font
                    if (baseTypeface != null) {
                        // Synthetic bold is applied only when BOLD was requested and the family
                        // name does not contain bold, black or semibold, ignoring case. For
                        // example, ("roboto", BOLD) gets Typeface.create(base, BOLD), while
                        // ("inter_bold", BOLD) and ("roboto", ITALIC) return the resource
                        // unchanged. Italic is therefore never applied to bundled fonts.
                        return if (!fontFamily.contains("bold", true) &&
                            !fontFamily.contains("black", true) &&
                            !fontFamily.contains("semibold", true) && style == Typeface.BOLD
                        ) {
                            Typeface.create(baseTypeface, Typeface.BOLD)
                        } else {
                            baseTypeface
                        }
                    }
                } catch (e: Exception) {
                    // Errors from loading the resource are logged here, and the method continues
                    // to the system fallback instead of throwing.
                    Log.e(TAG, "Failed to load font resource: $fontFamily", e)
                    // Fall through to system fonts
                }
            }

            // Fall back to system fonts
            return when (fontFamily) {
                "cursive" -> Typeface.create("cursive", style)
                "sans-serif-smallcaps" -> Typeface.create("sans-serif", style)
                "sans-serif-condensed-light" -> Typeface.create("sans-serif-condensed", style)
                else -> {
                    // For any other value, use default font to prevent crashes
                    Typeface.create(Typeface.DEFAULT, style)
                }
            }
        }

        // Helper methods for safer access to SharedPreferences and Context
        private fun validateContext(context: Context?, methodName: String): Boolean {
            // This is the shared null check for the helpers. It logs the caller's name under TAG
            // and leaves each method to choose its own fallback.
            if (context == null) {
                Log.e(TAG, "$methodName failed: context is null")
                return false
            }
            return true
        }

        private fun getSharedPreferences(context: Context?): SharedPreferences? {
            return if (validateContext(context, "getSharedPreferences")) {
                // The !! is reached only after validateContext has confirmed a non-null context.
                // Every preference-backed helper goes through this method, so all of them use the
                // same default file that the instance listener observes.
                PreferenceManager.getDefaultSharedPreferences(context!!)
            } else {
                null
            }
        }

        fun getTheme(context: Context?): Int {
            // Both a missing key and a null context give 4.
            return getSharedPreferences(context)?.let { prefs ->
                prefs.getInt(PREF_THEME, 4)
            } ?: 4
        }

        fun getDialogTheme(context: Context?): Int {
            // Both a missing key and a null context give 0.
            return getSharedPreferences(context)?.let { prefs ->
                prefs.getInt(PREF_DIALOG_THEME, 0)
            } ?: 0
        }

        fun setDialogTheme(themeId: Int, context: Context?) {
            getSharedPreferences(context)?.edit()?.putInt(PREF_DIALOG_THEME, themeId)?.apply()
        }

        /**
         * Get the stored theme ID
         * @return Theme ID if valid, null otherwise
         */
        fun getThemeId(context: Context?): Int? {
            // Reads with the same default of 4 as getTheme, then keeps only values from 1 to 9.
            // For example, a stored 0, -1, 10 or 42 all give null, while a stored 4 gives 4.
            val theme = getSharedPreferences(context)?.let { prefs ->
                prefs.getInt(PREF_THEME, 4)
            } ?: 4

            return when (theme) {
                -1, 0 -> null
                in 1..9 -> theme
                else -> null
            }
        }

        /**
         * Gets the theme-specific drawable resource ID based on the current theme setting
         * @return The resource ID of the theme-specific drawable, or null if no theme is active
         */
        fun getThemeDrawableResId(context: Context?): Int? {
            val themeId = getThemeId(context)
            // Maps values 1 to 9 onto the nine theme drawables. A null from getThemeId, meaning no
            // theme or a value out of range, yields null.
            return when (themeId) {
                1 -> R.drawable.theme_1
                2 -> R.drawable.theme_2
                3 -> R.drawable.theme_3
                4 -> R.drawable.theme_4
                5 -> R.drawable.theme_5
                6 -> R.drawable.theme_6
                7 -> R.drawable.theme_7
                8 -> R.drawable.theme_8
                9 -> R.drawable.theme_9
                else -> null
            }
        }

        fun setTheme(themeId: Int, context: Context?) {
            // This uses apply, so the in-memory value changes at once and the disk write follows.
            // It does not record the change date; canChangeTheme only enforces its 24-hour gap if
            // setLastThemeChangeDate is also called.
            val sp = getSharedPreferences(context)
            val edit = sp?.edit()
            edit?.putInt(PREF_THEME, themeId)
            edit?.apply()
        }

        fun setLastThemeChangeDate(context: Context?) {
            // Stores the current time as epoch milliseconds. canChangeTheme and
            // hasDayPassedSinceLastThemeChange both measure 24 hours from this value.
            getSharedPreferences(context)?.edit()
                ?.putLong(PREF_LAST_THEME_CHANGE_DATE, Date().time)?.apply()
        }

        fun getLastThemeChangeDate(context: Context?): Date? {
            // A reading of 0 doubles as the never-set marker, so a stored value of exactly 0 also
            // reads as null.
            val time = getSharedPreferences(context)?.getLong(PREF_LAST_THEME_CHANGE_DATE, 0) ?: 0
            return if (time != 0L) Date(time) else null
        }

        fun canChangeTheme(context: Context?): Boolean {
            // A null context returns false here, before any read. With no recorded date the change
            // is allowed. Otherwise 24 hours are added to the stored instant and compared with
            // now. For example, a change recorded at 09:00 allows a new one only from 09:00 the
            // next day onward.
            if (!validateContext(context, "canChangeTheme")) return false
            val lastChangeDate = getLastThemeChangeDate(context)
            if (lastChangeDate == null) return true
            // Check if it has been more than 24 hours
            val lastDate = Calendar.getInstance()
            lastDate.time = lastChangeDate
            lastDate.add(Calendar.HOUR_OF_DAY, 24)
            return Calendar.getInstance().timeInMillis >= lastDate.timeInMillis
        }

        fun getTimeFormat(context: Context?): String {
            // Defaults to the pattern HH:mm. The stored string is returned as it is, with no check
            // that it is a valid pattern.
            return getSharedPreferences(context)?.getString(PREF_TIME_FORMAT, "HH:mm") ?: "HH:mm"
        }

        fun setTimeFormat(context: Context?, format: String) {
            // commit writes to disk on the calling thread, and its boolean result is ignored. A
            // registered helper's PREF_TIME_FORMAT branch then refreshes the widget.
            getSharedPreferences(context)?.edit()
                ?.putString(PREF_TIME_FORMAT, format)?.commit()
        }

        fun getExitLastTime(context: Context?): Long {
            // A reading of -1 means the exit time was never stored, or the context is null.
            return getSharedPreferences(context)?.getLong(PREF_EXIT_TIMESTAMP, -1L) ?: -1L
        }

        fun setExitLastTime(context: Context?) {
            getSharedPreferences(context)?.edit()
                ?.putLong(PREF_EXIT_TIMESTAMP, System.currentTimeMillis())?.commit()
        }

        suspend fun setSubStatus(context: Context?, status: Boolean) {
            // The flag goes into the DataStore reached from the application context.
            // onSharedPreferenceChanged never sees this write, so observers need getSubStatusFlow
            // instead.
            if (!validateContext(context, "setSubStatus")) return

            val safeContext = context!!.applicationContext
            val key = booleanPreferencesKey(PREF_SUB)
            safeContext.dataStore.edit { prefs ->
                prefs[key] = status
            }
        }

        suspend fun getSubStatus(context: Context?): Boolean {
            if (!validateContext(context, "getSubStatus")) return false

            val safeContext = context!!.applicationContext
            val key = booleanPreferencesKey(PREF_SUB)
            // Suspends until the store's data flow emits once, giving one snapshot read. A missing
            // key reads as false.
            return safeContext.dataStore.data.first()[key] ?: false
        }

        fun getSubStatusFlow(context: Context?): Flow<Boolean> {
            if (!validateContext(context, "getSubStatusFlow")) return flowOf(false)

            val safeContext = context!!.applicationContext
            val key = booleanPreferencesKey(PREF_SUB)
            // Emits a new value each time the store's data emits, mapping an absent key to false.
            // A null context instead gives a one-value flow of false that never updates.
            return safeContext.dataStore.data.map { pref ->
                pref[key] ?: false
            }
        }

        fun updateRewardWatchedStatus(context: Context?) {
            if (!validateContext(context, "updateRewardWatchedStatus")) return

            // Only clear if reward has expired, don't reset if still active
            if (!isRewardActive(context)) {
                // The removal triggers the PREF_REWARD_WATCHED branch of any registered helper,
                // which then reports false.
                getSharedPreferences(context)?.edit()?.remove(PREF_REWARD_WATCHED)?.apply()
            }
        }

        fun setRewardWatched(context: Context?) {
            if (!validateContext(context, "setRewardWatched")) return

            // Builds the current time from today's date and time in the system zone. The stored
            // epoch milliseconds therefore equal the current instant, and each call restarts the
            // 24-hour window.
            val now = ZonedDateTime.of(LocalDate.now(), LocalTime.now(), ZoneId.systemDefault())
            getSharedPreferences(context)?.edit()
                ?.putLong(PREF_REWARD_WATCHED, now.toInstant().toEpochMilli())?.commit()
        }

        fun isRewardActive(context: Context?): Boolean {
            if (!validateContext(context, "isRewardActive")) return false

            // A stored -1 means no reward. Otherwise the saved instant is turned into a local
            // date-time and back into a zoned one in the system zone, and 24 hours are added.
            // isBefore is strict, so for a reward watched at 10:00, a check at 09:59 the next day
            // is active and one at 10:00 is not.
            val now = ZonedDateTime.of(LocalDate.now(), LocalTime.now(), ZoneId.systemDefault())
            val watchedAtInMillis =
                getSharedPreferences(context)?.getLong(PREF_REWARD_WATCHED, -1L) ?: -1L
            if (watchedAtInMillis > -1L) {
                val savedTime = LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(watchedAtInMillis),
                    ZoneId.systemDefault()
                )
                val targetDateTime = ZonedDateTime.of(savedTime, ZoneId.systemDefault())
                    .plusHours(24L)
                return now.isBefore(targetDateTime)
            }
            return false
        }

        fun setAlarmSoundTitle(title: String, context: Context?) {
            setStringPref(context, title, PREF_ALARM_SOUND_TITLE)
        }

        fun getAlarmSoundTitle(context: Context?): String {
            // Falls back to the bundled anthem_name string, and to an empty string only when the
            // context is null as well.
            return getStringPref(context, PREF_ALARM_SOUND_TITLE) ?: (context?.getString(R.string.anthem_name) ?: "")
        }

        fun setAlarmSound(uri: Uri, context: Context?) {
            // Stores the Uri as its string form, which getAlarmSound later parses back.
            setStringPref(context, uri.toString(), PREF_ALARM_SOUND)
        }

        fun getAlarmSound(context: Context?): Uri {
            // When nothing is stored, or the context is null, it returns a URI to a raw resource
            // in the app package. Uri.parse does not check that the target exists.
            return Uri.parse(
                getStringPref(context, PREF_ALARM_SOUND)
                    ?: "android.resource://com.midarex/raw/anthem_id"
            )
        }

        fun setAdsPref(
            appId: String,
            bannerId: String,
            bannerStatus: Int,
            interstitialId: String,
            interstitialStatus: Int,
            context: Context?
        ) {
            // A null context returns here, before any write. Otherwise all five values go through
            // one editor and one synchronous commit, so readers see either the old set or the new
            // set, never a mix.
            if (!validateContext(context, "setAdsPref")) return

            val pref = getSharedPreferences(context)
            val editor = pref?.edit()
            editor?.putString(PREF_APP_ID, appId)
            editor?.putString(PREF_ADMOB_BANNER_ID, bannerId)
            editor?.putInt(PREF_ADMOB_BANNER_STATUS, bannerStatus)
            editor?.putString(PREF_ADMOB_INTERSTITIAL_ID, interstitialId)
            editor?.putInt(PREF_ADMOB_INTERSTITIAL_STATUS, interstitialStatus)
            editor?.commit()
        }

        fun hasAdPrefsLoaded(context: Context?): Boolean {
            // Checks only that the three string keys exist. The two status ints are not consulted.
            return getAdmobAppId(context) != null && getBannerId(context) != null &&
                    getInterstitialId(context) != null
        }

        fun getAdmobAppId(context: Context?): String? {
            return getStringPref(context, PREF_APP_ID)
        }

        /**
         * A null value removes the key, because putString with null acts as a removal. The same
         * holds for the other private string setters below.
         */
        private fun setAdmobAppId(context: Context?, value: String?) {
            setStringPref(context, value, PREF_APP_ID)
        }

        fun getBannerId(context: Context?): String? {
            return getStringPref(context, PREF_ADMOB_BANNER_ID)
        }

        private fun setBannerId(context: Context?, value: String?) {
            setStringPref(context, value, PREF_ADMOB_BANNER_ID)
        }

        fun getInterstitialId(context: Context?): String? {
            return getStringPref(context, PREF_ADMOB_INTERSTITIAL_ID)
        }

        private fun setInterstitialId(context: Context?, value: String?) {
            setStringPref(context, value, PREF_ADMOB_INTERSTITIAL_ID)
        }

        fun isBannerEnabled(context: Context?): Boolean {
            // 1 is the only value that counts as enabled. A missing key reads as 0 through
            // getIntPref, so the banner stays off until 1 is written.
            return getIntPref(context, PREF_ADMOB_BANNER_STATUS) == 1
        }

        fun isInterstitialEnabled(context: Context?): Boolean {
            // This follows the same rule as isBannerEnabled, but checks the interstitial status
            // key.
            return getIntPref(context, PREF_ADMOB_INTERSTITIAL_STATUS) == 1
        }

        fun setBannerStatus(context: Context?, value: Int) {
            setIntPref(context, value, PREF_ADMOB_BANNER_STATUS)
        }

        private fun setInterstitialStatus(context: Context?, value: Int) {
            setIntPref(context, value, PREF_ADMOB_INTERSTITIAL_STATUS)
        }

        /**
         * Writes with apply. This pairs with getIntPref, which returns 0 for a missing key or a
         * null context.
         */
        private fun setIntPref(context: Context?, value: Int, prefName: String) {
            getSharedPreferences(context)?.edit()?.putInt(prefName, value)?.apply()
        }

        private fun getIntPref(context: Context?, prefName: String): Int {
            return getSharedPreferences(context)?.getInt(prefName, 0) ?: 0
        }

        private fun setStringPref(context: Context?, value: String?, prefName: String) {
            getSharedPreferences(context)?.edit()?.putString(prefName, value)?.apply()
        }

        private fun getStringPref(context: Context?, prefName: String): String? {
            // Returns null both for a missing key and for a null context. Callers cannot tell
            // these two cases apart.
            return getSharedPreferences(context)?.getString(prefName, null)
        }

        fun getHolidaysLastUpdate(context: Context?): LocalDateTime? {
            // The value is stored as epoch milliseconds and converted to a local date-time in the
            // current system zone, with -1 meaning never set. If the system zone changes between
            // the write and the read, the returned wall time moves with it.
            val lastDate = getSharedPreferences(context)?.getLong(PREF_HOLIDAYS_LAST_UPDATE, -1L) ?: -1L
            return if (lastDate > -1L) {
                LocalDateTime.ofInstant(Instant.ofEpochMilli(lastDate), ZoneId.systemDefault())
            } else null
        }

        fun setHolidaysLastUpdate(context: Context?, dateTime: LocalDateTime) {
            // Interprets dateTime in the system zone. A wall time that falls in a daylight-saving
            // gap is moved forward by the length of the gap before being stored.
            val epochMillis =
                dateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
            getSharedPreferences(context)?.edit()
                ?.putLong(PREF_HOLIDAYS_LAST_UPDATE, epochMillis)?.apply()
        }

        fun getSyncGoogleEvents(context: Context?): Boolean {
            // Both sync flags default to false when the key is missing or the context is null.
            return getSharedPreferences(context)?.getBoolean(PREF_SYNC_GOOGLE_EVENTS, false)
                ?: false
        }

        fun setSyncGoogleEvents(state: Boolean, context: Context?) {
            getSharedPreferences(context)?.edit()
                ?.putBoolean(PREF_SYNC_GOOGLE_EVENTS, state)?.apply()
        }

        fun getSyncBDEvents(context: Context?): Boolean {
            return getSharedPreferences(context)?.getBoolean(PREF_SYNC_BD_EVENTS, false) ?: false
        }

        fun setSyncBDEvents(state: Boolean, context: Context?) {
            getSharedPreferences(context)?.edit()?.putBoolean(PREF_SYNC_BD_EVENTS, state)?.apply()
        }

        fun getBackgroundColor(context: Context?): Int {
            // The resource default applies when no colour is stored or parsing fails; the hex
            // literal is used only when the context is null. Stored strings go through
            // Color.parseColor, which accepts forms such as "#RRGGBB", "#AARRGGBB" or colour names
            // like "red". Anything else prints the stack trace and returns the default.
            val defColor = context?.resources?.getColor(R.color.colorPrimary) ?: 0xff888888.toInt()
            val colorCode = getSharedPreferences(context)?.getString(PREF_COLOR_BG, null)
            if (colorCode == null) {
                return defColor
            }

            return try {
                Color.parseColor(colorCode)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                defColor
            }

        }

        fun setBackgroundColor(colorCode: String, context: Context?) {
            val preferences = getSharedPreferences(context)
            // Adds a leading # when it is missing, so "ff0000" is stored as "#ff0000" and
            // parseColor accepts it later.
            val formattedColor = if (colorCode.startsWith("#")) colorCode else "#$colorCode"

            preferences?.edit()?.putString(PREF_COLOR_BG, formattedColor)?.commit()
            // Refreshes the widget after the synchronous commit. A registered helper's
            // PREF_COLOR_BG branch also calls forceUpdate when it is notified of this key.
            context?.let { CalendarWidget.forceUpdate(it) }
        }

        fun setBackgroundImage(context: Context?, file: Uri?) {
            val preferences: SharedPreferences? = getSharedPreferences(context)
            // A null Uri removes the key, which getBackgroundImage then reports as null, so
            // getActiveBackground falls back to the theme drawable.
            if (file == null) {
                preferences?.edit()?.remove(PREF_CALENDAR_PHOTO)?.apply()
            } else preferences?.edit()?.putString(PREF_CALENDAR_PHOTO, file.toString())?.apply()
        }

        fun getBackgroundImage(context: Context?): Uri? {
            val sp: SharedPreferences? = getSharedPreferences(context)
            val path: String? = sp?.getString(PREF_CALENDAR_PHOTO, null)
            return if (path != null) {
                // Parses whatever string is stored, without checking that the target exists.
                Uri.parse(path)
            } else null
        }

        /**
         * Returns what background source to use: either a custom image URI
         * or a theme drawable resource ID.
         * @return PairKey is either ThemeId (Int) or null, Value is either ImageUri or null
         */
        fun getActiveBackground(context: Context?): Pair<Int?, Uri?> {
            // Check for custom background first
            val uri = getBackgroundImage(context)
            // A custom image takes precedence over a theme. A stored image gives (null, uri) even
            // when a theme is set; otherwise the result is (theme drawable or null, null). At most
            // one side of the pair is ever non-null.
            if (uri != null) {
                return Pair(null, uri)
            }

            // If no custom background exists, check for a theme
            val themeResId = getThemeDrawableResId(context)
            return Pair(themeResId, null)
        }


        fun getThemeForToolbar(context: Context?): Int? {
            // Returns the same value as getThemeDrawableResId.
            return getThemeDrawableResId(context)
        }

        fun getFontColor(context: Context?): Int {
            // Default color
            val defColor = context?.resources?.getColor(R.color.date_font_color) ?: 0xffffffff.toInt()
            val colorCode = getSharedPreferences(context)?.getString(PREF_COLOR_FONT, null)
            // Uses the same parse-and-fallback rule as getBackgroundColor, with date_font_color as
            // the resource default.
            return if (colorCode == null) defColor else try {
                Color.parseColor(colorCode)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                defColor
            }
        }

        fun setFontColor(colorCode: String, context: Context?) {
            val preferences = getSharedPreferences(context)
            val formattedColor = if (colorCode.startsWith("#")) colorCode else "#$colorCode"

            preferences?.edit()?.putString(PREF_COLOR_FONT, formattedColor)?.commit()
            // Uses the same # normalisation and synchronous commit as setBackgroundColor, followed
            // by a widget refresh of its own.
            context?.let { CalendarWidget.forceUpdate(it) }
        }

        fun getEventColor(context: Context?): Int {
            // Default color
            val defColor = context?.resources?.getColor(android.R.color.holo_green_dark)
                ?: 0xff00ff00.toInt()
            val colorCode = getSharedPreferences(context)?.getString(PREF_COLOR_EVENT, null)
            // Uses the same parse-and-fallback rule, with holo_green_dark as the default.
            return if (colorCode == null) defColor else try {
                Color.parseColor(colorCode)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                defColor
            }
        }

        fun getAlarmedEventColor(context: Context?): Int {
            // Default color
            val defColor = context?.resources?.getColor(R.color.darkBlue) ?: 0xff0000ff.toInt()
            // Reads the same stored key as getEventColor. The two methods differ only in the
            // default used when nothing is stored or parsing fails: here it is darkBlue.
            val colorCode = getSharedPreferences(context)?.getString(PREF_COLOR_EVENT, null)
            return if (colorCode == null) defColor else try {
                Color.parseColor(colorCode)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                defColor
            }
        }

        fun setEventColor(colorCode: String, context: Context?) {
            val preferences = getSharedPreferences(context)
            val formattedColor = if (colorCode.startsWith("#")) colorCode else "#$colorCode"

            preferences?.edit()?.putString(PREF_COLOR_EVENT, formattedColor)?.commit()
            // The widget is refreshed here and again by a registered helper's PREF_COLOR_EVENT
            // branch.
            context?.let { CalendarWidget.forceUpdate(it) }
        }

        fun getShowWeekNumber(context: Context?): Boolean {
            return getSharedPreferences(context)?.getBoolean(PREF_SHOW_WEEK_NUMBERS, false)
                ?: false
        }

        fun setShowWeekNumber(state: Boolean, context: Context?) {
            getSharedPreferences(context)?.edit()
                ?.putBoolean(PREF_SHOW_WEEK_NUMBERS, state)?.apply()
        }

        fun getFirstDayOfWeek(context: Context?): DayOfWeek {
            // The day is stored as DayOfWeek.value, from 1 for Monday to 7 for Sunday, and rebuilt
            // with DayOfWeek.of, which throws DateTimeException for any other int. A missing key
            // uses the value of Constants.WEEKDAY_START, and a null context returns that constant
            // directly.
            return getSharedPreferences(context)?.getInt(
                PREF_FIRST_WEEK_DAY,
                Constants.WEEKDAY_START.value
            )?.let {
                DayOfWeek.of(it)
            } ?: Constants.WEEKDAY_START
        }

        fun setFirstDayOfWeek(day: DayOfWeek, context: Context?) {
            getSharedPreferences(context)?.edit()
                ?.putInt(PREF_FIRST_WEEK_DAY, day.value)?.apply()
        }

        /**
         * Gets the current font family name from shared preferences.
         * @param context The application context
         * @return The name of the current font family
         */
        fun getFontPref(context: Context?): String {
            val sp = getSharedPreferences(context)
            // The default fira_sans_condensed_bold is one of the names loadTypefaceSafely maps to
            // a bundled resource.
            return sp?.getString(PREF_FONT, "fira_sans_condensed_bold")
                ?: "fira_sans_condensed_bold"
        }

        /**
         * Saves the font family name in shared preferences.
         * @param fontFamily The name of the font family to use
         * @param context The application context
         */
        fun setFontPref(fontFamily: String, context: Context?) {
            val sp = getSharedPreferences(context)
            // This uses apply. A registered helper's PREF_FONT branch then clears the typeface
            // cache and passes the new name to the listener.
            sp?.edit()?.putString(PREF_FONT, fontFamily)?.apply()
        }

        /**
         * Gets a typeface by font family name and style, using cached font when available.
         * This approach ensures fonts are loaded only once and then reused,
         * reducing font loading flicker and improving performance.
         * On the main thread an uncached font is loaded in the background and
         * the default typeface is returned meanwhile.
         */
        fun getTypeface(
            context: Context?,
            fontName: String,
            style: Int = Typeface.NORMAL
        ): Typeface {
            // A null context returns the default face without touching the cache.
            if (context == null) return Typeface.DEFAULT

            // Create a cache key based on font name and style
            val cacheKey = "$fontName-$style"

            // Try to get from cache first
            val cachedTypeface = typefaceCache[cacheKey]
            if (cachedTypeface != null) {
                return cachedTypeface
            }

            // System fonts are created directly
            if (fontName == "cursive" ||
                fontName == "sans-serif-smallcaps" ||
                fontName == "sans-serif-condensed-light"
            ) {

                // Mirrors the fallback switch in loadTypefaceSafely for these three names, so
                // "sans-serif-smallcaps" becomes plain sans-serif in the requested style. The
                // result is cached under the same key scheme, so the next call returns at the
                // cache check above.
                val typeface = when (fontName) {
                    "sans-serif-condensed-light" -> Typeface.create("sans-serif-condensed", style)
                    "cursive" -> Typeface.create("cursive", style)
                    "sans-serif-smallcaps" -> Typeface.create("sans-serif", style)
                    else -> Typeface.create(Typeface.DEFAULT, style)
                }

                // Cache system fonts too for consistency
                typefaceCache[cacheKey] = typeface
                return typeface
            }

            // Check if we're on main thread to determine loading strategy
            val isMainThread = Looper.getMainLooper().thread == Thread.currentThread()

            // An uncached resource font is never loaded inline on the main thread. Instead a
            // background load is launched and Typeface.DEFAULT is returned, so the first draw uses
            // the default face and later calls get the real one once loading finishes. Each
            // uncached call launches another load, and preloadTypefaceAsync skips keys that are
            // already filled.
            if (isMainThread) {
                // If on main thread and the font isn't cached, load in background and return default
                if (!typefaceCache.containsKey(cacheKey)) {
                    typefaceLoadingScope.launch {
                        // Load in background and cache for next time
                        preloadTypefaceAsync(context, fontName, style)
                    }
                }

                // Return default typeface while loading
                return typefaceCache[cacheKey] ?: Typeface.DEFAULT
            } else {
                // If not on main thread, we can safely make synchronous calls
                val typeface = loadTypefaceSafely(context, fontName, style)
                // Off the main thread the font is loaded inline and cached, so the first call
                // already returns the real face.
                typefaceCache[cacheKey] = typeface
                return typeface
            }
        }

        /**
         * Returns the typeface based on the current font preference.
         *
         * @param context The application context
         * @param style The typeface style (normal, bold, etc.)
         * @return The appropriate typeface
         */
        fun getTypeface(context: Context?, style: Int = Typeface.NORMAL): Typeface {
            // Early return for null context
            if (context == null) {
                return Typeface.DEFAULT
            }

            // Resolves the preferred family and passes it to the name-based overload, so the same
            // caching and main-thread rules apply.
            val fontFamilyName = getFontPref(context)
            return getTypeface(context, fontFamilyName, style)
        }

        /**
         * Returns the current theme resource ID based on the current font.
         *
         * @param context The application context
         * @return The appropriate theme resource ID
         */
        fun getCurrentThemeResId(context: Context?): Int {
            return if (context != null) {
                val fontFamily = getFontPref(context)
                when {
                    // Only an exact match with dancing_value or carrois_value selects those
                    // themes. Every other stored family, and a null context, gives RobotoAppTheme.
                    fontFamily == context.getString(R.string.dancing_value) -> R.style.CursiveAppTheme
                    fontFamily == context.getString(R.string.carrois_value) -> R.style.CarroisAppTheme
                    else -> R.style.RobotoAppTheme
                }
            } else {
                R.style.RobotoAppTheme
            }
        }

        /**
         * Returns the current toolbar theme resource ID based on the current font.
         *
         * @param context The application context
         * @return The appropriate toolbar theme resource ID
         */
        fun getCurrentToolbarThemeResId(context: Context?): Int {
            return if (context != null) {
                val fontFamily = getFontPref(context)
                when {
                    // Uses the same matching as getCurrentThemeResId, but returns the toolbar
                    // style of each pair.
                    fontFamily == context.getString(R.string.dancing_value) -> R.style.ToolbarCursiveTheme
                    fontFamily == context.getString(R.string.carrois_value) -> R.style.ToolbarCarroisTheme
                    else -> R.style.ToolbarRobotoTheme
                }
            } else {
                R.style.ToolbarRobotoTheme
            }
        }

        /**
         * Saves the admin events fetch status.
         */
        fun onFetchAdminEventsStatus(context: Context?, status: Boolean) {
            // The given status is stored with apply, and getFetchAdminEventsStatus reads true when
            // nothing was ever stored.
            getSharedPreferences(context)?.edit()?.putBoolean(PREF_FETCH_ADMIN_EVENTS_FAILED, status)?.apply()
        }

        fun getFetchAdminEventsStatus(context: Context?): Boolean {
            return getSharedPreferences(context)?.getBoolean(PREF_FETCH_ADMIN_EVENTS_FAILED, true)
                ?: true
        }

        fun isFirstRun(context: Context): Boolean {
            // Returns true until setFirstRun stores false, and also when no preferences can be
            // reached.
            return getSharedPreferences(context)?.getBoolean(PREF_IS_FIRST_RUN, true) ?: true
        }

        fun setFirstRun(context: Context?, firstRun: Boolean) {
            getSharedPreferences(context)?.edit()?.putBoolean(PREF_IS_FIRST_RUN, firstRun)?.apply()
        }

        @Suppress("UNUSED_PARAMETER")
        fun checkIfAppWasUpdated(context: Context): Boolean {
            return false
        }

        /**
         * Should an interstitial ad be shown in app settings?
         */
        fun allowInterstitialAdOnSetting(context: Context): Boolean {
            // Counts entries per calendar day, with a missing timestamp read as epoch 0. A new day
            // resets the count to 1 and denies. On the same day, a count below 21 is incremented
            // and denied, while a count of 21 allows and resets to 1. For example, the first call
            // of a day stores 1, calls 2 to 21 raise it to 21, and call 22 allows. After that,
            // every 21st call allows.
            val preference = getSharedPreferences(context)
            val currentDate = Date()
            val lastUpdate =
                preference?.getLong(PREF_LAST_COUNT_UPDATE_INTERSTITIAL, 0)
            val countEnter =
                preference?.getInt(PREF_ENTER_TO_APP_COUNT_INTERSTITIAL, 1) ?: 1
            if (isSameDay(currentDate, Date(lastUpdate ?: 0))) {
                if (countEnter >= 21) {
                    preference?.edit()
                        ?.putLong(PREF_LAST_COUNT_UPDATE_INTERSTITIAL, currentDate.time)?.apply()
                    preference?.edit()?.putInt(PREF_ENTER_TO_APP_COUNT_INTERSTITIAL, 1)?.apply()
                    return true
                } else {
                    preference?.edit()
                        ?.putInt(PREF_ENTER_TO_APP_COUNT_INTERSTITIAL, countEnter + 1)?.apply()
                }
            } else {
                preference?.edit()
                    ?.putLong(PREF_LAST_COUNT_UPDATE_INTERSTITIAL, currentDate.time)?.apply()
                preference?.edit()?.putInt(PREF_ENTER_TO_APP_COUNT_INTERSTITIAL, 1)?.apply()
            }
            return false
        }

        fun allowCollapsibleAdOnSetting(context: Context): Boolean {
            // Follows the same scheme as the interstitial gate, with a threshold of 5. The first
            // call of a day stores 1, calls 2 to 5 raise it to 5, and call 6 allows and resets.
            // After that, every fifth call allows.
            val preference = getSharedPreferences(context)
            val currentDate = Date()
            val lastUpdate =
                preference?.getLong(PREF_LAST_COUNT_UPDATE_COLLAPSIBLE_SETTINGS, 0)
            val countEnter =
                preference?.getInt(PREF_ENTER_TO_APP_COUNT_COLLAPSIBLE_SETTINGS, 1) ?: 1
            if (isSameDay(currentDate, Date(lastUpdate ?: 0))) {
                if (countEnter >= 5) {
                    preference?.edit()
                        ?.putLong(PREF_LAST_COUNT_UPDATE_COLLAPSIBLE_SETTINGS, currentDate.time)
                        ?.apply()
                    preference?.edit()
                        ?.putInt(PREF_ENTER_TO_APP_COUNT_COLLAPSIBLE_SETTINGS, 1)?.apply()
                    return true
                } else {
                    preference?.edit()
                        ?.putInt(PREF_ENTER_TO_APP_COUNT_COLLAPSIBLE_SETTINGS, countEnter + 1)
                        ?.apply()
                }
            } else {
                preference?.edit()
                    ?.putLong(PREF_LAST_COUNT_UPDATE_COLLAPSIBLE_SETTINGS, currentDate.time)
                    ?.apply()
                preference?.edit()
                    ?.putInt(PREF_ENTER_TO_APP_COUNT_COLLAPSIBLE_SETTINGS, 1)?.apply()
            }
            return false
        }

        fun allowCollapsibleAdOnMain(context: Context): Boolean {
            return true
        }

        /**
         * Splash screen should be shown by time interval
         */
        fun allowSplashScreenActivityByTime(context: Context): Boolean {
            // Without a stored timestamp, or when checkIfAppWasUpdated is true, it records now,
            // clears the second-open flag and denies. Otherwise it allows only after 600 minutes
            // have passed, and moves the timestamp only when it allows. For example, with 08:00
            // stored, 17:59 denies and 18:00 allows and stores 18:00. allowSplashScreenActivity
            // writes the same key, so its true results restart this window as well.
            val preference = getSharedPreferences(context)
            val currentDate = Date()
            val lastUpdate = preference?.getLong(PREF_LAST_COUNT_UPDATE_SPLASH_SCREEN, 0) ?: 0L

            // Convert Long to Date? for null safety
            val lastShow = if (lastUpdate != 0L) {
                Date(lastUpdate)
            } else null

            // Check if the app was updated
            val appUpdated = checkIfAppWasUpdated(context)

            if (lastShow != null && !appUpdated) {
                // Check if we've waited at least 10 hours since last show
                val lastShowTime = lastShow.time
                val currentTime = currentDate.time
                val millisSinceLastShow = currentTime - lastShowTime
                val millisToWait = TimeUnit.MINUTES.toMillis(600)  // 10 hours between splash screens
                
                if (millisSinceLastShow < millisToWait) {
                    // Not enough time has passed since last show
                    return false
                }

                // Update timestamp and show splash
                preference?.edit()
                    ?.putLong(PREF_LAST_COUNT_UPDATE_SPLASH_SCREEN, currentDate.time)?.apply()
                return true
            } else {

                preference?.edit()
                    ?.putLong(PREF_LAST_COUNT_UPDATE_SPLASH_SCREEN, currentDate.time)?.apply()
                // Reset the flag for second open
                setShowSplashScreenOnSecondOpen(context, false)
                return false
            }
        }

        /**
         * Splash screen is shown on every third opening of the app, not right after an update
         */
        fun allowSplashScreenActivity(context: Context): Boolean {
            // The day comparison is OR-ed with true, so only the counter decides. Starting from 1,
            // the first call stores 2 and the second stores 3, both denying. The third reads 3,
            // allows and resets to 1, so every third call returns true. An update reported by
            // checkIfAppWasUpdated resets the counter and denies.
            val preference = getSharedPreferences(context)
            val currentDate = Date()
            val lastUpdate =
                preference?.getLong(PREF_LAST_COUNT_UPDATE_SPLASH_SCREEN, 0)
            val countEnter =
                preference?.getInt(PREF_ENTER_TO_APP_COUNT_SPLASH_SCREEN, 1) ?: 1
            if (checkIfAppWasUpdated(context)) {
                preference?.edit()
                    ?.putLong(PREF_LAST_COUNT_UPDATE_SPLASH_SCREEN, currentDate.time)?.apply()
                preference?.edit()
                    ?.putInt(PREF_ENTER_TO_APP_COUNT_SPLASH_SCREEN, 1)?.apply()
                return false
            } else {
                // Show the Splash screen regardless of whether it is a new day
                if (currentDate.day == Date(lastUpdate ?: 0).day || true) {
                    if (countEnter >= 3) {
                        preference?.edit()
                            ?.putLong(PREF_LAST_COUNT_UPDATE_SPLASH_SCREEN, currentDate.time)
                            ?.apply()
                        preference?.edit()
                            ?.putInt(PREF_ENTER_TO_APP_COUNT_SPLASH_SCREEN, 1)?.apply()
                        return true
                    } else {
                        preference?.edit()
                            ?.putInt(PREF_ENTER_TO_APP_COUNT_SPLASH_SCREEN, countEnter + 1)
                            ?.apply()
                    }
                }
            }
            return false
        }

        fun getFirstFetchForAdsStatus(context: Context): Boolean {
            // Defaults to false until setFirstFetchForAds stores a value.
            return getSharedPreferences(context)?.getBoolean(
                PREF_FIRST_FETCH_ADS_STATUS,
                false
            ) ?: false
        }

        fun setFirstFetchForAds(context: Context, status: Boolean) {
            getSharedPreferences(context)?.edit()
                ?.putBoolean(
                    PREF_FIRST_FETCH_ADS_STATUS,
                    status
                )
                ?.apply()
        }

        fun shouldShowExitDialog(context: Context?): Boolean {
            return true
        }

        /**
         * A true result also records the current time, so this should be called only when the
         * dialog will actually be shown. Whole days are counted by integer division of the elapsed
         * milliseconds by 86,400,000: 6 days and 23 hours gives 6 and denies, while 7 days allows.
         * A clock set back before the stored time gives a negative count and false.
         */
        fun shouldShowUpdateDialog(context: Context): Boolean {
            val prefs = getSharedPreferences(context)
            val lastShownTimestamp =
                prefs?.getLong(PREF_UPDATE_DIALOG_LAST_SHOWN, 0L) ?: 0L

            // If dialog was never shown, show it now and update timestamp
            if (lastShownTimestamp == 0L) {
                updateLastShownDate(context)
                return true
            }

            // Check if 7 days have passed since last dialog shown
            val currentTimestamp: Long = System.currentTimeMillis()
            val daysPassed = (currentTimestamp - lastShownTimestamp) / (1000 * 60 * 60 * 24)
            val shouldShow: Boolean = daysPassed >= 7

            // Update timestamp if dialog will be shown
            if (shouldShow) {
                updateLastShownDate(context)
            }
            return shouldShow
        }

        fun shouldShowForceUpdateDialog(context: Context): Boolean {

            // A stored 0 means no start date was recorded, so the result is false. Otherwise it
            // returns true once 365 whole days have passed since startDateOfUpdateAvailable first
            // stored the time.
            if (getUpdateDueStartDate(context) == 0L) return false
            val currentTimestamp: Long = System.currentTimeMillis()
            val daysPassed = (currentTimestamp - getUpdateDueStartDate(context)) / (1000 * 60 * 60 * 24)
            return daysPassed >= 365
        }

        /**
         * Called by shouldShowUpdateDialog only on the paths that return true.
         */
        private fun updateLastShownDate(context: Context) {
            val prefs = getSharedPreferences(context)
            prefs?.edit()
                ?.putLong(PREF_UPDATE_DIALOG_LAST_SHOWN, System.currentTimeMillis())?.apply()
        }

        fun startDateOfUpdateAvailable(context: Context) {
            // Only the first sighting is stored, so later calls do not restart the 365-day count.
            // resetUpdateDueStartDate writes 0, which lets the next call store a fresh start.
            if (getUpdateDueStartDate(context) == 0L)
                getSharedPreferences(context)?.edit()
                    ?.putLong(PREF_UPDATE_DUE_DATE, System.currentTimeMillis())?.apply()
        }

        private fun getUpdateDueStartDate(context: Context): Long {
            return getSharedPreferences(context)?.getLong(PREF_UPDATE_DUE_DATE, 0L) ?: 0L

        }

        fun resetUpdateDueStartDate(context: Context) {
            getSharedPreferences(context)?.edit()?.putLong(PREF_UPDATE_DUE_DATE, 0L)?.apply()
        }

        fun setLastReminderCreationDate(context: Context?) {
            getSharedPreferences(context)?.edit()
                ?.putLong(PREF_LAST_REMINDER_CREATED_DATE, Date().time)?.apply()
        }

        /**
         * A reading of 0 means the date was never set, so this returns null.
         */
        fun getLastReminderCreationDate(context: Context?): Date? {
            val time =
                getSharedPreferences(context)?.getLong(PREF_LAST_REMINDER_CREATED_DATE, 0) ?: 0
            return if (time != 0L) Date(time) else null
        }

        fun has24HoursPassedSinceLastReminder(context: Context?): Boolean {
            // Uses the same 24-hour rule as canChangeTheme. With no recorded date, including when
            // the context is null, it returns true.
            val lastReminderCreationDate = getLastReminderCreationDate(context)
            if (lastReminderCreationDate == null) return true
            // Check if it has been more than 24 hours
            val lastDate = Calendar.getInstance()
            lastDate.time = lastReminderCreationDate
            lastDate.add(Calendar.HOUR_OF_DAY, 24)
            return Calendar.getInstance().timeInMillis >= lastDate.timeInMillis
        }

        fun setLastBackupRestoreDate(context: Context?) {
            getSharedPreferences(context)?.edit()
                ?.putLong(PREF_LAST_BACKUP_RESTORE_DATE, Date().time)?.apply()
        }

        /**
         * Like the other date getters, a stored 0 reads as null.
         */
        fun getLastBackupRestoreDate(context: Context?): Date? {
            val time =
                getSharedPreferences(context)?.getLong(PREF_LAST_BACKUP_RESTORE_DATE, 0) ?: 0
            return if (time != 0L) Date(time) else null
        }

        /**
         * Uses the same 24-hour rule. A missing date, including the null-context case, returns
         * true.
         */
        fun hasDayPassedSinceLastBackupRestore(context: Context?): Boolean {
            val lastBackupDate = getLastBackupRestoreDate(context)
            if (lastBackupDate == null) return true
            // Check if it has been more than 24 hours
            val lastDate = Calendar.getInstance()
            lastDate.time = lastBackupDate
            lastDate.add(Calendar.HOUR_OF_DAY, 24)
            return Calendar.getInstance().timeInMillis >= lastDate.timeInMillis
        }

        fun hasDayPassedSinceLastThemeChange(context: Context?): Boolean {
            // Performs the same computation as canChangeTheme without the null-context check
            // first. A null context therefore reads no date and returns true, where canChangeTheme
            // returns false.
            val lastChangeDate = getLastThemeChangeDate(context)
            if (lastChangeDate == null) return true
            // Check if it has been more than 24 hours
            val lastDate = Calendar.getInstance()
            lastDate.time = lastChangeDate
            lastDate.add(Calendar.HOUR_OF_DAY, 24)
            return Calendar.getInstance().timeInMillis >= lastDate.timeInMillis
        }

        fun updateLastOpenedTime(context: Context?) {
            // Stores the opening time, then resets the reminder counter to 1 in a second apply.
            // With a null context neither write happens.
            getSharedPreferences(context)?.edit()
                ?.putLong(PREF_LAST_OPENED_TIME, Date().time)?.apply()

            // Reset notification reminder count
            context?.let {
                resetNotificationReminderCount(it)
            }
        }

        fun getLastOpenedTime(context: Context?): Long {
            return getSharedPreferences(context)?.getLong(PREF_LAST_OPENED_TIME, 0) ?: 0
        }

        fun getNotificationReminderCount(context: Context?): Int {
            // Starts at 1 when it was never written, which matches the reset value.
            return getSharedPreferences(context)?.getInt(PREF_NOTIFICATION_REMINDER_COUNT, 1)
                ?: 1
        }

        fun incrementNotificationReminderCount(context: Context?) {
            val prefs = getSharedPreferences(context)
            // The new value is the current count plus one. It is written together with the time of
            // this reminder in one apply.
            val currentCount = getNotificationReminderCount(context)
            prefs?.edit()
                ?.putInt(PREF_NOTIFICATION_REMINDER_COUNT, currentCount + 1)
                ?.putLong(PREF_LAST_NOTIFICATION_REMINDER_DATE, Date().time)
                ?.apply()
        }

        /**
         * Reset the notification reminder count when the app is opened
         */
        private fun resetNotificationReminderCount(context: Context?) {
            // Leaves the stored date of the last reminder untouched.
            getSharedPreferences(context)?.edit()
                ?.putInt(PREF_NOTIFICATION_REMINDER_COUNT, 1)
                ?.apply()
        }

        fun showSplashScreenOnSecondOpen(context: Context?): Boolean {
            // Defaults to false. allowSplashScreenActivityByTime also clears this flag on its
            // first call, when no timestamp is stored.
            return getSharedPreferences(context)?.getBoolean(SHOULD_SHOW_SPLASH_SCREEN, false) ?: false
        }

        fun setShowSplashScreenOnSecondOpen(context: Context?, shouldShow: Boolean) {
            getSharedPreferences(context)?.edit()?.putBoolean(SHOULD_SHOW_SPLASH_SCREEN, shouldShow)?.apply()
        }

        /**
         * Private helper method to check if two dates are the same day
         */
        private fun isSameDay(date1: Date, date2: Date): Boolean {
            // Compares year and day of year in the default time zone. So 23:59 and 00:01 the next
            // day count as different days, as do 31 December and 1 January. A missing timestamp
            // passed in as Date(0) falls in 1970 and does not match a current date.
            val cal1 = Calendar.getInstance()
            cal1.time = date1
            val cal2 = Calendar.getInstance()
            cal2.time = date2
            return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                    cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)
        }
    }
}
