/*
 * Lets the user choose a calendar theme from a nine-image grid, a date font from a fixed list and
 * an optional background photo, and stores these through CustomizationHelper. onCreate reads the
 * saved choices first and then builds every view from them. Tapping a theme or font only changes
 * selectedThemeId or selectedFontName and restyles the views, and nothing is written until Save &
 * Apply is pressed; the background photo is the exception, as it is stored or cleared at once. The
 * photo switch, the permission flow and both result callbacks share isProgrammaticSwitchChange,
 * which brackets every change the code makes to the switch so that such changes do not run the
 * toggle handling again.
 */
package com.midarex.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.midarex.R
import com.midarex.databinding.ActivityThemeFontBinding
import com.midarex.dialog.LimitationDialog
import com.midarex.util.CustomizationHelper
import com.midarex.util.createPermissionRequirementDialog
import com.midarex.util.safeShowDialog
import kotlinx.coroutines.launch

class ThemeFontActivity : AppCompatActivity() {

    private lateinit var binding: ActivityThemeFontBinding
    /**
     * Starts false and is updated by the flow collected in onCreate, so until the first value
     * arrives saveAndApply treats the user as not subscribed.
     */
    var isSubscribed = false
    private var mSwitchCalendarPhoto: SwitchCompat? = null

    /**
     * Null means no theme is highlighted. selectTheme sets it to null when the selected tile is
     * tapped again, and saveAndApply stores null as -1.
     */
    private var selectedThemeId: Int? = null
    /**
     * Replaced by the stored preference in loadCurrentSelections before any font row is built.
     */
    private var selectedFontName: String = "fira_sans_condensed_bold"

    /**
     * List position sets the theme id: setupThemeGrid gives index 0 id 1 and index 8 id 9, and
     * selectTheme uses the same i + 1 rule as a fallback.
     */
    private val themeDrawables = listOf(
        R.drawable.theme_1,
        R.drawable.theme_2,
        R.drawable.theme_3,
        R.drawable.theme_4,
        R.drawable.theme_5,
        R.drawable.theme_6,
        R.drawable.theme_7,
        R.drawable.theme_8,
        R.drawable.theme_9
    )

    /**
     * Each entry holds the key saved as the font preference, a font resource or null, and a label.
     * Null-resource keys must match a branch of the when in createFontView, or they fall back to
     * the default typeface.
     */
    private val fonts = listOf(
        Triple("sans-serif-condensed-light", null as Int?, "Roboto"),
        Triple("cursive", null as Int?, "Dancing Script"),
        Triple("sans-serif-smallcaps", null as Int?, "Carrois"),
        Triple("roboto", R.font.roboto, "Roboto Regular"),
        Triple("roboto_medium", R.font.roboto_medium, "Roboto Medium"),
        Triple("fira_sans_condensed_bold", R.font.fira_sans_condensed_bold, "Fira Sans Condensed Bold"),
        Triple("inter_light", R.font.inter_light, "Inter Light"),
        Triple("inter_medium", R.font.inter_medium, "Inter Medium"),
        Triple("inter_bold", R.font.inter_bold, "Inter Bold"),
        Triple("chivo_mono_black", R.font.chivo_mono_black, "Chivo Mono"),
        Triple("exo_semibold", R.font.exo_semibold, "Exo"),
        Triple("grandstander_bold", R.font.grandstander_bold, "Grandstander"),
        Triple("poppins", R.font.poppins, "Poppins"),
        Triple("poppins_bold", R.font.poppins_bold, "Poppins Bold"),
        Triple("sour_gummy_black", R.font.sour_gummy_black, "Sour Gummy")
    )

    /**
     * The order of the setup calls matters: loadCurrentSelections must run before setupThemeGrid
     * and setupFontList, because both read the selected values to draw the first highlight.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityThemeFontBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The collection runs in lifecycleScope and so stops when the activity is destroyed.
        lifecycleScope.launch {
            CustomizationHelper.getSubStatusFlow(this@ThemeFontActivity).collect {
                isSubscribed = it
            }
        }

        setupWindowInsets()
        setupToolbar()
        loadCurrentSelections()
        setupThemeGrid()
        setupCalendarPhoto()
        setupFontList()
        setupButtons()
    }

    private fun setupWindowInsets() {
        val backgroundColor = CustomizationHelper.getBackgroundColor(this)
        binding.mainLayout.setBackgroundColor(backgroundColor)
        // Insets are applied only on API 35 and above; returning CONSUMED keeps child views from
        // also padding for the system bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.mainLayout) { v, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    private fun setupToolbar() {
        val backgroundColor = CustomizationHelper.getBackgroundColor(this)
        binding.toolbar.setBackgroundColor(backgroundColor)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.app_name)
        }
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }

    private fun loadCurrentSelections() {
        selectedThemeId = CustomizationHelper.getThemeId(this)
        Log.i("ThemeSelected", selectedThemeId.toString())
        selectedFontName = CustomizationHelper.getFontPref(this)
    }

    /**
     * Set to true around each change the code makes to the switch, so the checked-change listener
     * ignores it.
     */
    private var isProgrammaticSwitchChange = false

