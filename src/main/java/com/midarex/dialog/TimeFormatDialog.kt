/*
 * Lets the user choose a 12-hour or 24-hour time pattern and stores it through
 * CustomizationHelper. onStart runs after the dialog is shown and its layout is inflated, then
 * checks the radio button that matches the stored pattern. On OK, the pattern for the checked
 * button is saved, and Cancel changes nothing.
 */
package com.midarex.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.RadioGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.fragment.app.DialogFragment

import com.midarex.R
import com.midarex.util.CustomizationHelper

class TimeFormatDialog : DialogFragment() {

    private var mRadioGroup: RadioGroup? = null
    private var rbAmPm: AppCompatRadioButton? = null
    private var rb24h: AppCompatRadioButton? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return context?.let {
            val dialog = AlertDialog.Builder(it)
                    .setTitle(getString(R.string.time))
                    .setView(R.layout.dialog_time_format)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        if (mRadioGroup?.checkedRadioButtonId == R.id.rb_ampm) {
                            // "hh:mm a" is a 12-hour clock with an AM/PM marker, so half past two
                            // in the afternoon appears as 02:30 PM.
                            CustomizationHelper.setTimeFormat(context, "hh:mm a")
                        } else if (mRadioGroup?.checkedRadioButtonId == R.id.rb_24h) {
                            // "HH:mm" is a 24-hour clock, so the same time appears as 14:30.
                            CustomizationHelper.setTimeFormat(context, "HH:mm")
                        }
                    }
                    .setNegativeButton(R.string.cancel) { _, _ -> }
                    .create()
            dialog
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // The views exist only after super.onStart() has shown the dialog.
        mRadioGroup = dialog?.findViewById(R.id.rg_time_format)
        rbAmPm = dialog?.findViewById(R.id.rb_ampm)
        rb24h = dialog?.findViewById(R.id.rb_24h)
        // Only the exact "HH:mm" value selects 24-hour; any other stored value, including none,
        // checks the AM/PM option.
        if (CustomizationHelper.getTimeFormat(context) == "HH:mm") {
            mRadioGroup?.check(R.id.rb_24h)
        } else {
            mRadioGroup?.check(R.id.rb_ampm)
        }
    }

    companion object {
        fun getInstance(): TimeFormatDialog {
            return TimeFormatDialog()
        }
    }
}
