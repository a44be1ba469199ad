/*
 * Asks whether to remove ads by subscription, by watching a rewarded video, or both, and reports
 * both choices to a listener when OK is pressed. onCreateDialog builds an AlertDialog around a
 * custom layout. Once that layout is showing, onStart looks up its views, enables the video option
 * only when a rewarded ad is available, and makes each option button toggle its checkbox.
 * getInstance creates the dialog with its listener already set.
 */
package com.midarex.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import com.midarex.R
import com.midarex.util.AdmobHelper

class RemoveAdsDialog : BaseDialogFragment() {

    /**
     * Kept only in a field; if it is null when OK is pressed, nothing is reported.
     */
    private var mListener: OnClickListener? = null
    private var btnBuySub: View? = null
    private var btnWatchVideoAd: View? = null
    private var cbSubChecked: CheckBox? = null
    private var cbRewardedAdChecked: CheckBox? = null

    fun setListener(listener: OnClickListener) {
        mListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context: Context? = context
        if (context != null) {
            // OK reads the two checkboxes and counts a missing one as unchecked; Cancel only
            // closes the dialog.
            val builder: AlertDialog.Builder = AlertDialog.Builder(context)
                .setView(R.layout.dialog_remove_ads)
                .setPositiveButton(R.string.ok) { _, _ ->
                    mListener?.let { clickListener ->
                        val isSubChecked: Boolean = cbSubChecked?.isChecked ?: false
                        val isRewardedChecked: Boolean = cbRewardedAdChecked?.isChecked ?: false
                        clickListener.onSubmit(isSubChecked, isRewardedChecked)
                    }
                }
                .setNegativeButton(R.string.cancel) { _, _ -> }

            val dialog: AlertDialog = builder.create()
            setStyle(STYLE_NO_TITLE, 0)
            return dialog
        }
        // Without a context, the default dialog is returned, with none of the layout or buttons
        // above.
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // After super.onStart the dialog is shown and its custom layout is inflated, so these
        // lookups can find the views.
        btnBuySub = dialog?.findViewById(R.id.btnBuySubscription)
        btnWatchVideoAd = dialog?.findViewById(R.id.btnRewardedAd)
        cbSubChecked = dialog?.findViewById(R.id.cbSubscriptionChecked)
        cbRewardedAdChecked = dialog?.findViewById(R.id.cbRewardedAdChecked)

        val context = context
        // This is false when there is no context, when getInstance returns null, or when no
        // rewarded ad is ready; in that case both the video button and its checkbox are disabled.
        val isRewardedAvailable = context?.let {
            AdmobHelper.getInstance(it)?.isRewardedAdAvailable(it) ?: false
        } ?: false
        btnWatchVideoAd?.isEnabled = isRewardedAvailable
        cbRewardedAdChecked?.isEnabled = isRewardedAvailable

        // Each option button flips its own checkbox, so tapping the row has the same effect as
        // tapping the box.
        btnBuySub?.setOnClickListener {
            cbSubChecked?.isChecked = !(cbSubChecked?.isChecked ?: false)
        }
        btnWatchVideoAd?.setOnClickListener {
            cbRewardedAdChecked?.isChecked = !(cbRewardedAdChecked?.isChecked ?: false)
        }
    }

    companion object {
        /**
         * Creates the dialog with the listener set; a dialog that the system recreates goes
         * through the no-argument constructor and has no listener.
         */
        fun getInstance(listener: OnClickListener): RemoveAdsDialog {
            val dialog = RemoveAdsDialog()
            dialog.setListener(listener)
            return dialog
        }
    }

    /**
     * onSubmit receives the subscription checkbox state first, then the rewarded-video one.
     */
    interface OnClickListener {
        fun onSubmit(removeAds: Boolean, watchVideoAd: Boolean)
    }
}
