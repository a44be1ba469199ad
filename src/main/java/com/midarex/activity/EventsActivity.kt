/*
 * Shows stored calendar events in a list, either for one picked month or all of them, and lets the
 * user edit or delete single events or bulk-delete a whole year. The same ad test (new-user ad
 * rule, an active reward, the subscription) picks between the ad and ad-free adapters. Later,
 * listeners run that test again to find which adapter holds the tapped row. Edits and deletes go
 * through chained dialogs that find the event again through mEditEventPosition. onCreate looks
 * those dialogs up by their class-name tags and attaches this instance's listeners to them.
 * Database writes run on plain threads and then restart AlarmSchedulerService on the UI thread, so
 * alarms are rebuilt from the stored rows. The selected month, edit position and scroll position
 * are kept across recreation through the saved-state bundle.
 */
package com.midarex.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.midarex.R
import com.midarex.adapter.EventAdapterNoAds
import com.midarex.adapter.EventAdapterWithAds
import com.midarex.adapter.EventsAdapter
import com.midarex.database.DBHelper
import com.midarex.database.EventEntity
import com.midarex.databinding.ActivityEventsBinding
import com.midarex.dialog.BulkDeleteConfirmDialog
import com.midarex.dialog.BulkDeleteOptionsDialog
import com.midarex.dialog.BulkDeleteResultDialog
import com.midarex.dialog.ConfirmEditEventDialog
import com.midarex.dialog.DeleteEventDialog
import com.midarex.dialog.EditEventDialog
import com.midarex.dialog.LimitationDialog
import com.midarex.dialog.MonthPickerDialog
import com.midarex.dialog.ReminderDialog
import com.midarex.dialog.RemoveAdsDialog
import com.midarex.sync.AlarmSchedulerService
import com.midarex.util.AdmobHelper
import com.midarex.util.CustomizationHelper
import com.midarex.util.CustomizationListener
import com.midarex.util.PlayBillingClient
import com.midarex.util.ReminderDate
import com.midarex.util.calculateReminderDate
import com.midarex.util.getEventDate
import com.midarex.util.safeShowDialog
import com.midarex.util.scheduleReminderBroadcast
import com.midarex.util.shouldShowAdsForNewUser
import com.midarex.viewmodel.EventViewModel
import com.google.android.gms.ads.OnUserEarnedRewardListener

import kotlinx.coroutines.runBlocking

import org.threeten.bp.DayOfWeek
import org.threeten.bp.LocalDate
import org.threeten.bp.YearMonth

/**
 * Implements CustomizationListener so that the CustomizationHelper registered in onCreate can
 * report preference changes; only the ad, subscription, reward and time-format callbacks do
 * anything.
 */
class EventsActivity : AppCompatActivity(), CustomizationListener {

    private lateinit var binding: ActivityEventsBinding

    private var mCustomizationHelper: CustomizationHelper? = null

    private var mToolbar: Toolbar? = null

    private var mEventsList: RecyclerView? = null

    private var vmEvents: EventViewModel? = null

    /**
     * Null means no month has been picked, and observeEvents then shows all events.
     */
    private var mSelectedMonth: YearMonth? = null

    /**
     * Adapter position of the row last tapped for edit or delete, or -1 for none; the confirm and
     * delete listeners read the event back from the adapter at this position, and it is saved so
     * restored dialogs can still find it.
     */
    private var mEditEventPosition = -1

    /**
     * First visible row saved before recreation, or -1 when there is nothing to restore; it is
     * applied and reset to -1 by the first list update in observeEvents.
     */
    private var mScrollPosition = -1

    /**
     * Only one of the two adapters is created in onCreate, but handleAdsSubStatus can create the
     * other later; observeEvents pushes each new list into whichever adapters exist.
     */
    private var mAdapter: EventAdapterWithAds? = null

    private var mAdapterNoAds: EventAdapterNoAds? = null

    private var mAdmobHelper: AdmobHelper? = null

    private var mRemoveAdsMenuItem: MenuItem? = null

