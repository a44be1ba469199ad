/*
 * Builds AlertDialogs asking the user to act on a permission requirement, each with a negative and
 * a positive button wired to caller lambdas. The short form uses fixed cancel and settings labels.
 * The labelled form takes both button texts as resources and can bold them once the dialog
 * appears. Every overload returns the dialog unshown, so the caller must call show(), and each
 * button cancels the dialog before running its callback.
 */
package com.midarex.util

import android.app.Activity
import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.midarex.R

/**
 * Theme 0 makes the builder use the context's default alert dialog theme; the labels come from
 * R.string.cancel and R.string.settings.
 */
fun Context.createPermissionRequirementDialog(
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        onDismissed: () -> Unit,
        onAccepted: () -> Unit
) = AlertDialog.Builder(this, 0).setTitle(titleRes)
        .setMessage(messageRes)
        .setNegativeButton(R.string.cancel) { dialog, _ ->
            dialog.cancel()
            // The dialog is cancelled before the callback runs, so onDismissed does not have to
            // close it.
            onDismissed()
        }
        .setPositiveButton(R.string.settings) { dialog, _ ->
            dialog.cancel()
            // Same order for the positive button: cancel first, then onAccepted.
            onAccepted()
        }.create()

/** The plain form: the context comes first, then the short dialog's own arguments. */
@JvmName("createPermissionRequirementDialogIn")
fun createPermissionRequirementDialog(
        context: Context,
        @StringRes titleRes: Int,
        @StringRes messageRes: Int,
        onCancel: () -> Unit,
        onClick: () -> Unit
) = context.createPermissionRequirementDialog(titleRes, messageRes, onCancel, onClick)


/**
 * Variant with caller-chosen button labels; isTitlesBold defaults to true, and every overload
 * below passes true.
 */
fun Context.createPermissionRequirementDialog(@StringRes titleRes: Int,
                                              @StringRes messageRes: Int,
                                              @StringRes negativeButtonText: Int,
                                              @StringRes positiveButtonText: Int,
                                              onDismissed: () -> Unit,
                                              onAccepted: () -> Unit,
                                              isTitlesBold: Boolean = true) : AlertDialog {
    val dialog = AlertDialog.Builder(this, 0).setTitle(titleRes)
            .setMessage(messageRes)
            .setNegativeButton(negativeButtonText) { dialog, _ ->
                dialog.cancel()
                onDismissed()
            }
            .setPositiveButton(positiveButtonText) { dialog, _ ->
                dialog.cancel()
                onAccepted()
            }.create()
    // Button views exist only once the dialog is shown, and getButton returns null before that, so
    // the styling waits for the show listener.
    dialog.setOnShowListener {
        if (isTitlesBold){
            // positive button
            val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            // Turning all-caps off keeps the label in the casing of its string resource.
            positiveButton.setAllCaps(false)
            val positiveText = SpannableString(positiveButton.text.toString())
            // The span runs from 0 to the text length, covering the whole label; a label of 8
            // characters is bolded over indices 0 to 8.
            positiveText.setSpan(StyleSpan(Typeface.BOLD), 0, positiveText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            positiveButton.text = positiveText

            // negative button
            val negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
            // The negative button gets the same treatment so both labels match.
            negativeButton.setAllCaps(false)
            val negativeText = SpannableString(negativeButton.text.toString())
            negativeText.setSpan(StyleSpan(Typeface.BOLD), 0, negativeText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            negativeButton.text = negativeText
        }

    }

    // Returned unshown; the show listener fires only when the caller later calls show().
    return dialog
}

/** The labelled dialog under the parameter names MainActivity passes. */
fun Context.createPermissionRequirementDialog(@StringRes titleId: Int,
                                              @StringRes contentId: Int,
                                              @StringRes actionDontShowId: Int,
                                              @StringRes actionSettingsId: Int,
                                              onCancelListener: () -> Unit,
                                              onSettingsListener: () -> Unit) : AlertDialog =
    createPermissionRequirementDialog(titleId, contentId, actionDontShowId, actionSettingsId,
            onCancelListener, onSettingsListener, true)

/**
 * The labelled dialog under the parameter names PermissionActivity passes. Its types equal those
 * of the form above; the Activity receiver is what makes the two distinct overloads.
 */
fun Activity.createPermissionRequirementDialog(@StringRes messageTitleResId: Int,
                                               @StringRes messageResId: Int,
                                               @StringRes noButtonResId: Int,
                                               @StringRes yesButtonResId: Int,
                                               onNoListener: () -> Unit,
                                               onYesListener: () -> Unit) : AlertDialog =
    createPermissionRequirementDialog(messageTitleResId, messageResId, noButtonResId,
            yesButtonResId, onNoListener, onYesListener, true)
