/*
 * Runs the app's main screen: a scrollable month calendar, a list of the events for the selected
 * day (or the whole visible month), a toolbar with its menu, an ad banner and the reminder
 * permission prompts. Events for the visible month arrive from EventViewModel. They are grouped
 * per day on a worker thread into mDataMap, which CustomizedDayBinder and updateEventsList both
 * read, and selectDate keeps the highlighted cell and the list in step. The calendar spans a
 * 25-month window (SelectedMonth, mStartMonth, mEndMonth) that is rebuilt around any month that
 * falls outside it. Creating, editing and bulk deleting events write through the DAO on plain
 * threads, schedule reminder broadcasts, and then restart AlarmSchedulerService on the UI thread.
 */
package com.midarex

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.util.DisplayMetrics
import android.util.Log
import android.util.Patterns
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowMetrics
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.midarex.activity.EventsActivity
import com.midarex.activity.GetStartActivity
import com.midarex.activity.MoreAppsActivity
import com.midarex.activity.RemoveAdsActivity
import com.midarex.activity.SettingsActivity
import com.midarex.activity.SplashActivity
import com.midarex.activity.ThemeFontActivity
import com.midarex.adapter.EventsAdapter
import com.midarex.calendar.CustomizedDayBinder
import com.midarex.database.DBHelper
import com.midarex.database.EventEntity
import com.midarex.databinding.ActivityMainBinding
import com.midarex.datastore.AppDataStoreUseCase
import com.midarex.datastore.AppStore
import com.midarex.dialog.BulkDeleteConfirmDialog
import com.midarex.dialog.BulkDeleteOptionsDialog
import com.midarex.dialog.BulkDeleteResultDialog
import com.midarex.dialog.ConfirmEditEventDialog
import com.midarex.dialog.CreateEventDialog
import com.midarex.dialog.DeleteEventDialog
import com.midarex.dialog.EditEventDialog
import com.midarex.dialog.ExitDialog
import com.midarex.dialog.LimitationDialog
import com.midarex.dialog.MonthPickerDialog
import com.midarex.dialog.ReminderDialog
import com.midarex.dialog.SendEventDialog
import com.midarex.dialog.RemoveAdsDialog
import com.midarex.dialog.UpdateDialog
import com.midarex.sync.AlarmSchedulerService
import com.midarex.sync.CheckAlarmWorker
import com.midarex.sync.ScheduleAlarmsWorker
import com.midarex.sync.StartSyncService
import com.midarex.sync.StartSyncServiceOnBothServerDown
import com.midarex.util.AdmobHelper
import com.midarex.util.AlarmDueNotificationHelper
import com.midarex.util.AppState
import com.midarex.util.ConsentHelper
import com.midarex.util.Constants
import com.midarex.util.CustomTypefaceSpan
import com.midarex.util.CustomizationHelper
import com.midarex.util.CustomizationListener
import com.midarex.util.FormatUtils
import com.midarex.util.HtmlParserTask
import com.midarex.util.InterRewardAdManager
import com.midarex.util.PlayBillingClient
import com.midarex.util.ReminderDate
import com.midarex.util.ReminderWorker
import com.midarex.util.calculateReminderDate
import com.midarex.util.canDrawOverOtherApps
import com.midarex.util.canPostNotification
import com.midarex.util.createPermissionRequirementDialog
import com.midarex.util.eventDate
import com.midarex.util.safeShow
import com.midarex.util.safeShowDialog
import com.midarex.util.scheduleReminderBroadcast
import com.midarex.util.shouldShowAdsForNewUser
import com.midarex.util.showReviewDialog
import com.midarex.viewmodel.EventViewModel
import com.midarex.widget.CalendarWidget
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.rewarded.RewardItem
import com.kizitonwose.calendarview.CalendarView
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.utils.yearMonth
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.YearMonth
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.TextStyle
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Implements CustomizationListener, so theme, font, color, week start and subscription changes are
 * applied to the open screen through the on…Changed callbacks at the bottom. Implements
 * AdmobHelper.LoadAdCallback only for onSuccess. Dialog callbacks are held in fields so onCreate
 * can hand them to dialogs that the FragmentManager restores.
 */
@AndroidEntryPoint(AppCompatActivity::class)
class MainActivity : Hilt_MainActivity(), CustomizationListener, AdmobHelper.LoadAdCallback {

    companion object {
        /**
         * Lives in the companion object, so every MainActivity instance in the process shares it,
         * and it keeps its value across recreate(). setupCalendar centers on it when it is set and
         * otherwise uses the current month. The month scroll listener and the arrow buttons keep
         * it updated.
         */
        var SelectedMonth: YearMonth? = null
        /**
         * Meant for callers outside this activity, such as notifications or other screens.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, MainActivity::class.java)
            // With CLEAR_TOP and SINGLE_TOP, an existing instance left on top of the cleared task
            // gets the intent in onNewIntent instead of being replaced, so handleSendAction runs
            // there as well. NEW_TASK lets a non-activity context start it.
            intent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(intent)
        }

        const val TAG = "MainActivity_LOG_TAG"
    }

    var mCalendarView: CalendarView? = null
    /**
     * mStartMonth and mEndMonth are the first and last months passed to CalendarView.setup. They
     * are lateinit until setupCalendar runs, so navigateToDay, jumpToMonth and
     * onFirstWeekDayChanged must not run before onCreate reaches setupCalendar.
     */
    lateinit var mStartMonth: YearMonth
    lateinit var mEndMonth: YearMonth
    var mBtnNext: ImageButton? = null
    var mBtnPrev: ImageButton? = null
    var mMonthTitle: TextView? = null
    var mMonthNavigationContainer: View? = null
    var mCalendarBgView: View? = null
    var mCalendarImageBg: ImageView? = null
    var mCustomizationHelper: CustomizationHelper? = null
    var mEventsList: RecyclerView? = null
    var mAdapter: EventsAdapter? = null
    /**
     * Maps each day to every event whose start_date..end_date range covers that day, as built by
     * buildMap. It is null until the first month emission arrives. The same instance is handed to
     * the day binder, so clearing it in place also empties what the calendar cells read.
     */
    var mDataMap: HashMap<LocalDate, ArrayList<EventEntity>>? = null
    /**
     * Null means no day is selected, and then updateEventsList shows the view model's whole
     * current month instead of one day.
     */
    var mSelectedDate: LocalDate? = null
    /**
     * The day the toolbar and the today cell were last drawn for. onResume compares it with the
     * clock to notice that midnight has passed while the activity was in the background.
     */
    var mToday = LocalDate.now()
    /**
     * dayToNavigate and navigateToCurrentDay form a pending selection. navigateToDay sets them
     * before it scrolls, and the month scroll listener applies the selection once and clears the
     * flag after its own selectDate(null).
     */
    private var dayToNavigate: LocalDate = LocalDate.now()
    var vmEvents: EventViewModel? = null
    var mBulkDeleteMenuItem: MenuItem? = null
    var mEditEventsMenuItem: MenuItem? = null
    var mRemoveAdsMenuItem: MenuItem? = null
    var mShowWeekNumberMenuItem: MenuItem? = null
    /**
     * Set by changeVisibilityAdBanner to the opposite of the banner visibility it was last asked
     * for.
     */
    private var stopScreenDialogActivityCount = false
    private var navigateToFullDialog = false
    /**
     * Subscription status read synchronously in onCreate and onResume. setupBannerView and the
     * Remove Ads menu item read this value, not the one-time isSubscribed.
     */
    private var hasSub = false
    private var navigateToCurrentDay = false
    /**
     * When true, onResume opens the create-event dialog once and then clears the flag.
     */
    private var needToShowAddEventDialog = false
    /**
     * Updated only by adListener. changeVisibilityAdBanner reuses the banner already in the
     * container only when this is true; otherwise it rebuilds the banner through setupBannerView.
     */
    private var isBannerAdLoaded = false
    private var mAdmobHelper: AdmobHelper? = null
    private lateinit var adView: AdManagerAdView
    /**
     * True when the stored version code is empty or differs from the literal that onCreate writes
     * back. It is computed once per onCreate and gates the first-run permission prompts.
     */
    private var isFreshlyInstalledOrUpgraded = false
    /**
     * Counter for observeEvents. Each emission takes the next number, and a background map build
     * is applied only if no newer emission has started since, so a slow older build cannot
     * overwrite a newer month's data.
     */
    private var mDataMapGeneration = 0

    @Inject
    lateinit var consentHelper: ConsentHelper

    /**
     * Inflated on first access. In onCreate that first access is setContentView, which runs after
     * setTheme, so the views inflate with the chosen theme.
     */
    private val binding: ActivityMainBinding by lazy {
        ActivityMainBinding.inflate(layoutInflater)
    }

    /**
     * If the target day is in the month already shown, it is selected at once. Otherwise it is
     * stored as the pending selection for the scroll listener. A month outside the current window
     * forces resetupCalendar (for example, 14 months ahead when the window is ±12). A month inside
     * the window is reached with a smooth scroll.
     */
    val navigateToDay: (LocalDate) -> Unit = { date: LocalDate ->
        if (SelectedMonth == date.yearMonth) {
            selectDate(date)
        } else {
            navigateToCurrentDay = true
            dayToNavigate = date
            val month = date.yearMonth

            if (month.isAfter(mEndMonth) || month.isBefore(mStartMonth)) {
                resetupCalendar(month)
            } else {
                mCalendarView?.smoothScrollToMonth(month)
            }
        }
    }

    /**
     * Evaluated once, on first access, by blocking the calling thread until getSubStatus returns.
     * Later status changes do not reach this value. The event-saving threads use it to decide
     * whether later occurrences lose their reminders and whether the reminder creation date is
     * recorded.
     */
    private val isSubscribed: Boolean by lazy{
        runBlocking {
            CustomizationHelper.getSubStatus(this@MainActivity)
        }
    }

    /**
     * Computes the banner width in dp from the window width in pixels. From API 30 the current
     * window bounds are used, and before that the display metrics. For example, 1080 px at density
     * 2.625 gives 411 dp (411.4 truncated by toInt) for the large anchored adaptive size.
     */
    private fun getAdSize(): AdSize {
        val outMetrics: DisplayMetrics = resources.displayMetrics
        val adWidthPixels: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics: WindowMetrics = windowManager.getCurrentWindowMetrics()
            windowMetrics.bounds.width()
        } else {
            outMetrics.widthPixels
        }

        val density = outMetrics.density
        val adWidth = (adWidthPixels / density).toInt()

        return AdSize.getLargeAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    /**
     * Builds the callbacks an EditEventDialog reports to. Submit saves through updateEvents, then
     * runs the permission prompts and restores the banner; cancel only restores the banner. The
     * dialog argument is kept only so addReminder can hand it to AddReminderCallback.
     */
    private fun getEditEventListener(dialog: EditEventDialog?): EditEventDialog.OnClickListener {
        return object : EditEventDialog.OnClickListener {
            /**
             * Shown when the dialog reports a reminder limit; the edit dialog itself stays open.
             */
            override fun onSubmit(event: EventEntity, updateAll: Boolean , reminders: List<ReminderDate>) {
                updateEvents(event, updateAll, reminders)
                checkPostNotificationAndDisplayOverAppsPermissions()
                changeVisibilityAdBanner(true)
            }

            override fun onCancelClick() {
                changeVisibilityAdBanner(true)
            }

            override fun onReminderLimitation() {
                val dialog = LimitationDialog()
                safeShowDialog(
                    this@MainActivity,
                    dialog,
                    LimitationDialog::class.java.name
                )
            }

            override fun addReminder() {
                val rDialog = ReminderDialog()
                // dialog is whatever was captured when this listener was built. It is null for the
                // first listener that showEditDialog creates and the real dialog for the listener
                // set afterwards or restored in onCreate.
                rDialog.setCallback(AddReminderCallback(dialog))
                rDialog.show(this@MainActivity.supportFragmentManager, ReminderDialog::class.java.name)
            }
        }
    }

    /**
     * Opens a ReminderDialog whose chosen ReminderDate is passed to onReminderClick through
     * ReminderCallback. Only createEventListener.addReminder uses it.
     */
    private fun showReminderDialog(onReminderClick: (reminder: ReminderDate) -> Unit){
        val reminderDialog = ReminderDialog()
        reminderDialog.setCallback(ReminderCallback(onReminderClick))
        safeShowDialog(this, reminderDialog, ReminderDialog::class.java.name)
    }

    /**
     * updateAll is true when a recurring event's whole series should be rewritten. The dialog is
     * created with a listener that holds no dialog reference and is then given one that holds the
     * dialog itself, so reminders added from the edit screen can reach it. The banner is hidden
     * while the dialog is open.
     */
    internal fun showEditDialog(event: EventEntity , updateAll: Boolean) {
        var dialog = EditEventDialog.newInstance(
            event,
            updateAll,
            getEditEventListener(null)
        )
        safeShowDialog(
            this@MainActivity,
            dialog,
            EditEventDialog::class.java.name
        )
        changeVisibilityAdBanner(false)
        if(dialog != null){
            dialog.setListener(getEditEventListener(dialog))
        }
    }

    /**
     * Registered as a field initializer, so it is in place before the activity starts, as
     * registerForActivityResult requires. The settings screen's result is ignored; on return the
     * flow moves on to the overlay permission check.
     */
    private val pushNotificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        checkDisplayOverAppsPermission()
    }
    
