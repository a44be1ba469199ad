/*
 * Shows a one-button report of a finished bulk delete. getInstance stores the year and the deleted
 * count in the fragment arguments, and onStart writes both into the layout's labels through
 * formatted strings once the dialog is shown. Because the values live in arguments and not in
 * fields, they survive fragment recreation.
 */
package com.midarex.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.midarex.R

/**
 * Dialog shown after a bulk-delete operation for a single year,
 * reporting how many events were deleted.
 */
class BulkDeleteResultDialog : BaseDialogFragment() {

    /**
     * Read from the arguments on each access. requireArguments throws if the fragment was made
     * without arguments, and a missing key yields 0.
     */
    private val year: Int
        get() = requireArguments().getInt(KEY_YEAR)

    private val deletedCount: Int
        get() = requireArguments().getInt(KEY_DELETED_COUNT)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        context ?: return super.onCreateDialog(savedInstanceState)

        val dialog = AlertDialog.Builder(requireContext())
            .setView(R.layout.dialog_bulk_delete_result)
            .create()

        setStyle(STYLE_NO_TITLE, 0)
        return dialog
    }

    override fun onStart() {
        super.onStart()

        // super.onStart() shows the dialog, so the inflated views can only be looked up after it.
        // Without a dialog, nothing is bound.
        val dialog = dialog ?: return

        dialog.findViewById<TextView>(R.id.tvYearLabel)?.text =
            getString(R.string.bulk_delete_year_events, year)

        dialog.findViewById<TextView>(R.id.tvDeletedCount)?.text =
            getString(R.string.bulk_delete_events_deleted, deletedCount)

        dialog.findViewById<Button>(R.id.btnOk)?.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        private const val KEY_YEAR = "year"
        private const val KEY_DELETED_COUNT = "deleted_count"

        /**
         * Creates the [BulkDeleteResultDialog].
         *
         * @param year the year whose events were deleted.
         * @param deletedCount the number of events that were deleted.
         */
        fun getInstance(year: Int, deletedCount: Int): BulkDeleteResultDialog {
            val dialog = BulkDeleteResultDialog()
            dialog.arguments = Bundle().apply {
                putInt(KEY_YEAR, year)
                putInt(KEY_DELETED_COUNT, deletedCount)
            }
            return dialog
        }
    }
}
