/*
 * Drives SettingsActivity through its dialogs and buttons, then checks the stored preferences and
 * what the settings and main screens show. open clicks a button and fetches the dialog it shows.
 * ok presses the positive button and idles the main looper. pickRow clicks the radio button of a
 * list row and then confirms. Sounds serves the media authority with one alarm sound, so the
 * ringtone list has a row to pick.
 */
package com.midarex.settings

import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import com.midarex.AppHost
import com.midarex.R
import com.midarex.activity.PrivacyPolicyActivity
import com.midarex.activity.SettingsActivity
import com.midarex.list.MainScreen
import com.midarex.dialog.PickRingtoneDialog
import com.midarex.dialog.PickSettingsDialog
import com.midarex.dialog.ThemeDialog
import com.midarex.dialog.TimeFormatDialog
import com.midarex.util.PlayBillingClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.LocalDate

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /** The phone's media store, holding one alarm sound. */
    class Sounds : PhoneProvider() {
        /**
         * Only internal URIs get the row, and MatrixCursor needs one value per projected column,
         * so the app's projection must name four columns in this order. The id 5 reappears in the
         * stored sound URI.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply { if (uri.pathSegments[0] == "internal") addRow(arrayOf<Any>(5, "Bell", "Bell", "bell")) }
    }

    private fun <T : DialogFragment> SettingsActivity.open(button: Int, cls: Class<T>): T {
        findViewById<View>(button).performClick()
        return MainScreen.dialog(this, cls)
    }

    /**
     * Idling the main looper lets work posted by the click finish before the test reads views or
     * preferences.
     */
    private fun DialogFragment.ok() {
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun DialogFragment.pickRow(index: Int) {
        // Clicks the row's radio button, not the row itself; the rows are those MainScreen.rows
        // finds in the dialog's list.
        MainScreen.rows(dialog!!.findViewById(R.id.list))[index].findViewById<View>(R.id.rbSetting).performClick()
        ok()
    }

    private fun SettingsActivity.pickColor(item: Int, index: Int) = open(item, PickSettingsDialog::class.java).pickRow(index)

    /**
     * Swatches are read through a ColorDrawable background; any other drawable fails with a cast
     * exception.
     */
    private fun colorOf(view: View) = (view.background as ColorDrawable).color

    @Test
    fun timeFormatWeekStartAndColoursChangeTheMainScreen() {
        val app = AppHost.startOnboarded()
        // One event today gives the main list a row whose time and colour can be read.
        MainScreen.dao(app).insert(MainScreen.userEvent("Choir", LocalDate.now()))
        val main = MainScreen.launch(app).get()
        // Settings is opened from the main screen's menu, so the main screen stays alive and must
        // react to the changes.
        shadowOf(main).clickMenuItem(R.id.actionSettings)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        val timeFormat = settings.open(R.id.btnTimeFormat, TimeFormatDialog::class.java)
        timeFormat.dialog!!.findViewById<View>(R.id.rb_ampm).performClick()
        timeFormat.ok()
        // Row 6 of the week-start list is expected to be Sunday.
        settings.open(R.id.btnWeekStart, PickSettingsDialog::class.java).pickRow(6)
        // Background, event and text colours take rows 1, 2 and 3; the asserts expect dark blue,
        // dark red and gold.
        settings.pickColor(R.id.itemBgColor, 1)
        settings.pickColor(R.id.itemEventColor, 2)
        settings.pickColor(R.id.itemTextColor, 3)
        ShadowLooper.idleMainLooper()

        assertEquals("hh:mm a", settings.findViewById<TextView>(R.id.tvTimeFormat).text)
        assertEquals("Sunday", settings.findViewById<TextView>(R.id.tvWeekStart).text)
        val darkBlue = ContextCompat.getColor(app, R.color.darkBlue)
        assertEquals(darkBlue, colorOf(settings.findViewById(R.id.viewBgColor)))
        val row = MainScreen.rows(main.findViewById(R.id.listEvents)).single()
        val time = row.findViewById<TextView>(R.id.eventDateTime).text.toString()
        // With the AM/PM format the row must show its time as 09:30 AM.
        assertTrue(time, time.contains("09:30 AM"))
        assertEquals(ContextCompat.getColor(app, R.color.darkRed), row.findViewById<TextView>(R.id.eventTitle).currentTextColor)
        // The first weekday header becomes Sun in the text colour, and the calendar background
        // turns dark blue.
        assertEquals("Sun", main.findViewById<TextView>(R.id.day1Title).text)
        assertEquals(ContextCompat.getColor(app, R.color.gold), main.findViewById<TextView>(R.id.day1Title).currentTextColor)
        assertEquals(darkBlue, colorOf(main.findViewById(R.id.viewCalendarBg)))
    }

    @Test
    fun dialogThemeAndAlarmSoundAreStoredAndShown() {
        val app = AppHost.startOnboarded()
        // Registers Sounds under the media authority before the settings screen opens.
        Robolectric.buildContentProvider(Sounds::class.java).create("media")
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

        val theme = settings.open(R.id.itemTheme, ThemeDialog::class.java)
        theme.dialog!!.findViewById<View>(R.id.rb_theme_white).performClick()
        theme.ok()
        // Row 1 of the ringtone list is expected to be the Bell sound from Sounds.
        settings.open(R.id.btnAlarmSound, PickRingtoneDialog::class.java).pickRow(1)

        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // The white theme is stored as 1 and shown as a white swatch.
        assertEquals(1, prefs.getInt("prefDialogTheme", 0))
        assertEquals(0xFFFFFFFF.toInt(), colorOf(settings.findViewById<ViewGroup>(R.id.themeColor).getChildAt(0)))
        assertEquals("content://media/internal/audio/media/5", prefs.getString("alarmSound", null))
        assertEquals("Bell", settings.findViewById<TextView>(R.id.tvAlarmSound).text)
    }

    @Test
    fun rateUsPrivacyPolicyAndSubscriptionOpenTheirPages() {
        val app = AppHost.startOnboarded()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Collects the activity each click starts, in order, so opened lines up with the three
        // button ids.
        val opened = listOf(R.id.btnRateUs, R.id.btnPrivacyPolicy, R.id.btnSubscription).map {
            settings.findViewById<View>(it).performClick()
            shadowOf(app).nextStartedActivity
        }

        assertEquals(Intent.ACTION_VIEW, opened[0].action)
        assertEquals("market://details?id=com.midarex", opened[0].dataString)
        assertEquals(PrivacyPolicyActivity::class.java.name, opened[1].component!!.className)
        assertEquals(PlayBillingClient.SUBSCRIPTION_URL, opened[2].dataString)
        // The privacy page is built from the captured intent and must show its web view.
        assertTrue(Robolectric.buildActivity(PrivacyPolicyActivity::class.java, opened[1]).setup().get().findViewById<View>(R.id.webview).isShown)
    }
}