    /**
     * Computed on first access and then kept unchanged for the life of this activity instance.
     */
    private val isSubscribed: Boolean by lazy {
        // Blocks until the subscription status has been read
        runBlocking {
            CustomizationHelper.getSubStatus(this@EventsActivity)
        }
    }

    /**
     * Picking a month replaces the selection and observes that month's events instead of the
     * previous source; YearMonth.of throws if the month is outside 1 to 12.
     */
    val monthPickerListener = object : MonthPickerDialog.OnClickListener {
        override fun onSubmit(month: Int, year: Int) {
            mSelectedMonth = YearMonth.of(year, month)
            observeEvents()
        }
    }

    /**
     * Repeats the ad test from onCreate so the event is read from the adapter that is actually
     * installed; if the position is -1 or the adapter returns null, no edit dialog opens.
     */
    private var confirmEditEventListener = object : ConfirmEditEventDialog.OnClickListener {
        override fun onSubmit(updateAll: Boolean) {

            val isRewardActive = CustomizationHelper.isRewardActive(this@EventsActivity)
            if (
                !shouldShowAdsForNewUser(this@EventsActivity)
                || isRewardActive || isSubscribed
            ) {
                if (mAdapterNoAds != null && mEditEventPosition > -1) {
                    val event = mAdapterNoAds?.getEvent(mEditEventPosition)
                    if (event != null) {
                        showEditEventDialog(event, updateAll)
                    }
                }
            } else {
                if (mAdapter != null && mEditEventPosition > -1) {
                    val event = mAdapter?.getEvent(mEditEventPosition)
                    if (event != null) {
                        showEditEventDialog(event, updateAll)
                    }
                }
            }
        }
    }

    private val deleteDialogListener = object : DeleteEventDialog.OnClickListener {
        override fun onSubmit(deleteAll: Boolean) {

            // The database calls run on a new thread, and alarm rescheduling is posted back to the
            // UI thread afterwards.
            Thread {
                val isRewardActive = CustomizationHelper.isRewardActive(this@EventsActivity)
                if (
                    !shouldShowAdsForNewUser(this@EventsActivity)
                    || isRewardActive || isSubscribed
                ) {
                    if (mAdapterNoAds != null && mEditEventPosition > -1) {
                        val event = mAdapterNoAds?.getEvent(mEditEventPosition)

                        if (event != null) {

                            // Holiday events are removed by id and title through deleteAdminEvent,
                            // and other events are removed as a single row; the !! throws on this
                            // thread if a holiday event has no event_id.
                            if (event.isHolidayEvent()) {
                                DBHelper.getInstance(this@EventsActivity)?.DB?.eventDAO()
                                    ?.deleteAdminEvent(event.event_id!!, event.title)

                            } else {
                                DBHelper.getInstance(this@EventsActivity)?.DB?.eventDAO()
                                    ?.deleteSingleEvent(event)
                            }

                        }
                    }
                } else {
                    if (mAdapter != null && mEditEventPosition > -1) {
                        val event = mAdapter?.getEvent(mEditEventPosition)
                        if (event != null) {

                            if (event.isHolidayEvent()) {
                                DBHelper.getInstance(this@EventsActivity)?.DB?.eventDAO()
                                    ?.deleteAdminEvent(event.event_id!!, event.title)

                            } else {
                                DBHelper.getInstance(this@EventsActivity)?.DB?.eventDAO()
                                    ?.deleteSingleEvent(event)
                            }


                        }
                    }
                }
                // Alarms are rescheduled from the remaining rows, as after the other deletes.
                runOnUiThread { AlarmSchedulerService.startService(this@EventsActivity) }
            }.start()
        }
    }

    /**
     * First step of bulk delete: the options dialog reports a scope, and its year goes to a
     * confirm dialog that carries the execute listener; the tag lets onCreate re-link it after
     * recreation.
     */
    private val bulkDeleteConfirmListener = object : BulkDeleteOptionsDialog.OnConfirmListener {
        override fun onConfirm(scope: BulkDeleteOptionsDialog.BulkDeleteScope) {
            val dialog = BulkDeleteConfirmDialog.getInstance(bulkDeleteExecuteListener, scope.year)
            safeShowDialog(
                this@EventsActivity,
                dialog,
                BulkDeleteConfirmDialog::class.java.name
            )
        }
    }

