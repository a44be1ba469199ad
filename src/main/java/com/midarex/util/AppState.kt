/*
 * In-memory process-wide flags, both false again after a process restart.
 */
package com.midarex.util

object AppState {
    var toggleCollapsible = false

    @JvmName("setToggleCollapsibleValue")
    fun setToggleCollapsible(value: Boolean) {
        toggleCollapsible = value
    }
    var showedSettingsCollapsible = false
}
