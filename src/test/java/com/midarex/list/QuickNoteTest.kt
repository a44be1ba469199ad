/*
 * Shares plain text into MainActivity with ACTION_SEND and checks that it is stored as today's
 * user event. This holds both when the share starts the activity and when it reaches an activity
 * that is already open through onNewIntent. Stored notes are read straight from the DAO as triples
 * of title, start date and user-event flag.
 */
package com.midarex.list

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.midarex.AppHost
import com.midarex.MainActivity
import com.midarex.R
import com.midarex.list.MainScreen.dao
import com.midarex.list.MainScreen.rows
import com.midarex.list.MainScreen.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalDate

@RunWith(RobolectricTestRunner::class)
class QuickNoteTest {

    @Test
    fun sharedTextBecomesTodaysEventWhetherTheAppStartsOrIsOpen() {
        val app = AppHost.startOnboarded()
        // Built with an explicit class name, so the intent reaches MainActivity directly instead
        // of through an intent filter.
        fun share(text: String) = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
            .setClassName(app, MainActivity::class.java.name)
        fun notes() = dao(app).getAllAsList().map { Triple(it.title, it.start_date, it.is_user_event) }
        val today = LocalDate.now()

        val main = MainScreen.launch(app, share("  Buy milk \n"))
        waitUntil { notes().isNotEmpty() }
        // The stored title is trimmed: "  Buy milk \n" becomes "Buy milk".
        assertEquals(listOf(Triple("Buy milk", today, true)), notes())
        val list = main.get().findViewById<RecyclerView>(R.id.listEvents)
        waitUntil { rows(list).any { it.findViewById<TextView>(R.id.eventTitle).text.toString() == "Buy milk" } }

        // A share while the app is open arrives as a new intent; blank text is no note
        main.newIntent(share("   "))
        main.newIntent(share("Call mum"))
        waitUntil { notes().any { it.first == "Call mum" } }
        // Exactly two notes, so the blank share added nothing.
        assertEquals(setOf(Triple("Buy milk", today, true), Triple("Call mum", today, true)), notes().toSet())
    }
}
