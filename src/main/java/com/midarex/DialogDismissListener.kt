/*
 * When the update dialog is dismissed, notifies the events view model, if present.
 */
package com.midarex

import com.midarex.dialog.UpdateDialog

class DialogDismissListener(private val activity: MainActivity) : UpdateDialog.OnDismissListener {
    override fun onDialogDismissed() {
        activity.vmEvents?.onDialogDestroy()
    }
}
