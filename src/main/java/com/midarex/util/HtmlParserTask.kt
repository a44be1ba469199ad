/*
 * Runs as an AsyncTask. doInBackground downloads and parses the page with Jsoup and inserts a note
 * through the event DAO. onPostExecute then calls the callback on the main thread, whether or not
 * anything was saved.
 */
package com.midarex.util

import android.content.Context
import android.os.AsyncTask
import android.view.View
import com.midarex.database.DBHelper
import com.midarex.database.EventEntity
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.select.Elements
import org.threeten.bp.LocalDateTime

/**
 * Fetches the page off the main thread and stores today's note as "title url". A page without a
 * title, or any exception, stores only the URL. An empty URL stores nothing.
 */
class HtmlParserTask(
    private val url: String,
    context: Context,
    val callback: View.OnClickListener,
) : AsyncTask<Void?, Void?, Void?>() {

    /**
     * Resolved once at construction; if DBHelper or its database yields null, inserts are skipped
     * without an error.
     */
    private val dao = DBHelper.getInstance(context)?.getDB()?.eventDAO()

    override fun doInBackground(vararg params: Void?): Void? {
        if (url != "") {
            try {
                val document: Document =
                    Jsoup.connect(url).get()            // Get the html document title
                val headElements = document.select("head")
                val headElement: Element? = headElements.first();

                val titleElements: Elements? = headElement?.select("title");
                val title: Element? = titleElements?.first();

                // An empty title text also falls back to the bare URL. A title "News" with url U
                // gives "News U".
                saveNoteAsText(title?.text()?.takeIf { it.isNotEmpty() }?.let { "$it $url" } ?: url)
            } catch (e: Exception) {
                e.printStackTrace();
                saveNoteAsText(url)
            }
        }
        return null
    }

    override fun onPostExecute(result: Void?) {
        // Passes null as the view, so the listener cannot rely on its argument.
        callback.onClick(null)
    }

    /**
     * Saves a single-day event dated and timed now by the device clock, with the remaining
     * getUserManualEventFrom arguments left as null or 0.
     */
    private fun saveNoteAsText(text: String) {
        val now = LocalDateTime.now()
        val startDate = now.toLocalDate()
        val endDate = now.toLocalDate()
        val time = now.toLocalTime()
        val shortUserEvent = EventEntity.getUserManualEventFrom(
            text,
            startDate,
            endDate,
            time,
            null,
            0,
            null,
            null
        )
        dao?.insert(shortUserEvent)
    }
}
