/*
 * Tests backup to a CSV file and restore from one through SettingsActivity, the CSV round trip of
 * one EventEntity, and how RestoreAsyncTask merges rows. runWithFile answers the document picker
 * with a file Uri, and each run ends with a toast that the test reads back. A file is
 * EventEntity.columnNames as its header followed by one backupArray per event, and restore parses
 * each row with EventEntity.from. A restore straight after a backup shows LimitationDialog, so the
 * test moves pref_last_backup_restore_date back 25 hours before restoring.
 */
package com.midarex.settings

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.preference.PreferenceManager
import com.midarex.AppHost
import com.midarex.R
import com.midarex.activity.SettingsActivity
import com.midarex.csv.CSVReader
import com.midarex.csv.CSVWriter
import com.midarex.database.EventEntity
import com.midarex.dialog.LimitationDialog
import com.midarex.list.MainScreen
import com.midarex.util.AlarmType
import com.midarex.util.ReminderDate
import com.midarex.util.ReminderTimeUnit
import com.midarex.util.RestoreAsyncTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import java.io.File
import java.io.StringReader
import java.io.StringWriter

@RunWith(RobolectricTestRunner::class)
class BackupRestoreTest {

    /**
     * Every event falls on the same day, so restored rows can be compared with freshly built ones.
     */
    private val march10 = LocalDate.of(2030, 3, 10)

    /**
     * Builds a mode-0 user event at 09:30 with 09:00 as its second time and no end. A null id lets
     * the database assign one, which the first test expects to be 1.
     */
    private fun userEvent(id: Long?, title: String) =
        EventEntity.getUserManualEventFrom(title, march10, null, LocalTime.of(9, 30), LocalTime.of(9, 0), 0, null, null)
            .apply { event_id = id }

    /**
     * A holiday keyed by the given id, starting and ending on the same day.
     */
    private fun holiday(id: Long, title: String) = EventEntity.getHolidayEventFrom(id, title, march10, march10)

