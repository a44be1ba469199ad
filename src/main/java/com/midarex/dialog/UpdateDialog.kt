/*
 * Shows an update prompt as a dialog fragment whose update button opens the app's Play Store page
 * and whose later button only dismisses it. When the force-update check is true and the user is
 * not subscribed, the later button is hidden, leaving update as the only choice. In onStart the
 * window is sized to a density-scaled width capped by the display width, and destroying the
 * fragment notifies an optional listener.
 */
package com.midarex.dialog

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import android.widget.Toast

import com.midarex.R
import com.midarex.util.CustomizationHelper

import kotlinx.coroutines.runBlocking

import kotlin.math.min

class UpdateDialog : BaseDialogFragment() {

    /**
     * Resolved once per instance by blocking the calling thread on getSubStatus; because of the &&
     * order in onCreateView it is only read when the force-update check is already true.
     */
    private val isSubscribed: Boolean by lazy {
        runBlocking {  CustomizationHelper.getSubStatus(requireContext())}
    }
    /**
     * Plain field that is not saved with the fragment, so a recreated instance has no listener
     * until the host sets it again.
     */
    var onDismissListener: OnDismissListener? = null

    interface OnDismissListener {
        fun onDialogDismissed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(R.layout.dialog_update, container, false)

        val laterBtn = rootView?.findViewById<TextView>(R.id.later_btn)
        val updateBtn = rootView?.findViewById<TextView>(R.id.update_btn)

        if (CustomizationHelper.shouldShowForceUpdateDialog(requireContext()) && !isSubscribed)
            laterBtn?.visibility = View.GONE

        laterBtn?.setOnClickListener{
            dialog?.dismiss()
        }
        updateBtn?.setOnClickListener{
            openAppInPlayStore()
        }

        return rootView
    }

    /**
     * Fires the listener on every destruction of the fragment, not only after the later button, so
     * any path that removes the dialog counts as dismissed.
     */
    override fun onDestroy() {
        super.onDestroy()
        onDismissListener?.onDialogDismissed()
    }

    override fun onStart() {
        super.onStart()

        val width = getDialogWidth()
        getDialogHeight()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }


    private fun openAppInPlayStore() {
        val marketUri = Uri.parse("market://details?id=com.midarex")
        val webUri = Uri.parse("https://play.google.com/store/apps/details?id=com.midarex")

        // Tries the Play Store app first; if it is missing, the ActivityNotFoundException falls
        // back to the web page, and a toast appears only when that also fails. Nothing opens when
        // the fragment has no context.
        try {
            context?.let {
                val marketIntent = Intent(Intent.ACTION_VIEW, marketUri)
                marketIntent.setPackage("com.android.vending")
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                it.startActivity(marketIntent)
            }
        } catch (e: ActivityNotFoundException) {
            try {
                context?.let {
                    val webIntent = Intent(Intent.ACTION_VIEW, webUri)
                    webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    it.startActivity(webIntent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(context, "Unable to open Play Store", Toast.LENGTH_LONG)
                    .show()
            }
        }
    }


    /**
     * Converts 360 dp to pixels and caps it by the display width; for example density 2.75 gives
     * 990 px, which a 1080 px wide display keeps. With no window the rectangle stays empty and its
     * width is 0.
     */
    private fun getDialogWidth(): Int {

        val displayMetrics = DisplayMetrics()
        dialog?.window?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

        val multiplier = displayMetrics.density
        val preferredWidth = (360 * multiplier).toInt()

        val rectangle = Rect()
        val window: Window? = dialog?.window

        window?.windowManager?.defaultDisplay?.getRectSize(rectangle)

        val windowWidth = rectangle.width()
        return min(preferredWidth, windowWidth)
    }

    /**
     * Same calculation as the width, using 480 dp and the display height.
     */
    private fun getDialogHeight(): Int {
        val dm = DisplayMetrics()
        dialog?.window?.windowManager?.defaultDisplay?.getMetrics(dm)
        val multiplier = dm.density
        val preferredHeight = (480 * multiplier).toInt()
        val rect = Rect()
        val window: Window? = dialog?.window
        window?.windowManager?.defaultDisplay?.getRectSize(rect)
        val windowHeight = rect.height()
        return min(preferredHeight, windowHeight)
    }
}
