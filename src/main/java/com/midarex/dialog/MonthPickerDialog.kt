/*
 * Lets the user pick a month and year with two number pickers and reports them to a listener when
 * OK is pressed. The AlertDialog inflates the layout itself, so the pickers are looked up and
 * configured in onStart, once the dialog's views exist. onSaveInstanceState writes the picker
 * values, onCreate reads them back into selectedMonth and selectedYear, and onStart applies those
 * in place of the current date.
 */
package com.midarex.dialog

import android.app.Dialog
import android.graphics.Typeface
import android.os.Bundle
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import com.midarex.R
import com.midarex.util.CustomizationHelper
import org.threeten.bp.LocalDate

class MonthPickerDialog : BaseDialogFragment() {

    private var mDefaultTypeface: Typeface? = null
    private var mListener: OnClickListener? = null

    private var npMonth: NumberPicker? = null
    private var npYear: NumberPicker? = null

    private var selectedMonth: Int? = null
    private var selectedYear: Int? = null

    fun setListener(listener: OnClickListener) {
        this.mListener = listener
    }

    interface OnClickListener {
        fun onSubmit(month: Int, year: Int)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDefaultTypeface = CustomizationHelper.getTypeface(context, Typeface.NORMAL)
        if (savedInstanceState != null) {
            // Both values are restored together or not at all, so a half-saved state falls back to
            // the current month and year.
            if (savedInstanceState.containsKey("selectedMonth") && savedInstanceState.containsKey("selectedYear")) {
                selectedMonth = savedInstanceState.getInt("selectedMonth")
                selectedYear = savedInstanceState.getInt("selectedYear")
            }
        }
    }

    /**
     * Without a context the base class builds the dialog, and neither the picker layout nor the OK
     * handler is attached.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mContext = this.context
        if (mContext != null) {
            val builder = AlertDialog.Builder(mContext).setView(R.layout.dialog_month_picker)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        val month = npMonth?.value
                        val year = npYear?.value
                        // If either picker was not found in the layout, OK reports nothing.
                        if (month != null && year != null) {
                            mListener?.onSubmit(month, year)
                        }
                    }.setNegativeButton(R.string.cancel) { _, _ -> }
            val dialog = builder.create()
            setStyle(STYLE_NO_TITLE, 0)
            return dialog
        }
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        val now = LocalDate.now()
        npMonth = dialog?.findViewById(R.id.npMonth)
        npMonth?.minValue = 1
        npMonth?.maxValue = 12
        // The default is the current month, 1 to 12.
        npMonth?.value = selectedMonth ?: now.monthValue

        npYear = dialog?.findViewById(R.id.npYear)
        // If the current year is Y, the picker offers Y-99 through 2099.
        npYear?.minValue = now.year - 99
        npYear?.maxValue = 2099
        npYear?.value = selectedYear ?: now.year
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        npMonth?.let {
            outState.putInt("selectedMonth", it.value)
        }
        npYear?.let {
            outState.putInt("selectedYear", it.value)
        }
    }

    companion object {
        /**
         * Creates the dialog and sets the listener whose onSubmit the OK button calls.
         */
        fun getInstance(listener: OnClickListener): MonthPickerDialog {
            val monthPickerDialog = MonthPickerDialog()
            monthPickerDialog.setListener(listener)
            return monthPickerDialog
        }
    }
}
