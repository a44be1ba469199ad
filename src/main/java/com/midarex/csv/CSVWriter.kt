package com.midarex.csv

import java.io.Closeable
import java.io.Writer

/**
 * Writes rows of comma-separated values. A field holding a comma, a double quote or a line break
 * is put in double quotes, with each quote inside doubled (RFC 4180), so CSVReader reads back the
 * same fields.
 */
class CSVWriter(private val writer: Writer) : Closeable {

    fun writeNext(row: Array<String>) {
        writer.write(row.joinToString(SEPARATOR.toString()) { quote(it) })
        writer.write(LINE_END)
    }

    private fun quote(field: String): String {
        val needsQuotes = field.any { it == SEPARATOR || it == QUOTE || it == '\n' || it == '\r' }
        if (!needsQuotes) return field
        return QUOTE + field.replace(QUOTE.toString(), "$QUOTE$QUOTE") + QUOTE
    }

    /** Flushes and closes the underlying writer. */
    override fun close() {
        writer.flush()
        writer.close()
    }

    companion object {
        const val SEPARATOR = ','
        const val QUOTE = '"'
        const val LINE_END = "\n"
    }
}
