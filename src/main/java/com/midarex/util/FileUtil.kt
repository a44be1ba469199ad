package com.midarex.util

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

object FileUtil {

    /**
     * The file path behind [uri]: a file URI's own path, a primary external-storage document's
     * path, or the _data column of a media content URI. Null when no real file can be named.
     */
    fun getPath(uri: Uri, context: Context): String? {
        if (uri.scheme == "file") return uri.path
        if (uri.scheme != "content") return null
        if (DocumentsContract.isDocumentUri(context, uri)
            && uri.authority == "com.android.externalstorage.documents"
        ) {
            // Document ids read "<volume>:<relative path>", e.g. "primary:Pictures/a.jpg"
            val parts = DocumentsContract.getDocumentId(uri).split(":", limit = 2)
            return if (parts.size == 2 && parts[0].equals("primary", ignoreCase = true)) {
                Environment.getExternalStorageDirectory().toString() + "/" + parts[1]
            } else {
                null
            }
        }
        return try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
                ?.use { cursor ->
                    val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
                    if (index >= 0 && cursor.moveToFirst()) cursor.getString(index) else null
                }
        } catch (e: Exception) {
            null
        }
    }
}
