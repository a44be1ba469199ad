/*
 * Confirmation dialog for deleting all events of one year. The year is kept in the fragment
 * arguments and the callback in a field. onStart fills the label and buttons of the inflated
 * layout. Confirming reports a BulkDeleteScope for that year and then dismisses.
 */
package com.midarex.dialog

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.midarex.R

class BulkDeleteConfirmDialog : BaseDialogFragment() {

    private var listener: OnConfirmListener? = null

    interface OnConfirmListener {
        fun onConfirm(scope: BulkDeleteOptionsDialog.BulkDeleteScope)
    }

    companion object {

        private const val KEY_YEAR = "year"

        /**
         * Only this factory sets the year argument that getYear reads.
         */
        fun getInstance(listener: OnConfirmListener, year: Int): BulkDeleteConfirmDialog {
            return BulkDeleteConfirmDialog().apply {
                setListener(listener)
                arguments = Bundle().apply {
                    putInt(KEY_YEAR, year)
                }
            }
        }
    }

    /**
     * requireArguments throws if the fragment was built without this factory.
     */
    private fun getYear(): Int {
        return requireArguments().getInt(KEY_YEAR)
    }

    fun setListener(listener: OnConfirmListener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return context?.let {
            // The layout is given to the builder, so its views exist only once the dialog has been
            // shown.
            val dialog = AlertDialog.Builder(it).setView(R.layout.dialog_bulk_delete_confirm).create()
            setStyle(STYLE_NO_TITLE, 0)
            dialog ?: super.onCreateDialog(savedInstanceState)
        } ?: super.onCreateDialog(savedInstanceState)
    }

    /**
     * Views are looked up here because DialogFragment shows its dialog in super.onStart, which
     * creates the layout's views first.
     */
    override fun onStart() {
        super.onStart()
        dialog?.apply {
            findViewById<TextView?>(R.id.tvYearLabel)?.text = getString(R.string.bulk_delete_year_events, getYear())
            findViewById<Button?>(R.id.btnCancel)?.setOnClickListener { this@BulkDeleteConfirmDialog.dismiss() }
            findViewById<Button?>(R.id.btnOk)?.setOnClickListener {
                // The scope is built from the same argument year that the label shows.
                listener?.onConfirm(BulkDeleteOptionsDialog.BulkDeleteScope(getYear()))
                this@BulkDeleteConfirmDialog.dismiss()
            }
        }
    }
}
