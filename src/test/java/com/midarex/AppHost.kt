package com.midarex

import android.app.Application
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.impl.WorkManagerImpl
import com.midarex.database.DBHelper
import com.midarex.datastore.AppStore
import com.midarex.util.AdmobHelper
import com.midarex.util.PlayBillingClient
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.ThreadPoolExecutor

/**
 * The host's part in tests and in the start driver: a fresh process for the app, as Android gives it.
 * Process-wide singletons and statics of the last test (database, DataStores, WorkManager, app start-up, ad helper,
 * billing client, month shown) are dropped, and the manifest's content providers are created
 * (WorkManager starts through one).
 */
object AppHost {

    fun start(): Application {
        finishWork()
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
        for (name in listOf("sDefaultInstance", "sDelegatedInstance")) {
            Class.forName("androidx.work.impl.WorkManagerImpl").getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        Class.forName("androidx.startup.AppInitializer").getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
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

    /** The device has a working internet connection (what WorkManager's network constraint waits for). */
    fun online(app: Application) {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** Runs the main looper until the work of [query] has finished (10 s at most); that work's last states. */
    fun awaitWork(app: Application, query: WorkQuery): List<WorkInfo.State> {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            ShadowLooper.idleMainLooper()
            val states = WorkManager.getInstance(app).getWorkInfos(query).get().map { it.state }
            if (states.isNotEmpty() && states.all { it.isFinished } || System.currentTimeMillis() > deadline) return states
            Thread.sleep(20)
        }
    }

    /**
     * Lets the last test's WorkManager finish the tasks and workers it has begun (its callbacks come on the main looper):
     * a worker left running would reopen the database singleton on the last test's file (its own context) once
     * [closeDatabase] has dropped it.
     */
    private fun finishWork() {
        val configuration = WorkManagerImpl.getInstance()?.configuration ?: return
        val pools = listOf(configuration.taskExecutor, configuration.executor).map { it as ThreadPoolExecutor }
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            if (pools.all { it.activeCount == 0 && it.queue.isEmpty() } && shadowOf(Looper.getMainLooper()).isIdle) return
            Thread.sleep(10)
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
