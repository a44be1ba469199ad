/*
 * Extension that writes the version-code string, as text, into the preferences being edited.
 */
package com.midarex.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setVersionCode(newVersionCode: String) {
    set(key = AppStore.KEY_VERSION_CODE, value = newVersionCode)
}
