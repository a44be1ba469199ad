/*
 * Onboarding screen where the user grants the notification and draw-over-apps permissions and,
 * when not subscribed, gives consent through ConsentHelper before going on to MainActivity. Each
 * switch starts its own flow only when turned on. For notifications that is the runtime request on
 * API 33+ or dialogs leading to system settings below that. For the overlay it is dialogs leading
 * to the overlay settings screen, and for consent it is ConsentHelper.requestInfo. The
 * subscription status is read once on first use, and it decides both whether the consent group
 * shows and whether finishing skips the consent check.
 */
package com.midarex.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import com.midarex.App
import com.midarex.MainActivity
import com.midarex.R
import com.midarex.databinding.ActivityPermissionBinding
import com.midarex.datastore.AppDataStoreUseCase
import com.midarex.datastore.AppStore
import com.midarex.util.ConsentHelper
import com.midarex.util.createPermissionRequirementDialog
import com.midarex.util.safeShow
import com.midarex.util.CustomizationHelper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

@AndroidEntryPoint(AppCompatActivity::class)
class PermissionActivity : Hilt_PermissionActivity() {
    private lateinit var binding: ActivityPermissionBinding

    @Inject
    lateinit var consentHelper: ConsentHelper

    /**
     * Created on first use, which happens only in the finish button handler.
     */
    private val appDataStoreUseCase by lazy {
        AppDataStoreUseCase(AppStore(this))
    }

    /**
     * runBlocking waits on the main thread for the suspend call. lazy caches the result, so it is
     * read in onCreate and reused by the finish button.
     */
    private val isSubscribed by lazy {
        runBlocking {
            CustomizationHelper.getSubStatus(this@PermissionActivity)
        }
    }

