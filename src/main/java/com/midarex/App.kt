package com.midarex

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class App : Hilt_App() {

    companion object {
        /** Set when AlarmActivity opens MainActivity after an alarm. */
        var mainActivityLaunchedByAlarmActivity = false

        /** Set when the user was sent to the display-over-other-apps settings screen. */
        private var displayOverAppsPermissionFlowWasLaunched = false

        fun setDisplayOverAppsPermissionFlowWasLaunched(launched: Boolean) {
            displayOverAppsPermissionFlowWasLaunched = launched
        }
    }
}
