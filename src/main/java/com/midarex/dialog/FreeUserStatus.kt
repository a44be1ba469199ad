/*
 * True exactly when CustomizationHelper.getSubStatus reports false for this context.
 */
package com.midarex.dialog

import com.midarex.util.CustomizationHelper

internal suspend fun EditEventDialog.freeUserStatus(): Boolean {
    return !CustomizationHelper.getSubStatus(requireContext())
}
