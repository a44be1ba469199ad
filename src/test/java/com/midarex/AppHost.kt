package com.midarex

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.midarex.database.DBHelper
import com.midarex.datastore.AppStore
import com.midarex.util.dataStore
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * The host's part in tests and in the start driver: a fresh process for the app, as Android gives it.
 * Process-wide singletons of the last test are dropped, and the manifest's content providers are created
 * (WorkManager starts through one).
 */
object AppHost {

    fun start(): Application {
        closeDatabase()
        MainActivity.SelectedMonth = null
        Class.forName("androidx.work.impl.WorkManagerImpl").getDeclaredField("sDefaultInstance")
            .apply { isAccessible = true }.set(null, null)
        val app = RuntimeEnvironment.getApplication()
        clearDataStores(app)
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
        }
        return app
    }

    /** As after the first start: get-started and permission screens done, version recorded, prompts seen. */
    fun startOnboarded(): Application = start().also { app ->
        runBlocking {
            AppStore(app).run {
                updateIsFirstLaunch()
                updateFirstLaunch()
                updateVersionCode("1")
                setIsNotificationDisplayed(true)
                setIsOverAppsPermissionDisplayed(true)
            }
        }
    }

    /** The DataStores are process-wide singletons that outlive a test: their data is dropped, as a fresh install has none. */
    @Suppress("UNCHECKED_CAST")
    private fun clearDataStores(app: Application) = runBlocking {
        val appStore = AppStore::class.java.getDeclaredField("store").apply { isAccessible = true }.get(AppStore(app))
        (appStore as DataStore<Preferences>).edit { it.clear() }
        app.dataStore.edit { it.clear() }
    }

    /** Closes the process-wide database, so the next test starts on a fresh file. */
    fun closeDatabase() {
        val field = DBHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as DBHelper?)?.db?.close()
        field.set(null, null)
    }
}
