/*
 * Lists string options through ArrayAdapter, which puts each item's text into the R.id.textView
 * child of its row. Both the collapsed view and every drop-down row then get the typeface
 * currently held by the given EditEventDialog.
 */
package com.midarex.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.midarex.R

internal class AlarmRepeatAdapter(
    context: Context,
    resource: Int,
    private val dialog: EditEventDialog,
    objects: Array<String>
) : ArrayAdapter<String>(context, resource, R.id.textView, objects) {
    /**
     * The typeface is read again at every bind, so recycled rows also pick up a changed selection.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return super.getView(position, convertView, parent).apply {
            findViewById<TextView>(R.id.textView)?.let {
                it.typeface = dialog.selectedTypeface
            }
        }
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return super.getDropDownView(position, convertView, parent).apply {
            findViewById<TextView>(R.id.textView)?.let {
                it.typeface = dialog.selectedTypeface
            }
        }
    }
}
