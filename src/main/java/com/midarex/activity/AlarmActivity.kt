/*
 * Shows a full-screen alarm for one event over the lock screen: it wakes the screen, shows the
 * event title with the current date and time, and plays a looping alarm sound. The swipe-right
 * button, the back gesture and a one-minute timeout on mHandler each end the alarm by sending
 * AudioAlarmEvent.StopAlarm through BroadCastEvent. The collector started in onCreate reacts to
 * that event by calling stopAlarming. stopAlarming releases the player and shows the due
 * notification once, guarded by hasShownDueNotification. It then starts AlarmSchedulerService and
 * hands over to MainActivity. Between onStart and onStop the activity is registered with the
 * shared AdmobHelper and hosts its banner in mBannerContainer.
 */
package com.midarex.activity

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.view.WindowManager
import android.window.OnBackInvokedDispatcher
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.BuildCompat
import androidx.lifecycle.lifecycleScope
import com.midarex.App
import com.midarex.MainActivity
import com.midarex.R
import com.midarex.databinding.ActivityAlarmBinding
import com.midarex.sync.AlarmSchedulerService
import com.midarex.util.AdmobHelper
import com.midarex.util.AlarmDueNotificationHelper
import com.midarex.util.AudioAlarmEvent
import com.midarex.util.BroadCastEvent
import com.midarex.util.Constants
import com.midarex.util.CustomizationHelper
import com.midarex.util.FormatUtils
import com.midarex.util.ReminderTimeUnit
import com.midarex.util.SwipeButton
import com.midarex.util.reminder
import com.google.android.gms.ads.AdSize
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

class AlarmActivity : AppCompatActivity(), AdmobHelper.AdmobHelperCallback {

    private var _binding: ActivityAlarmBinding? = null
    /**
     * Non-null view of _binding; it throws if read before onCreate inflates the layout.
     */
    private val binding: ActivityAlarmBinding get() = _binding!!
    private val admobHelper by lazy { AdmobHelper.getInstance(this) }
    private var audioEventCollectJob: Job? = null
    /**
     * Set by stopAlarming so a second StopAlarm, or the later onDestroy, does not post the due
     * notification again.
     */
    private var hasShownDueNotification = false
    private var mp: MediaPlayer? = null
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * activity.
     */
    internal val mHandler = Handler()
    private var mTitle: String? = null

    /**
     * Posted with a 60000 ms delay, so the alarm stops after one minute if nobody dismisses it. It
     * sends StopAlarm instead of calling stopAlarming, so every way of stopping goes through the
     * same collector.
     */
    internal val mRunnable: Runnable = Runnable {
        BroadCastEvent.sendAudioAlarmEvent(AudioAlarmEvent.StopAlarm)
    }
    /**
     * -1 means no event id was passed; in that case neither stopAlarming nor onDestroy posts the
     * due notification.
     */
    private var mEventId: Long = -1