    private val bulkDeleteExecuteListener = object : BulkDeleteConfirmDialog.OnConfirmListener {
        override fun onConfirm(scope: BulkDeleteOptionsDialog.BulkDeleteScope) {
            Thread {
                val dao = DBHelper.getInstance(this@EventsActivity)?.DB?.eventDAO()
                // The range covers the whole calendar year of the scope: for year Y it runs from
                // Y-01-01 to Y-12-31.
                val startDate = LocalDate.of(scope.year, 1, 1)
                val endDate = LocalDate.of(scope.year, 12, 31)
                // With no DBHelper, database or DAO, the count falls back to 0, so the result
                // dialog still appears and reports nothing deleted.
                val deletedCount = dao?.deleteNonAdminEventsInYear(startDate, endDate) ?: 0

                // Alarm rescheduling and the result dialog both need the UI thread, so they run
                // after the delete has finished.
                runOnUiThread {
                    AlarmSchedulerService.startService(this@EventsActivity)
                    val resultDialog =
                        BulkDeleteResultDialog.getInstance(scope.year, deletedCount)
                    safeShowDialog(
                        this@EventsActivity,
                        resultDialog,
                        BulkDeleteResultDialog::class.java.name
                    )
                }
            }.start()
        }
    }

    /**
     * Opens the reminder picker and passes the chosen ReminderDate to the caller's lambda; nothing
     * is passed if the picker never calls onSave.
     */
    private fun showReminderDialog(addReminder: (ReminderDate) -> Unit) {
        val reminderDialog = ReminderDialog()
        reminderDialog.setCallback(object : ReminderDialog.ReminderDialogCallback {
            override fun onSave(reminderDate: ReminderDate) {
                addReminder(reminderDate)
            }
        })
        reminderDialog.show(supportFragmentManager, ReminderDialog::class.java.name)
    }

    /**
     * The dialog argument is where picked reminders go; when it is null, addReminder still opens
     * the picker, but dialog?.addReminder drops the result.
     */
    private fun getEditEventListener(dialog: EditEventDialog?): EditEventDialog.OnClickListener =
        object : EditEventDialog.OnClickListener {
            override fun onSubmit(
                event: EventEntity,
                updateAll: Boolean,
                reminders: List<ReminderDate>
            ) {
                // Submitting writes through updateEvents, which also schedules the reminders the
                // user chose.
                updateEvents(event, updateAll, reminders)
            }

            override fun onCancelClick() {
            }

            override fun onReminderLimitation() {
                val limitationDialog = LimitationDialog()
                safeShowDialog(
                    this@EventsActivity,
                    limitationDialog,
                    LimitationDialog::class.java.name
                )
            }

            override fun addReminder() {
                showReminderDialog { reminderDate ->
                    dialog?.addReminder(reminderDate)
                }
            }
        }

    /**
     * The dialog needs a listener when it is built, before it exists as an object, so it first
     * gets one bound to null.
     */
    private fun showEditEventDialog(event: EventEntity, updateAll: Boolean) {

        val dialog = EditEventDialog.newInstance(event, updateAll, getEditEventListener(null))
        safeShowDialog(this@EventsActivity, dialog, EditEventDialog::class.java.name)
        // After the dialog is shown, its listener is replaced with one bound to the dialog itself,
        // so reminders picked from it are added to it.
        dialog.setListener(getEditEventListener(dialog))
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEventsBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // Pads the root view by the system-bar insets so the list and toolbar are not drawn under
        // the status and navigation bars; the insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(
            binding.rootView
        ) { view: View, insets: WindowInsetsCompat ->
            val innerPadding = insets.getInsets(
                WindowInsetsCompat.Type.systemBars()
            )
            view.setPadding(
                innerPadding.left,
                innerPadding.top,
                innerPadding.right,
                innerPadding.bottom
            )
            insets
        }

