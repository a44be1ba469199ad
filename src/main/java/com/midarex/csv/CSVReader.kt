package com.midarex.csv

import java.io.Closeable
import java.io.Reader

/**
 * Reads rows of comma-separated values as CSVWriter writes them: fields may be in double quotes,
 * with doubled quotes inside and line breaks kept as part of the field.
 */
class CSVReader(reader: Reader) : Closeable {

    private val reader = reader.buffered()

    /** The next row's fields, or null at the end of the input. */
    fun readNext(): Array<String>? {
        var c = reader.read()
        if (c == -1) return null
        val fields = ArrayList<String>()
        val field = StringBuilder()
        var inQuotes = false
        while (c != -1) {
            val ch = c.toChar()
            if (inQuotes) {
                if (ch == CSVWriter.QUOTE) {
                    reader.mark(1)
                    if (reader.read() == CSVWriter.QUOTE.code) {
                        field.append(CSVWriter.QUOTE)
                    } else {
                        reader.reset()
                        inQuotes = false
                    }
                } else {
                    field.append(ch)
                }
            } else when (ch) {
                CSVWriter.QUOTE -> inQuotes = true
                CSVWriter.SEPARATOR -> {
                    fields.add(field.toString())
                    field.setLength(0)
                }
                '\r' -> {
                    reader.mark(1)
                    if (reader.read() != '\n'.code) reader.reset()
                    break
                }
                '\n' -> break
                else -> field.append(ch)
            }
            c = reader.read()
        }
        fields.add(field.toString())
        return fields.toTypedArray()
    }

    override fun close() {
        reader.close()
    }
}
