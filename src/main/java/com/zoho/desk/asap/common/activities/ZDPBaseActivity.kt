/*
 * Hosts the portal's platform screens. Before the platform base's onCreate runs, it pushes the
 * locale, the night mode and the secure-window flag into shared DeskCommonUtil state. Only on a
 * fresh start, it then picks a starting screen and its arguments from the intent's "onLangChanged"
 * extra and the other extras, and passes them in a Bundle under "asapScreenKey". It also sets the
 * window insets handling for the running Android version and supplies the app id, the container
 * view and the data files to the platform layer. Finally, it handles the article share action.
 */
package com.zoho.desk.asap.common.activities

import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.annotation.Keep
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.platform.ZDPortalPlatformDataBridge
import com.zoho.desk.asap.common.utils.DeskCommonUtil
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.sdk.ZPlatformBaseActivity
import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.provider.ZPlatformDataProvider
import java.util.Date
import java.util.Locale

@Keep
open class ZDPBaseActivity: ZPlatformBaseActivity() {
    val prefUtil: ZohoDeskPrefUtil = ZohoDeskPrefUtil.getInstance(this)
    override fun onCreate(savedInstanceState: Bundle?) {

        val commonUtil = DeskCommonUtil.getInstance()
        // The platform locale is the SDK's chosen locale, or the device default when none is set.
        commonUtil.zdPlatformConfiguration.locale = commonUtil.locale?: Locale.getDefault()
        supportActionBar?.hide()
        // Keeps only the night-mode bits of uiMode, that is UI_MODE_NIGHT_YES, UI_MODE_NIGHT_NO or
        // UI_MODE_NIGHT_UNDEFINED.
        commonUtil.nightModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (DeskCommonUtil.getInstance().isScreenShotDisabled) {
            // Set before super.onCreate and setContentView, so the window is secure from its first
            // frame. FLAG_SECURE blocks screenshots and display on non-secure screens.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_zdp_base)
        // Skipped when the activity is recreated from saved state, e.g. after rotation, so no new
        // platform screen is inflated over the restored one.
        if (savedInstanceState == null) {
            // 86400000 ms is 24 hours, so the image cache is cleared at most once a day, and only
            // on a fresh start.
            if ((Date().time - prefUtil.cacheClearedTime) > 86400000) {
                ZPlatformSDK.clearImageCache(this)
                prefUtil.cacheClearedTime = Date().time
            }
            val bundle = Bundle()

            //Static Intent Handling
            var defaultScreen = "kbCategoryListScreen"
            // When true, the chosen screen is inflated directly. Otherwise, the drawer navigation
            // screen is inflated with the chosen key in the bundle.
            var isDirectingToHomeScreen = false
            when (intent.getStringExtra("onLangChanged")) {
                "home" -> {
                    isDirectingToHomeScreen = true
                    defaultScreen = "ASAPHomeWithHeaderScreen"
                }

                "Community" -> {
                    val kbPermaLink = intent.getStringExtra("kbPermaLink")
                    // Later checks override earlier ones, in the order permalink, topic id, add
                    // topic, my topics and topicType. For example, an intent with both
                    // communityTopicId and isMyTopics=true opens the tag topic list, with both the
                    // topic id and the userId in the bundle.
                    var screenKey = "communityCategoryListParentScreen"

                    if (kbPermaLink != null) {
                        screenKey = "communityTopicDetailScreen"
                        bundle.putString("kbPermaLink", kbPermaLink)
                    }

                    val communityTopicId =
                        intent.getStringExtra("communityTopicId")
                    if (communityTopicId != null) {
                        screenKey = "communityTopicDetailScreen"
                        bundle.putString(
                            "communityTopicId",
                            communityTopicId
                        )
                    }

                    if (intent.getBooleanExtra("isAddTopic", false)) {
                        screenKey = "communityTopicEditorScreen"
                    }

                    if (intent.getBooleanExtra("isMyTopics", false)) {
                        screenKey = "communityTagsTopicListScreen"
                        bundle.putString(
                            "userId",
                            ZohoDeskPrefUtil.getInstance(applicationContext).currentUserID
                        )
                    }

                    val topicType = intent.getStringExtra("topicType")
                    if (topicType != null) {
                        screenKey = "communityTagsTopicListScreen"
                        bundle.putString("status", topicType)
                    }
                    bundle.putString(
                        "currentModuleId",
                        ZDPCommonConstants.COMMUNITY_ID
                    )
                    defaultScreen = screenKey
                }

                "ticketDetails" -> {
                    // The ticket id, number and status are copied as given and may be null when
                    // the extras are absent.
                    bundle.putString(
                        "ticketId",
                        intent.getStringExtra("ticketId")
                    )
                    bundle.putString(
                        "ticketNumber",
                        intent.getStringExtra("ticketNumber")
                    )
                    bundle.putString(
                        "currentModuleId",
                        ZDPCommonConstants.TICKETS_ID
                    )
                    bundle.putString(
                        "ticketStatus",
                        intent.getStringExtra("ticketStatus")
                    )
                    defaultScreen = "ticketDetailScreen"
                }

                "Solutions" -> {
                    val kbPermaLink = intent.getStringExtra("kbPermaLink")
                    // Without a permalink, the category list opens. With one, isCategory chooses
                    // between the subcategory list and the article detail.
                    var screenKey = "kbCategoryListScreen"
                    val isCategory = intent.getBooleanExtra("isCategory", false)
                    if (kbPermaLink != null) {
                        bundle.putString("kbPermaLink", kbPermaLink)
                        bundle.putBoolean("isCategory", isCategory)
                        screenKey = if (isCategory) {
                            "kbSubCategoryListScreen"
                        } else {
                            "kbArticleDetailScreen"
                        }
                    }
                    bundle.putString("currentModuleId", ZDPCommonConstants.KB_ID)
                    defaultScreen = screenKey
                }

                "tickets" -> {
                    val isDirectingToTicketDetails: Boolean =
                        intent.getBooleanExtra("singleNotif", false)
                    // Ticket id and number are added only for a single notification;
                    // currentModuleId is put again below, so it is set in both cases.
                    if (isDirectingToTicketDetails) {
                        bundle.putString(
                            "ticketId",
                            intent.getStringExtra("ticketId")
                        )
                        bundle.putString(
                            "ticketNumber",
                            intent.getStringExtra("ticketNumber")
                        )
                        bundle.putString(
                            "currentModuleId",
                            ZDPCommonConstants.TICKETS_ID
                        )
                    }
                    bundle.putString(
                        "ticketStatus",
                        intent.getStringExtra("ticketStatus")
                    )
                    bundle.putString(
                        "moduleTitle",
                        intent.getStringExtra("moduleTitle")
                    )
                    bundle.putString(
                        "currentModuleId",
                        ZDPCommonConstants.TICKETS_ID
                    )
                    // The dashboard key is used whether or not ticket arguments were added above.
                    defaultScreen = "ticketDashboardScreen"
                }

                "addTopic" -> {
                    isDirectingToHomeScreen = true
                    defaultScreen = "communityTopicEditorScreen"
                }
                "submitTicket" -> {
                    val departmentId =
                        intent?.getStringExtra("departmentId")
                    // A department id opens the property editor directly, with the layout id and
                    // an optional title. Without one, the department screen opens inside the
                    // drawer.
                    if (departmentId != null) {
                        bundle.putString(
                            "departmentId",
                            departmentId
                        )
                        bundle.putString(
                            "layoutId",
                            intent?.getStringExtra("layoutId")
                        )
                        intent?.getStringExtra("submitTicketTitle")
                            ?.let {
                                bundle.putString(
                                    "submitTicketTitle",
                                    it
                                )
                            }
                        isDirectingToHomeScreen = true
                        defaultScreen = "ticketPropertyEditorScreen"
                    } else {
                        defaultScreen = "ticketDepartmentScreen"
                    }
                }
            }
            // Added on every path, including the default, before inflation.
            bundle.putString("asapScreenKey", defaultScreen)
            // Theme, clipboard, vibration and haptic settings are copied into the platform
            // configuration before the first screen is inflated. Clipboard copying is enabled only
            // when isClipboardDisabled is false.
            commonUtil.zdPlatformConfiguration.themeType = DeskCommonUtil.getInstance().themeType
            commonUtil.zdPlatformConfiguration.setCopyClipboardConfig(
                DeskCommonUtil.getInstance().isClipboardDisabled.not())
            commonUtil.zdPlatformConfiguration.accessibility.setVibrationConfig(
                DeskCommonUtil.getInstance().getVibration())
            commonUtil.zdPlatformConfiguration.accessibility.setHapticFeedbackConfig(
                DeskCommonUtil.getInstance().getHapticFeedback())
            // "home", "addTopic" and "submitTicket" with a department id inflate their target
            // directly. Every other path inflates "asapDrawerNavigationScreen".
            inflatePlatformScreen(
                if (isDirectingToHomeScreen) defaultScreen else "asapDrawerNavigationScreen",
                bundle
            )
        }
        // On Android 15 and above, the root view is padded for the bars and the keyboard, and the
        // top_space view is sized to the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.activity_root)) { v: View, insets: WindowInsetsCompat ->
                val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
                val navigationBarsInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())

                // Determine if the navigation bar is visible
                val isNavigationBarVisible = insets.isVisible(WindowInsetsCompat.Type.navigationBars())
                // A shown navigation bar gives the bottom inset, or the IME's when that is taller.
                // Otherwise the combined system-bar and IME bottom is used.
                val bottom = if (isNavigationBarVisible) {
                    // Example: a 48 px navigation bar with an 800 px keyboard gives a bottom
                    // padding of 800.
                    maxOf(navigationBarsInsets.bottom, insets.getInsets(WindowInsetsCompat.Type.ime()).bottom)
                } else {
                    statusBarInsets.bottom
                }
                v.setPadding(
                    statusBarInsets.left,
                    v.paddingTop,
                    statusBarInsets.right,
                    bottom
                )

                // The padded areas around the content show black.
                v.setBackgroundColor(Color.BLACK)

                // Returned as received, not marked consumed.
                insets
            }
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.top_space)) { v: View, insets: WindowInsetsCompat ->

                val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
                val layoutParams = v.layoutParams
                // The spacer's height equals the top inset, so a 24 px status bar gives a 24 px
                // band in colorPrimaryDark.
                layoutParams.height = statusBarInsets.top

                v.setBackgroundColor(DeskCommonUtil.getInstance().currentThemeBuilder.colorPrimaryDark)

                // Marks the insets as consumed once the spacer is sized.
                WindowInsetsCompat.CONSUMED
            }
            val decorView = window.decorView
            val controller = WindowCompat.getInsetsController(window, decorView)
            // false requests light status bar icons, which suit the dark primary colour band
            // behind them.
            controller.isAppearanceLightStatusBars = false
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // On API 26 and below, the decor view also gets the layout-fullscreen and
            // layout-stable flags.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                // lower api
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            }

            // for lower api versions.
            val statusBarColor: Int = DeskCommonUtil.getInstance().currentThemeBuilder.colorPrimaryDark
            window.statusBarColor = statusBarColor
            findViewById<View>(R.id.top_space).visibility = View.GONE
        }
    }

    override fun provideAppId(): String {
        return "ZohoDeskASAPSDK"
    }

    override fun provideContainerViewId(): Int {
        return R.id.platform_container
    }

    /**
     * The data bridge gets this activity and three data files, one each for the community,
     * knowledge base and tickets modules.
     */
    override fun provideDataProvider(): ZPlatformDataProvider {
        return ZDPortalPlatformDataBridge(
            this,
            listOf(
                "ASAP_COMMUNITY.dat",
                "ASAP_KB.dat",
                "ASAP_TICKETS.dat"
            )
        )
    }

    /**
     * Only "articleShareViewClicked" is handled: the "urlToShare" string from the passed bundle,
     * or an empty string when missing, goes to handleShare, and true is returned. Any other action
     * returns false.
     */
    override fun onZPlatformAction(screenId: String, actionKey: String, data: ZPlatformPatternData?, passData: () -> Bundle): Boolean {
        if (actionKey == "articleShareViewClicked") {
            val properties = passData.invoke()
            val urlToShare = properties?.getString("urlToShare") ?: ""
            DeskCommonUtil.getInstance().handleShare(urlToShare, this)
            return true
        }
        return false
    }
}
