/*
 * Shrinks the text size step by step until the whole string fits the padded box on one line,
 * recomputing whenever the view's size or text changes. The ceiling is the text size the view had
 * when it was built, and the floor is 8 sp converted to pixels. Trial sizes are measured on a
 * separate paint copy, so only the final size reaches the drawn text.
 */
package com.midarex.util.autosize

import android.content.Context
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView that shrinks its text size, down to [MIN_TEXT_SIZE_SP], until the text fits its
 * width on one line and its height. It grows back to the size set in XML when there is room.
 */
class AutoResizeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Read once at construction, after the XML attributes were applied, so sizes set later by
     * resizeText never raise this ceiling.
     */
    private val maxTextSizePx = textSize
    private val minTextSizePx = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, resources.displayMetrics
    )
    private val measurePaint = TextPaint()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw || h != oldh) resizeText(w, h)
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        resizeText(width, height)
    }

    private fun resizeText(width: Int, height: Int) {
        val availableWidth = width - compoundPaddingLeft - compoundPaddingRight
        val availableHeight = height - compoundPaddingTop - compoundPaddingBottom
        // Before the first layout both sizes are zero, so nothing is measured.
        if (availableWidth <= 0 || availableHeight <= 0) return
        val content = text?.toString() ?: return
        measurePaint.set(paint)
        var size = maxTextSizePx
        while (size > minTextSizePx) {
            measurePaint.textSize = size
            val fm = measurePaint.fontMetrics
            if (measurePaint.measureText(content) <= availableWidth &&
                fm.descent - fm.ascent <= availableHeight
            ) break
            // Steps of 1 px: with a 48 px ceiling and a 21 px floor (8 sp at density 2.625), at
            // most 27 sizes are tried.
            size -= 1f
        }
        // maxOf keeps a fractional floor: from 48 px down to a floor of 21.2 px, the loop stops at
        // 21.0, and 21.2 is used.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, maxOf(size, minTextSizePx))
    }

    companion object {
        private const val MIN_TEXT_SIZE_SP = 8f
    }
}
