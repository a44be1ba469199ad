/*
 * Shows a dialog for one event passed in its arguments. It displays the event's title, date range
 * and days remaining, then offers six actions as radio buttons and runs the chosen one when OK is
 * pressed. onCreateView reads the event and any saved selection, fills the info views, looks up
 * the buttons, wires them in setupRadioButtons and finally styles fonts. The chosen button id
 * lives in selectedRadioButtonId: click listeners write it, onSaveInstanceState stores it, and
 * handleSelection reads it to pick the action. Copy and send open a ShareEventDialog, edit and
 * delete go to the callback, and the other two start a web search or post a notification.
 */
package com.midarex.dialog

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.DialogFragment

import com.midarex.MainActivity
import com.midarex.R
import com.midarex.database.EventEntity
import com.midarex.util.Constants
import com.midarex.util.CustomizationHelper
import com.midarex.util.FormatUtils
import com.midarex.util.NotificationID

import java.net.URLEncoder

import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit

class SendEventDialog : DialogFragment() {

    /**
     * Read from the arguments in onCreateView. When null, the info views keep their layout text,
     * and copy, send, web search and notification do nothing.
     */
    private var event: EventEntity? = null
    /**
     * Held only in this field, not in the arguments. While it is null, the edit and delete choices
     * do nothing.
     */
    private var callback: SendEventDialogCallback? = null
    private var rg: RadioGroup? = null
    private var rbCopy: AppCompatRadioButton? = null
    private var rbSend: AppCompatRadioButton? = null

    private var rbEdit: AppCompatRadioButton? = null
    private var rbDelete: AppCompatRadioButton? = null
    private var rbWebSearch: AppCompatRadioButton? = null
    private var rbNotification: AppCompatRadioButton? = null
    private var btnOK: AppCompatButton? = null
    private var btnCancel: AppCompatButton? = null
    private var eventTitleText: TextView? = null
    private var eventDateText: TextView? = null
    private var eventDaysLeftText: TextView? = null
    /**
     * Defaults to copy and is overwritten from saved state. An id that matches no button falls
     * back to rbCopy in setupRadioButtons.
     */
    private var selectedRadioButtonId: Int = R.id.rb_copy_event
    

    fun setCallback(callback: SendEventDialogCallback) {
        this.callback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The as? cast gives null instead of throwing when the argument is missing or of another
        // type.
        event = arguments?.getSerializable(ARG_EVENT) as? EventEntity
        if (savedInstanceState != null) {
            selectedRadioButtonId = savedInstanceState.getInt(STATE_SELECTED_RADIO_ID, R.id.rb_copy_event)
        }

        // A dialog theme of 0 selects dialog_send_event; any other value selects the white
        // variant.
        val layoutId = if (CustomizationHelper.getDialogTheme(activity) == 0) R.layout.dialog_send_event else R.layout.dialog_send_event_white

        val v = inflater.inflate(layoutId, container, false)
        
        // Initialize views
        eventTitleText = v?.findViewById(R.id.eventTitle)
        eventDateText = v?.findViewById(R.id.date)
        eventDaysLeftText = v?.findViewById(R.id.daysLeft)
        // rbEdit is looked up before the other buttons because the event block below may relabel
        // it.
        rbEdit = v?.findViewById(R.id.rb_edit_event)

        // Populate Event Info
        val e = event
        if (e != null && context != null) {
             // Show "Add Reminder" if the reminder list exists but is empty
            if (!e.is_user_event && e.reminders?.isEmpty() == true) {
                 rbEdit?.text = requireContext().getString(R.string.add_reminder)
                 rbEdit?.typeface = getSelectedTypeface()
            }

             val today = LocalDate.now(ZoneId.systemDefault())
             // Gives a negative count for past events. Example: a start 5 days ahead gives 5 and
             // the days_left2 text with "5"; tomorrow gives 1; yesterday gives -1 and an empty
             // string.
             val days = ChronoUnit.DAYS.between(today, e.start_date)
             
             val daysLeftText = when {
                 days == 0L -> requireContext().resources.getString(R.string.today_without_emoji)
                 days == 1L -> requireContext().resources.getString(R.string.tomorrow_without_emoji)
                 days > 1L -> getString(R.string.days_left2, days.toString())
                 else -> ""
             }
             
             // A blank result hides the view with GONE, so it takes no space rather than showing
             // empty.
             if (daysLeftText.isNotBlank()) {
                 eventDaysLeftText?.text = daysLeftText
                 eventDaysLeftText?.typeface = getSelectedTypeface()
             } else {
                 eventDaysLeftText?.visibility = android.view.View.GONE
             }

             // Date
             val formatter = DateTimeFormatter.ofPattern("dd MMM", Constants.getCurrentCountry())
             val dateBuilder = StringBuilder(e.start_date?.format(formatter) ?: "")
             // An end date is appended only when it differs from the start, so 05 Mar to 07 Mar
             // shows "05 Mar - 07 Mar" while a one-day event shows "05 Mar".
             if (e.end_date != null && e.end_date != e.start_date) {
                 dateBuilder.append(" - ").append(e.end_date?.format(formatter))
             }
             
             // alarm_time is preferred over event_time. The time is appended only for user events
             // and only when formatting gives non-blank text.
             val shownTime = e.alarm_time ?: e.event_time
             val formattedTime = if (shownTime != null) FormatUtils.getFormattedTime(shownTime, context) else ""
                     
             if (formattedTime.isNotBlank()) {
                 if (e.is_user_event) {
                     dateBuilder.append(" ").append(formattedTime)
                 }
             }
             // The StringBuilder is assigned directly as a CharSequence.
             eventDateText?.text = dateBuilder
             eventDateText?.typeface = getSelectedTypeface()

             // Title
             eventTitleText?.text = e.title
             eventTitleText?.typeface = getSelectedTypeface()
        }
        
        // Initialize others
        rg = v?.findViewById(R.id.rg_send_event)
        rbCopy = v?.findViewById(R.id.rb_copy_event)
        rbSend = v?.findViewById(R.id.rb_send_event)
        rbDelete = v?.findViewById(R.id.rb_delete_event)
        rbWebSearch = v?.findViewById(R.id.rb_web_search)
        rbNotification = v?.findViewById(R.id.rb_notification)
        btnOK = v?.findViewById(R.id.btnOK)
        btnCancel = v?.findViewById(R.id.btnCancel)

       

        // Set custom behavior for each radio button
        setupRadioButtons()

        // Handle OK button click
        btnOK?.setOnClickListener {
            // The chosen action runs first, then the dialog closes whichever action it was; Cancel
            // only closes.
            handleSelection()
            dialog?.dismiss()
        }

        // Handle Cancel button click
        btnCancel?.setOnClickListener {
            dialog?.dismiss()
        }

        setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background leaves only the inflated layout's own drawing visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent)))

        // Apply font styling
        applyFontStyling(v)

        return v
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets a recreated dialog reopen with the same radio button checked.
        outState.putInt(STATE_SELECTED_RADIO_ID, selectedRadioButtonId)
    }

