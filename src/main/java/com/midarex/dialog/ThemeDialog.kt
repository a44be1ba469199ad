/*
 * Lets the user choose between two dialog themes, stored through CustomizationHelper as 0 for
 * black and 1 for white. The builder receives a layout resource, so the radio buttons exist only
 * once the dialog is shown; onStart finds them, checks the one that matches the stored theme, and
 * fixes the window width. Pressing OK stores the value of the checked button.
 */
package com.midarex.dialog

import android.app.Dialog
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Display
import android.view.ViewGroup
import android.view.Window

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.fragment.app.DialogFragment

import com.midarex.R
import com.midarex.util.CustomizationHelper

class ThemeDialog : DialogFragment() {

    private var rbBlack: AppCompatRadioButton? = null
    private var rbWhite: AppCompatRadioButton? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return context?.let {
            val dialog = AlertDialog.Builder(it)
                    .setTitle("")
                    .setView(R.layout.dialog_theme)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        when {
                            // Black is tested first; if neither button is checked, no theme is
                            // stored.
                            rbBlack?.isChecked == true -> CustomizationHelper.setDialogTheme(0, activity)
                            rbWhite?.isChecked == true -> CustomizationHelper.setDialogTheme(1, activity)
                        }
                    }
                    .setNegativeButton(R.string.cancel) { _, _ -> }
                    .create()
            setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog
        } ?: super.onCreateDialog(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // The lookups come after super.onStart(), which shows the dialog and thereby inflates the
        // layout given to setView.
        rbBlack = dialog?.findViewById(R.id.rb_theme_black)
        rbWhite = dialog?.findViewById(R.id.rb_theme_white)
        // A stored value other than 0 or 1 leaves both buttons unchecked.
        val theme = CustomizationHelper.getDialogTheme(activity)
        rbBlack?.isChecked = (theme == 0)
        rbWhite?.isChecked = (theme == 1)
        // Clicking one button unchecks the other, so at most one theme stays selected.
        rbBlack?.setOnClickListener {
            if (rbBlack?.isChecked == true) {
                rbBlack?.isChecked = true
                rbWhite?.isChecked = false
            }
        }
        rbWhite?.setOnClickListener {
            if (rbWhite?.isChecked == true) {
                rbWhite?.isChecked = true
                rbBlack?.isChecked = false
            }
        }
        val fixedWidth = getDialogWidth()
        dialog?.window?.setLayout(fixedWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Converts 240dp to pixels and caps the result at the display width; at density 2.0 that is
     * 480px, which on a 400px-wide display becomes 400.
     */
    private fun getDialogWidth(): Int {
        val dialog = dialog
        val window = dialog?.window
        val display: Display? = window?.windowManager?.defaultDisplay
        val outMetrics = DisplayMetrics()
        display?.getMetrics(outMetrics)
        val density = outMetrics.density
        val outRect = Rect()
        display?.getRectSize(outRect)
        // 240dp, but no wider than the display
        val fixedWidth = (240 * density).toInt()
        return Math.min(fixedWidth, outRect.width())
    }

    companion object {
        /**
         * Takes no arguments, because the current theme is read from CustomizationHelper in
         * onStart.
         */
        fun getInstance(): ThemeDialog {
            return ThemeDialog()
        }
    }
}
