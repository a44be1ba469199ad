/*
 * Consent-gathering listener that ignores the result, whether or not gathering completed.
 */
package com.midarex

import com.midarex.util.ConsentHelper

class ConsentListener : ConsentHelper.OnConsentGatheringCompleteListener {
    override fun consentGatheringComplete(isComplete: Boolean) {
        // do nothing...
    }
}