        binding.surface.setBackgroundColor(
            CustomizationHelper.getBackgroundColor(this)
        )
        // registerPrefListener here is paired with unregisterPrefListener in onDestroy.
        mCustomizationHelper = CustomizationHelper(this, this)
        mCustomizationHelper?.registerPrefListener()
        mAdmobHelper = AdmobHelper.getInstance(this)
        // The rewarded ad starts loading early, because the remove-ads menu item only offers the
        // reward option when an ad is already available.
        mAdmobHelper?.loadRewardedAd(this)
        vmEvents = ViewModelProviders.of(this).get(EventViewModel::class.java)
        mToolbar = findViewById(R.id.toolbar)
        setupToolbar()

        mEventsList = findViewById(R.id.listEvents)
        // restore saved state
        if (savedInstanceState != null) {
            // Month and year are written together, and only when a month was selected, so both
            // keys are required before rebuilding the YearMonth.
            if (savedInstanceState.containsKey("selectedMonth")
                && savedInstanceState.containsKey("selectedYear")
            ) {
                val month = savedInstanceState.getInt("selectedMonth")
                val year = savedInstanceState.getInt("selectedYear")
                mSelectedMonth = YearMonth.of(year, month)
            }

            // Each dialog that was showing is found again by the class-name tag it was shown with,
            // and is given this instance's listener object.
            val searchDialog =
                supportFragmentManager.findFragmentByTag(MonthPickerDialog::class.java.name)
            if (searchDialog != null) {
                (searchDialog as MonthPickerDialog).setListener(monthPickerListener)
            }

            val confirmEditEventDialog = supportFragmentManager.findFragmentByTag(
                ConfirmEditEventDialog::class.java.name
            )
            if (confirmEditEventDialog != null) {
                (confirmEditEventDialog as ConfirmEditEventDialog).setListener(
                    confirmEditEventListener
                )
            }

            val deleteDialog = supportFragmentManager.findFragmentByTag(
                DeleteEventDialog::class.java.name
            )
            if (deleteDialog != null) {
                (deleteDialog as DeleteEventDialog).setListener(deleteDialogListener)
            }

            val bulkDeleteOptionsDialog = supportFragmentManager.findFragmentByTag(
                BulkDeleteOptionsDialog::class.java.name
            )
            if (bulkDeleteOptionsDialog != null) {
                (bulkDeleteOptionsDialog as BulkDeleteOptionsDialog).setListener(bulkDeleteConfirmListener)
            }

            val bulkDeleteConfirmDialog = supportFragmentManager.findFragmentByTag(
                BulkDeleteConfirmDialog::class.java.name
            )
            if (bulkDeleteConfirmDialog != null) {
                (bulkDeleteConfirmDialog as BulkDeleteConfirmDialog).setListener(
                    bulkDeleteExecuteListener
                )
            }

            val editEventDialog = supportFragmentManager.findFragmentByTag(
                EditEventDialog::class.java.name
            )
            if (editEventDialog != null) {
                val dialog = (editEventDialog as EditEventDialog)
                dialog.setListener(getEditEventListener(dialog))
            }

            // Needed by a restored confirm, delete or edit flow, whose listeners read the event at
            // this position.
            if (savedInstanceState.containsKey("editEventPosition")) {
                mEditEventPosition = savedInstanceState.getInt("editEventPosition")
            }

            if (savedInstanceState.containsKey("scrollPosition")) {
                mScrollPosition = savedInstanceState.getInt("scrollPosition")
            }

        }

