/*
 * Shows a single-choice list of alarm sounds, previews each as it is tapped, and on OK passes the
 * chosen sound's URI and title to a listener. loadRingtones fills mData, the ordered titles that
 * back the adapter's positions, and mRingtonesMap, which maps each title to its URI; the bundled
 * anthem sound comes first, followed by device ringtones and alarms. The list is built in
 * onCreateDialog, but the RecyclerView is only found and given the adapter in onStart. One
 * MediaPlayer is held in mp for previews and is stopped and released when the dialog stops.
 */
package com.midarex.dialog

import android.app.Dialog
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.midarex.R
import com.midarex.util.CustomizationHelper

class PickRingtoneDialog : BaseDialogFragment() {

    private val mAdapter: RingtonesAdapter = RingtonesAdapter()
    private var mListener: OnClickListener? = null
    private var mData: ArrayList<String> = ArrayList()
    /**
     * Titles are the keys, so a title seen twice is listed only once and mData and this map stay
     * one-to-one.
     */
    private val mRingtonesMap: HashMap<String, Uri> = HashMap()
    private var mListRingtones: RecyclerView? = null

    private var mp: MediaPlayer? = null

    fun setListener(listener: OnClickListener) {
        this.mListener = listener
    }

    interface OnClickListener {
        fun onSubmit(uri: Uri, title: String)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The selected position survives recreation; onCreateDialog reads it back before
        // rebuilding the list.
        outState.putInt("selection", mAdapter.getSelectedIndex())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mContext = this.context
        if (mContext != null) {
            // -1 means no saved choice, which lets loadRingtones select the row matching the
            // stored alarm sound instead.
            var selection = -1
            if (savedInstanceState != null) {
                if (savedInstanceState.containsKey("selection")) {
                    selection = savedInstanceState.getInt("selection")
                }
            }
            loadRingtones(selection)
            val builder = AlertDialog.Builder(mContext)
                    .setTitle(getString(R.string.alarm_sound)).setView(R.layout.dialog_settings_picker)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        val selIndex: Int = mAdapter.selectedItemIndex
                        // With no row selected, OK closes the dialog without calling the listener.
                        if (selIndex > -1) {
                            val ringtoneName: String = mData.get(selIndex)
                            val uri = mRingtonesMap.get(ringtoneName)
                            if (uri != null) {
                                mListener?.onSubmit(uri, ringtoneName)
                            }
                        }
                    }.setNegativeButton(R.string.cancel) { _, _ -> }
            return builder.create()
        }
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        mListRingtones = dialog?.findViewById(R.id.list)
        mListRingtones?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        mListRingtones?.adapter = mAdapter
    }

    override fun onStop() {
        super.onStop()
        stopPlaying()
    }

    inner class RingtonesAdapter : RecyclerView.Adapter<RingtonesAdapter.ViewHolder>() {
        var selectedItemIndex: Int = -1

        /**
         * Both the old and the new row are rebound so that bind unchecks the former and checks the
         * latter; -1 on either side is skipped.
         */
        fun setSelection(index: Int) {
            val oldSelIndex = selectedItemIndex
            if (oldSelIndex > -1) {
                notifyItemChanged(oldSelIndex)
            }
            selectedItemIndex = index
            if (selectedItemIndex > -1) {
                notifyItemChanged(index)
            }
        }

        fun getSelectedIndex(): Int {
            return selectedItemIndex
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val layoutView = layoutInflater.inflate(R.layout.setting_item, parent, false)
            return ViewHolder(layoutView)
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val ringtone = mData.get(holder.adapterPosition)
            holder.bind(ringtone)
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var rbRingtone: AppCompatCheckedTextView? = null

            init {
                rbRingtone = itemView.findViewById(R.id.rbSetting)

                // The previously checked row is rebound to clear its check before the index moves;
                // this row is checked directly, and its sound starts previewing.
                rbRingtone?.setOnClickListener {
                    if (selectedItemIndex > -1) {
                        notifyItemChanged(selectedItemIndex)
                    }
                    selectedItemIndex = this.adapterPosition
                    rbRingtone?.isChecked = true
                    val ringtoneName: String = mData.get(this.adapterPosition)
                    val uri = mRingtonesMap[ringtoneName]
                    if (uri != null) {
                        playSound(uri)
                    }
                }
            }

            fun bind(ringtoneName: String) {
                // The check state is recomputed on every bind, so a recycled view never keeps the
                // check from the row it showed before.
                rbRingtone?.isChecked = this.adapterPosition == selectedItemIndex
                rbRingtone?.text = ringtoneName
            }
        }
    }

    private fun playSound(uri: Uri) {
        try {
            // Only one preview plays at a time: the previous player is stopped and released
            // before the next one starts.
            if (mp != null) {
                stopPlaying()
            }
            // MediaPlayer.create returns null when the URI cannot be prepared, in which case
            // nothing plays; other errors are printed and leave the dialog open.
            mp = MediaPlayer.create(context, uri)
            mp?.let {
                it.start()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Stops and releases the preview player and clears mp, so the next preview builds a fresh
     * player.
     */
    private fun stopPlaying() {
        try {
            if (mp != null) {
                mp?.stop()
            }
            if (mp != null) {
                mp!!.release()
            }
            mp = null
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun loadRingtones(selection: Int) {
        var currentUri: Uri? = null
        mRingtonesMap.clear()
        mData.clear()
        var selectedPos = -1
        val storedAlarmSound = CustomizationHelper.getAlarmSound(context)
        // The bundled sound occupies position 0, and it is preselected when the stored alarm
        // sound's string equals this URI's string.
        currentUri = Uri.parse("android.resource://com.midarex/raw/anthem_id")
        val anthemName = getString(R.string.anthem_name)
        mRingtonesMap.put(anthemName, currentUri)
        mData.add(anthemName)
        if (storedAlarmSound.toString() == currentUri.toString()) {
            selectedPos = 0
        }
        val manager = RingtoneManager(context)
        // The OR combines both types, so the cursor lists ringtones and alarm sounds together.
        manager.setType(RingtoneManager.TYPE_RINGTONE or RingtoneManager.TYPE_ALARM)
        val cursor = manager.getCursor()
        var index = 1
        while (cursor.moveToNext()) {
            val ringtoneTitle = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX)
            // The row URI is the column's base URI with the id appended, so base U and id 42 give
            // U/42.
            val ringtoneUri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX) + "/" + cursor.getString(RingtoneManager.ID_COLUMN_INDEX)
            if (ringtoneTitle != null && ringtoneUri != null) {
                if (mRingtonesMap.containsKey(ringtoneTitle)) {
                    // continue also skips index++, so index keeps matching the next position in
                    // mData; the first sound with a given title wins.
                    continue
                }
                currentUri = Uri.parse(ringtoneUri)
                mRingtonesMap.put(ringtoneTitle, currentUri)
                mData.add(ringtoneTitle)
                // Only the first matching sound is preselected.
                if (selectedPos == -1) {
                    if (storedAlarmSound != null) {
                        if (storedAlarmSound.toString() == ringtoneUri) {
                            selectedPos = index
                        }
                    }
                }
            }
            index++
        }
        cursor.close()
        // A selection restored from saved state takes precedence over the stored alarm sound.
        if (selection > -1) {
            mAdapter.setSelection(selection)
        } else {
            mAdapter.setSelection(selectedPos)
        }
    }

    companion object {
        /**
         * Creates the dialog with the listener that OK will call.
         */
        fun getInstance(listener: OnClickListener): PickRingtoneDialog {
            val pickDialog = PickRingtoneDialog()
            pickDialog.setListener(listener)
            return pickDialog
        }
    }
}
