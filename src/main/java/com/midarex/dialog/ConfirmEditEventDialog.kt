/*
 * Asks the user to confirm an event edit and reports through OnClickListener.onSubmit whether all
 * recurring occurrences should change. getInstance sets the recurring flag and the listener
 * directly on the instance. The flag is also written to the saved state and read back in
 * onCreateDialog, and onStart uses it to show or hide the checkbox.
 */
package com.midarex.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.midarex.R

class ConfirmEditEventDialog : BaseDialogFragment() {

    private var mListener: OnClickListener? = null
    private var cbRecurring: CheckBox? = null
    private var isRecurring: Boolean = false

    fun setListener(listener: OnClickListener) {
        this.mListener = listener
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean("isRecurring", isRecurring)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = context ?: return super.onCreateDialog(savedInstanceState)

        // getBoolean gives false when the key is absent.
        savedInstanceState?.let {
            isRecurring = savedInstanceState.getBoolean("isRecurring")
        }

        val dialog = AlertDialog.Builder(context)
            .setView(R.layout.dialog_confirm_edit_event)
            .setPositiveButton(R.string.ok) { dialog, which ->
                val updateAll = cbRecurring?.isChecked ?: false
                mListener?.onSubmit(updateAll)
            }
            .setNegativeButton(R.string.cancel) { dialog, which -> }
            .create()

        setStyle(STYLE_NO_TITLE, 0)

        return dialog
    }

    private var pseudoTitle: TextView? = null

    override fun onStart() {
        super.onStart()

        // These lookups come after super.onStart(), which shows the dialog and so inflates its
        // layout.
        pseudoTitle = dialog?.findViewById(R.id.pseudoTitle)
        cbRecurring = dialog?.findViewById(R.id.cbRecurringAsWell)
        cbRecurring?.visibility = if (isRecurring) View.VISIBLE else View.GONE
    }

    interface OnClickListener {
        fun onSubmit(updateAll: Boolean)
    }

    companion object {
        fun getInstance(
            isRecurring: Boolean,
            listener: OnClickListener
        ): ConfirmEditEventDialog {
            val dialog = ConfirmEditEventDialog()
            dialog.isRecurring = isRecurring
            dialog.setListener(listener)
            return dialog
        }
    }
}
