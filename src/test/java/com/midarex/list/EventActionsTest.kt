/*
 * Drives the main screen's event actions under Robolectric. A stored event's row opens the send
 * sheet, and the choice there either acts at once or opens a second sheet of text formats. Each
 * outcome is read back from the clipboard, the queue of started activities or the notification
 * manager. The second test shows the format sheet alone on a bare FragmentActivity, so each
 * format's text can be checked without the list. Both tests rely on userEvent giving every event a
 * 09:30 start.
 */
package com.midarex.list

import android.Manifest
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.midarex.AppHost
import com.midarex.MainActivity
import com.midarex.R
import com.midarex.database.EventEntity
import com.midarex.dialog.SendEventDialog
import com.midarex.dialog.ShareEventDialog
import com.midarex.dialog.ShareEventDialog.Companion.SHARE_MODE
import com.midarex.list.MainScreen.dao
import com.midarex.list.MainScreen.dialog
import com.midarex.list.MainScreen.rows
import com.midarex.list.MainScreen.userEvent
import com.midarex.list.MainScreen.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class EventActionsTest {

    /**
     * Expected dates use the same pattern and the default locale, so the strings hold under
     * whatever locale the run uses. For example, 5 March gives "5 March", not "05 March".
     */
    private fun dayMonth(date: LocalDate) = date.format(DateTimeFormatter.ofPattern("d MMMM", Locale.getDefault()))

    /**
     * Reads the first item of the primary clip. If nothing was copied, the `!!` throws, so a
     * missing copy fails the test instead of comparing against an empty string.
     */
    private fun clipboardText(context: Context) =
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun eventRowCopiesSendsSearchesTheWebAndNotifies() {
        val app = AppHost.startOnboarded()
        // Granted up front so the notification step at the end is not held back by the runtime
        // notification permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val today = LocalDate.now()
        dao(app).insert(userEvent("Tea & cake", today))
        val main = MainScreen.launch(app).get()
        val list = main.findViewById<RecyclerView>(R.id.listEvents)
        // The row arrives after an asynchronous load, so the looper is idled until the list has
        // laid out at least one child.
        waitUntil { rows(list).isNotEmpty() }

        /** Taps the row's send button, picks [option] in the action sheet and then [format] if a format sheet follows. */
        fun act(option: Int, format: Int? = null) {
            rows(list)[0].findViewById<View>(R.id.btnSend).performClick()
            val sheet = dialog(main, SendEventDialog::class.java).requireView()
            sheet.findViewById<View>(option).performClick()
            sheet.findViewById<View>(R.id.btnOK).performClick()
            // Lets the chosen action, or the transaction that shows the format sheet, run before
            // anything is looked up or asserted.
            ShadowLooper.idleMainLooper()
            if (format != null) {
                val formats = dialog(main, ShareEventDialog::class.java).requireView()
                formats.findViewById<View>(format).performClick()
                formats.findViewById<View>(R.id.btnOK).performClick()
                ShadowLooper.idleMainLooper()
            }
        }

        // The compact format copies only the title, with no date or time.
        act(R.id.rb_copy_event, R.id.rb_compact)
        assertEquals("Tea & cake", clipboardText(app))

        act(R.id.rb_send_event, R.id.rb_full)
        // Sending goes through a chooser, which is the next activity the shadow application
        // recorded. The real send intent is wrapped inside it as EXTRA_INTENT.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND to "text/plain", send.action to send.type)
        // The full format is the date, the 09:30 start, a platform line separator and then the
        // title.
        assertEquals("${dayMonth(today)} 09:30${System.lineSeparator()}Tea & cake", send.getStringExtra(Intent.EXTRA_TEXT))

        // Web search has no format step. It opens a VIEW intent whose "q" query parameter carries
        // the title as it stands, with the ampersand kept.
        act(R.id.rb_web_search)
        val search = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, search.action)
        assertEquals("Tea & cake", search.data!!.getQueryParameter("q"))

        act(R.id.rb_notification)
        // `single` fails both when no notification carries the title and when more than one does.
        // This pins the action to exactly one posted notification.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .single { shadowOf(it).contentText == "Tea & cake" }
        // The shadow keeps the intent the PendingIntent wraps, so the test can check that tapping
        // the notification opens MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
    }

    /** The third format puts how far off the event is in front of its date and title; the other two have no prefix. */
    @Test
    fun daysLeftFormatNamesTodayTomorrowOrTheDaysLeftAndNothingForPastEvents() {
        val app = AppHost.startOnboarded()
        // A bare host with no MainActivity, so only the format sheet and the clipboard are
        // involved.
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val today = LocalDate.now()
        fun copied(event: EventEntity, format: Int): String {
            // MODE_COPY sends the chosen text to the clipboard. The tag "format" is what the sheet
            // is found by two lines below.
            ShareEventDialog.getInstance(event, SHARE_MODE.MODE_COPY).show(host.supportFragmentManager, "format")
            // Lets the show transaction commit; without it, findFragmentByTag would return null.
            ShadowLooper.idleMainLooper()
            val formats = host.supportFragmentManager.findFragmentByTag("format") as ShareEventDialog
            formats.requireView().findViewById<View>(format).performClick()
            formats.requireView().findViewById<View>(R.id.btnOK).performClick()
            ShadowLooper.idleMainLooper()
            return clipboardText(app)
        }
        val nl = System.lineSeparator()
        // Day offsets paired with the expected prefix. Yesterday (-1) leaves a single leading
        // space instead of a word. For example, with today 5 March, the offset of 3 expects "3
        // days left 8 March 09:30" followed by a new line and "Run".
        listOf(0L to "Today ", 1L to "Tomorrow ", 3L to "3 days left ", -1L to " ").forEach { (days, prefix) ->
            val date = today.plusDays(days)
            assertEquals("$prefix${dayMonth(date)} 09:30${nl}Run", copied(userEvent("Run", date), R.id.rb_full_with_daysleft))
        }
        // end_date is set after creation, making the event span three days ending two days after
        // its start.
        val trip = userEvent("Trip", today.plusDays(3)).apply { end_date = today.plusDays(5) }
        // A multi-day event shows "start - end" before the time. With today 5 March, that is "8
        // March - 10 March 09:30".
        assertEquals("${dayMonth(today.plusDays(3))} - ${dayMonth(today.plusDays(5))} 09:30${nl}Trip", copied(trip, R.id.rb_full))
        // Compact stays title-only even for a range.
        assertEquals("Trip", copied(trip, R.id.rb_compact))
    }
}
