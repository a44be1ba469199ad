/*
 * Clickable text span that draws without an underline and hands each click on its text to the
 * subclass's onTextClick.
 */
package com.midarex.util

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

abstract class MyClickableSpan() : ClickableSpan() {
    override fun onClick(widget: View) {
        onTextClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }

    abstract fun onTextClick(widget: View)
}
