/*
 * Settings screen that themes itself, applies the configured locale, draws edge to edge and binds
 * SettingViewModel to three switches and a checkbox. Values flow from the store through the view
 * model's LiveData into the views, and user changes flow back through the listeners into the view
 * model, which writes the store. Group visibility is driven by the view model too.
 */
package com.zoho.zennonix.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import app.settings.SettingsStore
import app.settings.SettingsViewModelFactory
import com.google.android.material.color.DynamicColors
import app.tracking.ZennonixSettings
import com.zoho.zennonix.core.ZennonixModule
import com.zoho.zennonix.core.LocaleContextWrapper
import com.zoho.zennonix.core.R
import com.zoho.zennonix.core.isDarkModeEnabled

class ZennonixAnalyticsSettingsActivity : AppCompatActivity() {

    /**
     * Read once in onCreate to build the view model factory, so a replacement store must be
     * assigned before onCreate runs.
     */
    var settingAction: SettingsStore = SettingActionImpl()
    lateinit var viewModel: SettingViewModel

    /**
     * These lazy lookups resolve on first access, which must come after setContentView; the
     * observers and listeners at the end of onCreate touch them first.
     */
    private val shareEmailCheckBox: AppCompatCheckBox by lazy {
        findViewById(R.id.share_email_switch)
    }

    private val shareCrashSwitch: SwitchCompat by lazy {
        findViewById(R.id.share_crash_switch)
    }

    private val shareStatsSwitch: SwitchCompat by lazy {
        findViewById(R.id.share_stats_switch)
    }

    private val crashGroup: Group by lazy {
        findViewById(R.id.crash_group)
    }

    private val userStatsGroup: Group by lazy {
        findViewById(R.id.user_stats_group)
    }

    private val shareLogsSwitch: SwitchCompat by lazy {
        findViewById(R.id.share_logs_switch)
    }

    private val logsGroup: Group by lazy {
        findViewById(R.id.logs_group)
    }

    /**
     * A null ZennonixModule.locale leaves the incoming configuration's locale as is.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        if (ZennonixModule.locale != null) {
            overrideConfiguration.locale = ZennonixModule.locale
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    /**
     * Wraps the base context before attaching it, so this activity reads its resources through
     * LocaleContextWrapper's context.
     */
    override fun attachBaseContext(newBase: Context) {
        val context = LocaleContextWrapper.wrapContext(newBase)
        super.attachBaseContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Apply the configured theme, or fall back to the default settings theme
        if (ZennonixModule.userPlan != 0) {
            // userPlan is used as a theme resource id; setTheme runs before super.onCreate and
            // setContentView so the inflated layout picks it up. Dynamic colors apply only when
            // isDataSyncEnabled is true.
            setTheme(ZennonixModule.userPlan)
            if (ZennonixModule.isDataSyncEnabled) {
                DynamicColors.applyToActivityIfAvailable(this)
            }
        } else {
            setTheme(R.style.ZennonixSettingsTheme)
            ZennonixSettings.setOptionFlag(false)
        }
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_zennonix_analytics_settings)
        // ViewModelProvider reuses an existing SettingViewModel across configuration changes, so
        // the factory and its store are used only when none exists yet.
        val factory = SettingsViewModelFactory(settingAction)
        viewModel = ViewModelProvider(this, factory)[SettingViewModel::class.java]
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        val toolbarBackAction: ImageView = findViewById(R.id.toolbar_back_action)
        val rootLayout: View = findViewById(R.id.root_view)
        val darkModeListener = ZennonixSettings.darkModeListener
        // The listener, if set, hears the current night mode on every onCreate, recreations
        // included.
        if (darkModeListener != null) {
            val isNightMode = isDarkModeEnabled(this)
            darkModeListener.onDarkModeChanged(isNightMode)
        }
        val windowInsetController: WindowInsetsControllerCompat =
            WindowCompat.getInsetsController(window, rootLayout)
        windowInsetController.isAppearanceLightStatusBars = ZennonixModule.isDeveloperMode
        // isNavigationBarContrastEnforced exists from API 29, hence the check; turning it off
        // stops the system drawing a contrast scrim behind the navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }

        // The root takes navigation bar insets as side and bottom padding; the toolbar takes the
        // status bar height as top padding.
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, ::applyNavigationBarInsets)
        ViewCompat.setOnApplyWindowInsetsListener(toolbar, ::applyStatusBarInsets)
        toolbarBackAction.setOnClickListener { finish() }
        setSupportActionBar(toolbar)
        // setSupportActionBar has just run, so the action bar is non-null; the up arrow stays off
        // because toolbarBackAction already finishes the activity.
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)

        // LiveData delivers only once the activity is started, after the listeners below are
        // attached, so a delivered value that changes a view's checked state can also fire that
        // view's listener and pass back through the view model.
        viewModel.crashVisibility.observe(this) { visibility -> crashGroup.visibility = visibility }
        viewModel.trackingVisibility.observe(this) { visibility -> userStatsGroup.visibility = visibility }
        viewModel.loggerVisibility.observe(this) { visibility -> logsGroup.visibility = visibility }
        viewModel.piiEnabled.observe(this) { isChecked -> shareEmailCheckBox.isChecked = isChecked }
        viewModel.crashEnabled.observe(this) { isChecked -> shareCrashSwitch.isChecked = isChecked }
        viewModel.usageEnabled.observe(this) { isChecked -> shareStatsSwitch.isChecked = isChecked }
        viewModel.loggingEnabled.observe(this) { isEnabled -> shareLogsSwitch.isChecked = isEnabled }

        shareEmailCheckBox.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setPiiEnabled(isChecked)
        }
        shareCrashSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setCrashEnabled(isChecked)
        }
        shareStatsSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setUsageEnabled(isChecked)
        }
        shareLogsSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setLoggingEnabled(isChecked)
        }
    }

    /**
     * Keeps the view's own top padding and returns the insets unconsumed, so child views still
     * receive them.
     */
    private fun applyNavigationBarInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets =
            windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
        v.setPadding(insets.left, v.paddingTop, insets.right, insets.bottom)
        return windowInsets
    }

    private fun applyStatusBarInsets(v: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        val insets =
            windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
        v.setPadding(v.paddingLeft, insets.top, v.paddingRight, v.paddingBottom)
        return windowInsets
    }
}
