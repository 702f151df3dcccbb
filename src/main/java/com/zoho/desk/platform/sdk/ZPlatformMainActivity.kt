/*
 * Hosts platform screens for the app id taken from the launching intent. In onCreate it captures
 * that app's data provider, applies the configured theme and inflates the container layout. On a
 * fresh start only, it asks the SDK to open the start screen. Results from activities started
 * through onActivityResult are forwarded to the SDK's headless manager when they succeed.
 */
package com.zoho.desk.platform.sdk

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import com.zoho.desk.platform.sdk.provider.ZPlatformDataProvider
import com.zoho.desk.platform.sdk.ui.viewmodel.ComponentViewModel
import com.zoho.desk.platform.sdk.view.R

class ZPlatformMainActivity :
    ZPlatformBaseActivity() {

    private val viewModel: ComponentViewModel by viewModels()

    private val platformSdk: ZPlatformSDK by lazy {
        ZPlatformSDK.getInstance(provideAppId())
    }

    override fun provideContainerViewId() = R.id.fragment_wrapper

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            // Only RESULT_OK results are forwarded, keyed by the label held in the view model; any
            // other result code is ignored.
            platformSdk.headlessManager?.setResult(viewModel.label, data?.extras)
        }
    }

    override fun provideAppId(): String {
        return intent.extras?.getString("Z_PLATFORM_APP_ID")
            ?: throw Exception("ZPlatformLayoutData should be cached via ZPlatformUIManager")
    }

    /** The provider of the SDK that launched this screen: a fresh start replaces that SDK, and the new one prepares through it. */
    private var launchingDataProvider: ZPlatformDataProvider? = null

    override fun provideDataProvider(): ZPlatformDataProvider {
        return launchingDataProvider
            ?: throw Exception("ZPlatformSDK should be initialized")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        launchingDataProvider = ZPlatformSDK.getInstance(provideAppId()).dataProvider
        // The theme is set before super.onCreate so that it applies to the views created
        // afterwards.
        ZPlatformSDK.getConfiguration(provideAppId()).themeResource?.let { setTheme(it) }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.zplatform_fragment_main)
        // On recreation the fragment manager restores its screens itself, so launching again would
        // add duplicates.
        if (savedInstanceState == null) {
            platformSdk.launchScreen(
                intent.extras?.getString("Z_PLATFORM_SCREEN_R_UID"),
                intent.extras
            )
        }
    }
}
