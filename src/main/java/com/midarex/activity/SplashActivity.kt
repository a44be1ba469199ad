package com.midarex.activity

import android.icu.text.BreakIterator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import com.midarex.util.Constants
import com.midarex.util.FormatUtils
import java.text.StringCharacterIterator
import kotlinx.coroutines.delay
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

@Composable
fun AnimatedText(text: String, isTitle: Boolean = false, onAnimationEnd: (() -> Unit)? = null) {
    // Remember the iterator and text to animate
    val iterator = remember(text) { BreakIterator.getCharacterInstance() }
    // This state is not keyed to text, so after text changes the old string stays visible until
    // the initial delay ends.
    val animatedText = remember { mutableStateOf("") }

    // Animate the text character by character
    LaunchedEffect(text) {
        // Initial delay for transitions
        delay(if (isTitle) 250 else 500)

        // The character instance steps over grapheme clusters, so emoji and combining marks are
        // never split.
        iterator.setText(StringCharacterIterator(text))
        // The first boundary after 0 ends the first character. For empty text this is DONE, so
        // nothing is shown and the callback fires after the initial delay.
        var index = iterator.next()
        while (index != BreakIterator.DONE) { // Use the constant from BreakIterator
            // The last boundary equals text.length, so the full text is shown before the loop
            // ends.
            animatedText.value = text.subSequence(0, index).toString()
            index = iterator.next() // Move to the next character boundary
            delay(5) // Delay between each character
        }

        // Call the callback if provided
        onAnimationEnd?.invoke()
    }

    // Display the animated text
    Text(
        text = animatedText.value,
        color = Color.White,
        fontSize = if (isTitle) 24.sp else 18.sp,
        fontStyle = if (isTitle) FontStyle.Normal else FontStyle.Italic,
        textDecoration = if (isTitle) TextDecoration.Underline else TextDecoration.None
    )
}

/**
 * The locale from Constants.currentCountry decides the language of month and day names in the
 * pattern.
 */
fun getFormattedDate(date: LocalDate) = date.format(
    DateTimeFormatter.ofPattern(
        FormatUtils.toolbarDateFormatPattern,
        Constants.currentCountry
    )
)
