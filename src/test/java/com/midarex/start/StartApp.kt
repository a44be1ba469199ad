package com.midarex.start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.midarex.AppHost
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The start driver (README: "Run the app"), not a test of the suite: Robolectric is the host. It starts the app
 * from its launcher intent as a tap on the icon does, starts each activity that the app asks for (the system's
 * part, as are the manifest's content providers), then prints the visible texts of the screen that is open and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = AppHost.start()
        AppHost.online(app)
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var screen: Activity? = null
        while (intent != null) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            screen = Robolectric.buildActivity(cls, intent).setup().get()
            ShadowLooper.idleMainLooper()
            intent = shadowOf(app).nextStartedActivity
        }
        val root = screen!!.window.decorView
        println("Screen: ${screen.javaClass.name}")
        texts(root).forEach { println("  $it") }

        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2160)
        val bitmap = Bitmap.createBitmap(1080, 2160, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start-screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${png.absolutePath}")
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
