/*
 * Dialog base class that sets retainInstance, so subclasses' fields survive configuration changes.
 */
package com.midarex.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment

open class BaseDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        retainInstance = true
        return super.onCreateDialog(savedInstanceState)
    }
}
