/*
 * Writes a CSV backup of event rows to a document URI on a background thread and reports the
 * outcome to an optional callback. doInBackground opens the URI for writing, writes a header row
 * from EventEntity.columnNames, then one row per event the DAO returns, and turns any exception
 * into a message string. onPostExecute passes that string, or null on success, to the callback.
 */
package com.midarex.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import com.midarex.csv.CSVWriter
import com.midarex.database.DBHelper
import com.midarex.database.EventDAO
import com.midarex.database.EventEntity
import java.io.FileOutputStream

class BackupAsyncTask(
    private val uri: Uri,
    private val mCallback: BackupCallback?,
    context: Context
) : AsyncTask<Void?, Void?, String?>() {

    private val contentResolver: ContentResolver = context.contentResolver
    /**
     * If DBHelper or its database yields null, dao is null and the backup holds only the header
     * row.
     */
    private val dao: EventDAO? = DBHelper.getInstance(context)?.db?.eventDAO()

    /**
     * Returns null on success and the exception message on failure. A failure whose exception has
     * no message yields the exception's description.
     */
    override fun doInBackground(vararg params: Void?): String? {
        try {
            // A null descriptor from the resolver skips all writing, and the task still reports
            // success.
            contentResolver.openFileDescriptor(uri, "w")?.use { pfd ->
                FileOutputStream(pfd.fileDescriptor).use { stream ->
                    val csvWriter = CSVWriter(stream.bufferedWriter())
                    csvWriter.writeNext(EventEntity.columnNames)
                    dao?.getAllUserEventsAndDeletedAdminEvents()?.forEach {
                        csvWriter.writeNext(it.backupArray)
                    }
                    csvWriter.close()
                }
            }
        } catch (ex: Exception) {
            return ex.message ?: ex.toString()
        }
        return null
    }

    override fun onPostExecute(error: String?) {
        mCallback?.onBackupFinished(error)
    }

    interface BackupCallback {
        fun onBackupFinished(error: String?)
    }
}
