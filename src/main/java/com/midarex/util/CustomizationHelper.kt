package com.midarex.util

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class CustomizationHelper {

    companion object {
        // Cache for loaded typefaces, keyed by "<fontName>-<style>"
        private val typefaceCache = mutableMapOf<String, Typeface?>()

        // Coroutine scope for typeface loading
        private val typefaceLoadingScope = CoroutineScope(Dispatchers.Default + SupervisorJob())

        /**
         * Starts loading a typeface in the background
         */
        fun getTypeface(context: Context, fontName: String, style: Int) {
            // Load typeface asynchronously but don't block UI thread
            typefaceLoadingScope.launch {
                preloadTypefaceAsync(context, fontName, style)
            }
        }

        /**
         * Load a font with timeout and fallback to background loading
         */
        fun preloadTypeface(context: Context, fontName: String) {
            try {
                // Blocks the calling thread for up to 500 ms.
                runBlocking {
                    withTimeoutOrNull(500L) { // 500ms timeout
                        preloadTypefaceAsync(context, fontName, Typeface.NORMAL)
                    } ?: run {
                        // If timed out, keep loading in the background
                        Log.d("CustomizationHelper", "Typeface preload timeout, loading asynchronously")
                        // A timed-out attempt is cancelled, so the load starts again here unless
                        // the cache was already filled.
                        typefaceLoadingScope.launch {
                            preloadTypefaceAsync(context, fontName, Typeface.NORMAL)
                        }
                    }
                }
            } catch (e: Exception) {
                // Any failure of the blocking attempt also falls back to a background load.
                typefaceLoadingScope.launch {
                    preloadTypefaceAsync(context, fontName, Typeface.NORMAL)
                }
            }
        }

        /**
         * Preload a typeface in background and cache it
         */
        suspend fun preloadTypefaceAsync(context: Context, fontName: String, style: Int) {
            withContext(Dispatchers.IO) {
                try {
                    // For example, "serif" with Typeface.BOLD (1) gives "serif-1".
                    val cacheKey = "$fontName-$style"
                    // containsKey rather than a null check: a null result is cached too, so a
                    // failed load is not retried.
                    if (!typefaceCache.containsKey(cacheKey)) {
                        val typeface = loadTypefaceSafely(context, fontName, style)
                        typefaceCache[cacheKey] = typeface
                    }
                } catch (e: Exception) {
                    Log.e("CustomizationHelper", "Failed to preload typeface: $fontName", e)
                }
            }
        }

        fun getSubStatusFlow(dataStore: DataStore<Preferences>, key: Preferences.Key<Boolean>): Flow<Boolean> {
            return dataStore.data.map { preferences ->
                preferences[key] ?: false
            }
        }

        suspend fun setSubStatus(dataStore: DataStore<Preferences>, key: Preferences.Key<Boolean>, status: Boolean) {
            dataStore.edit { preferences ->
                preferences[key] = status
            }
        }
    }
}
