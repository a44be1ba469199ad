/*
 * Defines the callbacks through which a registered CustomizationHelper reports preference changes.
 * Most of them carry the freshly re-read value, already parsed into a colour, Uri, DayOfWeek or
 * flag.
 */
package com.midarex.util

import android.net.Uri
import org.threeten.bp.DayOfWeek

interface CustomizationListener {
    fun onThemeChanged()
    fun onBackgroundImageChanged(imageUri: Uri?)
    fun onFirstWeekDayChanged(firstWeekDayValue: DayOfWeek)
    fun onTextFontChanged(fontName: String?)
    fun onTextColorChanged(textColorValue: Int)
    fun onEventColorChanged(colorValue: Int)
    fun onTimeFormatChanged()
    fun onBackgroundColorChanged(colorValue: Int)
    fun onShowWeekNumberChanged(state: Boolean)
    fun onSubStatusChanged(status: Boolean)
    fun onAdmobPrefsChanged()
    fun onRewardWatchedStatusChanged(status: Boolean)
}