    companion object {
        const val TAG = "AlarmActivity"
    }

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Show the alarm over the lock screen and turn the screen on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager?
            if (keyguardManager != null) {
                // The null callback means the result of the unlock request is not observed; the
                // alarm shows whether or not the lock screen is dismissed.
                keyguardManager.requestDismissKeyguard(this, null)
            }
        } else {
            // Before API 27 the same lock-screen and wake behaviour is requested through window
            // flags.
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
            window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }
        // Cleared in stopAlarming once the alarm is dismissed.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        
        _binding = ActivityAlarmBinding.inflate(layoutInflater)

        setContentView(binding.root)

        val intent = intent

        // A null intent and a missing extra both leave the id at -1.
        mEventId = intent?.getLongExtra("extraEventId", -1) ?: -1

        val reminder = intent?.reminder
        mTitle = if (reminder != null) {
            val time = when (reminder.unit) {
                ReminderTimeUnit.MINUTES -> getString(R.string.minutes)
                ReminderTimeUnit.HOURS -> getString(R.string.hours)
                ReminderTimeUnit.DAYS -> getString(R.string.days)
                ReminderTimeUnit.WEEKS -> getString(R.string.weeks)
            }
            // The event title is appended with no separator, so any spacing must come from the
            // reminder_left string. For example, amount 15 with MINUTES fills the string with "15"
            // and the minutes text, and the title follows directly.
            getString(R.string.reminder_left, reminder.amount.toString(), time).plus(
                intent?.getStringExtra("extraEventTitle")
            )
        } else {
            intent?.getStringExtra("extraEventTitle")
        }
        binding.tvEventName.text = mTitle

        // Get current time and build valid formatter with shared pattern
        val currentTime = LocalTime.now()
        val currentDate = LocalDate.now(ZoneId.systemDefault())
        val formatter =
            DateTimeFormatter.ofPattern(FormatUtils.alarmDateFormatPattern, Constants.currentCountry)
        binding.tvDate.text = currentDate.format(formatter)
        binding.tvTime.text = FormatUtils.getFormattedTime(currentTime, this)


        // Fetched by id with a safe call, so if the layout lacks this view, no listener is set and
        // the alarm can only end by back press or timeout.
        val dismissButton = findViewById<SwipeButton>(R.id.btnDismissSwipe)
        dismissButton?.setSwipeListener(object : SwipeButton.SwipeListener {
            override fun onSwipeRight() {
                BroadCastEvent.sendAudioAlarmEvent(AudioAlarmEvent.StopAlarm)
            }
        })
        // If creating or starting the player fails, the exception is only printed. The alarm then
        // stays silent, but dismissal and the timeout still work.
        try {
            val alarmSound = CustomizationHelper.getAlarmSound(this)
            mp = MediaPlayer.create(this, alarmSound)
            mp?.isLooping = true
            mp?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        mHandler.postDelayed(mRunnable, 60000)
        observeAudioAlarmEvents()

        // Handle back press for API 33+ and older versions for backward compatibility
        if (BuildCompat.isAtLeastT()) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT
            ) {
                BroadCastEvent.sendAudioAlarmEvent(AudioAlarmEvent.StopAlarm)
                finish()
            }
        } else {
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    BroadCastEvent.sendAudioAlarmEvent(AudioAlarmEvent.StopAlarm)
                    finish()
                }
            })
        }
    }

    private fun observeAudioAlarmEvents() {
        // Cancels any earlier collector so repeated calls never leave two collectors calling
        // stopAlarming.
        audioEventCollectJob?.cancel()
        audioEventCollectJob = lifecycleScope.launch {
            BroadCastEvent.audioAlarmEvents
                .filterIsInstance<AudioAlarmEvent.StopAlarm>()
                .collect {
                    // Removes the pending timeout so it cannot send another StopAlarm after a
                    // manual dismissal.
                    mHandler.removeCallbacks(mRunnable)
                    stopAlarming()
                }
        }
    }

    internal fun stopAlarming() {
        // The sound is stopped before any other step, so the later notification or navigation work
        // cannot keep it playing.
        releasePlayer()
        
        // Show the due notification once, if it has not been shown yet
        if (!hasShownDueNotification && mEventId != -1L && !mTitle.isNullOrEmpty()) {
            // Prefers the plain event title from the intent over mTitle, which may carry the
            // reminder prefix.
            val title = intent?.getStringExtra("extraEventTitle") ?: mTitle
            AlarmDueNotificationHelper.showDueNotification(
                this,
                mEventId,
                title!!
            )
            hasShownDueNotification = true
        }
        
        AlarmSchedulerService.startService(this)
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        
        // Mark MainActivity as launched from here, then finish and open it
        App.mainActivityLaunchedByAlarmActivity = true
        finish()
        MainActivity.startActivity(this)
    }

    /**
     * Errors here are swallowed so the steps after it still run. Leaves mp null, so a later call
     * has nothing to stop.
     */
    private fun releasePlayer() {
        try {
            mp?.stop()
            mp?.release()
            mp = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Repeats the cleanup for when the activity ends without stopAlarming running. isFinishing
     * skips the notification on a configuration-change recreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
        
        // Show the due notification if it has not been shown yet
        if (isFinishing && !hasShownDueNotification && mEventId != -1L && !mTitle.isNullOrEmpty()) {
            val title = intent?.getStringExtra("extraEventTitle") ?: mTitle
            AlarmDueNotificationHelper.showDueNotification(
                this,
                mEventId,
                title!!
            )
        }
        
        // Sent on every destroy, whether or not the alarm was already stopped.
        BroadCastEvent.sendAudioAlarmEvent(AudioAlarmEvent.StopAlarm)
    }

    override fun onStart() {
        super.onStart()
        // The callback stays registered only while the activity is started; onStop removes it.
        admobHelper?.addAdmobHelperCallback(this)
        onCreateAdmobInstance()
    }

    override fun onStop() {
        admobHelper?.removeAdmobHelperCallback(this)
        super.onStop()
    }

    override fun onCreateAdmobInstance() {
        binding.mBannerContainer.removeAllViews()
        val adViewContainer = binding.mBannerContainer
        getBannerWidth()
        // Detach the shared banner from any previous parent before adding it here
        val bannerAd = admobHelper?.getBannerView(adSize, this)
        if (bannerAd != null) {
            (bannerAd.parent as? ViewGroup)?.removeView(bannerAd)
            adViewContainer.addView(bannerAd)
        }
    }

    override fun onDestroyAdmobInstance() {
        binding.mBannerContainer.removeAllViews()
        val adViewContainer = binding.mBannerContainer
        getBannerWidth()
        // Detach the shared banner from any previous parent before adding it here
        val bannerAd = admobHelper?.getBannerView(adSize, this)
        if (bannerAd != null) {
            (bannerAd.parent as? ViewGroup)?.removeView(bannerAd)
            adViewContainer.addView(bannerAd)
        }
    }

    /**
     * Computes the adaptive banner size from the window width in dp. For example, 1080 px at
     * density 2.75 gives 392 dp after truncation.
     */
    private val adSize: AdSize
        get() {

            val display = resources.displayMetrics
            val adWidthPixels: Int
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On API 30 and above, the current window bounds are used, which in multi-window
                // mode can be narrower than the display.
                val windowMetrics = windowManager.getCurrentWindowMetrics()
                adWidthPixels = windowMetrics.getBounds().width()
            } else {
                adWidthPixels = display.widthPixels
            }
            val adWidth = (adWidthPixels / display.density).toInt()
            return AdSize.getLargeAnchoredAdaptiveBannerAdSize(this, adWidth)
        }

    /**
     * Returns the banner width in dp, taken from the container's width. For example, an unlaid
     * container on a 1080 px screen at density 3 gives 360.
     */
    private fun getBannerWidth(): Int {
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        var adWidthPixels = binding.mBannerContainer.width.toFloat()
        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        return (adWidthPixels / density).toInt()
    }
}
