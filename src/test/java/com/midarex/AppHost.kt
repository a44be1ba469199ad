package com.midarex

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import com.midarex.database.DBHelper
import com.midarex.datastore.AppStore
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
        dropDataStores()
        Class.forName("androidx.work.impl.WorkManagerImpl").getDeclaredField("sDefaultInstance")
            .apply { isAccessible = true }.set(null, null)
        val app = RuntimeEnvironment.getApplication()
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

    /** Drops the process-wide DataStore instances, which would otherwise keep the last test's values. */
    private fun dropDataStores() {
        listOf("com.midarex.datastore.AppStoreKt" to "appStore\$delegate", "com.midarex.util.ExtensionsKt" to "dataStore\$delegate")
            .forEach { (file, field) ->
                val delegate = Class.forName(file).getDeclaredField(field).apply { isAccessible = true }.get(null)
                delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
            }
    }

    /** Closes the process-wide database, so the next test starts on a fresh file. */
    fun closeDatabase() {
        val field = DBHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as DBHelper?)?.db?.close()
        field.set(null, null)
    }
}
