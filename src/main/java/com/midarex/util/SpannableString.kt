/*
 * Adds a tap action, an optional colour and a text style to the first occurrence of a substring,
 * and returns the same builder for chaining.
 */
package com.midarex.util

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.annotation.ColorInt

fun SpannableStringBuilder.makeClickable(
    partOfText: String,
    text: String,
    @ColorInt color: Int? = null,
    style: Int = Typeface.NORMAL,
    onClick: () -> Unit,
): SpannableStringBuilder {

    // Span offsets come from text, not the builder, so text must match the builder's contents. If
    // the substring is absent, nothing changes.
    if (!text.contains(partOfText)) return this

    color?.let { setSpan(ForegroundColorSpan(it), text.indexOf(partOfText), text.indexOf(partOfText) + partOfText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE) }

    setSpan(
        object : MyClickableSpan() {
            override fun onTextClick(widget: View) {
                onClick()
            }
        },
        text.indexOf(partOfText), text.indexOf(partOfText) + partOfText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
    )
    // For text "Read terms" and partOfText "terms", every span covers 5..10.
    setSpan(StyleSpan(style), text.indexOf(partOfText), text.indexOf(partOfText) + partOfText.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    return this
}
