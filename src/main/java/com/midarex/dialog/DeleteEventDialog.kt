/*
 * Asks the user to confirm deleting an event and passes to OnClickListener.onSubmit whether
 * recurring occurrences should go too. The layout's own OK and Cancel buttons are wired in onStart
 * instead of built-in AlertDialog buttons, so each handler dismisses the dialog itself. The
 * recurring flag comes from getInstance and is kept across recreation through the saved state.
 */
package com.midarex.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.midarex.R

class DeleteEventDialog : BaseDialogFragment() {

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

        // The key check keeps the flag set by getInstance when the saved bundle lacks it, instead
        // of resetting it to false.
        if (savedInstanceState?.containsKey("isRecurring") == true) {
            isRecurring = savedInstanceState.getBoolean("isRecurring")
        }

        val dialog = AlertDialog.Builder(context)
            .setView(R.layout.dialog_delete_event)
            .create()

        setStyle(STYLE_NO_TITLE, 0)

        return dialog
    }

    private var pseudoTitle: TextView? = null

    override fun onStart() {
        super.onStart()

        // super.onStart() has already shown the dialog, so its views exist here. With no dialog,
        // nothing is wired.
        val dialog = dialog ?: return

        pseudoTitle = dialog.findViewById(R.id.pseudoTitle)
        cbRecurring = dialog.findViewById(R.id.cbRecurringAsWell)
        cbRecurring?.visibility = if (isRecurring) View.VISIBLE else View.GONE
        dialog.findViewById<Button>(R.id.btnCancel)?.setOnClickListener {
            dismiss()
        }
        dialog.findViewById<Button>(R.id.btnOk)?.setOnClickListener {
            // False when the checkbox is absent.
            val deleteAll = cbRecurring?.isChecked ?: false
            mListener?.onSubmit(deleteAll)
            dismiss()
        }
    }

    interface OnClickListener {
        fun onSubmit(deleteAll: Boolean)
    }

    companion object {
        fun getInstance(
            isRecurring: Boolean,
            listener: OnClickListener
        ): DeleteEventDialog {
            val dialog = DeleteEventDialog()
            dialog.isRecurring = isRecurring
            dialog.setListener(listener)
            return dialog
        }
    }
}
