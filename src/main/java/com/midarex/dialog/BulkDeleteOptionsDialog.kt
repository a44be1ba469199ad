package com.midarex.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.app.AlertDialog

import com.midarex.R

/**
 * Dialog shown before a bulk delete to choose the year whose events should be deleted.
 *
 * The caller is expected to pass the list of years with existing events
 * (see [BulkDeleteOptionsDialog.getInstance]).
 */
class BulkDeleteOptionsDialog : BaseDialogFragment() {

    private var listener: OnConfirmListener? = null
    private var radioGroup: RadioGroup? = null

    fun setListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    /**
     * The years for which there are events to delete.
     */
    private val yearsWithEvents: List<Int>
        get() = arguments?.getIntegerArrayList(KEY_YEARS_WITH_EVENTS) ?: emptyList()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        context ?: return super.onCreateDialog(savedInstanceState)

        val dialog = AlertDialog.Builder(requireContext())
            .setView(R.layout.dialog_bulk_delete_options)
            .create()

        setStyle(STYLE_NO_TITLE, 0)
        return dialog
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog ?: return

        radioGroup = dialog.findViewById(R.id.radioBulkDeleteScope)
        val group = radioGroup ?: return

        // Years are listed in ascending order. With an empty list no button is added, nothing is
        // checked and OK only closes the dialog.
        // Buttons are added only once, so a restart keeps the existing ones and their selection.
        val sortedYears = if (group.childCount == 0) yearsWithEvents.sorted() else emptyList()
        val earliestYear = sortedYears.minOrNull()

        // 12dp converted to pixels, e.g. 36 px at density 3.0. Density 2 is assumed when no
        // context is attached.
        val padding = (12 * (context?.resources?.displayMetrics?.density ?: 2f)).toInt()

        var currentId: Int? = null
        sortedYears.forEach { year ->
            val radio = RadioButton(context).apply {
                // A generated id lets the group check this button and look it up again from
                // checkedRadioButtonId.
                id = View.generateViewId()
                text = getString(R.string.bulk_delete_year_events, year)
                // The year is kept as the tag so the OK handler can read it back straight from the
                // checked button.
                tag = year
                setPadding(padding, padding, padding, padding)
            }
            group.addView(radio)

            // Preselect the earliest available year.
            if (year == earliestYear) {
                currentId = radio.id
            }
        }

        currentId?.let { group.check(it) }

        dialog.findViewById<Button>(R.id.btnCancel)?.setOnClickListener {
            dismiss()
        }

        dialog.findViewById<Button>(R.id.btnOk)?.setOnClickListener {
            val selected = group.findViewById<RadioButton>(group.checkedRadioButtonId)
            // If no button is checked or the tag is not an Int, the listener is not called and the
            // dialog just closes.
            val selectedYear = selected?.tag as? Int
            if (selectedYear != null) {
                listener?.onConfirm(BulkDeleteScope(selectedYear))
            }
            dismiss()
        }
    }

    /**
     * Result of the options dialog.
     *
     * @property year the year whose events should be deleted.
     */
    data class BulkDeleteScope(val year: Int)

    interface OnConfirmListener {
        fun onConfirm(scope: BulkDeleteScope)
    }

    companion object {
        private const val KEY_YEARS_WITH_EVENTS = "years_with_events"

        /**
         * Creates the [BulkDeleteOptionsDialog].
         *
         * @param listener callback for the confirmed scope.
         * @param yearsWithEvents the years for which there are events to delete.
         */
        fun getInstance(
            listener: OnConfirmListener,
            yearsWithEvents: List<Int>
        ): BulkDeleteOptionsDialog {
            val dialog = BulkDeleteOptionsDialog()
            dialog.setListener(listener)
            dialog.arguments = Bundle().apply {
                // Copied into an ArrayList because the Bundle stores integer lists only as
                // ArrayList.
                putIntegerArrayList(KEY_YEARS_WITH_EVENTS, ArrayList(yearsWithEvents))
            }
            return dialog
        }
    }
}
