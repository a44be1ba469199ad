/*
 * Covers the theme and font screen: saving a choice, picking a calendar photo, and the daily limit
 * for free users. pickThemeAndSave taps a theme tile and the save button, then idles the looper so
 * the save, and any finish or dialog, has happened before the checks. The first test also checks
 * that an open main screen and a home-screen widget take the saved theme.
 */
package com.midarex.settings

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceManager
import com.midarex.AppHost
import com.midarex.R
import com.midarex.activity.ThemeFontActivity
import com.midarex.dialog.LimitationDialog
import com.midarex.list.MainScreen
import com.midarex.widget.CalendarWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ThemeFontTest {

    /**
     * index is a position in the theme grid; the tests expect positions 0 and 2 to be stored as
     * themes 1 and 3.
     */
    private fun ThemeFontActivity.pickThemeAndSave(index: Int) {
        findViewById<ViewGroup>(R.id.themeGrid).getChildAt(index).performClick()
        findViewById<View>(R.id.btnSaveApply).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun themeAndFontFromTheMenuAreSavedAndTheMainScreenAndWidgetFollow() {
        val app = AppHost.startOnboarded()
        // Adds a CalendarWidget instance before the change, so there is a widget for the app to
        // update.
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        val widgetId = widgets.createWidget(CalendarWidget::class.java, R.layout.widget_layout)
        val main = MainScreen.launch(app).get()

        // The menu item must start ThemeFontActivity, which is then built from the captured
        // intent.
        shadowOf(main).clickMenuItem(R.id.actionChangeThemeFont)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(ThemeFontActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(ThemeFontActivity::class.java, intent).setup().get()
        // Font list entry 12 is expected to be saved as poppins.
        screen.findViewById<ViewGroup>(R.id.fontList).getChildAt(12).performClick()
        screen.pickThemeAndSave(2)

        // A successful save finishes the screen.
        assertTrue(screen.isFinishing)
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        assertEquals(3, prefs.getInt("prefTheme", 0))
        assertEquals("poppins", prefs.getString("font", null))
        // Both the toolbar and the widget header must come from the theme_3 drawable after the
        // save.
        assertEquals(R.drawable.theme_3, shadowOf(main.findViewById<Toolbar>(R.id.toolbar).background).createdFromResId)
        val header = widgets.getViewFor(widgetId).findViewById<ImageView>(R.id.headerBackground)
        assertEquals(R.drawable.theme_3, shadowOf(header.drawable).createdFromResId)
    }

    @Test
    fun calendarPhotoPickedThroughTheDocumentPickerIsKept() {
        val app = AppHost.startOnboarded()
        val screen = Robolectric.buildActivity(ThemeFontActivity::class.java).setup().get()

        screen.findViewById<View>(R.id.calendarPhotoContainer).performClick()
        // The document picker needs no storage permission, so none is asked for
        assertNull(shadowOf(screen).lastRequestedPermission)
        // The click starts a chooser, and the intent it wraps must be ACTION_OPEN_DOCUMENT.
        val chooser = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        val photo = Uri.parse("content://com.android.providers.media.documents/document/image%3A7")
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(photo))

        assertEquals(photo.toString(), PreferenceManager.getDefaultSharedPreferences(app).getString("calendarPhoto", null))
        // The URI is stored as a string and its permission is persisted, so the photo can be
        // opened again later.
        assertEquals(listOf(photo), app.contentResolver.persistedUriPermissions.map { it.uri })
    }

    @Test
    fun aFreeUsersSecondThemeChangeOnTheSameDayShowsTheLimit() {
        val app = AppHost.startOnboarded()
        // The first save of the day uses up the free change.
        Robolectric.buildActivity(ThemeFontActivity::class.java).setup().get().pickThemeAndSave(0)

        val second = Robolectric.buildActivity(ThemeFontActivity::class.java).setup().get()
        second.pickThemeAndSave(5)

        // The second save shows LimitationDialog, keeps the screen open and leaves theme 1 from
        // the first save.
        assertNotNull(MainScreen.dialog(second, LimitationDialog::class.java))
        assertFalse(second.isFinishing)
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("prefTheme", 0))
    }
}
