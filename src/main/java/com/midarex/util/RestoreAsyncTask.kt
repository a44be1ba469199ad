/*
 * Restores events from a CSV file chosen by content Uri, on a background thread, and reports the
 * outcome to a callback. doInBackground opens the Uri through the ContentResolver and checks the
 * first row's width. It parses every later row into an EventEntity, and only after all rows are
 * read does it merge them into the event table by event id. The task returns null when the import
 * finishes and an error text otherwise. onPostExecute hands that value to the callback on the main
 * thread.
 */
package com.midarex.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.util.Log
import com.midarex.csv.CSVReader
import com.midarex.database.DBHelper
import com.midarex.database.EventDAO
import com.midarex.database.EventEntity
import java.io.FileInputStream

/**
 * The context is used only at construction, to capture the resolver and the DAO; a null callback
 * means the result is only logged.
 */
class RestoreAsyncTask(private val uri: Uri, private val mCallback: RestoreCallback?, context: Context) : AsyncTask<Void?, Void?, String?>() {

    interface RestoreCallback {
        fun onRestoreFinished(error: String?)
    }

    private val contentResolver: ContentResolver = context.contentResolver
    /**
     * Resolved once when the task is built; if any step yields null, every dao?.insert below does
     * nothing.
     */
    private val dao: EventDAO? = DBHelper.getInstance(context)?.getDB()?.eventDAO()

    override fun doInBackground(vararg params: Void?): String? {
        return try {
            contentResolver.openFileDescriptor(uri, "r")?.use { descriptor ->
                // Use the input stream within the same block
                FileInputStream(descriptor.fileDescriptor).use { inputStream ->
                    val reader = CSVReader(inputStream.bufferedReader())
                    var nextLine: Array<String>? = reader.readNext()

                    Log.i("LineReader", nextLine?.size.toString())

                    // Only the first row is checked for width: it needs at least 15 columns, and
                    // an empty file or a narrower first row returns "Wrong format".
                    if (nextLine != null && nextLine.size >= 15) {
                        val eventEntityList = mutableListOf<EventEntity>()
                        var i = 0
                        while (nextLine != null) {
                            // Row 0 is the header and is skipped; rows for which EventEntity.from
                            // returns null are dropped without error.
                            if (i > 0) {
                                val data = EventEntity.from(nextLine)
                                if (data != null) {
                                    eventEntityList.add(data)
                                }
                            }
                            i++
                            nextLine = reader.readNext()
                        }

                        // Each parsed row is inserted when it has no id, when the DAO gives no
                        // list, or when no stored row has that id. A stored holiday event only
                        // takes is_deleted from the file. Any other stored event with a different
                        // title gets the row added as a copy, and a matching title leaves it
                        // unchanged.
                        eventEntityList.forEach { eventEntity ->
                            run {
                                eventEntity.event_id?.let { eventId ->
                                    val eventsWithThisId = dao?.getEventById(eventId)
                                    if (eventsWithThisId != null) {
                                        if (eventsWithThisId.isEmpty()) {
                                            dao?.insert(eventEntity)
                                        } else {
                                            val existingEvent = eventsWithThisId[0]
                                            if (existingEvent.isHolidayEvent()) {
                                                existingEvent.is_deleted = eventEntity.is_deleted
                                                dao?.insert(existingEvent)
                                            } else {
                                                if (existingEvent.title != eventEntity.title) {
// Copy the event, don't update, keep them both
                                                    eventEntity.event_id = null
                                                    dao?.insert(eventEntity)
                                                }
                                            }
                                        }
                                    } else {
                                        dao?.insert(eventEntity)
                                    }
                                } ?: kotlin.run {
                                    dao?.insert(eventEntity)
                                }
                            }
                        }

                        reader.close()
                        // Null is the success value that onPostExecute passes on to the callback.
                        return null
                    }
                    reader.close()
                    return "Wrong format"
                }
            }
        } catch (e: Exception) {
            // Any failure while opening, reading or inserting ends the import here; rows inserted
            // before it stay in the table.
            return e.message ?: e.toString()
        }
    }

    /**
     * Runs on the main thread after doInBackground; a null error means the restore finished.
     */
    override fun onPostExecute(error: String?) {
        mCallback?.onRestoreFinished(error)
        Log.i("ErrorMessageRestore", error.toString())
    }
}
