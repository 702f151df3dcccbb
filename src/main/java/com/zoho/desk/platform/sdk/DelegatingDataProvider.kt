/*
 * Acts as a data provider that forwards each request to the activity's current provider, which it
 * fetches again on every call. Only UI-data preparation does extra work. After the success
 * callback runs, it points the activity's SDK at the activity's fragment manager and container
 * view. Then, at most once per activity, it inflates the screen named in the launching intent.
 * Failure is passed through untouched.
 */
package com.zoho.desk.platform.sdk

import android.graphics.Typeface
import android.os.Bundle
import com.zoho.desk.platform.binder.core.data.ZPlatformThemeColorPalette
import com.zoho.desk.platform.binder.core.util.ZPBaseBinder
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.navigation.ZPlatformOnActionListener
import com.zoho.desk.platform.sdk.provider.ZPlatformDataProvider
import com.zoho.desk.platform.sdk.util.ZPUIData

internal class DelegatingDataProvider(private val activity: ZPlatformBaseActivity) :
    ZPlatformDataProvider {
    override fun prepareUIData(
        onSuccess: (ZPUIData) -> Unit,
        onFail: () -> Unit
    ) {
        // When onSuccess is the SDK's own handler, it creates the app data provider first. The
        // setters below then store the values on that provider instead of on fields of the SDK.
        activity.provideDataProvider().prepareUIData({
            onSuccess(it)
            activity.zPlatformSDK
                .setFragmentManager(activity.provideFragmentManagerForZPlatformSDK())
            activity.zPlatformSDK.setContainerViewId(activity.provideContainerViewId())
            // The flag is cleared before inflating, so a repeated success callback cannot open the
            // screen twice.
            if (activity.needToCallLaunchScreen) {
                activity.needToCallLaunchScreen = false
                activity.inflatePlatformScreen(
                    activity.intent.getStringExtra("Z_PLATFORM_SCREEN_R_UID"),
                    activity.intent.getBundleExtra("Z_PLATFORM_ARGUMENTS")
                )
            }
        }, onFail)
    }

    override fun prepareBinder(
        screenRId: String,
        screenType: ZPlatformUIProtoConstants.ZPScreenType,
        module: String,
        argument: Bundle?
    ): ZPBaseBinder? {
        return activity.provideDataProvider().prepareBinder(screenRId, screenType, module, argument)
    }

    override fun prepareActionListener(): ZPlatformOnActionListener {
        return activity.provideDataProvider().prepareActionListener()
    }

    override fun prepareThemeColorPalette(isDarkMode: Boolean): ZPlatformThemeColorPalette? {
        return activity.provideDataProvider().prepareThemeColorPalette(isDarkMode)
    }

    override fun prepareFont(fontWeight: ZPlatformUIProtoConstants.ZPFontWeightType): Typeface? {
        return activity.provideDataProvider().prepareFont(fontWeight)
    }
}
