/*
 * Shows an alert explaining that the app needs the display-over-other-apps permission to show
 * alarms, with a button that opens the system overlay-permission screen for this package. If no
 * activity can handle that screen, a toast asks the user to grant the permission manually, and
 * Cancel only closes the dialog. When no context is available at creation time, the default
 * DialogFragment dialog is used.
 */
package com.midarex.dialog

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.midarex.R

class SystemOverlayDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return context?.let {
            val dialog = AlertDialog.Builder(it, 0)
                    .setTitle(R.string.app_name)
                    .setMessage("App needs permission to display over other apps to be able to show alarms")
                    .setPositiveButton("Open Settings") { dialog, which ->
                        val intent = Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:com.midarex"))
                        it.run {
                            // Without a resolvable activity, startActivity would throw, so the
                            // toast is shown instead.
                            if (intent.resolveActivity(packageManager) != null) {
                                this@SystemOverlayDialog.startActivity(intent)
                            } else {
                                Toast.makeText(this, "Please allow this permission in Settings manually",
                                        Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                    .setNegativeButton("Cancel") { dialog, which -> }
                    .create()
            dialog
        } ?: super.onCreateDialog(savedInstanceState)
    }
}