    /**
     * The switch starts checked only if a background image is already stored.
     */
    private fun setupCalendarPhoto() {
        mSwitchCalendarPhoto = binding.switchCalendarPhoto
        val currentBackgroundImage = CustomizationHelper.getBackgroundImage(this)
        isProgrammaticSwitchChange = true
        mSwitchCalendarPhoto?.isChecked = currentBackgroundImage != null
        isProgrammaticSwitchChange = false

        // Add click listener to the container
        binding.calendarPhotoContainer.setOnClickListener {
            // Temporarily disable listener, toggle the switch, then re-enable listener
            isProgrammaticSwitchChange = true
            mSwitchCalendarPhoto?.let { sw ->
                sw.isChecked = !sw.isChecked
            }
            isProgrammaticSwitchChange = false
            handleCalendarPhotoToggle()
        }

        // Add checked change listener for direct switch interaction
        mSwitchCalendarPhoto?.setOnCheckedChangeListener { _, _ ->
            if (!isProgrammaticSwitchChange) {
                handleCalendarPhotoToggle()
            }
        }
    }

    /**
     * When the switch is on: on API 29 or above, or with the permission granted, the picker opens
     * directly. Otherwise, a rationale dialog is shown whose cancel turns the switch off and whose
     * button opens Settings, or else the system request is made and answered in
     * onRequestPermissionsResult. When the switch is off, the stored image is cleared at once,
     * without waiting for Save.
     */
    private fun handleCalendarPhotoToggle() {
        if (mSwitchCalendarPhoto?.isChecked == true) {
            if (hasStoragePermission() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                openImagePicker()
            } else {
                if (shouldShowRequestPermissionRationale()) {
                    createPermissionRequirementDialog(
                        this,
                        R.string.app_name,
                        R.string.read_storage_permission_message,
                        onCancel = {
                            isProgrammaticSwitchChange = true
                            mSwitchCalendarPhoto?.isChecked = false
                            isProgrammaticSwitchChange = false
                        },
                        onClick = {
                            openSettings()
                        }
                    ).show()
                } else {
                    requestStoragePermission()
                }
            }
        } else {
            CustomizationHelper.setBackgroundImage(this, null)
        }
    }

