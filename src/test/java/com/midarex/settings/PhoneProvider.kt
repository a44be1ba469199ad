package com.midarex.settings

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri

/** A provider of the phone's own data that the app only reads: writes do nothing. */
abstract class PhoneProvider : ContentProvider() {
    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
