/*
 * Splash screen that shows a logo, then types out upcoming events from `SplashViewModel` group by
 * group. In parallel it loads an interstitial ad and leaves either when the ad is shown or when
 * loading fails. An 8-second timer on a separate scope guarantees the screen closes. The timer
 * scope and the ad helper are released in `onDestroy`.
 */
package com.midarex.activity

import android.icu.text.BreakIterator
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.midarex.R
import com.midarex.database.EventEntity
import com.midarex.util.AdmobHelper
import com.midarex.util.AppState
import com.midarex.util.Constants
import com.midarex.util.FormatUtils
import com.midarex.viewmodel.SplashViewModel
import java.text.StringCharacterIterator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

/**
 * Reveals `text` one user-perceived character at a time, waits between steps, and reports the end
 * through `onAnimationEnd`.
 */
@Composable
fun AnimatedText(text: String, isTitle: Boolean = false, onAnimationEnd: (() -> Unit)? = null) {
    // Remember the iterator and text to animate
    val iterator = remember(text) { BreakIterator.getCharacterInstance() }
    // This state is not keyed on `text`, so when the text changes, the old text stays visible
    // until the restarted effect's first step overwrites it.
    val animatedText = remember { mutableStateOf("") }

    // Animate the text character by character
    LaunchedEffect(text) {
        // Initial delay for transitions
        delay(if (isTitle) 250 else 500)

        // Character-instance boundaries keep multi-code-unit characters such as emoji together.
        // For "ab" the boundaries are 1 and 2, which show "a" and then "ab".
        iterator.setText(StringCharacterIterator(text))
        var index = iterator.next()
        // Each boundary is an end offset into `text`. The loop ends at `DONE`, after the full
        // string has been shown.
        while (index != BreakIterator.DONE) { // Use the constant from BreakIterator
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
 * Formats a date with the toolbar pattern in the locale held by `Constants.currentCountry`.
 */
fun getFormattedDate(date: LocalDate) = date.format(
    DateTimeFormatter.ofPattern(
        FormatUtils.toolbarDateFormatPattern,
        Constants.currentCountry
    )
)

/**
 * Both the ad callbacks and the timeout lead to `finish`. Whichever path runs first closes the
 * splash.
 */
class SplashActivity: ComponentActivity(), AdmobHelper.InterstitialLoadCallback {

    private var admobHelper: AdmobHelper? = null
    // Runs the splash timeout off the main thread. `SupervisorJob` isolates failures, and
    // `onDestroy` cancels the scope so a pending timeout cannot fire after destruction.
    private val timeoutScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // The custom factory passes the application to `SplashViewModel` and rejects every other
    // ViewModel class.
    private val splashViewModel: SplashViewModel by viewModels {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                if (modelClass == SplashViewModel::class.java) {
                    return SplashViewModel(application) as T
                }
                throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // فقط یک بار لود کن
        splashViewModel.loadEvents()

        setContent {
            val today by splashViewModel.today.collectAsState()
            val tomorrow by splashViewModel.tomorrow.collectAsState()
            val currentMonthEvents by splashViewModel.currentMonthEvents.collectAsState()
            val nextMonthEvents by splashViewModel.nextMonthEvents.collectAsState()

            SplashWithEventsScreen(today, tomorrow, currentMonthEvents, nextMonthEvents)
        }

        // The timer starts when the ad load starts, so the splash lasts at most about 8 seconds
        // even if no ad callback arrives.
        startSplashTimeout()
        setupAdMobHelper()
    }

    // Builds up to four labelled groups: today, tomorrow, this month and next month. Each group is
    // capped at 10 events, and empty groups are dropped. The screen then shows one group at a
    // time.
    @Composable
    fun SplashWithEventsScreen(
        today: List<EventEntity>,
        tomorrow: List<EventEntity>,
        currentMonthEvents: List<EventEntity>,
        nextMonthEvents: List<EventEntity>,
    ) {

        // داده‌ها رو بر اساس دسته‌بندی ترکیب می‌کنیم (فقط یک بار)
        val categorizedEvents = remember(today, tomorrow, currentMonthEvents, nextMonthEvents) {
            listOf(
                CategorizedEvent(getString(R.string.today), today.take(10)),
                CategorizedEvent(getString(R.string.tomorrow_without_emoji), tomorrow.take(10)),
                CategorizedEvent(getString(R.string.this_month), currentMonthEvents.take(10)),
                CategorizedEvent(getString(R.string.next_month), nextMonthEvents.take(10))
            ).filter { it.events.isNotEmpty() }
        }

        // `currentIndex` selects the group on screen. `completedAnimations` counts how many event
        // lines of that group have finished typing.
        var currentIndex by remember { mutableIntStateOf(0) }
        val currentCategory = categorizedEvents.getOrNull(currentIndex)
        val totalEvents = currentCategory?.events?.size
        var completedAnimations by remember { mutableIntStateOf(0) }

        // The effect reruns on every finished line. When the count reaches the group's size, it
        // waits 300 ms, moves to the next group and resets the count. For a group of 3, the third
        // completion triggers the switch. The last group stays on screen, and with no groups
        // nothing advances.
        LaunchedEffect(completedAnimations) {
            if (totalEvents != null && completedAnimations == totalEvents) {
                if (currentIndex < categorizedEvents.size - 1) {
                    delay(300)
                    currentIndex++
                    completedAnimations = 0
                }
            }
        }

        // Only event lines report completion; the group title's animation is not counted.
        SplashLayout(
            category = currentCategory,
            onAnimationEnd = { completedAnimations++ },
        )
    }

    // Static variant with only the logo on the dark blue background.
    @Composable
    fun SimpleSplashScreen() {
        val context = LocalContext.current
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color(ContextCompat.getColor(context, R.color.darkBlue))),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Image(
                painter = painterResource(R.drawable.forex_metatrader),
                contentDescription = "Logo",
                modifier = Modifier.size(150.dp)
            )
        }
    }

    // Lays out the logo, the group label as an animated title, and one animated line per event.
    // When `category` is null, only the logo and the spacers are shown.
    @Composable
    fun SplashLayout(
        category: CategorizedEvent?,
        onAnimationEnd: () -> Unit,
    ) {
        val context = LocalContext.current
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = Color(ContextCompat.getColor(context, R.color.darkBlue))),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Image(
                painter = painterResource(R.drawable.forex_metatrader),
                contentDescription = "Logo",
                modifier = Modifier.size(150.dp)
            )
            Spacer(modifier = Modifier.height(16.dp))

            category?.label?.let {
                AnimatedText(
                    text = it,
                    isTitle = true
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            category?.events?.let { events ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 10.dp)
                ) {
                    events.forEachIndexed { _, e ->
                        val date = getFormattedDate(e.start_date ?: LocalDate.now(ZoneId.systemDefault()))
                        // A time appears only for user events, and `alarm_time` is preferred over
                        // `event_time`. Other events get an empty time, which gives "date :
                        // title".
                        val time = if (e.is_user_event) {
                            e.alarm_time ?: e.event_time
                        } else ""

                        AnimatedText(
                            text = "$date $time: ${e.title}",
                            isTitle = false,
                            onAnimationEnd = onAnimationEnd
                        )
                    }
                }
            }
        }
    }


    // Runs only once per activity. A null helper from `getInstance` skips ads entirely, so the
    // timeout is left to close the splash. A load is requested only if no interstitial is already
    // loaded, with this activity as the callback.
    private fun setupAdMobHelper() {
        if (admobHelper == null) {
            admobHelper = AdmobHelper.getInstance(applicationContext)?.apply {
                if (!isInterstitialAdsLoaded()) {
                    loadInterstitialAds(this@SplashActivity, this@SplashActivity)
                }
            }
        }
    }

    // Shows the ad only if it is loaded and the activity is still alive. It sets the `AppState`
    // flag and finishes the splash. In any other case nothing happens, and the splash waits for
    // the timeout.
    private fun showInterstitialAds() {
        admobHelper?.let {
            if (it.isInterstitialAdsLoaded()) {
                if (!isFinishing && !isDestroyed) {
                    it.showInterstitialAd(this)
                    AppState.toggleCollapsible = true
                    finish()
                }
            }
        }
    }

    // After 8 s on the IO scope, control moves to `lifecycleScope`, so `showInterstitialAds` and
    // `finish` run on the main thread. If no ad is loaded by then, the splash simply finishes.
    private fun startSplashTimeout() {
        timeoutScope.launch {
            delay(8000) // 8 ثانیه
            if (admobHelper?.isInterstitialAdsLoaded() == true) {
                lifecycleScope.launch {
                    showInterstitialAds()
                }
            } else {
                lifecycleScope.launch {
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        // The timer is cancelled before `super.onDestroy`, which stops a pending timeout from
        // launching work for a destroyed activity.
        timeoutScope.cancel()
        admobHelper = null
        super.onDestroy()
    }

    // A freshly loaded ad is shown at once, without waiting for the timeout.
    override fun onSuccessLoad() {
        showInterstitialAds()
    }

    // A failed load ends the splash immediately instead of waiting out the 8 seconds.
    override fun onErrorLoad() {
        finish()
    }

    // The helper reports that no load is needed, so the splash tries to show an ad straight away.
    // If nothing is loaded, the timeout still closes the screen.
    override fun adNotNeedLoading() {
        showInterstitialAds()
    }


}