        // The ad-free adapter is used when new-user ads do not apply, a reward is active, or the
        // user is subscribed; the ad adapter is used only when all three are false.
        val isRewardActive = CustomizationHelper.isRewardActive(this)
        if (
            !shouldShowAdsForNewUser(this)
            || isRewardActive || isSubscribed
        ) {
            setupNoAdsAdapter()
        } else {
            setupAdsAdapter()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (mSelectedMonth != null) {
            val month = mSelectedMonth!!.monthValue
            val year = mSelectedMonth!!.year
            outState.putInt("selectedMonth", month)
            outState.putInt("selectedYear", year)
        }
        // A value of -1 is not saved, so on restore the field keeps its default of -1.
        if (mEditEventPosition > -1) {
            outState.putInt("editEventPosition", mEditEventPosition)
        }

        if (mEventsList != null) {
            val lm = mEventsList!!.layoutManager

            if (lm != null) {
                // Both setup methods install a LinearLayoutManager, so the cast holds; on an empty
                // list findFirstVisibleItemPosition returns -1, which restore treats as nothing to
                // scroll to.
                val scrollPos = (lm as LinearLayoutManager).findFirstVisibleItemPosition()
                outState.putInt("scrollPosition", scrollPos)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The subscription status is checked again every time the activity comes to the
        // foreground.
        PlayBillingClient.getInstance(this.application)?.checkSubscriptionStatus()
    }

    override fun onDestroy() {
        mCustomizationHelper?.unregisterPrefListener()
        mAdapter?.clear()
        super.onDestroy()
    }

    companion object {
        const val TAG = "EventsActivity"

        /**
         * Starts this screen from any Context with a plain explicit intent.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, EventsActivity::class.java))
        }
    }

    override fun onStart() {
        super.onStart()
        updateRewardedAdStatus()
    }

    private fun updateRewardedAdStatus() {
        // Refreshes the stored reward status on every start, before isRewardActive is read by
        // later ad tests.
        CustomizationHelper.updateRewardWatchedStatus(this)
        // Now you can check the status by using CustomizationHelper.isRewardActive(context)
    }

    private fun setupAdsAdapter() {
        mAdapter =
            EventAdapterWithAds(this, object : EventsAdapter.OnEventClickListener {
                override fun onEditEvent(event: EventEntity, position: Int) {
                    if (event != null) {
                        mEditEventPosition = position
                        editEvent(event)
                    }
                }

                override fun onDeleteEvent(event: EventEntity, position: Int) {
                    if (event != null) {
                        mEditEventPosition = position
                        deleteEvent(event)
                    }
                }

                override fun onSendEvent(event: EventEntity, position: Int) {}

            })
        mAdapter?.setOffset(5)
        // The ad path does not scroll here; a saved mScrollPosition is applied by the first list
        // update in observeEvents.
        mEventsList?.adapter = mAdapter
        mEventsList?.layoutManager = LinearLayoutManager(this)
        observeEvents()
    }

    private fun setupNoAdsAdapter() {
        mAdapterNoAds = EventAdapterNoAds(let {


            this
        }, object : EventsAdapter.OnEventClickListener {
            override fun onEditEvent(event: EventEntity, position: Int) {
                if (event != null) {
                    mEditEventPosition = position
                    editEvent(event)
                }
            }

            override fun onDeleteEvent(event: EventEntity, position: Int) {
                if (event != null) {
                    mEditEventPosition = position
                    deleteEvent(event)
                }
            }

            override fun onSendEvent(event: EventEntity, position: Int) {}
        })
        mEventsList?.adapter = mAdapterNoAds
        mEventsList?.layoutManager = LinearLayoutManager(this)

        // The scroll is applied right away, while the list may still be empty; observeEvents
        // applies it again on the first data update and then clears it.
        if (mScrollPosition > -1) {
            val lm = mEventsList?.layoutManager
            lm?.scrollToPosition(mScrollPosition)
        }

        observeEvents()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.edit_events_menu, menu)
        mRemoveAdsMenuItem = menu?.findItem(R.id.actionRemoveAds)
        // Subscribers do not see the remove-ads item; onSubStatusChanged toggles it later.
        mRemoveAdsMenuItem?.isVisible = !isSubscribed
        return true
    }

    /**
     * Every item, known or not, is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.actionRemoveAds -> {
                // With a rewarded ad ready, the dialog offers it beside the subscription.
                if (mAdmobHelper?.isRewardedAdAvailable(this) == true)
                    RemoveAdsDialog.getInstance(removeAdsListener).show(supportFragmentManager, RemoveAdsDialog::class.java.name)
                else startActivity( Intent(this, RemoveAdsActivity::class.java))
            }
            R.id.actionSearch -> {
                // Shown under its class-name tag so onCreate can re-link monthPickerListener after
                // recreation.
                MonthPickerDialog.getInstance(monthPickerListener)
                    .show(supportFragmentManager, MonthPickerDialog::class.java.name)
            }
        }
        return true
    }

    /**
     * The dialog reports two independent flags; both handlers always run, and each does nothing
     * when its flag is false.
     */
    private val removeAdsListener = object : RemoveAdsDialog.OnClickListener {
        override fun onSubmit(removeAds: Boolean, watchVideoAd: Boolean) {
            handleRemoveAds(removeAds)
            handleRewardedAd(watchVideoAd)
        }
    }

    /**
     * The reward is recorded only in the earned-reward callback, so closing the ad early records
     * nothing.
     */
    private fun handleRewardedAd(watchVideo: Boolean) {
        if (watchVideo) {
            mAdmobHelper?.showRewardedAd(
                this@EventsActivity,
                OnUserEarnedRewardListener { item ->
                    Log.d("MainActivity_LOG_TAG", "User earned a reward!")
                    CustomizationHelper.setRewardWatched(this@EventsActivity)
                })
        }
    }

    /**
     * Starts the subscription purchase; any error message from the billing client is shown as a
     * long toast.
     */
    private fun handleRemoveAds(removeAds: Boolean) {
        if (removeAds) {
            PlayBillingClient.getInstance(this@EventsActivity.application)?.buySubscription(
                this@EventsActivity
            ) { errorMessage ->
                Toast.makeText(
                    this@EventsActivity,
                    errorMessage,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Events with both bi-weekly days set go straight to editing with updateAll true; all other
     * events first show the confirm dialog, which decides updateAll.
     */
    private fun editEvent(event: EventEntity) {
        if (event.biWeeklyFirstDay == null || event.biWeeklySecondDay == null) {
            ConfirmEditEventDialog.getInstance(false, confirmEditEventListener)
                .show(supportFragmentManager, ConfirmEditEventDialog::class.java.name)
        } else {
            showEditEventDialog(event, true)
        }
    }

    /**
     * The dialog is not given the event; deleteDialogListener reads it from the adapter at
     * mEditEventPosition.
     */
    private fun deleteEvent(event: EventEntity) {
        DeleteEventDialog.getInstance(false, deleteDialogListener)
            .show(supportFragmentManager, DeleteEventDialog::class.java.name)
    }

    private fun closeActivityAfterAd() {
        finish()
    }

    private fun setupToolbar() {
        setSupportActionBar(mToolbar)
        mToolbar?.setBackgroundColor(CustomizationHelper.getBackgroundColor(this))
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        mToolbar?.setNavigationOnClickListener {
            onBackPressed()
        }
        updateToolbarFont()
    }

    /**
     * The font is applied to every TextView directly inside the toolbar, which includes the title
     * view that setSupportActionBar set up.
     */
    private fun updateToolbarFont() {
        val font = CustomizationHelper.getTypeface(this, Typeface.NORMAL)
        if (mToolbar != null) {
            for (i in 0 until mToolbar?.childCount!!) {
                val view = mToolbar!!.getChildAt(i)
                if (view is TextView) {
                    view.typeface = font
                }
            }
        }

    }

    private fun observeEvents() {
        // Observers registered by an earlier call are cleared through the view model first, so
        // month changes and adapter swaps do not add more observers to the list.
        vmEvents?.clearPreviousObservers(this@EventsActivity)

        // falls back to all events when no month is selected or its data is unavailable
        val monthEvents = mSelectedMonth?.let { vmEvents?.getEventsForMonth(it) }
        if (monthEvents != null) {
            monthEvents.observe(
                this,
                Observer { events -> //update the UI here
                    Thread {
                        // Each emission is copied into a new list, with null becoming an empty
                        // list, before the adapters get it on the UI thread.
                        val list = ArrayList<EventEntity>()
                        if (events != null) {
                            list.addAll(events)
                        }

                        this@EventsActivity.runOnUiThread {

                            mAdapter?.setEvents(list)
                            mAdapterNoAds?.setEvents(list)

                            // The restored position is applied on the first data update
                            // and then cleared, so later updates keep the current scroll.
                            if (mScrollPosition > -1) {
                                val lm = mEventsList?.layoutManager
                                lm?.scrollToPosition(mScrollPosition)
                                mScrollPosition = -1
                            }
                        }
                    }.start()
                })
        } else {
            // Same handling as the month branch, but for every stored event.
            vmEvents?.getAllEvents()?.observe(
                this,
                Observer { events ->

                    Thread {
                        val list = ArrayList<EventEntity>()
                        if (events != null) {
                            list.addAll(events)
                        }

                        this@EventsActivity.runOnUiThread {

                            mAdapter?.setEvents(list)
                            mAdapterNoAds?.setEvents(list)

                            // Same one-time scroll restore as in the month branch.
                            if (mScrollPosition > -1) {
                                val lm = mEventsList?.layoutManager
                                lm?.scrollToPosition(mScrollPosition)
                                mScrollPosition = -1
                            }
                        }
                    }.start()
                })
        }
    }

    /**
     * Replaces stored rows rather than updating them in place: old rows are deleted and new ones
     * are inserted with fresh ids, and reminders are scheduled against those new ids. The last
     * step then asks AlarmSchedulerService to rebuild alarms.
     */
    private fun updateEvents(
        event: EventEntity, all: Boolean, reminders: List<ReminderDate>
    ) {
        val updateThread = Thread {

            val dao = DBHelper.getInstance(this@EventsActivity)?.DB?.eventDAO()

            // A single-occurrence edit reloads the stored row by id; if it exists and its
            // alarm_repeat_position is unchanged, only this one row is replaced.
            if (!all) {

                val entity =
                    event.event_id?.let { dao?.getEventById(id = it)?.firstOrNull() }

                if (entity != null && entity.alarm_repeat_position == event.alarm_repeat_position) {

                    dao?.deleteSingleEvent(event)
                    // Clearing the id lets insert assign a new one, and each reminder broadcast is
                    // keyed on that returned id.
                    event.event_id = null

                    val id: Long? = dao?.insert(event)

                    reminders.forEach { reminder ->
                        id?.let {
                            scheduleReminderBroadcast(
                                this@EventsActivity.applicationContext,
                                calculateReminderDate(reminder, getEventDate(event)), it, reminder
                            )
                        }
                    }

                } else {

                    // If the repeat setting changed and the event belongs to a series, the whole
                    // series is deleted and regenerated from this event by getRecurringEventsFrom.
                    if (event.repeat_event_id != null) {
                        event.repeat_event_id?.let { dao?.deleteAllRecurringEventsBy(it) }
                        event.event_id = null

                        val eventList = EventEntity.getRecurringEventsFrom(event)
                        val ids = dao?.insertAll(eventList)

                        // insertAll's ids are matched back by list index, so id k belongs to
                        // eventList[k]; events without a matched id are skipped when reminders are
                        // scheduled.
                        ids?.forEachIndexed { index, id ->
                            eventList[index].event_id = id
                        }

                        // One broadcast is scheduled per event per reminder: for example, 3
                        // generated events and 2 reminders make 6 broadcasts, each dated from its
                        // own event.
                        eventList.sortedWith(compareBy { it.start_date }).forEachIndexed { index, event ->
                            reminders.forEach { reminder ->
                                event.event_id?.let {
                                    scheduleReminderBroadcast(
                                        this@EventsActivity.applicationContext,
                                        calculateReminderDate(reminder, getEventDate(event)), it,
                                        reminder
                                    )
                                }
                            }
                        }

                    } else {
                        // A standalone event whose repeat setting changed has its single row
                        // replaced by the full list generated from it.
                        dao?.deleteSingleEvent(event)
                        event.event_id = null

                        val eventList = EventEntity.getRecurringEventsFrom(event)
                        val ids = dao?.insertAll(eventList.toList())

                        ids?.forEachIndexed { index, id ->
                            eventList[index].event_id = id
                        }

                        eventList.forEachIndexed { index, event ->
                            reminders.forEach { reminder ->
                                event.event_id?.let {
                                    scheduleReminderBroadcast(
                                        this@EventsActivity.applicationContext,
                                        calculateReminderDate(reminder, getEventDate(event)), it,
                                        reminder
                                    )
                                }
                            }
                        }

                    }
                }

            } else {
                //updating all events recurrent/single events
                if (event.repeat_event_id != null) {
                    // Updating all occurrences follows the same series rule as above, without the
                    // alarm_repeat_position check.
                    event.repeat_event_id?.let { dao?.deleteAllRecurringEventsBy(it) }
                    event.event_id = null

                    val eventList = EventEntity.getRecurringEventsFrom(event)
                    val ids = dao?.insertAll(eventList)

                    ids?.forEachIndexed { index, id ->
                        eventList[index].event_id = id
                    }

                    eventList.sortedWith(compareBy { it.start_date }).forEachIndexed { index, event ->
                        reminders.forEach { reminder ->
                            event.event_id?.let {
                                scheduleReminderBroadcast(
                                    this@EventsActivity.applicationContext,
                                    calculateReminderDate(reminder, getEventDate(event)), it,
                                    reminder
                                )
                            }
                        }
                    }

                } else {
                    // A standalone event updated as "all" is replaced by whatever
                    // getRecurringEventsFrom generates for it.
                    dao?.deleteSingleEvent(event)
                    event.event_id = null

                    val eventList = EventEntity.getRecurringEventsFrom(event)
                    val ids = dao?.insertAll(eventList.toList())

                    ids?.forEachIndexed { index, id ->
                        eventList[index].event_id = id
                    }

                    eventList.forEachIndexed { index, event ->
                        reminders.forEach { reminder ->
                            event.event_id?.let {
                                scheduleReminderBroadcast(
                                    this@EventsActivity.applicationContext,
                                    calculateReminderDate(reminder, getEventDate(event)), it,
                                    reminder
                                )
                            }
                        }
                    }

                }
            }

            Log.d("threads", "events were updated")
            // Alarm rescheduling starts on the UI thread only after every delete, insert and
            // reminder schedule above has finished.
            this@EventsActivity.runOnUiThread(java.lang.Runnable {
                Log.d("threads", "scheduling alarms on UI thread...")
                AlarmSchedulerService.startService(this@EventsActivity)
            })

        }
        updateThread.start()
        Log.d("threads", "update event thread started")
    }

    /**
     * The colour, image, week, font and theme callbacks do nothing on this screen.
     */
    override fun onBackgroundColorChanged(color: Int) {
    }

    override fun onBackgroundImageChanged(image: Uri?) {
    }

    override fun onTextColorChanged(color: Int) {
    }

    override fun onEventColorChanged(color: Int) {
    }

    override fun onFirstWeekDayChanged(day: DayOfWeek) {
    }

    override fun onTextFontChanged(fontName: String?) {
    }

    override fun onShowWeekNumberChanged(state: Boolean) {
    }

    override fun onThemeChanged() {
    }

    override fun onAdmobPrefsChanged() {
        // New ad preferences are passed on to the shared AdmobHelper.
        mAdmobHelper?.updateAdmobPrefs(this)
    }

    override fun onSubStatusChanged(status: Boolean) {
        // The remove-ads item follows the reported status, not the cached isSubscribed.
        mRemoveAdsMenuItem?.isVisible = !status
        handleAdsSubStatus()
    }

    override fun onTimeFormatChanged() {
        // Rows are rebound so the times shown use the new time format.
        mAdapter?.notifyDataSetChanged()
        mAdapterNoAds?.notifyDataSetChanged()
    }

    override fun onRewardWatchedStatusChanged(status: Boolean) {
        handleAdsSubStatus()
    }

    /**
     * Runs the onCreate ad test again and installs a fresh adapter; each setup method also calls
     * observeEvents to subscribe the new adapter to data.
     */
    private fun handleAdsSubStatus() {
        val isRewardActive = CustomizationHelper.isRewardActive(this)
        if (
            !shouldShowAdsForNewUser(this)
            || isRewardActive || isSubscribed
        ) {
            setupNoAdsAdapter()
        } else {
            setupAdsAdapter()
        }
    }

}
