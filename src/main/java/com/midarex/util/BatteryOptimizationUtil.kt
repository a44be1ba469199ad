/*
 * Builds a dialog that offers to open the first activity from Constants.POWERMANAGER_INTENTS the
 * device can resolve, and stores the user's answer as a boolean in private shared preferences.
 * getBatteryOptimizationDialog first looks up that intent and returns null if none resolves. It
 * then returns the dialog only when the stored flag is already true.
 */
package com.midarex.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import com.midarex.R

class BatteryOptimizationUtil {
    companion object {
        fun getBatteryOptimizationDialog(context: Context): AlertDialog? {
            val powerManagerIntent = getResolvableIntent(context) ?: return null
            val shared =
                context.getSharedPreferences("com.sms.sendsms.PREFERENCE_FILE_KEY", Context.MODE_PRIVATE)
            // The flag defaults to false, so a fresh install gets null here; the positive button
            // writes true and the negative button writes false.
            if (shared.getBoolean("is_battery_optimized", false))
                return AlertDialog.Builder(context, R.style.MyCustomTheme)
                    .setTitle(context.getString(R.string.dialog_battery_title))
                    .setMessage(context.getString(R.string.dialog_battery_cancel))
                    .setPositiveButton(
                        context.getString(R.string.dialog_battery_button_positive)
                    ) { _, _ ->
                        shared.edit().putBoolean("is_battery_optimized", true).apply()
                        context.startActivity(powerManagerIntent)
                    }
                    .setNegativeButton(context.getString(R.string.cancel)) { _, _ ->
                        shared.edit().putBoolean("is_battery_optimized", false).apply()
                    }
                    .create()
            return null
        }

        private fun getResolvableIntent(context: Context): Intent? {
            // Intents are tried in list order, and the first one with a default-category match is
            // used.
            for (intent in Constants.POWERMANAGER_INTENTS) {
                if (context.packageManager.resolveActivity(
                        intent,
                        PackageManager.MATCH_DEFAULT_ONLY
                    ) != null
                )
                    return intent
            }
            return null

        }
    }
}
