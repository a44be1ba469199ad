/*
 * Lets the user pick one of three text forms of an event (title alone, date plus title, or a
 * days-left prefix before date and title) and then copies it to the clipboard or passes it to a
 * share chooser. getInstance puts the event and the copy/send mode in the arguments bundle, and
 * onCreateView reads them back, inflates one of two layouts based on the stored dialog theme, and
 * labels each radio button with its preview text. A change listener keeps the checked radio id in
 * selectedRadioId, which is also written to the saved state so the choice survives recreation. On
 * OK, handleSelection rebuilds the chosen text from the event and sends it to copyToClipboard or
 * shareText, depending on the mode.
 */
package com.midarex.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.RadioGroup
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.fragment.app.DialogFragment

import com.midarex.R
import com.midarex.database.EventEntity
import com.midarex.util.CustomizationHelper
import com.midarex.util.FormatUtils

import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import org.threeten.bp.temporal.ChronoUnit

class ShareEventDialog : DialogFragment() {

    /**
     * Null until onCreateView reads the arguments; while it is null, the buttons keep their layout
     * text and handleSelection does nothing.
     */
    private var event: EventEntity? = null
    /**
     * Stays MODE_COPY when the argument is missing.
     */
    private var mode: SHARE_MODE = SHARE_MODE.MODE_COPY
    private var rg: RadioGroup? = null
    private var rbCompact: AppCompatRadioButton? = null
    private var rbFull: AppCompatRadioButton? = null
    private var rbFullWithDaysLeft: AppCompatRadioButton? = null
    private var btnOK: AppCompatButton? = null
    private var btnCancel: AppCompatButton? = null
    /**
     * handleSelection switches on this id, so it must be one of the three radio ids; it defaults
     * to the compact option.
     */
    private var selectedRadioId: Int = R.id.rb_compact


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The safe cast gives null instead of throwing when the entry is missing or has another
        // type.
        event = arguments?.getSerializable(ARG_EVENT) as? EventEntity
        mode = (arguments?.getSerializable(ARG_MODE) as? SHARE_MODE)?: SHARE_MODE.MODE_COPY
        if (savedInstanceState != null) {
            selectedRadioId = savedInstanceState.getInt(STATE_SELECTED_RADIO_ID, R.id.rb_compact)
        }
        // A stored theme of 0 picks the default layout, and any other value picks the white
        // variant.
        val layout = if (CustomizationHelper.getDialogTheme(activity) == 0)
            R.layout.dialog_share_event
        else
            R.layout.dialog_share_event_white
        val view = inflater.inflate(layout, container, false)
        rg = view?.findViewById(R.id.rg_share_event)
        rbCompact = view?.findViewById(R.id.rb_compact)
        rbFull = view?.findViewById(R.id.rb_full)
        rbFullWithDaysLeft = view?.findViewById(R.id.rb_full_with_daysleft)
        btnOK = view?.findViewById(R.id.btnOK)
        btnCancel = view?.findViewById(R.id.btnCancel)
        // The saved choice is checked before the listener is attached, so restoring it does not
        // fire the listener.
        rg?.check(selectedRadioId)
        rg?.setOnCheckedChangeListener { _, checkedId ->
            selectedRadioId = checkedId
        }
        // The selection is handled before dismissing, while the fragment is still attached and
        // activity and requireContext() are usable.
        btnOK?.setOnClickListener {
            handleSelection()
            dialog?.dismiss()
        }
        btnCancel?.setOnClickListener {
            dialog?.dismiss()
        }
        event?.run {
            rbCompact?.text = this.title
            rbFull?.text = FormatUtils.getDateTimeTextFor(this, "d MMMM", activity) +
                    System.getProperty("line.separator") + this.title
            // Counts whole days from today in the device's time zone to the event start; an event
            // three days ahead gives 3, and a past event gives a negative number.
            val daysLeft = ChronoUnit.DAYS.between(LocalDate.now(ZoneId.systemDefault()), event?.start_date)
            // 0 maps to the "today" text, 1 to "tomorrow", larger counts go through the days_left2
            // format, and past events get an empty prefix.
            val daysLeftPrefix = when {
                daysLeft == 0L -> {
                    requireContext().resources.getString(R.string.today_without_emoji)
                }
                daysLeft == 1L -> {
                    requireContext().resources.getString(R.string.tomorrow_without_emoji)
                }
                daysLeft > 1L -> {
                    getString(R.string.days_left2, daysLeft)
                }
                else -> {
                    ""
                }
            }
            // This label is built from rbFull's label, so it must be set after rbFull's text; with
            // an empty prefix it begins with a single space.
            rbFullWithDaysLeft?.setText("$daysLeftPrefix ${rbFull?.text}")
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background means only the inflated layout's own background is
        // visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.transparent)))
        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_SELECTED_RADIO_ID, selectedRadioId)
    }

    /**
     * The texts are rebuilt from the event here instead of read from the button labels, so the
     * days-left count reflects the moment OK is pressed.
     */
    private fun handleSelection() {
        when (selectedRadioId) {
            R.id.rb_compact -> event?.let {
                if (mode == SHARE_MODE.MODE_COPY) {
                    copyToClipboard(it.title.orEmpty())
                } else {
                    shareText(it.title.orEmpty())
                }
            }
            R.id.rb_full -> event?.let {
                val text = FormatUtils.getDateTimeTextFor(it, "d MMMM", activity) +
                        System.getProperty("line.separator") + it.title
                if (mode == SHARE_MODE.MODE_COPY) {
                    copyToClipboard(text)
                } else {
                    shareText(text)
                }
            }
            R.id.rb_full_with_daysleft -> event?.let {
                val text = FormatUtils.getDateTimeTextFor(it, "d MMMM", activity) +
                        System.getProperty("line.separator") + it.title
                // Uses the same day count and prefix rules as the preview in onCreateView.
                val daysLeft = ChronoUnit.DAYS.between(LocalDate.now(ZoneId.systemDefault()), event?.start_date)
                val daysLeftPrefix = when {
                    daysLeft == 0L -> {
                        requireContext().resources.getString(R.string.today_without_emoji)
                    }
                    daysLeft == 1L -> {
                        requireContext().resources.getString(R.string.tomorrow_without_emoji)
                    }
                    daysLeft > 1L -> {
                        getString(R.string.days_left2, daysLeft)
                    }
                    else -> {
                        ""
                    }
                }
                if (mode == SHARE_MODE.MODE_COPY) {
                    copyToClipboard("$daysLeftPrefix $text")
                } else {
                    shareText("$daysLeftPrefix $text")
                }
            }
        }
    }

    /**
     * If the fragment has no activity, or no app can take a plain-text ACTION_SEND, nothing
     * happens.
     */
    private fun shareText(text: String) {
        activity?.also { activity ->
            val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            intent.putExtra(Intent.EXTRA_TEXT, text)
            // Without this check, startActivity would throw ActivityNotFoundException when no app
            // can receive the intent.
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(Intent.createChooser(intent, ""))
            }
        }
    }

    /**
     * Replaces the primary clip with the text and confirms with a toast; does nothing when the
     * fragment is detached.
     */
    private fun copyToClipboard(text: String) {
        activity?.also { activity ->
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("label", text)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(activity, R.string.completed, Toast.LENGTH_LONG).show()
        }
    }

    companion object {

        private const val ARG_EVENT = "arg_event"
        private const val ARG_MODE = "arg_mode"
        private const val STATE_SELECTED_RADIO_ID = "state_selected_radio_id"

        /**
         * Both values are stored as Serializable arguments so they survive fragment recreation,
         * which requires EventEntity to be Serializable.
         */
        fun getInstance(event: EventEntity, mode: SHARE_MODE): ShareEventDialog {
            return ShareEventDialog().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_EVENT, event)
                    putSerializable(ARG_MODE, mode)
                }
            }
        }

        /**
         * MODE_COPY sends the text to the clipboard, and MODE_SEND opens a share chooser.
         */
        enum class SHARE_MODE {
            MODE_COPY,
            MODE_SEND
        }
    }
}