    private fun hasStoragePermission(): Boolean {
        return ActivityCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun shouldShowRequestPermissionRationale(): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    private fun requestStoragePermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
            RC_READ_STORAGE
        )
    }

    /**
     * Opens this app's details page in system Settings; on return, onActivityResult with
     * RC_READ_STORAGE checks the permission again.
     */
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", packageName, null)
        startActivityForResult(intent, RC_READ_STORAGE)
    }

    /**
     * Asks for openable local images through ACTION_OPEN_DOCUMENT. The persistable-permission flag
     * lets onActivityResult take a lasting read grant, so the stored URI can still be read after
     * this activity is gone.
     */
    private fun openImagePicker() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.type = "image/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
            Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
        val pictureIntent = Intent.createChooser(intent, "")
        startActivityForResult(pictureIntent, SELECT_PICTURE)
    }

    /**
     * Removing the old views first means a repeated call rebuilds the grid instead of adding
     * duplicate tiles.
     */
    private fun setupThemeGrid() {
        binding.themeGrid.removeAllViews()

        themeDrawables.forEachIndexed { index, drawableRes ->
            val themeView = createThemeView(drawableRes, index + 1)
            binding.themeGrid.addView(themeView)
        }
    }

    /**
     * A width of 0 with column weight 1 makes the tiles share each row equally. The theme id is
     * kept in the tag for selectTheme. A selected tile gets the green border and 8dp padding, and
     * any other tile gets no background and 4dp padding.
     */
    private fun createThemeView(drawableRes: Int, themeId: Int): View {
        val layoutParams = GridLayout.LayoutParams().apply {
            width = 0
            height = dpToPx(80)
            columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
            rowSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f)
            setMargins(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8))
        }

        val container = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            this.layoutParams = layoutParams
            tag = themeId
        }

        val imageView = ImageView(this).apply {
            this.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            ).apply {
                setMargins(0, 0, 0, 0)
            }
            scaleType = ImageView.ScaleType.CENTER_CROP
            setImageResource(drawableRes)
        }

        // Apply selection state
        if (selectedThemeId != themeId) {
            container.background = null
            container.setPadding(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4))
        } else {
            container.background = ContextCompat.getDrawable(this, R.drawable.bg_border_green)
            container.setPadding(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8))
        }

        container.addView(imageView)

        container.setOnClickListener {
            selectTheme(themeId)
        }

        return container
    }

    /**
     * Tapping the selected tile again clears the selection. For example, with 3 selected, tapping
     * 3 gives null and no tile is highlighted, while tapping 5 gives 5, so tile 5 gets the border
     * and tile 3 loses it. Every child is restyled, not only the two that changed.
     */
    private fun selectTheme(themeId: Int) {
        selectedThemeId = if (selectedThemeId == themeId) null else themeId

        for (i in 0 until binding.themeGrid.childCount) {
            val child = binding.themeGrid.getChildAt(i)
            if (child is LinearLayout) {
                val currentThemeId = (child.tag as? Int) ?: (i + 1)

                if (currentThemeId != selectedThemeId) {
                    child.background = null
                    child.setPadding(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4))
                } else {
                    child.background = ContextCompat.getDrawable(this, R.drawable.bg_border_green)
                    child.setPadding(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8))
                }
            }
        }
    }

    /**
     * Cleared first so a rebuild does not duplicate rows; rows follow the order of fonts, which
     * selectFont relies on for its fallback.
     */
    private fun setupFontList() {
        binding.fontList.removeAllViews()

        fonts.forEach { (fontName, fontRes, displayName) ->
            val fontView = createFontView(fontName, fontRes, displayName)
            binding.fontList.addView(fontView)
        }
    }

    /**
     * Each row shows a sample date in its own font and a check-mark TextView as its second child;
     * selectFont finds the check mark by that index. The font key goes in the tag.
     */
    private fun createFontView(fontName: String, fontRes: Int?, displayName: String): View {
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, dpToPx(8), 0, dpToPx(8))
            }
            setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(12))
            background = ContextCompat.getDrawable(this@ThemeFontActivity, R.drawable.bg_white_rc)
            tag = fontName
            setOnClickListener {
                selectFont(fontName)
            }
        }

        // Font text
        val textView = TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1f
            )
            text = context.getString(R.string.monday_17_november_2025)
            textSize = 16f
            setTextColor(ContextCompat.getColor(context,R.color.black))

            // A resource font is loaded through ResourcesCompat; a null result or an exception
            // leaves the row in the default typeface.
            if (fontRes != null) {
                try {
                    val typeface = ResourcesCompat.getFont(context, fontRes)
                    if (typeface != null) {
                        setTypeface(typeface, Typeface.NORMAL)
                    } else {
                        setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                    }
                } catch (e: Exception) {
                    // Fallback to default font if custom font loading fails
                    e.printStackTrace()
                    setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                }
            } else {
                // Handle system fonts
                when (fontName) {
                    "sans-serif-condensed-light" -> {
                        setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL), Typeface.NORMAL)
                    }
                    "cursive" -> {
                        setTypeface(Typeface.create("cursive", Typeface.NORMAL), Typeface.NORMAL)
                    }
                    "sans-serif-smallcaps" -> {
                        setTypeface(Typeface.create("sans-serif", Typeface.NORMAL), Typeface.NORMAL)
                    }
                    else -> {
                        setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                    }
                }
            }
        }
        val checkView = TextView(this).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            text = if (selectedFontName == fontName) "✓" else ""
            textSize = 20f
            setTextColor(ContextCompat.getColor(context, android.R.color.holo_green_dark))
            setPadding(dpToPx(8), 0, 0, 0)
        }

        container.addView(textView)
        container.addView(checkView)

        // The selected row's white rounded background is replaced by the blue border.
        if (selectedFontName == fontName) {
            container.background = ContextCompat.getDrawable(this, R.drawable.bg_border_blue)
        }

        return container
    }

    /**
     * Unlike themes, a font cannot be deselected: tapping the selected row keeps it selected.
     * Every row is restyled. The fallback fonts[i].first holds only while rows keep the order of
     * fonts.
     */
    private fun selectFont(fontName: String) {
        selectedFontName = fontName

        for (i in 0 until binding.fontList.childCount) {
            val child = binding.fontList.getChildAt(i)
            if (child is LinearLayout) {
                val checkView = child.getChildAt(1) as? TextView
                val fontNameInTag = child.tag as? String ?: fonts[i].first

                if (fontNameInTag == fontName) {
                    child.background = ContextCompat.getDrawable(this, R.drawable.bg_border_blue)
                    checkView?.text = "✓"
                } else {
                    child.background = ContextCompat.getDrawable(this, R.drawable.bg_white_rc)
                    checkView?.text = ""
                }
            }
        }
    }

    private fun setupButtons() {
        binding.btnBack.setOnClickListener {
            finish()
        }

        binding.btnSaveApply.setOnClickListener {
            saveAndApply()
        }
    }

    /**
     * The theme is compared with the stored value, not with the one first loaded. If it differs,
     * the user is not subscribed, a day has not passed and canChangeTheme is false, the limitation
     * dialog is shown and the method returns before saving anything, the font included. Otherwise
     * the theme is saved, with null stored as -1, and for non-subscribers the change date is
     * recorded.
     */
    private fun saveAndApply() {
        // Get current theme
        val currentTheme = CustomizationHelper.getThemeId(this)
        // If theme is changed
        if (currentTheme != selectedThemeId) {
            // Check if user should subscribe
            if (!isSubscribed && !CustomizationHelper.hasDayPassedSinceLastThemeChange(this)) {
                if (CustomizationHelper.canChangeTheme(this).not()) {
                    val limitationDialog = LimitationDialog()
                    safeShowDialog(limitationDialog, LimitationDialog::class.java.name)
                    return
                }
            }
            Log.i("ThemeSelected", (selectedThemeId ?: -1).toString())
            CustomizationHelper.setTheme(selectedThemeId ?: -1, this)
            if (!isSubscribed) {
                CustomizationHelper.setLastThemeChangeDate(this)
            }
        }
        // Save font if changed
        if (CustomizationHelper.getFontPref(this) != selectedFontName) {
            CustomizationHelper.setFontPref(selectedFontName, this)
        }

        finish()
    }

     /**
      * For SELECT_PICTURE, a successful result with a URI takes a lasting read grant, stores the
      * URI and checks the switch. A cancelled result or one without data unchecks the switch; both
      * switch changes run under the guard.
      */
     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            SELECT_PICTURE -> {
                var uri: Uri? = null
                if (resultCode == Activity.RESULT_OK) {
                    uri = data?.data
                    uri?.let {
                        val takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                        contentResolver?.takePersistableUriPermission(it, takeFlags)
                    }
                }
                if (uri != null) {
                    CustomizationHelper.setBackgroundImage(this, uri)
                    isProgrammaticSwitchChange = true
                    mSwitchCalendarPhoto?.isChecked = true
                    isProgrammaticSwitchChange = false
                } else {
                    // Reset switch if no image was selected
                    isProgrammaticSwitchChange = true
                    mSwitchCalendarPhoto?.isChecked = false
                    isProgrammaticSwitchChange = false
                }
            }

            // Reached on return from the app's Settings page: the picker opens if storage
            // permission is now granted, and otherwise the switch is turned off.
            RC_READ_STORAGE -> {
                if (hasStoragePermission()) {
                    openImagePicker()
                } else {
                    isProgrammaticSwitchChange = true
                    mSwitchCalendarPhoto?.isChecked = false
                    isProgrammaticSwitchChange = false
                }
            }
        }
    }

     override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            RC_READ_STORAGE -> {
                // && binds tighter than ||, so on API 29 or above the picker opens whatever the
                // result. On older versions an empty result array, as after a cancelled request,
                // turns the switch off.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT >= 29) {
                    openImagePicker()
                } else {
                    isProgrammaticSwitchChange = true
                    mSwitchCalendarPhoto?.isChecked = false
                    isProgrammaticSwitchChange = false
                }
            }
        }
    }

    /**
     * Multiplies by screen density and truncates. For example, 8dp at density 2.625 gives 21.0, so
     * 21px, and 80dp at density 1.5 gives 120px.
     */
    private fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    companion object {
        /**
         * These request codes route results: 400 covers the permission request and the Settings
         * round trip, and 300 covers the image picker.
         */
        private const val RC_READ_STORAGE = 400
        private const val SELECT_PICTURE = 300

        /**
         * Starts the screen with no extras; it reads all of its starting state through
         * CustomizationHelper.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, ThemeFontActivity::class.java))
        }
    }
}
