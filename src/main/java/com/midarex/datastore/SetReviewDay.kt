/*
 * Extension that writes the review-day string into the preferences being edited.
 */
package com.midarex.datastore

import androidx.datastore.preferences.core.MutablePreferences

internal suspend fun MutablePreferences.setReviewDay(newDay: String) {
    set(key = AppStore.KEY_REVIEW_DAY, value = newDay)
}
