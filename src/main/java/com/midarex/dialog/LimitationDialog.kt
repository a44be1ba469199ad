/*
 * Shows a dialog telling the user how long until a limited action can be done again, with a way
 * out to the premium screen. onCreateView picks a last-use timestamp from CustomizationHelper
 * according to the type of the owning activity, adds one day, and writes the remaining hours and
 * minutes into the countdown text. The two plain buttons only dismiss; the premium button
 * dismisses and then starts RemoveAdsActivity. onStart caps the window width at 360dp or the
 * display width, whichever is smaller.
 */
package com.midarex.dialog

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.midarex.R
import com.midarex.activity.RemoveAdsActivity
import com.midarex.activity.SettingsActivity
import com.midarex.activity.ThemeFontActivity
import com.midarex.util.CustomizationHelper
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class LimitationDialog : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.dialog_limitation, container, false)
        val exit = v?.findViewById<LinearLayout>(R.id.exit)
        val comeBackLater = v?.findViewById<LinearLayout>(R.id.come_back_later_btn)
        val goPremium = v?.findViewById<LinearLayout>(R.id.go_premium)
        val txtComebackIn = v?.findViewById<TextView>(R.id.comeback_in)
        // The owner's class selects which limit applies; when there is no owner activity no date
        // is read and the countdown text is left as the layout defines it.
        val owner: Activity? = this.dialog?.ownerActivity
        var comeBackDate: Date? = null
        if (owner != null) {
            if (owner is SettingsActivity) {
                val date = CustomizationHelper.getLastBackupRestoreDate(requireContext())
                if (date != null) {
                    val cal = Calendar.getInstance()
                    cal.time = date
                    cal.add(Calendar.DAY_OF_YEAR, 1)
                    comeBackDate = cal.time
                }
            } else if (owner is ThemeFontActivity) {
                val date = CustomizationHelper.getLastThemeChangeDate(requireContext())
                if (date != null) {
                    val cal = Calendar.getInstance()
                    cal.time = date
                    // Unlike the day-based branches, this adds 24 hours of elapsed time, so across
                    // a daylight-saving change the result can differ by an hour from adding one
                    // calendar day.
                    cal.add(Calendar.HOUR_OF_DAY, 24)
                    comeBackDate = cal.time
                }
            } else {
                val date = CustomizationHelper.getLastReminderCreationDate(requireContext())
                if (date != null) {
                    val cal = Calendar.getInstance()
                    cal.time = date
                    cal.add(Calendar.DAY_OF_YEAR, 1)
                    comeBackDate = cal.time
                }
            }
            if (comeBackDate != null) {
                val currDate = Date()
                // Hours are taken first and their milliseconds removed, so minutes are only the
                // remainder: 5,430,000 ms left gives 1 hour, then 1,830,000 ms gives 30 minutes,
                // with seconds truncated.
                var remainingMillis = comeBackDate.time - currDate.time
                val hours = TimeUnit.MILLISECONDS.toHours(remainingMillis)
                remainingMillis -= TimeUnit.HOURS.toMillis(hours)
                val minutes = TimeUnit.MILLISECONDS.toMinutes(remainingMillis)
                txtComebackIn?.text = getString(R.string.comeback_in, hours, minutes)
            } else {
                // With no stored date for the chosen limit there is nothing to wait for, so the
                // countdown shows zero hours and zero minutes.
                txtComebackIn?.text = getString(R.string.comeback_in, 0, 0)
            }
        }
        exit?.setOnClickListener {
            this.dialog?.dismiss()
        }
        comeBackLater?.setOnClickListener {
            this.dialog?.dismiss()
        }
        goPremium?.setOnClickListener {
            this.dialog?.dismiss()
            val intent = Intent(context, RemoveAdsActivity::class.java)
            context?.startActivity(intent)
        }
        setStyle(STYLE_NO_TITLE, 0)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets the inflated layout's own background define the
        // dialog's visible shape.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return v
    }

    override fun onStart() {
        super.onStart()
        val width = getDialogWidth()
        val height = getDialogHeight()
        dialog?.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Returns 360dp in pixels or the display width, whichever is smaller: at density 2.0 the cap
     * is 720 px, so a 1080 px wide display gets 720 while a 600 px wide one gets 600.
     */
    private fun getDialogWidth(): Int {
        val window = dialog?.window
        val display = window?.windowManager?.defaultDisplay
        val metrics = DisplayMetrics()
        display?.getMetrics(metrics)
        val density = metrics.density
        val maxWidth = (360 * density).toInt()
        val size = Rect()
        display?.getRectSize(size)
        val totalWidth = size.width()
        return Math.min(maxWidth, totalWidth)
    }

    /**
     * Same calculation as the width, capped at 480dp against the display height.
     */
    private fun getDialogHeight(): Int {
        val window = dialog?.window
        val display = window?.windowManager?.defaultDisplay
        val metrics = DisplayMetrics()
        display?.getMetrics(metrics)
        val density = metrics.density
        val maxHeight = (480 * density).toInt()
        val size = Rect()
        display?.getRectSize(size)
        val totalHeight = size.height()
        return Math.min(maxHeight, totalHeight)
    }
}
