package com.midarex

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import com.midarex.database.DBHelper
import com.midarex.datastore.AppStore
import com.midarex.util.AdmobHelper
import com.midarex.util.PlayBillingClient
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * The host's part in tests and in the start driver: a fresh process for the app, as Android gives it.
 * Process-wide singletons of the last test (database, DataStores, WorkManager, ad helper, billing client, the main screen's last month) are dropped, and the manifest's content providers are created
 * (WorkManager starts through one).
 */
object AppHost {

    fun start(): Application {
        closeDatabase()
        MainActivity.SelectedMonth = null
        // The preferences DataStores are process-wide: drop the instances bound to the last test's files
        for (file in listOf("com.midarex.datastore.AppStoreKt", "com.midarex.util.ExtensionsKt")) {
            Class.forName(file).declaredFields.filter { java.lang.reflect.Modifier.isStatic(it.modifiers) }.forEach {
                it.isAccessible = true
                val delegate = it.get(null)
                if (delegate?.javaClass?.name?.endsWith("PreferenceDataStoreSingletonDelegate") == true) {
                    delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
                }
            }
        }
        dropSingletons()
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

    /** Drops the ad helper and the billing client, so the next test starts with none, as a new process does. */
    private fun dropSingletons() {
        for ((owner, name) in listOf(AdmobHelper::class.java to "instance", PlayBillingClient::class.java to "mInstance")) {
            owner.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
    }

    /** Closes the process-wide database, so the next test starts on a fresh file. */
    fun closeDatabase() {
        val field = DBHelper::class.java.getDeclaredField("instance").apply { isAccessible = true }
        (field.get(null) as DBHelper?)?.db?.close()
        field.set(null, null)
    }
}
