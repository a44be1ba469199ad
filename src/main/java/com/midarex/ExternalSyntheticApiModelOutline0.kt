/*
 * Static helpers callable from Java: one does nothing, one casts any object to a keyguard dismiss
 * callback, and one builds a notification channel from id, name and importance.
 */
package com.midarex

import android.app.KeyguardManager
import android.app.NotificationChannel

object ExternalSyntheticApiModelOutline0 {
    @JvmStatic
    fun doNothing() {
        // no-op
    }

    @JvmStatic
    fun asKeyguardDismissCallback(obj: Any?): KeyguardManager.KeyguardDismissCallback? {
        return obj as KeyguardManager.KeyguardDismissCallback?
    }

    @JvmStatic
    fun createNotificationChannel(str: String?, charSequence: CharSequence?, i: Int): NotificationChannel {
        return NotificationChannel(str, charSequence, i)
    }
}