    private fun setupRadioButtons() {
        // Restore selection
        val selectedButton = when (selectedRadioButtonId) {
            R.id.rb_copy_event -> rbCopy
            R.id.rb_send_event -> rbSend
            R.id.rb_edit_event -> rbEdit
            R.id.rb_delete_event -> rbDelete
            R.id.rb_web_search -> rbWebSearch
            R.id.rb_notification -> rbNotification
            else -> rbCopy
        }
        // The safe call means that nothing is checked if that button is absent from the layout.
        selectedButton?.isChecked = true

        // Keep only one button checked at a time and remember the choice
        val buttons = listOf(rbEdit, rbDelete, rbCopy, rbSend, rbWebSearch, rbNotification)
        for (button in buttons) {
            button?.setOnClickListener {
                buttons.forEach { if (it != button) it?.isChecked = false }
                button.isChecked = true
                selectedRadioButtonId = button.id
            }
        }
    }

    private fun handleSelection() {
        // An id with no branch here does nothing, and the dialog still closes.
        when (selectedRadioButtonId) {
            R.id.rb_copy_event -> {
                event?.let {
                    // Copy and send differ only in the share mode; both show under the same
                    // fragment tag.
                    val infoDialog = ShareEventDialog.getInstance(it, ShareEventDialog.Companion.SHARE_MODE.MODE_COPY)
                    fragmentManager?.let { it1 -> infoDialog.show(it1, ShareEventDialog::class.java.name) }
                }
            }
            R.id.rb_send_event -> {
                event?.let {
                    val infoDialog = ShareEventDialog.getInstance(it, ShareEventDialog.Companion.SHARE_MODE.MODE_SEND)
                    fragmentManager?.let { it1 -> infoDialog.show(it1, ShareEventDialog::class.java.name) }
                }
            }
            R.id.rb_edit_event -> {
                callback?.onEdit()
            }
            R.id.rb_delete_event -> {
                callback?.onDelete()
            }
            R.id.rb_web_search -> {
                openBrowser()
            }
            R.id.rb_notification -> {
                createNotification()
            }
        }
    }