    /**
     * Launchers are created as field initializers because activity result launchers must be
     * registered before the activity is started. This callback enables the switch whatever the
     * grant result.
     */
    private val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) {
        binding.notificationSwitch.isEnabled = true
    }

    private val notificationSettingsLauncher =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            binding.notificationSwitch.isEnabled = true
        }

    /**
     * Receives the outcome of requestInfo started from showConsentPermission.
     */
    private val consentListener = object : ConsentHelper.OnConsentGatheringCompleteListener {
        override fun consentGatheringComplete(isComplete: Boolean) {
            // The switch follows isComplete, so it can end up unchecked after the consent flow.
            binding.consentSwitch.isChecked = isComplete
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPermissionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Subscribers never see the consent group.
        setConsentGroupVisible(binding, !isSubscribed)
        bindClickListener(binding)

        // On API 35 and later the bottom system-bar inset becomes bottom padding of
        // permissionView. The insets are returned unconsumed, so child views still receive them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.permissionView) { view, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Apply the insets paddings to the view.
                view.updatePadding(bottom = insets.bottom)
                windowInsets
            }
        }

    }

    private fun setConsentGroupVisible(binding: ActivityPermissionBinding, isGroupVisible: Boolean) {
        binding.consentGroup.isVisible = isGroupVisible
    }

    private fun bindClickListener(binding: ActivityPermissionBinding) {
        // Turning a switch off does nothing and revokes nothing.
        binding.notificationSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                showNotificationPermission()
            }
        }
        binding.topOverlaySwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                showOverOtherAppsPermission()
            }
        }

        // Acts only on finger lift. A checked switch is clicked and then forced unchecked. An
        // unchecked one is clicked, forced checked and made unclickable, and then the consent flow
        // starts. The handler returns false, so the switch's own touch handling also receives the
        // event.
        binding.consentSwitch.setOnTouchListener { _, event ->
            if (event.action != MotionEvent.ACTION_UP) return@setOnTouchListener false
            if (binding.consentSwitch.isChecked) {
                binding.consentSwitch.performClick()
                binding.consentSwitch.isChecked = false
            } else {
                binding.consentSwitch.performClick()
                binding.consentSwitch.isChecked = true
                binding.consentSwitch.isClickable = false
                        showConsentPermission()

            }
            false
        }

        binding.finishButton.setOnClickListener {
            // Subscribers go straight to MainActivity, skipping the consent check.
            if (isSubscribed) {
                startActivity(
                    Intent(
                        this, MainActivity::class.java
                    )
                )
                finish()
                // finish only schedules the close, so this call still runs.
                appDataStoreUseCase.updateIsFirstLaunch()
                return@setOnClickListener
            }
            // A non-subscriber who sees the consent group but has not checked it gets a short
            // toast and stays on this screen.
            if (binding.consentGroup.visibility == View.VISIBLE && !binding.consentSwitch.isChecked) {
                Toast.makeText(
                    this,
                    getString(R.string.error_consent_message),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickListener
            }
            startActivity(
                Intent(
                    this, MainActivity::class.java
                )
            )
            finish()
            appDataStoreUseCase.updateIsFirstLaunch()
        }
    }

    private fun showNotificationPermission() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33. If a rationale is due,
        // meaning the user refused before, the app's notification settings page opens instead of a
        // new request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val shouldShowRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)
            if (shouldShowRationale) {
                val intent = Intent().apply {
                    action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                }
                // Opened with plain startActivity, so neither launcher callback fires on this
                // path.
                startActivity(intent)
                return
            }
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            // Below API 33 there is no runtime request, so a dialog offers the settings page, and
            // declining it opens a second dialog with its own message.
            this.createPermissionRequirementDialog(
                messageTitleResId = R.string.app_name,
                messageResId = R.string.message_post_notification,
                noButtonResId = R.string.don_t_show_again,
                yesButtonResId = R.string.settings,
                onNoListener = {
                    secondaryPermissionRequirementDialogForPostNotification()
                },
                onYesListener = {
                    val intent =
                        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                    notificationSettingsLauncher.launch(intent)
                }
            ).safeShow(this)
        }
    }

    /**
     * Second notification prompt. No does nothing, while yes opens notification settings through
     * notificationSettingsLauncher, whose callback enables the switch on return.
     */
    private fun secondaryPermissionRequirementDialogForPostNotification() {
        this.createPermissionRequirementDialog(
            messageTitleResId = R.string.app_name,
            messageResId = R.string.message_on_dismissed_post_notification,
            noButtonResId = R.string.don_t_want_post_notification,
            yesButtonResId = R.string.want_post_notification,
            onNoListener = {

            },
            onYesListener = {
                val intent =
                    Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                notificationSettingsLauncher.launch(intent)
            }
        ).safeShow(this)
    }

    /**
     * The result arrives in consentListener, which sets the consent switch to the outcome.
     */
    private fun showConsentPermission() {
        consentHelper.requestInfo(this, consentListener)
    }

    /**
     * Yes opens the system overlay-permission screen for this package after setting the App flag,
     * and no leads to secondaryPermissionRequirementDialogForAlarm.
     */
    private fun showOverOtherAppsPermission() {
        this.createPermissionRequirementDialog(
            messageTitleResId = R.string.app_name,
            messageResId = R.string.over_other_apps_permission,
            noButtonResId = R.string.don_t_show_again,
            yesButtonResId = R.string.settings,
            onNoListener = {
                secondaryPermissionRequirementDialogForAlarm()
            },
            onYesListener = {
                val intent: Intent =
                    Intent(
                        Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        "package:$packageName".toUri()
                    )
                App.setDisplayOverAppsPermissionFlowWasLaunched(true)
                startActivity(intent)
            }
        ).safeShow(this)
    }

    /**
     * Final overlay prompt. No does nothing, while yes sets the same App flag and opens the same
     * overlay settings screen as the first dialog.
     */
    private fun secondaryPermissionRequirementDialogForAlarm() {
        this.createPermissionRequirementDialog(
            messageTitleResId = R.string.app_name,
            messageResId = R.string.message_on_dismissed_alarm,
            noButtonResId = R.string.don_t_need_alarm,
            yesButtonResId = R.string.need_alarm,
            onNoListener = {

            },
            onYesListener = {
                val intent: Intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    "package:$packageName".toUri()
                )
                App.setDisplayOverAppsPermissionFlowWasLaunched(true)
                startActivity(intent)
            }
        ).safeShow(this)
    }

}
