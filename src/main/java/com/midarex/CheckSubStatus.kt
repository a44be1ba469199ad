/*
 * Suspending Context extension that returns the subscription status from CustomizationHelper.
 */
package com.midarex

import android.content.Context
import com.midarex.util.CustomizationHelper

suspend fun Context.checkSubStatus(): Boolean {
    return CustomizationHelper.getSubStatus(this)
}