    /**
     * First step of the permission chain: notifications, then "display over other apps". If
     * notifications can already be posted, or this prompt was shown before, the chain skips to the
     * overlay check. Otherwise the primary dialog is shown. Cancel leads to a second, more
     * explanatory dialog; Settings opens the app's notification settings through the launcher
     * above.
     */
    private fun checkPostNotificationAndDisplayOverAppsPermissions(){
        if (this@MainActivity.canPostNotification() || appDataStoreUseCase.isNotificationDisplayed()){
            checkDisplayOverAppsPermission()
            return
        }
        this@MainActivity.createPermissionRequirementDialog(
            titleId = R.string.app_name,
            contentId = R.string.message_post_notification,
            actionDontShowId = R.string.don_t_show_again,
            actionSettingsId = R.string.settings,
            onCancelListener = {
                secondaryPermissionRequirementDialogForPostNotification()
            },
            onSettingsListener = {
                val settingsIntent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, this@MainActivity.packageName)
                pushNotificationPermissionLauncher.launch(settingsIntent)
            }
        ).safeShow(this@MainActivity)
        // Marked as shown right after it is displayed, whatever the user picks, so the primary
        // prompt appears at most once per stored data set.
        appDataStoreUseCase.setIsNotificationDisplayed(true)
    }

    /**
     * Follow-up after the notification prompt is dismissed. Declining here continues to the
     * overlay check; accepting opens notification settings, and the launcher callback then
     * continues to the overlay check.
     */
    private fun secondaryPermissionRequirementDialogForPostNotification(){

        val builder = this@MainActivity.createPermissionRequirementDialog(
            titleId = R.string.app_name,
            contentId = R.string.message_on_dismissed_post_notification,
            actionDontShowId = R.string.don_t_want_post_notification,
            actionSettingsId = R.string.want_post_notification,
            onCancelListener = {
                checkDisplayOverAppsPermission()
            },
            onSettingsListener = {
                val settingsIntent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, this@MainActivity.packageName)
                pushNotificationPermissionLauncher.launch(settingsIntent)
            }
        )
        builder.safeShow(this)

    }

    /**
     * Removes the ad banner container from the layout.
     */
    private fun removeAds() {
        val adContainer = binding.adBannerContainer
        adContainer.removeAllViews()
        val mainContent = findViewById<LinearLayout>(R.id.mainLayout)
        // The container is detached from mainLayout itself, not just emptied, so it no longer
        // takes space in the layout.
        mainContent.removeView(adContainer)
    }

    /**
     * Hides the banner view, if one was ever assigned, and its container. The isInitialized check
     * avoids the exception a lateinit throws when read before assignment.
     */
    private val changeVisibility: () -> Unit = {
        if (::adView.isInitialized) {
            adView.visibility = View.GONE
        }
        binding.adBannerContainer.visibility = View.GONE
    }


    /**
     * The edit position is saved only when an edit or delete is in progress (not -1). The selected
     * day is saved as an ISO date string, which onCreate parses back with the same formatter.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (mEditEventPosition > -1) {
            outState.putInt("editEventPosition", mEditEventPosition)
        }
        if (mSelectedDate != null) {
            outState.putString("selectedDate", mSelectedDate!!.format(DateTimeFormatter.ISO_LOCAL_DATE))
        }
    }

    /**
     * When the exit dialog is due, back opens it and hides the banner until the dialog reports
     * onDismiss; otherwise back behaves as usual.
     */
    override fun onBackPressed() {
        if (CustomizationHelper.shouldShowExitDialog(this)){
            changeVisibilityAdBanner(false)
            safeShowDialog(this@MainActivity, ExitDialog.getInstance(object : ExitDialog.ExitDialogListener{
                override fun onDismiss() {
                    changeVisibilityAdBanner(true)
                }

            }), ExitDialog::class.java.name)
            
        } else super.onBackPressed()
        
    }

    /**
     * Calls the base back handling directly, skipping the exit-dialog check in onBackPressed, for
     * callers that have already confirmed leaving.
     */
    fun minimizeApp(){
        super.onBackPressed()
    }

    /**
     * RoundRectShape takes eight radii, an x and a y for each of the four corners, so filling all
     * eight with 3 gives evenly rounded corners.
     */
    private fun getRippleMask(color: Int): ShapeDrawable {
        val outerRadii = FloatArray(8)
        // 3 is radius of final ripple
        Arrays.fill(outerRadii, 3f)
        val r = RoundRectShape(outerRadii, null, null)
        val shapeDrawable = ShapeDrawable(r)
        shapeDrawable.paint.color = color
        return shapeDrawable
    }

    /**
     * Handles the three kinds of incoming intent: shared plain text, a selectedDate extra, and a
     * due-notification event id. It runs from both onCreate and onNewIntent, and each part checks
     * its own extras, so one intent can trigger more than one of them.
     */
    private fun handleSendAction(intent: Intent?) {
        // deal with action send
        if (intent?.action == Intent.ACTION_SEND && "text/plain" == intent.type) {
            // init() touches the database and billing singletons before addNote writes a note.
            intent.getStringExtra(Intent.EXTRA_TEXT)?.let {
                init()
                addNote(it)
            }
        }

        // deal with selected data
        intent?.extras?.let {
            // A selectedDate extra replaces the current selection, and that day is shown once the
            // calendar is set up. It must be an ISO local date, or LocalDate.parse throws.
            it.getString("selectedDate")?.let { dateStr ->
                val date = LocalDate.parse(dateStr)
                mSelectedDate = date
                // Posted with a 500 ms delay so that, on a cold start, setupCalendar has already
                // run later in onCreate and mStartMonth and mEndMonth exist when navigateToDay
                // reads them.
                Handler(Looper.getMainLooper()).postDelayed({ navigateToDay(date) }, 500)
            }
        }

        // Handle navigation from due notification
        handleDueNotificationNavigation(intent)
    }

    /**
     * The extra's default of -1 marks "no event", so ordinary launches skip the lookup. If the
     * event id no longer exists, only a warning is logged, and any failure in the lookup is caught
     * and logged.
     */
    private fun handleDueNotificationNavigation(intent: Intent?) {
        val eventId = intent?.getLongExtra(AlarmDueNotificationHelper.EXTRA_NAVIGATE_TO_EVENT_ID, -1L) ?: -1L

        if (eventId != -1L) {
            lifecycleScope.launch {
                try {
                    // Fetch the event to get its date
                    val dbHelper = com.midarex.database.DBHelper.getInstance(this@MainActivity)
                    val eventDAO = dbHelper?.db?.eventDAO()

                    // getEventById returns a list; only its first entry's start_date decides which
                    // day to open.
                    val events = eventDAO?.getEventById(eventId)
                    if (!events.isNullOrEmpty()) {
                        val event = events.first()
                        val eventDate = event.start_date

                        if (eventDate != null) {
                            // Navigate to the event date after a short delay
                            Handler(Looper.getMainLooper()).postDelayed({
                                navigateToEventDate(eventDate, eventId)
                            }, 500)
                        }
                    } else {
                        android.util.Log.w(TAG, "Event $eventId not found when navigating from notification")
                    }
                } catch (e: Exception) {
                    android.util.Log.e(TAG, "Error navigating to event from notification", e)
                }
            }
        }
    }

    /**
     * Moves the calendar to the event's day and then brings its row into view. Reaching another
     * month goes through navigateToDay, which may scroll or rebuild the window, so the list scroll
     * waits 800 ms for the new month's events to be loaded into the adapter. In the month already
     * shown, the selection and the scroll happen at once.
     */
    private fun navigateToEventDate(date: LocalDate, eventId: Long) {
        try {
            val targetMonth = date.yearMonth

            // Check if we need to switch months
            if (SelectedMonth != targetMonth) {
                // navigateToDay rebuilds the range first when the month lies outside it
                navigateToDay(date)

                // After navigation, scroll to the specific event in the list
                Handler(Looper.getMainLooper()).postDelayed({
                    scrollToEventInList(eventId)
                }, 800)
            } else {
                // We're already on the correct month, just select the date
                selectDate(date)

                // Scroll to the specific event
                scrollToEventInList(eventId)
            }
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error navigating to event date", e)
        }
    }

    /**
     * Looks the event up by id in the adapter's current rows. If the row is not there (index -1),
     * nothing happens. Otherwise the list scrolls to it and, 300 ms later, that row is rebound
     * with notifyItemChanged.
     */
    private fun scrollToEventInList(eventId: Long) {
        try {
            val adapter = mAdapter ?: return

            // Find the position of the event in the list
            val position = adapter.getEvents().indexOfFirst { it.event_id == eventId }

            if (position != -1) {
                // Scroll to the position
                mEventsList?.smoothScrollToPosition(position)

                // Refresh the event's row
                Handler(Looper.getMainLooper()).postDelayed({
                    adapter.notifyItemChanged(position)
                }, 300)
            }
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Error scrolling to event in list", e)
        }
    }

    /**
     * Reached when startActivity brings an existing instance forward, so shared text, a
     * selectedDate and notification navigation work without a new activity.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleSendAction(intent)
    }

    /**
     * The order matters. Background work and settings are started first. The theme is set before
     * setContentView inflates the lazy binding. Restored dialogs get their listeners back before
     * the calendar and list are built. The calendar, events list and month observer come after the
     * views are looked up, and the first-run prompts come last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupSystemProcesses()
        CustomizationHelper.updateLastOpenedTime(this)

        ReminderWorker.scheduleReminder(applicationContext)

        CustomizationHelper.preloadTypeface(this, true)

        // Blocks the main thread until the subscription status is read, so the menu and banner
        // logic have a value from the start.
        hasSub = runBlocking { CustomizationHelper.getSubStatus(this@MainActivity) }
        val lastVersionCode = appDataStoreUseCase.getVersionCode()
        // For example, an empty stored code, or any code other than the literal written at the end
        // of onCreate, makes this true; after that write, later launches see false.
        isFreshlyInstalledOrUpgraded = lastVersionCode.isEmpty() || lastVersionCode != "1"
        setTheme(CustomizationHelper.getCurrentThemeResId(this))
        setContentView(binding.root)

        // From API 35, content is drawn edge to edge. Here mainLayout takes the left, top and
        // right system-bar insets as padding and keeps its own bottom padding, while surface takes
        // the bottom inset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout) {v, insets->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(
                    systemBars.left,
                    systemBars.top,
                    systemBars.right,
                    v.paddingBottom // bottom will be handled in the surface view
                )
                insets
            }

            ViewCompat.setOnApplyWindowInsetsListener(binding.surface) { v, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(
                    v.paddingLeft,
                    v.paddingTop,
                    v.paddingRight,
                    systemBars.bottom
                )
                insets
            }
        }
        binding.surface.setBackgroundColor(Color.WHITE)
        binding.viewCalendarBg.setBackgroundColor(CustomizationHelper.getBackgroundColor(this))
        // On first launch the user is sent to GetStartActivity and this activity finishes.
        // Otherwise consent is requested only for users who are not subscribed and when the data
        // store says the consent dialog should be shown.
        lifecycleScope.launch {
            if (appDataStoreUseCase.isFirstLaunch()){
                Intent(this@MainActivity, GetStartActivity::class.java)
                    .also { i ->  startActivity(i) }
                finish()
                return@launch
            }
            val isSubscribed = CustomizationHelper.getSubStatus(this@MainActivity)
            if (!isSubscribed && appDataStoreUseCase.getConsentDialogShow()) {
                consentHelper.requestInfo(this@MainActivity,consentListener)
            }
        }
        setupAdmobHelper()
        handleSendAction(intent)

        // Dialog fragments that the FragmentManager recreated are found by the class-name tag they
        // were shown with and get this instance's listeners again, so their callbacks reach the
        // new activity. The saved edit position and selected day are restored here too.
        if (savedInstanceState != null) {
            val monthPickerDialog = supportFragmentManager.findFragmentByTag(
                MonthPickerDialog::class.java.name
            ) as MonthPickerDialog?
            monthPickerDialog?.setListener(monthPickerListener)
            val confirmEditEventDialog = supportFragmentManager.findFragmentByTag(
                ConfirmEditEventDialog::class.java.name
            ) as ConfirmEditEventDialog?
            confirmEditEventDialog?.setListener(confirmEditEventListener)
            if (savedInstanceState != null && savedInstanceState.containsKey("editEventPosition")) {
                mEditEventPosition = savedInstanceState.getInt("editEventPosition")
            }
            val deleteDialog = supportFragmentManager.findFragmentByTag(
                DeleteEventDialog::class.java.name
            ) as DeleteEventDialog?
            deleteDialog?.setListener(confirmDeleteListener)
            val bulkDeleteOptionsDialog = supportFragmentManager.findFragmentByTag(
                BulkDeleteOptionsDialog::class.java.name
            ) as BulkDeleteOptionsDialog?
            bulkDeleteOptionsDialog?.setListener(bulkDeleteConfirmListener)
            val bulkDeleteConfirmDialog = supportFragmentManager.findFragmentByTag(
                BulkDeleteConfirmDialog::class.java.name
            ) as BulkDeleteConfirmDialog?
            bulkDeleteConfirmDialog?.setListener(bulkDeleteExecuteListener)
            if (savedInstanceState != null && savedInstanceState.containsKey("selectedDate")) {
                mSelectedDate = LocalDate.parse(
                    savedInstanceState.getString("selectedDate"),
                    DateTimeFormatter.ISO_LOCAL_DATE
                )
            }
            val createDialog = supportFragmentManager.findFragmentByTag(
                CreateEventDialog::class.java.name
            ) as CreateEventDialog?
            createDialog?.setListener(createEventListener)
            val editDialog = supportFragmentManager.findFragmentByTag(
                EditEventDialog::class.java.name
            ) as EditEventDialog?
            editDialog?.let {
                it.setListener(getEditEventListener(it))
            }
        }
        // Non-recursive, so only dialogs added directly to supportFragmentManager are watched.
        // Detaching a create or edit dialog brings the banner back, which covers dismissals that
        // skip the dialogs' own cancel callbacks.
        supportFragmentManager.registerFragmentLifecycleCallbacks(dialogBannerRestorationCallback,
            false)
        // Scoped to this activity, so the same EventViewModel instance survives configuration
        // changes.
        val viewModelProviders = ViewModelProviders.of(this)
        vmEvents = viewModelProviders[EventViewModel::class.java]

        ScheduleAlarmsWorker.enqueueAlarmScheduleRequest(this)

        // Registers this activity as the CustomizationListener; onDestroy unregisters it.
        mCustomizationHelper = CustomizationHelper(this, this)
        mCustomizationHelper?.registerPrefListener()

        mBtnPrev = findViewById(R.id.left_arrow)
        mBtnNext = findViewById(R.id.right_arrow)
        mMonthTitle = findViewById(R.id.top_month_title)
        mMonthNavigationContainer = findViewById(R.id.month_navigation_container)
        mCalendarBgView = findViewById(R.id.viewCalendarBg)
        mCalendarImageBg = findViewById(R.id.imageCalendarBg)
        // The calendar and list views must be looked up before setupCalendar and setupEventsList,
        // which configure them through these fields.
        mCalendarView = findViewById<CalendarView>(R.id.calendarView)
        mEventsList = findViewById<RecyclerView>(R.id.listEvents)
        setupToolbar()
        setupWeekDaysHeader()
        setupCalendar()
        setupEventsList()
        // Starts the month observer for the current month. The calendar's scroll listener switches
        // it to other months later.
        observeEvents(YearMonth.of(LocalDate.now().year, LocalDate.now().monthValue))

        invalidateOptionsMenu()

        setupAlarmCheckWorker()

        checkInAppReviewDay()


        // Runs the permission chain on a fresh install or a version change, then stores the
        // literal version code so this block does not run again.
        if (isFreshlyInstalledOrUpgraded) {
            checkPostNotificationAndDisplayOverAppsPermissions()
            appDataStoreUseCase.updateVersionCode("1")
        }

        // Tapping the toolbar, the month title, the date title or the day name returns to today
        // through navigateToDay.
        binding.toolbar.setOnClickListener {
            lifecycleScope.launch {
                navigateToDay(LocalDate.now())
            }
        }
        // The update dialog is shown only when the view model asks for it, the state is not yet
        // saved (committing a dialog after that point would fail), and no UpdateDialog is already
        // attached. When it is requested but cannot be shown, onDialogDestroy is called instead.
        vmEvents?.shouldShowUpdateDialog?.observe(this@MainActivity, {
            val updateDialog = supportFragmentManager.findFragmentByTag(
               UpdateDialog::class.java.name
            )
            val isUpdateDialogDisplayed = updateDialog != null
            if (it == true && !supportFragmentManager.isStateSaved && !isUpdateDialogDisplayed) {
                val dialog = UpdateDialog()
                dialog.isCancelable = false
                dialog.onDismissListener = DialogDismissListener(this@MainActivity)
                safeShowDialog(this@MainActivity, dialog, UpdateDialog::class.java.name)
            } else if (it == true) {
                vmEvents?.onDialogDestroy()
            }
        })
        binding.topMonthTitle.setOnClickListener {
            navigateToDay(LocalDate.now())
        }
        binding.currentDateTitle.setOnClickListener {
            navigateToDay(LocalDate.now())
        }
        binding.currentDayName?.setOnClickListener {
            navigateToDay(LocalDate.now())
        }
    }

    /**
     * Opens SplashActivity only when shouldShowAdsForNewUser allows it. A flagged "second open"
     * shows it once and clears the flag. Otherwise it is shown only to users who are not
     * subscribed, when allowSplashScreenActivityByTime permits; that status is read in a
     * coroutine.
     */
    private fun showSplashActivity(){
        if (!shouldShowAdsForNewUser()) return
        val call: () -> Unit = {
            startActivity(
                Intent(
                    this@MainActivity,
                    SplashActivity::class.java
                )
            )
        }
        if (CustomizationHelper.showSplashScreenOnSecondOpen(this@MainActivity)){
            CustomizationHelper.setShowSplashScreenOnSecondOpen(this@MainActivity, false)
            call.invoke()
        } else {
           lifecycleScope.launch {
               val subStatus = CustomizationHelper.getSubStatus(this@MainActivity)
               if (!subStatus && CustomizationHelper.allowSplashScreenActivityByTime(this@MainActivity)){
                   call.invoke()
               }
           }
        }
    }

    /**
     * Schedules the in-app review prompt. On the very first launch the due day is set to today
     * plus 5 days. On later launches, once today reaches or passes the stored day, the review
     * dialog is shown and the next due day is moved to today plus 11 days.
     */
    private fun checkInAppReviewDay() {
        if (appDataStoreUseCase.isAppFirstLaunch()) {
            Log.i(TAG, "checkInAppReviewDay: FIRST")

            // Set the action to update the first launch status
            appDataStoreUseCase.updateFirstLaunch()

            appDataStoreUseCase.updateLastReviewDay(
                LocalDate.now()
                    .plusDays(5)
                    .toString()
            )
        } else {
            Log.i(TAG, "checkInAppReviewDay: OTHER")

            // LocalDate.parse expects the stored value in the ISO form that toString() wrote
            // above.
            val lastReviewDay: LocalDate = LocalDate.parse(appDataStoreUseCase.getLastReviewDay())
            val today = LocalDate.now()


            if (today.isEqual(lastReviewDay) || today.isAfter(lastReviewDay)) {
                this.showReviewDialog(applicationContext)

                // Update the last review day
                appDataStoreUseCase
                    .updateLastReviewDay(
                        today
                            .plusDays(11)
                            .toString()
                    )
            }
        }
    }

    /**
     * Gets the shared AdmobHelper and registers this activity for its load callback (onSuccess at
     * the bottom).
     */
    private fun setupAdmobHelper() {
        mAdmobHelper = AdmobHelper.getInstance(this)
        mAdmobHelper?.setLoadAdCallback(this)
    }
    
    /**
     * Decides whether a banner is shown. Subscribers, users with an active reward, or users that
     * shouldShowAdsForNewUser excludes get no ads at all. Otherwise the interstitial and rewarded
     * ads are preloaded, and a banner is placed only when a unit id exists and banners are
     * enabled. The container is cleared before the helper's banner view is added, and adListener
     * makes it visible once it loads.
     */
    private fun setupBannerView(){
        val enableRewardPref = CustomizationHelper.isRewardActive(this)
        val unitId = CustomizationHelper.getBannerId(this)
        val bpref = CustomizationHelper.isBannerEnabled(this)
        if (!shouldShowAdsForNewUser() || hasSub || enableRewardPref){
            changeVisibility.invoke()
            return
        }
        InterRewardAdManager.loadAd(this)
        mAdmobHelper?.loadRewardedAd(this)
        if (unitId == null || !bpref){
            changeVisibility.invoke()
            return
        }
        mAdapter?.getEventsCounts()
        AppState.setToggleCollapsible(false)
        val adContainer = binding.adBannerContainer
        adContainer.removeAllViews()
        val adView = mAdmobHelper?.getBannerView(getAdSize(),this)
        adView?.let {
            it.adListener = adListener
            // A View can have only one parent, and addView throws if it still has one, so a banner
            // reused from an earlier container is detached first.
            val parent = it.parent
            if (parent != null){
                val pv = parent as? ViewGroup
                pv?.removeView(it)
            }
            adContainer.addView(it)
        }
    }

    private fun loadCollapsibleBanner(unitId: String) {
        adView.adUnitId = unitId
        val extras = Bundle()
        extras.putString("collapsible", "bottom")
        val adRequest = AdRequest.Builder()
            .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
            .build()

        adView.loadAd(adRequest)
    }

   /**
    * A failed load hides the banner and its container. A successful load marks isBannerAdLoaded
    * and shows the container, which changeVisibilityAdBanner relies on to reuse the banner.
    */
   private val adListener = object : AdListener(){
        override fun onAdFailedToLoad(adError: LoadAdError) {
            super.onAdFailedToLoad(adError)
            isBannerAdLoaded = false
            changeVisibility.invoke()
        }

        override fun onAdLoaded() {
            super.onAdLoaded()
            isBannerAdLoaded = true
            if (::adView.isInitialized) {
                adView.visibility = View.VISIBLE
            }
            binding.adBannerContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Unregisters the fragment callbacks and the preference listener before the base teardown,
     * because both hold references back to this activity.
     */
    override fun onDestroy() {
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(dialogBannerRestorationCallback)
        mCustomizationHelper?.unregisterPrefListener()
        super.onDestroy()
    }

    /**
     * Refreshes everything that may have changed while the screen was away: the update check, the
     * subscription status and menu, and the billing status. If the date rolled over since mToday,
     * the toolbar, calendar window, today cell and widget are rebuilt; otherwise the calendar
     * scrolls back to SelectedMonth. A pending add-event request, the splash and the banner come
     * last.
     */
    override fun onResume() {
        super.onResume()
        vmEvents?.checkForUpdate(isSubscribed)
        runBlocking {
            hasSub = CustomizationHelper.getSubStatus(this@MainActivity)
        }
        onSubStatusChanged(hasSub)
        navigateToFullDialog = false
        PlayBillingClient.getInstance(application)?.checkSubscriptionStatus()
        val currentDate = LocalDate.now(ZoneId.systemDefault())
        // Example: the activity was opened on one day and resumed after midnight. mToday no longer
        // equals the current date, so the today highlight moves to the new day.
        if (mToday != currentDate) {
            updateToolbarTitle()
            setupCalendar()
            updateTodayOnCalendar()
            mToday = currentDate
            CalendarWidget.forceUpdate(this@MainActivity)
        } else {
            if (SelectedMonth != null) {
                mCalendarView?.scrollToMonth(SelectedMonth!!)
            }
        }
        if (needToShowAddEventDialog) {
            addEvent()
            needToShowAddEventDialog = false
        }

        showSplashActivity()
        setupBannerView()
    }
    
    /**
     * The edit and bulk-delete menu items stay hidden until the user-events list is non-empty;
     * null and empty both hide them.
     */
    private fun observeUserEvent(){
        vmEvents?.getUserEvents()?.observe(this@MainActivity) { userEvents ->
            val hasUserEvents = !userEvents.isNullOrEmpty()
            mEditEventsMenuItem?.setVisible(hasUserEvents)
            mBulkDeleteMenuItem?.setVisible(hasUserEvents)
        }
    }

    /**
     * Watches the events of one month and rebuilds mDataMap for each emission on a new thread,
     * because buildMap walks every day of every event. The result is applied on the UI thread: it
     * is handed to the day binder, the month's cells are redrawn, and the current selection is
     * reapplied, which also refreshes the list.
     */
    private fun observeEvents(month: YearMonth) {
        vmEvents?.clearPreviousObservers(this@MainActivity)
        vmEvents?.getEventsForMonth(month)?.observe(this@MainActivity, { events ->
            val generation = ++mDataMapGeneration
            val thread = Thread {
                val dataMap = if (events != null) buildMap(events) else null
                runOnUiThread {
                    if (generation != mDataMapGeneration) return@runOnUiThread
                    if (dataMap != null) {
                        mDataMap = dataMap
                    } else {
                        // A null emission clears the existing map in place instead of replacing
                        // it, so the binder's reference stays valid but empty.
                        mDataMap?.clear()
                    }
                    (mCalendarView?.dayBinder as CustomizedDayBinder).setDataMap(mDataMap)
                    mCalendarView?.notifyMonthChanged(month)

                    selectDate(mSelectedDate)
                }
            }
            thread.start()
        })
    }

    /**
     * Adds the event under every day from start_date to end_date inclusive. For example, an event
     * from day D to day D+2 is added under D, D+1 and D+2. Events with a missing date or an end
     * before the start are left out. An event that covers several days appears in several lists.
     */
    private fun buildMap(events: List<EventEntity>): HashMap<LocalDate, ArrayList<EventEntity>> {
        val dataMap: HashMap<LocalDate, ArrayList<EventEntity>> = HashMap()
        for (event in events) {
            var startDate = event.start_date
            val endDate = event.end_date
            if (startDate != null && endDate != null && (startDate == endDate || endDate.isAfter(startDate))) {
                while (startDate == endDate || startDate!!.isBefore(endDate)) {
                    if (dataMap.containsKey(startDate) == true) {
                        dataMap[startDate]!!.add(event)
                    } else {
                        dataMap[startDate] = ArrayList<EventEntity>()
                        dataMap[startDate]!!.add(event)
                    }
                    startDate = startDate.plusDays(1)
                }
            }
        }
        return dataMap
    }

    /**
     * Keeps references to the items that change later. Edit and bulk delete start hidden until
     * observeUserEvent finds user events, Remove Ads is hidden for subscribers, and the
     * week-number icon reflects the current setting. The custom font is then applied to every
     * title.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main_menu, menu)
        mRemoveAdsMenuItem = menu?.findItem(R.id.actionRemoveAds)
        mRemoveAdsMenuItem?.isVisible = !hasSub
        mEditEventsMenuItem = menu?.findItem(R.id.actionEdit)
        mEditEventsMenuItem?.isVisible = false
        mBulkDeleteMenuItem = menu?.findItem(R.id.actionBulkDelete)
        mBulkDeleteMenuItem?.isVisible = false
        observeUserEvent()
        mShowWeekNumberMenuItem = menu?.findItem(R.id.actionShowWeekNumber)
        updateMenuItemTitle()

        // Apply font to all menu items after inflation
        applyFontToMenuItems(menu)

        return true
    }

    /**
     * More Apps is hidden every time the menu is prepared. The font is applied again to the item
     * titles and to any popup rows already on screen.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val mMoreApps = menu?.findItem(R.id.actionMoreApps)
        mMoreApps?.isVisible = false
        
        // Apply font to all menu items when menu is prepared (in case items change)
        applyFontToMenuItems(menu)
        
        // Apply font to popup menu views that are already in the view hierarchy
        schedulePopupMenuFontUpdate()
        
        return super.onPrepareOptionsMenu(menu)
    }
    
    /**
     * Applies font to popup menu views in the current view hierarchy.
     */
    private fun schedulePopupMenuFontUpdate() {
        applyFontToPopupMenuViews()
    }
    
    /**
     * Finds and applies font to popup menu TextView instances by traversing the view hierarchy.
     * This approach finds TextViews that are part of the menu popup.
     */
    private fun applyFontToPopupMenuViews() {
        val typeface = CustomizationHelper.getTypeface(this, Typeface.NORMAL)
        if (typeface != null) {
            // Find popup menu views in the root view hierarchy
            val rootView = window.decorView.rootView
            applyFontToTextViewsInView(rootView, typeface)
        }
    }
    
    /**
     * Recursively finds TextViews that are part of menu popups and applies font.
     */
    private fun applyFontToTextViewsInView(view: View, typeface: Typeface) {
        // A TextView is treated as a menu row when its parent's class name contains "Menu" or its
        // context's class name contains "Popup", ignoring case. These are name-based guesses, and
        // other TextViews are left unchanged.
        when (view) {
            is TextView -> {
                // Check if this TextView is part of a menu popup
                val viewParent = view.parent
                val parentName = viewParent?.javaClass?.simpleName
                
                val hasMenuInName = parentName?.contains("Menu", ignoreCase = true) == true
                val isMenuView: Boolean = hasMenuInName ||
                        view.context.javaClass.simpleName.contains("Popup", ignoreCase = true)
                
                if (isMenuView) {
                    view.typeface = typeface
                }
            }
            is ViewGroup -> {
                // Recursively check children
                for (i in 0 until view.childCount) {
                    applyFontToTextViewsInView(view.getChildAt(i), typeface)
                }
            }
        }
    }
    
    /**
     * Applies the custom typeface to all menu item titles.
     * This ensures the menu appearance matches the global app font.
     */
    private fun applyFontToMenuItems(menu: Menu?) {
        val typeface = CustomizationHelper.getTypeface(this, Typeface.NORMAL)
        if (typeface != null) {
            applyFontToMenuItemRecursive(menu, typeface)
        }
    }
    
    /**
     * Recursively applies font to menu items and their submenus.
     */
    private fun applyFontToMenuItemRecursive(menu: Menu?, typeface: Typeface) {
        // Setting a SpannableString with a CustomTypefaceSpan as the title styles the item even
        // where the menu renderer would otherwise use the default font. Submenus are handled by
        // recursion.
        if (menu == null) return
        
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            
            // Set the font on the menu item title using SpannableString
            menuItem.title?.let { originalTitle ->
                val spannableString = SpannableString(originalTitle)
                // The span covers the whole title, from 0 to its length. With INCLUSIVE_EXCLUSIVE,
                // text inserted at the start takes the span and text appended at the end does not.
                spannableString.setSpan(
                    CustomTypefaceSpan(typeface),
                    0,
                    originalTitle.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                menuItem.title = spannableString
            }
            
            // Recursively handle submenus (nested menus)
            if (menuItem.hasSubMenu()) {
                applyFontToMenuItemRecursive(menuItem.subMenu, typeface)
            }
        }
    }

    /**
     * Returns true for every handled item, including the empty branch for the overflow button, and
     * false for unknown ids so that the base handling can run.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.actionAdd -> addEvent()
            R.id.actionEdit -> {
                EventsActivity.startActivity(this)
            }
            R.id.actionBulkDelete -> {
                // The years that have user events are read on a worker thread. If there are none,
                // no dialog opens; otherwise the options dialog offers those years and then chains
                // to the confirm and execute listeners below.
                Thread {
                    val eventDAO = com.midarex.database.DBHelper.getInstance(this@MainActivity)?.db?.eventDAO()
                    val years = eventDAO?.getYearsWithUserEvents() ?: emptyList()
                    runOnUiThread {
                        if (years.isEmpty()) return@runOnUiThread
                        safeShowDialog(this@MainActivity, BulkDeleteOptionsDialog.getInstance(bulkDeleteConfirmListener, years), BulkDeleteOptionsDialog::class.java.name)
                    }
                }.start()
            }
            R.id.actionChangeThemeFont -> {
                ThemeFontActivity.startActivity(this)
            }
            R.id.actionSearch -> {
                safeShowDialog(
                    this,
                    MonthPickerDialog.getInstance(monthPickerListener),
                    MonthPickerDialog::class.java.name
                )

            }
            R.id.optionsMenu -> { }
            R.id.actionSettings -> SettingsActivity.startActivity(this)
            R.id.actionRemoveAds -> {
                // With a rewarded ad ready, the dialog offers it beside the subscription.
                if (mAdmobHelper?.isRewardedAdAvailable(this) == true)
                    // The dialog's choices come back through removeAdsListener.
                    RemoveAdsDialog.getInstance(removeAdsListener).show(supportFragmentManager, RemoveAdsDialog::class.java.name)
                else startActivity(Intent(this@MainActivity, RemoveAdsActivity::class.java))
            }
            R.id.actionShare -> shareAppLink()
            R.id.actionMoreApps -> MoreAppsActivity.startActivity(this)
            
            // Flips the stored week-number setting and updates the icon. The calendar itself is
            // redrawn through onShowWeekNumberChanged when the preference change is reported back.
            R.id.actionShowWeekNumber -> {
                CustomizationHelper.setShowWeekNumber(!CustomizationHelper.getShowWeekNumber(this), this)
                updateMenuItemTitle()
            }
            else -> return false
        }
        return true
    }

    /**
     * Both choices can be true at once. The subscription purchase starts first, then the rewarded
     * ad.
     */
    private val removeAdsListener = object : RemoveAdsDialog.OnClickListener {
        override fun onSubmit(removeAds: Boolean, watchVideoAd: Boolean) {
            handleRemoveAds(removeAds)
            handleRewardedAd(watchVideoAd)
        }
    }

    /**
     * Only a completed reward is recorded, through setRewardWatched. The resulting preference
     * change reaches onRewardWatchedStatusChanged, which removes the banner container.
     */
    private fun handleRewardedAd(watchVideoAd: Boolean) {
        if (watchVideoAd) {
            mAdmobHelper?.showRewardedAd(this@MainActivity, object : OnUserEarnedRewardListener {
                override fun onUserEarnedReward(reward: RewardItem) {
                    Log.d(TAG, "User earned a reward!")
                    CustomizationHelper.setRewardWatched(this@MainActivity)
                }
            })
        }
    }

    /**
     * Starts the subscription purchase; any error message from billing is shown as a long toast.
     */
    private fun handleRemoveAds(removeAds: Boolean) {
        if (removeAds) {
            PlayBillingClient.getInstance(application)?.buySubscription(this) { errorMessage ->
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Runs on every onCreate: the sync work, the widget alarm and a widget refresh. The extra sync
     * worker is enqueued only when fetching admin events has not succeeded yet.
     */
    private fun setupSystemProcesses(){
        StartSyncService.enqueueUpdateWorkRequest(applicationContext)
        AlarmSchedulerService.startWidgetUpdateAlarm(this@MainActivity)
        CalendarWidget.forceUpdate(this)
        if (!CustomizationHelper.getFetchAdminEventsStatus(this@MainActivity)) {
            StartSyncServiceOnBothServerDown.enqueueUpdateWorkRequest(this@MainActivity)
        }
    }

    /**
     * setSupportActionBar must come first, because updateToolbarTitle writes to supportActionBar.
     */
    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        updateToolbarTitle()
        setToolbarBackground()
        updateToolbarFont()
        setupMenuPresenter()
    }
    
    /**
     * Registers a global layout listener that applies the custom font to menu views
     * whenever the view hierarchy is laid out.
     */
    private fun setupMenuPresenter() {
        val typeface = CustomizationHelper.getTypeface(this, Typeface.NORMAL)
        if (typeface != null) {
            window.decorView.viewTreeObserver.addOnGlobalLayoutListener {
                // When menu items are added, apply font to them
                applyFontToPopupMenuViews(typeface)
            }
        }
    }
    
    /**
     * Applies font to popup menu views by finding TextViews in the view hierarchy.
     * This is called when menu items appear on screen.
     */
    private fun applyFontToPopupMenuViews(typeface: Typeface) {
        // Find all TextViews in the view hierarchy and apply font to those that look like menu items
        val rootView = window.decorView
        findAndApplyFontToMenuViews(rootView, typeface)
    }
    
    /**
     * Recursively finds and applies typeface to menu item TextViews.
     */
    private fun findAndApplyFontToMenuViews(view: View, typeface: Typeface) {
        // This wider check also matches parents whose class name contains "List" or "Popup", so it
        // can restyle TextViews inside other lists on screen.
        when (view) {
            is TextView -> {
                // Check if it's in a menu context by checking parent hierarchy
                val parent = view.parent
                if (parent != null) {
                    val parentClassName = parent.javaClass.simpleName
                    if (parentClassName.contains("List", ignoreCase = true) || 
                        parentClassName.contains("Menu", ignoreCase = true) ||
                        parentClassName.contains("Popup", ignoreCase = true)) {
                        // This TextView is part of a menu list view
                        view.typeface = typeface
                    }
                }
            }
            is ViewGroup -> {
                // Recursively process children
                for (i in 0 until view.childCount) {
                    findAndApplyFontToMenuViews(view.getChildAt(i), typeface)
                }
            }
        }
    }

    private fun setToolbarBackground() {
        val theme = CustomizationHelper.getThemeForToolbar(this)
        // Cancels any Glide request that targets the toolbar before the background is set
        // directly, so a late load cannot replace it.
        Glide.with(this).clear(binding.toolbar)

        if (theme != null) {
            binding.toolbar?.setBackgroundResource(theme)
        } else {
            val bgColor = CustomizationHelper.getBackgroundColor(this)
            binding.toolbar?.setBackgroundColor(bgColor)
        }
        // The month navigation bar always gets a white background, whatever the theme;
        // onBackgroundColorChanged does the same.
        mMonthNavigationContainer?.setBackgroundColor(
            ContextCompat.getColor(
                this,
                android.R.color.white
            )
        )
    }

    /**
     * The toolbar texts take the user's font color, while the month navigation title and arrows
     * are always black, which matches the white bar behind them. The typeface goes to the
     * toolbar's direct TextView children and to the date, day and month titles.
     */
    private fun updateToolbarFont() {
        val textColor = CustomizationHelper.getFontColor(this)
        binding.toolbar.setTitleTextColor(textColor)
        binding.toolbar.setSubtitleTextColor(textColor)
        binding.currentDayName?.setTextColor(textColor)
        binding.currentDateTitle.setTextColor(textColor)

        val color = ContextCompat.getColor(this, android.R.color.black)
        mMonthTitle?.setTextColor(color)
        binding.topMonthTitle.setTextColor(color)
        // mutate() gives this button its own drawable state, so the tint does not spread to other
        // users of the same drawable resource.
        mBtnPrev?.drawable?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        mBtnNext?.drawable?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_IN)

        // Get the selected typeface
        val typeface = CustomizationHelper.getTypeface(this, Typeface.NORMAL)

        // Apply typeface to toolbar title and menu
        val toolbarView = binding.toolbar
        for (i in 0 until toolbarView.childCount) {
            val child = toolbarView.getChildAt(i)
            if (child is TextView) {
                child.typeface = typeface
            }
        }

        // Apply typeface to custom views
        binding.currentDayName?.let { view ->
            view.typeface = typeface
        }
        binding.currentDateTitle.let { view ->
            view.typeface = typeface
        }
        mMonthTitle?.let { view ->
            view.typeface = typeface
        }
    }

    /**
     * Builds the day name and date text in Constants.currentCountry's locale. In portrait the
     * action bar title is blank, because the dedicated day and date views show the text. In
     * landscape the title reads "<Day>, <date>".
     */
    private fun updateToolbarTitle() {
        val locale: Locale = Constants.currentCountry
        val currentDate: LocalDate = LocalDate.now(ZoneId.systemDefault())
        val dayNameString: String = currentDate.format(DateTimeFormatter.ofPattern("EEEE", locale))
        val dateString = currentDate.format(DateTimeFormatter.ofPattern(FormatUtils.getToolbarDateFormatPattern(), locale))

        // Update toolbar title and day
        binding.currentDayName?.text = FormatUtils.firstLetterUpperCase(dayNameString)
        binding.currentDateTitle.text = dateString

        // Handle portrait and landscape mode
        val isPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        if (isPortrait) {
            supportActionBar?.apply {
                title = ""
                subtitle = ""
            }
        } else {
            supportActionBar?.apply {
                title = "${FormatUtils.firstLetterUpperCase(dayNameString)}, $dateString"
                subtitle = ""
            }
        }
    }

    private fun setupWeekDaysHeader() {
        val firstDayOfWeek = CustomizationHelper.getFirstDayOfWeek(this)
        val locale = Constants.currentCountry
        
        // Generate week day names starting from firstDayOfWeek
        val weekDays = (0..6).map { offset ->
            val dayOfWeek = firstDayOfWeek.plus(offset.toLong())
            val dayName = dayOfWeek.getDisplayName(TextStyle.SHORT, locale)
            FormatUtils.firstLetterUpperCase(dayName)
        }
        
        binding.day1Title.text = weekDays[0]
        binding.day2Title.text = weekDays[1]
        binding.day3Title.text = weekDays[2]
        binding.day4Title.text = weekDays[3]
        binding.day5Title.text = weekDays[4]
        binding.day6Title.text = weekDays[5]
        binding.day7Title.text = weekDays[6]

        setWeekDaysHeaderTextColor(CustomizationHelper.getFontColor(this))
        setWeekDaysHeaderFont()
    }

    private fun setWeekDaysHeaderTextColor(color: Int) {
        binding.day1Title.setTextColor(color)
        binding.day2Title.setTextColor(color)
        binding.day3Title.setTextColor(color)
        binding.day4Title.setTextColor(color)
        binding.day5Title.setTextColor(color)
        binding.day6Title.setTextColor(color)
        binding.day7Title.setTextColor(color)
    }

    private fun setWeekDaysHeaderFont() {
        val typeface = CustomizationHelper.getTypeface(this, Typeface.NORMAL)
        binding.day1Title.typeface = typeface
        binding.day2Title.typeface = typeface
        binding.day3Title.typeface = typeface
        binding.day4Title.typeface = typeface
        binding.day5Title.typeface = typeface
        binding.day6Title.typeface = typeface
        binding.day7Title.typeface = typeface
    }

    /**
     * Each call builds a new binder over the current mDataMap, with tapped days routed to
     * selectDate. Callers that replace the calendar's binder get this fresh one.
     */
    private fun getDefaultDayBinder(): CustomizedDayBinder {
        return CustomizedDayBinder(this, mDataMap, object : CustomizedDayBinder.OnSelectDateListener {
            override fun onSelectDate(date: LocalDate) {
                selectDate(date)
            }
        })
    }

    /**
     * Builds the window from 12 months before to 12 months after SelectedMonth (or the current
     * month), 25 months in all, and scrolls to its center. It also installs the month scroll
     * listener and the arrow buttons. onResume calls it again on a date change, so everything here
     * must be safe to redo.
     */
    private fun setupCalendar() {
        val firstDayOfWeek = CustomizationHelper.getFirstDayOfWeek(this)
        val calendarDayBinder = getDefaultDayBinder()
        mCalendarView?.dayBinder = calendarDayBinder
        val currentMonth = SelectedMonth ?: YearMonth.now()
        mStartMonth = currentMonth.minusMonths(12)
        mEndMonth = currentMonth.plusMonths(12)
        mCalendarView?.setup(mStartMonth, mEndMonth, firstDayOfWeek)
        SelectedMonth = currentMonth
        mCalendarView?.scrollToMonth(currentMonth)
        updateMonthHeaderText(currentMonth)
        mCalendarBgView?.setBackgroundColor(CustomizationHelper.getBackgroundColor(this))
        setCalendarImageBg()
        // On each month change this updates the header, may re-center the window, switches the
        // observer to the new month and clears the selection. It then applies a pending
        // navigateToDay target, if there is one.
        mCalendarView?.setMonthScrollListener { month ->
            SelectedMonth = month.yearMonth
            updateMonthHeaderText(month.yearMonth)
            changeMonthArrayIfNeeded(month)
            observeEvents(month.yearMonth)
            selectDate(null)
            if (navigateToCurrentDay) {
                selectDate(dayToNavigate)
                navigateToCurrentDay = false
            }
        }
        // The previous and next buttons step from the first visible month rather than from
        // SelectedMonth, so repeated taps during a smooth scroll count from whatever is visible.
        mBtnPrev?.setOnClickListener { v: View? ->
            val month = mCalendarView?.findFirstVisibleMonth()?.yearMonth?.minusMonths(1)
            if (month != null) {
                SelectedMonth = month
                mCalendarView?.smoothScrollToMonth(month)
            }
        }
        mBtnNext?.setOnClickListener { v: View? ->
            val month = mCalendarView?.findFirstVisibleMonth()?.yearMonth?.plusMonths(1)
            if (month != null) {
                SelectedMonth = month
                mCalendarView?.smoothScrollToMonth(month)
            }
        }
    }

    /**
     * A bundled drawable id takes priority over a user image Uri; with neither, the image is
     * cleared. Both are loaded center-cropped.
     */
    private fun setCalendarImageBg() {
        val bgData = CustomizationHelper.getActiveBackground(this)
        val drawableId = bgData.first
        val imageUri = bgData.second
        val view = mCalendarImageBg ?: return
        if (drawableId != null) {
            Glide.with(this)
                .setDefaultRequestOptions(RequestOptions.centerCropTransform())
                .load(drawableId)
                .into(view)
        } else if (imageUri != null) {
            Glide.with(this)
                .setDefaultRequestOptions(RequestOptions.centerCropTransform())
                .load(imageUri)
                .into(view)
        } else {
            view.setImageBitmap(null) // Clear the image view
        }
    }

    /**
     * The create dialog is prefilled with the selected day, which may be null, and the banner
     * stays hidden until createEventListener or the fragment detach callback restores it.
     */
    private fun addEvent() {
        safeShowDialog(this, CreateEventDialog.getInstance(mSelectedDate, createEventListener), CreateEventDialog::class.java.name)
        changeVisibilityAdBanner(false)
    }

    /**
     * Hiding only hides the container. Showing reuses the loaded banner when one is already in the
     * container; otherwise setupBannerView decides again and may load a new banner.
     */
    private fun changeVisibilityAdBanner(isVisible: Boolean){
        stopScreenDialogActivityCount = !isVisible
        if (!isVisible) {
            binding.adBannerContainer.visibility = View.GONE
            return
        }
        if (isBannerAdLoaded && (binding.adBannerContainer.childCount > 0)){
            binding.adBannerContainer.visibility = View.VISIBLE
            binding.adBannerContainer.getChildAt(0)?.visibility = View.VISIBLE
        } else setupBannerView()
    }

    /**
     * Uses the row position saved by onEditEvent. getOrNull returns null for -1 or a position past
     * the current list, and then no edit dialog opens.
     */
    internal val confirmEditEventListener = object : ConfirmEditEventDialog.OnClickListener {
        override fun onSubmit(updateAll: Boolean) {
            mAdapter?.getEvents()?.getOrNull(mEditEventPosition)?.let { event ->
                showEditDialog(event, updateAll)
            }
        }
    }

    private val dialogBannerRestorationCallback = object : FragmentManager.FragmentLifecycleCallbacks(){
        override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
            if (f is CreateEventDialog || f is EditEventDialog){
                changeVisibilityAdBanner(true)
            }
        }
    }

    /**
     * Its callback is empty; nothing here waits for consent gathering to finish.
     */
    private val consentListener = object : ConsentHelper.OnConsentGatheringCompleteListener {
        override fun consentGatheringComplete(isComplete: Boolean) {
        }
    }

    /**
     * Second step of the chain. It returns at once when overlay drawing is already allowed or the
     * prompt was shown before. The Settings choice opens the system overlay permission screen for
     * this package and sets the App flag that marks the flow as launched.
     */
    private fun checkDisplayOverAppsPermission(){
        if (canDrawOverOtherApps() || appDataStoreUseCase.isOverAppsPermissionDisplayed()) return
        this@MainActivity.createPermissionRequirementDialog(
            titleId = R.string.app_name,
            contentId = R.string.over_other_apps_permission,
            actionDontShowId = R.string.don_t_show_again,
            actionSettingsId = R.string.settings,
            onCancelListener = {
                secondaryPermissionRequirementDialogForAlarm()
            },
            onSettingsListener = {
                //navigate to the permission screen for granting "display over other apps" permission
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this@MainActivity.packageName))
                App.setDisplayOverAppsPermissionFlowWasLaunched(true)
                this@MainActivity.startActivity(intent)
            }
        ).safeShow(this@MainActivity)
        // As with notifications, the prompt is recorded as shown immediately, so it is offered at
        // most once.
        appDataStoreUseCase.setIsOverAppsPermissionDisplayed(true)
    }

    /**
     * Follow-up after the overlay prompt is dismissed. Declining ends the chain; accepting opens
     * the overlay settings screen.
     */
    private fun secondaryPermissionRequirementDialogForAlarm(){
        val builder = this@MainActivity.createPermissionRequirementDialog(
            titleId = R.string.app_name,
            contentId = R.string.message_on_dismissed_alarm,
            actionDontShowId = R.string.don_t_need_alarm,
            actionSettingsId = R.string.need_alarm,
            onCancelListener = {
            },
            onSettingsListener = {
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this@MainActivity.packageName))
                App.setDisplayOverAppsPermissionFlowWasLaunched(true)
                this@MainActivity.startActivity(intent)
            }
        )
        builder.safeShow(this)
    }

    /**
     * Re-centers the window when the user reaches either end. Example: with a window of
     * M-12..M+12, scrolling to M+12 rebuilds it as M..M+24 around that month, so scrolling can
     * continue without limit.
     */
    private fun changeMonthArrayIfNeeded(calendarMonth: CalendarMonth) {
        val currentDisplayedMonth: YearMonth = calendarMonth.yearMonth
        if (currentDisplayedMonth == mStartMonth || currentDisplayedMonth == mEndMonth) {
            resetupCalendar(currentDisplayedMonth)
        }
    }

    /**
     * Redraws both the old and the new today cells, so the highlight moves off the stale day as
     * well as onto the new one.
     */
    private fun updateTodayOnCalendar() {
        val prev = mToday
        mToday = LocalDate.now(ZoneId.systemDefault())
        mCalendarView?.notifyDateChanged(prev)
        mCalendarView?.notifyDateChanged(mToday)
    }

    /**
     * Wires the list rows to their dialogs. Edit and delete remember the row position in
     * mEditEventPosition, because their confirm dialogs report back only a choice and the
     * listeners then look the event up by that position.
     */
    private fun setupEventsList() {
        mAdapter = EventsAdapter(object : EventsAdapter.OnEventClickListener {
            override fun onEditEvent(event: EventEntity, position: Int) {
                if (event != null) {
                    mEditEventPosition = position
                    // A recurring event first asks whether to change this occurrence or all of
                    // them. A single event goes straight to the editor with updateAll false.
                    if (event.isRecurring()) {
                        safeShowDialog(this@MainActivity,  ConfirmEditEventDialog.getInstance(event.isRecurring(), confirmEditEventListener), ConfirmEditEventDialog::class.java.name)
                    } else {
                        showEditDialog(event , event.isRecurring())
                    }
                }
            }

            override fun onSendEvent(event: EventEntity, position: Int) {
                event?.let {
                    val sDialog = SendEventDialog.getInstance(it)
                    sDialog.setCallback(SendEventCallback(it, this@MainActivity, position))
                    safeShowDialog(this@MainActivity, sDialog, SendEventDialog::class.java.name)
                }
            }

            override fun onDeleteEvent(event: EventEntity, position: Int) {
                if (event != null) {
                    mEditEventPosition = position
                    var deleteDialog = DeleteEventDialog.getInstance(event.isRecurring(), confirmDeleteListener)
                    safeShowDialog(this@MainActivity ,deleteDialog, DeleteEventDialog::class.java.name)
                }
            }
        })
        val layoutManager: LinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mEventsList?.layoutManager = layoutManager
        mEventsList?.adapter = mAdapter
        updateEventsList()
    }

    /**
     * Saves an edited event on a worker thread in one of three ways, then restarts
     * AlarmSchedulerService on the UI thread. The reminders passed in are scheduled against the
     * new row ids for every inserted occurrence. For users who are not subscribed, the occurrences
     * after the first keep no stored reminders, and the reminder creation date is recorded each
     * time.
     */
    private fun updateEvents(event: EventEntity, all: Boolean, reminders: List<ReminderDate>) {
        Thread {
            val eventDAO = DBHelper.getInstance(this@MainActivity)?.db?.eventDAO()
            val storedEvent = event.event_id?.let { eventId ->
                eventDAO?.getEventById(eventId)?.firstOrNull()
            }
            // Single-occurrence path: updateAll is false, the stored row exists, and its
            // alarm_repeat_position is unchanged. Only that row is deleted and inserted again.
            if (!all && storedEvent != null && storedEvent.alarm_repeat_position == event.alarm_repeat_position) {
                // Only this occurrence is replaced
                eventDAO?.deleteSingleEvent(event)
                // The id is cleared before insert so the row is stored under the new id that
                // insert returns, and reminders are scheduled against that id.
                event.event_id = null
                val newEventId = eventDAO?.insert(event)
                for (reminderDate in reminders) {
                    if (newEventId != null) {
                        if (!isSubscribed) {
                            CustomizationHelper.setLastReminderCreationDate(this@MainActivity)
                        }
                        scheduleReminderBroadcast(applicationContext,
                            reminderDate.calculateReminderDate(event.eventDate),
                            newEventId,
                            reminderDate
                        )
                    }
                }
            } else if (event.repeat_event_id != null) {
                // Series path: every row that shares repeat_event_id is deleted, and the series is
                // generated again from the edited event.
                event.repeat_event_id?.let { repeatEventId ->
                    // The whole series is recreated
                    eventDAO?.deleteAllRecurringEventsBy(repeatEventId)
                    event.event_id = null
                    val recurringEvents = EventEntity.getRecurringEventsFrom(event)
                    if (!isSubscribed) {
                        recurringEvents.forEachIndexed { index, o ->
                            if (index != 0) {
                                o.reminders = emptyList()
                            }
                        }
                    }
                    val recurringEventIds = eventDAO?.insertAll(recurringEvents)
                    // The ids from insertAll are assigned back by index, so reminders can be
                    // scheduled against real row ids; this relies on the ids coming back in the
                    // same order as the list.
                    recurringEventIds?.forEachIndexed { index, id ->
                        recurringEvents[index].event_id = id
                    }
                    // Reminders are scheduled in start-date order.
                    recurringEvents.sortedBy { it.start_date }.forEach { recurringEvent ->
                        reminders.forEach { reminderDate ->
                            recurringEvent.event_id?.let { eventId ->
                                if (!isSubscribed) {
                                    CustomizationHelper.setLastReminderCreationDate(this@MainActivity)
                                }
                                scheduleReminderBroadcast(applicationContext,
                                    reminderDate.calculateReminderDate(recurringEvent.eventDate),
                                    eventId,
                                    reminderDate
                                )
                            }
                        }
                    }
                }
            } else {
                // Fallback path, for an event with no repeat_event_id or a changed repeat setting:
                // the single row is replaced by whatever occurrences getRecurringEventsFrom now
                // produces. This is the only path that also runs the permission chain.
                eventDAO?.deleteSingleEvent(event)
                event.event_id = null
                val recurringEvents = EventEntity.getRecurringEventsFrom(event)
                if (!isSubscribed) {
                    recurringEvents.forEachIndexed { index, o ->
                        if (index != 0) {
                            o.reminders = emptyList()
                        }
                    }
                }
                val recurringEventIds = eventDAO?.insertAll(recurringEvents.toList())
                recurringEventIds?.forEachIndexed { index, id ->
                    recurringEvents[index].event_id = id
                }
                recurringEvents.forEach { recurringEvent ->
                    reminders.forEach { reminderDate ->
                        recurringEvent.event_id?.let { eventId ->
                            if (!isSubscribed) {
                                CustomizationHelper.setLastReminderCreationDate(this@MainActivity)
                            }
                            scheduleReminderBroadcast(applicationContext,
                                reminderDate.calculateReminderDate(recurringEvent.eventDate),
                                eventId,
                                reminderDate
                            )
                        }
                    }
                }
                runOnUiThread {
                    checkPostNotificationAndDisplayOverAppsPermissions()
                }
            }
            Log.d("threads", "events were updated")
            // AlarmSchedulerService is started from the UI thread after all the writes on this
            // thread have finished.
            runOnUiThread {
                Log.d("threads", "scheduling alarms on UI thread...")
                AlarmSchedulerService.startService(this@MainActivity)
            }
        }.start()
        Log.d("threads", "update event thread started")
    }

    /**
     * Callbacks from CreateEventDialog. Submit stores the event with all its occurrences and
     * reminders on a worker thread. Meanwhile, on the UI thread, it runs the permission chain,
     * navigates to the event's start day and restores the banner.
     */
    private val createEventListener = object : CreateEventDialog.OnClickListener {
        override fun onSubmit(event: EventEntity, reminders: List<ReminderDate>) {
            Thread{
                // One entry per occurrence; for users who are not subscribed, only the first keeps
                // its reminders.
                val recurringEvents = EventEntity.getRecurringEventsFrom(event)

                if (!this@MainActivity.isSubscribed){
                    recurringEvents.forEachIndexed { index, o ->
                        if (index != 0){
                            o.reminders = emptyList()
                        }
                    }
                }

                val eventDAO = com.midarex.database.DBHelper.getInstance(this@MainActivity)?.db?.eventDAO()
                // The ids are written back by index, as in updateEvents, before any reminder is
                // scheduled.
                val recurringEventIds = eventDAO?.insertAll(recurringEvents.toList())
                recurringEventIds?.forEachIndexed { index, id ->
                    recurringEvents[index].event_id = id
                }
                recurringEvents.forEach {event->
                    reminders.forEach { reminderDate ->
                        event.event_id?.let { eventId ->
                            if (!this@MainActivity.isSubscribed){
                                CustomizationHelper.setLastReminderCreationDate(this@MainActivity)
                            }
                            scheduleReminderBroadcast(applicationContext,
                                reminderDate.calculateReminderDate(event.eventDate),
                                eventId,
                                reminderDate
                            )
                        }

                    }
                }
                this@MainActivity.runOnUiThread {
                    AlarmSchedulerService.startService(this@MainActivity)
                }
            }.start()
            checkPostNotificationAndDisplayOverAppsPermissions()
            // Navigation starts before the insert may have finished; the month observer refreshes
            // the list once the new rows are emitted.
            event.start_date?.let { navigateToDay(it) }
            changeVisibilityAdBanner(true)
        }

        override fun onCancelClick() {
            changeVisibilityAdBanner(true)
        }

        override fun onReminderLimitation() {
            val dialog = LimitationDialog()
            safeShowDialog(
                this@MainActivity,
                dialog,
                LimitationDialog::class.java.name
            )
        }

        // The reminder dialog is linked to the create dialog that is currently attached under its
        // tag. If none is found, the chosen reminder is dropped through the safe call.
        override fun addReminder() {
            val fragment = supportFragmentManager.findFragmentByTag(
                CreateEventDialog::class.java.name
            )
            val createDialog = fragment as? CreateEventDialog
            showReminderDialog {
                createDialog?.addReminder(it)
            }
        }
    }

    /**
     * Built once with this activity; onCreate also attaches it to a restored DeleteEventDialog,
     * and onDeleteEvent records the row position before showing that dialog.
     */
    internal val confirmDeleteListener = ConfirmDeleteListener(this)

    /**
     * Step two of bulk delete: the chosen year is passed to the confirmation dialog.
     */
    private val bulkDeleteConfirmListener = object : BulkDeleteOptionsDialog.OnConfirmListener{
        override fun onConfirm(scope: BulkDeleteOptionsDialog.BulkDeleteScope) {
            safeShowDialog(this@MainActivity, BulkDeleteConfirmDialog.getInstance(bulkDeleteExecuteListener, scope.year), BulkDeleteConfirmDialog::class.java.name)
        }
    }

    /**
     * Final step. It deletes the non-admin events dated inside the chosen year, then refreshes the
     * list, reschedules alarms and reports the number deleted, which is 0 when no DAO is
     * available.
     */
    private val bulkDeleteExecuteListener = object : BulkDeleteConfirmDialog.OnConfirmListener{
        override fun onConfirm(scope: BulkDeleteOptionsDialog.BulkDeleteScope) {
            Thread {
                val context = this@MainActivity
                val eventDAO = com.midarex.database.DBHelper.getInstance(context)?.db?.eventDAO()
                // The range covers the whole year, from January 1 to December 31 inclusive of both
                // ends as passed to the DAO.
                val from = LocalDate.of(scope.year, 1, 1)
                val to = LocalDate.of(scope.year, 12, 31)
                val deletedCount = eventDAO?.deleteNonAdminEventsInYear(from, to) ?: 0
                runOnUiThread {
                    updateEventsList()
                    AlarmSchedulerService.startService(this@MainActivity)
                    safeShowDialog(this@MainActivity, BulkDeleteResultDialog.getInstance(scope.year, deletedCount), BulkDeleteResultDialog::class.java.name)
                }
            }.start()
        }
    }

    /**
     * With a day selected, the list is that day's entry in mDataMap; a day with no events, or no
     * map yet, empties the adapter. With no day selected, the list is the view model's whole
     * current month. The rows are sorted with the event time comparator and copied into a new
     * ArrayList for the adapter.
     */
    internal fun updateEventsList() {
        var eventList: List<EventEntity>? = null
        if (mSelectedDate != null) {
            if (mDataMap != null) {
                eventList = mDataMap!![mSelectedDate]
            }
        } else {
            eventList = vmEvents?.getAllEventsForCurrentMonth()
        }
        if (eventList != null) {
            eventList = eventList.sortedWith(EventEntity.getEventTimeComparator())
            val finalizedList = ArrayList<EventEntity>()
            finalizedList.addAll(eventList)
            mAdapter?.setEvents(finalizedList)
        } else {
            mAdapter?.resetEvents()
        }
    }

    /**
     * Highlight selected date in calendar and update event list.
     * Work for select by tap date in calendar, select next or previous month, back from search, etc.
     */
    internal fun selectDate(date: LocalDate?) {
        try {
            val prevSelectedDate = mSelectedDate
            mSelectedDate = date
            (mCalendarView?.dayBinder as CustomizedDayBinder).setSelectedDate(mSelectedDate)
            if (prevSelectedDate != null) {
                mCalendarView?.notifyDateChanged(prevSelectedDate)
            }
            if (mSelectedDate != null) {
                mCalendarView?.notifyDateChanged(mSelectedDate!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        updateEventsList()
    }

    /**
     * When week numbers are shown the item gets ic_weeknumber_off, and otherwise ic_weeknumber_on.
     */
    private fun updateMenuItemTitle() {
        val isShowWeekNumberOn = CustomizationHelper.getShowWeekNumber(this)
        if (isShowWeekNumberOn) {
            mShowWeekNumberMenuItem?.setIcon(R.drawable.ic_weeknumber_off)
        } else {
            mShowWeekNumberMenuItem?.setIcon(R.drawable.ic_weeknumber_on)
        }
    }

    /**
     * Sets the same "<month name> <year>" text, with its first letter capitalized, on both month
     * titles.
     */
    private fun updateMonthHeaderText(month: YearMonth) {
        val monthNumber = month.month
        val monthName: String = FormatUtils.getMonthName(monthNumber)
        val year = month.year.toString()
        mMonthTitle?.text = FormatUtils.firstLetterUpperCase("$monthName $year")
        binding.topMonthTitle.text = FormatUtils.firstLetterUpperCase("$monthName $year")
    }

    /**
     * Kept in a field so onCreate can reattach it to a restored MonthPickerDialog.
     */
    private val monthPickerListener: MonthPickerDialog.OnClickListener = object : MonthPickerDialog.OnClickListener {
        override fun onSubmit(month: Int, year: Int) {
            jumpToMonth(month, year)
        }
    }

    /**
     * Created on first use, so it is ready by the time onCreate reads it even though it is
     * declared near the end of the class.
     */
    private val appDataStoreUseCase: AppDataStoreUseCase by lazy {
        AppDataStoreUseCase(AppStore(this))
    }

    /**
     * -1 means no row is being edited or deleted; it is saved and restored across recreation.
     */
    internal var mEditEventPosition: Int = -1

    /**
     * Jump to the selected month
     *
     * @param month 1-12
     * @param year  e.g., 2019
     */
    internal fun jumpToMonth(month: Int, year: Int) {
        val yearMonth = YearMonth.of(year, month)
        SelectedMonth = yearMonth
        if (yearMonth.isAfter(mEndMonth) || yearMonth.isBefore(mStartMonth)) {
            resetupCalendar(yearMonth)
        } else {
            mCalendarView?.scrollToMonth(yearMonth)
        }
    }

    /**
     * Rebuilds the window to 12 months on each side of centeredMonth and jumps there. The stored
     * bounds change only after setup succeeds, so when setup throws, the old bounds stay and the
     * error is only printed.
     */
    private fun resetupCalendar(centeredMonth: YearMonth) {
        val previousMonth = centeredMonth.minusMonths(12)
        val nextMonth = centeredMonth.plusMonths(12)
        val firstDayOfWeek: DayOfWeek = CustomizationHelper.getFirstDayOfWeek(this)
        try {
            mCalendarView?.setup(previousMonth, nextMonth, firstDayOfWeek)
            mStartMonth = previousMonth
            mEndMonth = nextMonth
            mCalendarView?.scrollToMonth(centeredMonth)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Shares the app name and store address as plain text through the system chooser.
     */
    private fun shareAppLink() {
        val txt: String =
            this.resources.getString(R.string.app_name) + "\n" + "https://play.google.com/store/apps/details?id=com.midarex"
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, txt)
            type = "text/plain"
        }
        val shareIntent = Intent.createChooser(sendIntent, resources.getText(R.string.share_via))
        startActivity(shareIntent)
    }

    /**
     * Trimmed empty text is ignored. A whole string that matches a web URL goes to HtmlParserTask,
     * which reselects today when it finishes; any other text becomes a note titled with that text.
     */
    private fun addNote(text: String) {
        val string = text.trim()
        if (string == "") return
        if (Patterns.WEB_URL.matcher(string).matches()) {
            HtmlParserTask(string, this) {
                selectDate(LocalDate.now())
            }.execute()
        } else {
            addNoteAsText(string)
        }
    }

    /**
     * Stores a one-day note for today at the current time through the DAO on a worker thread. One
     * second later today is selected on the main thread, so the list shows the new note once the
     * month observer has picked it up.
     */
    private fun addNoteAsText(title: String) {
        val thread = Thread {
            val nowDateTime = LocalDateTime.now()
            val startDate = nowDateTime.toLocalDate()
            val endDate = nowDateTime.toLocalDate()
            val time = nowDateTime.toLocalTime()
            val event =
                EventEntity.getUserManualEventFrom(title, startDate, endDate, time, null, 0, null, null)
            val eventDAO = com.midarex.database.DBHelper.getInstance(this@MainActivity)?.db?.eventDAO()
            eventDAO?.insert(event)
            val task = Runnable {
                // Select today on the main thread after a delay so the new note shows in the list
                selectDate(LocalDate.now())
            }
            Handler(Looper.getMainLooper()).postDelayed(task, 1000)
        }
        thread.start()
    }

    /**
     * The toolbar takes the new color only when no toolbar theme image is set; the month bar stays
     * white and the calendar background follows the color.
     */
    override fun onBackgroundColorChanged(color: Int) {
        if (CustomizationHelper.getThemeForToolbar(this) == null) {
            binding.toolbar.setBackgroundColor(color)
        }
        mMonthNavigationContainer?.setBackgroundColor(
            ContextCompat.getColor(
                this,
                android.R.color.white
            )
        )
        mCalendarBgView?.setBackgroundColor(color)
    }

    /**
     * A background image change refreshes the calendar image, the toolbar and the home-screen
     * widget.
     */
    override fun onBackgroundImageChanged(image: Uri?) {
        Log.d(TAG, "bg image changed to ${image?.toString()}")
        setCalendarImageBg()
        setToolbarBackground()
        CalendarWidget.forceUpdate(this)
    }

    /**
     * A new day binder is installed with the new font color, and the header and date titles follow
     * it.
     */
    override fun onTextColorChanged(color: Int) {
        val calendarDayBinder: CustomizedDayBinder = getDefaultDayBinder()
        calendarDayBinder.setFontColor(color)
        mCalendarView?.dayBinder = calendarDayBinder
        setWeekDaysHeaderTextColor(color)

        binding.currentDayName?.setTextColor(color)
        binding.currentDateTitle.setTextColor(color)

        // From here color is black, so the month title and arrows stay black whatever color was
        // passed, as in updateToolbarFont.
        val color = ContextCompat.getColor(this, android.R.color.black)
        mMonthTitle?.setTextColor(color)
        binding.topMonthTitle.setTextColor(color)

        mBtnPrev?.drawable?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        mBtnNext?.drawable?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_IN)

        // Apply font to toolbar menu
        updateToolbarFont()
    }

    /**
     * The typeface is read in many setup methods, so the activity is recreated to apply a new font
     * everywhere at once.
     */
    override fun onTextFontChanged(fontName: String?) {
        this.recreate()
    }

    /**
     * Installs a new binder with the week-number state and lets the calendar redraw with it.
     */
    override fun onShowWeekNumberChanged(state: Boolean) {
        val calendarDayBinder: CustomizedDayBinder = getDefaultDayBinder()
        calendarDayBinder.setShowWeekNumber(state)
        mCalendarView?.dayBinder = calendarDayBinder
    }
    /**
     * The calendar is set up again on the same window with the new first day, then the weekday
     * header and the binder follow. Only the first day of the week changes.
     */
    override fun onFirstWeekDayChanged(day: DayOfWeek) {
        mCalendarView?.setup(mStartMonth, mEndMonth, day)
        setupWeekDaysHeader()
        val calendarDayBinder: CustomizedDayBinder = getDefaultDayBinder()
        calendarDayBinder.setWeekStart(day)
        mCalendarView?.dayBinder = calendarDayBinder
    }

    /**
     * Event colors and time format are read while rows bind, so redrawing the whole list is
     * enough.
     */
    override fun onEventColorChanged(color: Int) {
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * After a reward is watched, the AdmobHelper preferences are refreshed and the banner
     * container is removed from the layout.
     */
    override fun onRewardWatchedStatusChanged(status: Boolean) {
        mAdmobHelper?.updateAdmobPrefs(this)
        removeAds()
    }

    override fun onAdmobPrefsChanged() {
        mAdmobHelper?.updateAdmobPrefs(this)
    }

    /**
     * Subscribers lose the Remove Ads item. On a status change to subscribed, the helper is set up
     * again and setupBannerView runs, which hides the banner when hasSub is already true.
     */
    override fun onSubStatusChanged(status: Boolean) {
        mRemoveAdsMenuItem?.isVisible = !status
        if (status){
            setupAdmobHelper()
            setupBannerView()
        }
    }

    override fun onTimeFormatChanged() {
        mAdapter?.notifyDataSetChanged()
    }

    override fun onThemeChanged() {
        setCalendarImageBg()
        setToolbarBackground()
        updateToolbarFont()
        CalendarWidget.forceUpdate(this)
    }

    /**
     * Creates the database and billing singletons before a shared note is stored. Any exception is
     * printed, and the note is still attempted.
     */
    private fun init() {
        try {
            com.midarex.database.DBHelper.getInstance(this)
            PlayBillingClient.getInstance(application)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Schedules CheckAlarmWorker every 4 hours with a 5-minute flex window, first running at the
     * next local midnight. Example: at 22:30 the initial delay is 90 minutes, 5,400,000 ms.
     */
    private fun setupAlarmCheckWorker() {
        val workManager: WorkManager = WorkManager.getInstance(this)
        val checkAlarmWorkerTag = "worker_alarm_checker_tag"
        val midnight: ZonedDateTime = LocalDateTime.now()
                .plusDays(1)
                .withHour(0)
                .withMinute(0)
                .withSecond(0)
                .atZone(ZoneId.systemDefault())
        val currentTime = LocalDateTime.now().atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val millis: Long = midnight.toInstant().toEpochMilli() - currentTime
        val checkRequest: PeriodicWorkRequest = PeriodicWorkRequest
                .Builder(CheckAlarmWorker::class.java, 4, TimeUnit.HOURS, 5, TimeUnit.MINUTES)
                .setInitialDelay(millis, TimeUnit.MILLISECONDS)
                .addTag(checkAlarmWorkerTag)
                .build()
        // KEEP leaves already scheduled work under this unique name in place, so calling this on
        // every onCreate does not restart the schedule.
        workManager.enqueueUniquePeriodicWork(
            checkAlarmWorkerTag,
            ExistingPeriodicWorkPolicy.KEEP,
            checkRequest
        )
    }
    /**
     * Called by AdmobHelper when an ad is shown successfully; it records the event in the data
     * store.
     */
    override fun onSuccess() {
        appDataStoreUseCase.successAdShowing()
    }

}
