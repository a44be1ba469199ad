/*
 * Shows a titled list picker in a dialog and reports the chosen row index to an OnClickListener.
 * The adapter holds the live selection, and a row click updates it and refreshes the previously
 * checked row. In plain mode OK reports the index directly. In font mode OK only stores it in
 * selectedIndex, and onDismiss reports that value on every dismissal. Title, mode and selection
 * are restored from the saved-state bundle in onCreateDialog, and the adapter is then attached to
 * the list in onStart.
 */
package com.midarex.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.midarex.R
import com.midarex.util.CustomizationHelper

class PickSettingsDialog : BaseDialogFragment() {
    private val mAdapter: SettingsAdapter = SettingsAdapter()
    private var mList: RecyclerView? = null
    private var mTitle: String? = null
    private var selectedIndex: Int = -1
    private var mData: java.util.ArrayList<String>? = null
    private var isFonts: Boolean = false

    private var mListener: OnClickListener? = null

    interface OnClickListener {
        fun onSubmit(position: Int)
    }

    fun setListener(listener: OnClickListener) {
        mListener = listener
    }

    companion object {

        fun getInstance(listener: OnClickListener, title: String, array: java.util.ArrayList<String>, isFonts: Boolean): PickSettingsDialog {
            val dialog = PickSettingsDialog()

            dialog.mListener = listener
            dialog.mTitle = title
            dialog.mData = array
            dialog.isFonts = isFonts
            return dialog
        }
    }

    fun setData(array: java.util.ArrayList<String>) {
        this.mData = array
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        if (mTitle != null) {
            outState.putString("title", mTitle)
        }
        outState.putBoolean("isFonts", isFonts)
        // Stores -1 when nothing has been picked, and onCreateDialog then restores -1 into both
        // selectedIndex and the adapter.
        outState.putInt("selection", mAdapter.getSelectedItemIndex())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) : Dialog {
        var mContext = context
        // Without a context no AlertDialog can be built, so the method falls back to the base
        // dialog.
        if (mContext != null) {
            if (savedInstanceState != null) {
                if (savedInstanceState.containsKey("title")) {
                    mTitle = savedInstanceState.getString("title")
                }
                if (savedInstanceState.containsKey("isFonts")) {
                    isFonts = savedInstanceState.getBoolean("isFonts")
                }
                // Restoring into selectedIndex as well means that in font mode, dismissing without
                // OK still reports the restored selection.
                if (savedInstanceState.containsKey("selection")) {
                    selectedIndex = savedInstanceState.getInt("selection")
                    mAdapter.setSelectedItemIndex(selectedIndex)
                }
            }
            var squareBuilder: AlertDialog.Builder
            squareBuilder = AlertDialog.Builder(context!!)
                .setTitle(mTitle)
                .setView(R.layout.dialog_settings_picker)
                .setPositiveButton(R.string.ok) { dialog, which ->
                    if (isFonts) {
                        // Font mode defers the callback to onDismiss, so Cancel or back reports
                        // whatever selectedIndex already held, which starts at -1.
                        selectedIndex = mAdapter.getSelectedItemIndex()
                    } else {
                        // Outside font mode OK reports nothing when no row is picked or there is no
                        // data.
                        if (mAdapter.getSelectedItem() != null) {
                            if (mListener != null)
                                mListener!!.onSubmit(mAdapter.getSelectedItemIndex())
                        }
                    }
                }
                .setNegativeButton(R.string.cancel) { dialog, which ->

                }
            return squareBuilder.create()
        }
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whether it came from OK, Cancel or back.
        if (isFonts) {

            if (mListener != null)
                mListener!!.onSubmit(selectedIndex)

        }
    }

    override fun onStart() {
        super.onStart()

        // The layout passed to setView is inflated only once the dialog is shown, which
        // super.onStart does, so the list is looked up here.
        mList = dialog?.findViewById(R.id.list)
        mList?.setLayoutManager(LinearLayoutManager(context, RecyclerView.VERTICAL, false))
        mList?.setAdapter(mAdapter)
    }

    fun setSelectedItem(index: Int) {
        mAdapter.setSelectedItemIndex(index)
    }

    inner class SettingsAdapter() : RecyclerView.Adapter<SettingsAdapter.ViewHolder>() {

        private var selectedItemIndex = -1

        fun getSelectedItemIndex() = selectedItemIndex

        fun setSelectedItemIndex(position: Int) {
            this.selectedItemIndex = position
        }

        fun getSelectedItem(): String? {
            // Gives null when there is no data or no row is picked (index -1).
            if (mData != null && selectedItemIndex > -1) {
                return mData!![selectedItemIndex]
            }
            return null
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = layoutInflater.inflate(R.layout.setting_item, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return mData?.size ?: 0
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            mData?.let {
                holder.bind(it[holder.adapterPosition])
            }
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            var rbSetting: AppCompatCheckedTextView? = null

            init {
                rbSetting = itemView.findViewById(R.id.rbSetting)
                rbSetting?.setOnClickListener {
                    // Rebinding the old row unchecks it through bind. For example, with row 2
                    // checked, tapping row 5 rebinds row 2, sets the index to 5 and checks row 5
                    // directly.
                    if (selectedItemIndex > -1) {
                        notifyItemChanged(selectedItemIndex)
                    }
                    selectedItemIndex = adapterPosition
                    rbSetting?.isChecked = true
                }
            }

            fun bind(settingName: String) {
                // Recycled views carry old state, so the checked mark is recomputed from the index
                // on every bind.
                rbSetting?.isChecked = adapterPosition == selectedItemIndex
                if (isFonts) {
                    mData?.let {
                        // Each data entry is used as a font name for its own row's typeface, and
                        // if no typeface comes back the view keeps its current one.
                        CustomizationHelper.getTypeface(rbSetting?.context, it[adapterPosition], Typeface.NORMAL)?.let { typeface ->
                            rbSetting?.typeface = typeface
                        }
                    }

                    // Font rows are labelled by position instead of by name, so position 0 shows
                    // the style string followed by " 1".
                    rbSetting?.text = getString(R.string.style) + " " + (adapterPosition + 1)
                } else {
                    rbSetting?.text = settingName
                }

            }

        }

    }
}