    /** Clicks the button, answers the document picker with the file and returns the toast that ends the task. */
    private fun SettingsActivity.runWithFile(button: Int, file: File): String {
        // Reset first so that a toast from an earlier run is not taken as this run's result.
        ShadowToast.reset()
        findViewById<View>(button).performClick()
        // The click must have started an activity for result; that intent is answered with
        // RESULT_OK and the file's Uri, as the picker would answer it.
        val picker = shadowOf(this).nextStartedActivityForResult.intent
        shadowOf(this).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        MainScreen.waitUntil { ShadowToast.getLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun backupWritesUserEventsAndHiddenHolidaysAndRestoreReadsThemBackOnAnotherDay() {
        val app = AppHost.startOnboarded()
        val dao = MainScreen.dao(app)
        dao.insert(userEvent(null, "Dentist"))
        // The hidden holiday is backed up but the visible one is not: the expected file holds only
        // Dentist (id 1) and holiday 700.
        dao.insert(holiday(700, "Spring day").apply { is_deleted = true })
        dao.insert(holiday(701, "Summer day"))
        val file = File(app.cacheDir, "backup.csv")
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

        assertEquals("Done", settings.runWithFile(R.id.btnBackup, file))
        // Reads rows until readNext returns null; data rows are then cut to id and title, because
        // only those columns are checked here.
        val rows = CSVReader(file.reader()).use { reader -> generateSequence { reader.readNext()?.toList() }.toList() }
        assertEquals(listOf(EventEntity.columnNames.toList(), listOf("1", "Dentist"), listOf("700", "Spring day")),
            rows.mapIndexed { i, row -> if (i == 0) row else row.take(2) })

        settings.findViewById<View>(R.id.btnRestore).performClick()
        // Restoring right after a backup opens LimitationDialog instead of the picker.
        assertNotNull(MainScreen.dialog(settings, LimitationDialog::class.java))

        // A day later, with the user event gone
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putLong("pref_last_backup_restore_date", System.currentTimeMillis() - 25 * 3600_000L).commit()
        // This removes Dentist. The restored row must equal a new id-1 event with is_user_event
        // set, so restore marks its rows as user events.
        dao.deleteAllNonAdminEvents()
        assertEquals("Done", settings.runWithFile(R.id.btnRestore, file))
        assertEquals(listOf(userEvent(1, "Dentist").apply { is_user_event = true }), dao.getEventById(1))
    }

    @Test
    fun csvRoundTripKeepsQuotedFieldsAndTheRemindersJson() {
        // A newline and an apostrophe in the title, and quotes and a comma in the repeat id, test
        // CSV quoting. The two reminders test the reminders column.
        val event = userEvent(42, "Party\nat Tom's").apply {
            alarm_repeat_position = 3
            biWeeklyFirstDay = DayOfWeek.MONDAY
            biWeeklySecondDay = DayOfWeek.THURSDAY
            repeat_event_id = "group \"1\", b"
            reminders = listOf(ReminderDate(2, ReminderTimeUnit.HOURS, AlarmType.ALARM), ReminderDate(1, ReminderTimeUnit.DAYS, AlarmType.NOTIFICATION))
        }
        // Writes the header and one row into a string.
        val text = StringWriter().also { out ->
            CSVWriter(out).use { it.writeNext(EventEntity.columnNames); it.writeNext(event.backupArray) }
        }.toString()

        val reader = CSVReader(StringReader(text))
        assertEquals(EventEntity.columnNames.toList(), reader.readNext()!!.toList())
        // from must rebuild an equal entity, and only one data row may follow, so the newline
        // inside the quoted title did not split the record.
        assertEquals(event, EventEntity.from(reader.readNext()!!))
        assertNull(reader.readNext())
    }

    @Test
    fun restoreMergesRowsByIdAndRefusesAFileWithTooFewColumns() {
        val app = AppHost.startOnboarded()
        val dao = MainScreen.dao(app)
        dao.insert(holiday(700, "Spring day"))
        dao.insert(userEvent(800, "Gym"))
        val file = File(app.cacheDir, "restore.csv")
        // Writes the rows to the file, runs RestoreAsyncTask directly and waits until the callback
        // replaces the sentinel; null means success, and a string is the error.
        fun restore(vararg rows: Array<String>): String? {
            CSVWriter(file.writer()).use { writer -> rows.forEach { writer.writeNext(it) } }
            var result: String? = "not finished"
            RestoreAsyncTask(Uri.fromFile(file), object : RestoreAsyncTask.RestoreCallback {
                override fun onRestoreFinished(error: String?) { result = error }
            }, app).execute()
            MainScreen.waitUntil { result != "not finished" }
            return result
        }

        // The file hides holiday 700, repeats id 800 with two titles and adds id 900.
        assertNull(restore(EventEntity.columnNames,
            holiday(700, "Spring day").apply { is_deleted = true }.backupArray,
            userEvent(800, "Gym").backupArray,
            userEvent(800, "Swim").backupArray,
            userEvent(900, "Yoga").backupArray))
        // Row 700 takes the hidden flag from the file. The user titles come out as Gym, Swim and
        // Yoga, so the duplicate id 800 does not leave only one of Gym and Swim.
        assertTrue(dao.getEventById(700).single().is_deleted)
        assertEquals(listOf("Gym", "Swim", "Yoga"), dao.getAllAsList().filter { it.is_user_event }.mapNotNull { it.title }.sorted())
        assertEquals("Yoga", dao.getEventById(900).single().title)

        // A file of 14 columns, indices 0 to 13, is refused with Wrong format, and none of its
        // rows is inserted.
        assertEquals("Wrong format", restore(EventEntity.columnNames.sliceArray(0..13), userEvent(901, "Run").backupArray.sliceArray(0..13)))
        assertEquals(emptyList<EventEntity>(), dao.getEventById(901))
    }
}