    private fun openBrowser() {
        val prefix = "https://www.google.com/cse?cx=YOUR_SEARCH_ENGINE_ID&ie=UTF-8&sa=Search&q="
        event?.title?.let { title ->
            val editedUrl = prefix + URLEncoder.encode(title, "UTF-8")
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(editedUrl)
            try {
                // startActivity throws when no app handles ACTION_VIEW for the URL; the catch
                // prints the trace instead of crashing the dialog.
                startActivity(i)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun createNotification() {
        // Returns silently when the fragment is detached or has no event.
        val activity = activity ?: return
        val e = event ?: return

        val context = activity
        val intent = Intent(context, MainActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and removes activities
        // above it, rather than stacking a new copy.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        // Request code 0 and FLAG_IMMUTABLE; recent Android versions require a mutability flag on
        // every PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        val notificationManager = NotificationManagerCompat.from(context)

        // Channels exist only on API 26 and later. The id string here must match the one given to
        // the builder below, or the notification has no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var channel = notificationManager.getNotificationChannel("NOTIFICATION_CONSTANTS_CHANNEL_ID")
            if (channel == null) {
                channel = NotificationChannel(
                    "NOTIFICATION_CONSTANTS_CHANNEL_ID",
                    "Calendar notifications",
                    NotificationManager.IMPORTANCE_HIGH
                )
            }
            channel.setSound(null, null)
            channel.enableVibration(true)
            notificationManager.createNotificationChannel(channel)
        }

        // BigTextStyle shows the full title when expanded. AutoCancel removes the notification
        // once it is tapped and opens MainActivity through the pending intent.
        val b = NotificationCompat.Builder(context, "NOTIFICATION_CONSTANTS_CHANNEL_ID")
            .setLargeIcon(getIconBitmap())
            .setContentTitle(getString(R.string.app_name))
            .setContentText(e.title)
            .setSmallIcon(R.drawable.call_ntfy)
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setOnlyAlertOnce(true)
            .setStyle(NotificationCompat.BigTextStyle().bigText(e.title))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setDefaults(NotificationCompat.DEFAULT_VIBRATE)

        val notification = b.build()
        if (notification != null) {
            // The platform replaces an earlier notification that was posted with the same id. Each
            // post uses whatever NotificationID.getID returns.
            notificationManager.notify(NotificationID.getID(), notification)
        }
    }

    private fun getIconBitmap(): Bitmap {
        // Decodes the drawable into a new bitmap on every call, which supplies the notification's
        // large icon.
        return BitmapFactory.decodeResource(resources, R.drawable.forex_metatrader)
    }
    
    private fun getSelectedTypeface(): Typeface {
        // Falls back to Typeface.DEFAULT when the fragment is detached or the helper returns null.
        val ctx = context ?: return Typeface.DEFAULT
        val typeface = CustomizationHelper.getTypeface(ctx, Typeface.NORMAL)
        return typeface ?: Typeface.DEFAULT
    }

    /**
     * The explicit assignments cover the fields; the recursive walk then reaches any other text in
     * the inflated layout.
     */
    private fun applyFontStyling(view: View?) {
        if (view == null) return

        val typeface = getSelectedTypeface()

        // Apply to TextViews
        eventTitleText?.typeface = typeface
        eventDateText?.typeface = typeface
        eventDaysLeftText?.typeface = typeface

        // Apply to RadioButtons
        rbCopy?.typeface = typeface
        rbSend?.typeface = typeface
        rbEdit?.typeface = typeface
        rbDelete?.typeface = typeface
        rbWebSearch?.typeface = typeface
        rbNotification?.typeface = typeface

        // Apply to Buttons
        btnOK?.typeface = typeface
        btnCancel?.typeface = typeface

        // Also apply font to any other TextViews in the layout
        applyFontToAllTextViews(view, typeface)
    }

    /**
     * Radio buttons and buttons are TextView subclasses, so they match the first branch.
     * ViewGroups are walked depth-first through every child.
     */
    private fun applyFontToAllTextViews(view: View, typeface: Typeface) {
        when (view) {
            is TextView -> {
                view.typeface = typeface
            }
            is ViewGroup -> {
                for (i in 0 until view.childCount) {
                    applyFontToAllTextViews(view.getChildAt(i), typeface)
                }
            }
        }
    }

    companion object {
        private const val ARG_EVENT = "arg_event"
        private const val STATE_SELECTED_RADIO_ID = "state_selected_radio_id"

        /**
         * Stores the event in the arguments bundle so it survives fragment recreation; EventEntity
         * must therefore be Serializable.
         */
        fun getInstance(event: EventEntity): SendEventDialog {
            val dialog = SendEventDialog()
            val arguments = Bundle()
            arguments.putSerializable(ARG_EVENT, event)
            dialog.arguments = arguments
            return dialog
        }
    }

    /**
     * Implemented by the host and passed in with setCallback. onEdit or onDelete is called only
     * after OK is pressed with that choice.
     */
    interface SendEventDialogCallback {
        fun onEdit()
        fun onDelete()
    }
}
