package com.zoho.desk.platform.sdk

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.navigation.ZPlatformOnActionListener
import com.zoho.desk.platform.sdk.provider.ZPlatformDataProvider
import com.zoho.desk.platform.sdk.ui.util.getPlatformFragments
import com.zoho.desk.platform.sdk.ui.util.getTopPlatformFragment
import com.zoho.desk.platform.sdk.ui.viewmodel.ComponentViewModel

/**
 * Base activity that hosts platform screens. Subclasses supply the container view id and the data
 * provider, and may also supply the app id and the fragment manager. On a fresh start, onCreate
 * resets the SDK instance and initializes it with a delegating data provider before
 * super.onCreate. onResume then gives the SDK its container and fragment manager. Screen launches
 * requested before initialization are stored in the intent and a flag. Back presses are routed
 * through the platform fragments' back callbacks, and activity results reach either a per-launch
 * callback or the success and failure hooks.
 */
abstract class ZPlatformBaseActivity : AppCompatActivity(), ZPlatformOnActionListener {

    private val viewModel: ComponentViewModel by viewModels()
    /**
     * Cached on first read. That read happens in onCreate after any clear, so it holds the
     * instance obtained after the reset, and provideAppId must return the same id for the
     * activity's whole lifetime.
     */
    val zPlatformSDK: ZPlatformSDK by lazy {
        ZPlatformSDK.getInstance(provideAppId())
    }

    val zPlatformConfiguration: ZPlatformConfiguration by lazy {
        ZPlatformSDK.getConfiguration(provideAppId())
    }
    /**
     * Every read wraps the activity in a new delegating provider, which looks up
     * provideDataProvider() on each call and launches the pending screen once the UI data is ready.
     */
    private val platformDataProvider: ZPlatformDataProvider
        get() = DelegatingDataProvider(this)

    /**
     * Both lazy properties and onCreate look up the SDK by this value, so an override changes
     * which instance and configuration the activity uses.
     */
    open fun provideAppId(): String {
        return "Z_PLATFORM_APP_ID_5e8a5e93-6c9b-4b99-a1ea-979d8fdd8831"
    }

    /**
     * Launches immediately when the SDK is ready. Otherwise it stores the screen id and arguments
     * as intent extras and sets needToCallLaunchScreen, so the request is deferred rather than
     * dropped.
     */
    fun inflatePlatformScreen(screenId:String? = null, bundle: Bundle? = null){
        if(zPlatformSDK.hasInitialized()){
            zPlatformSDK.launchScreen(screenId, bundle)
        } else{
            needToCallLaunchScreen = true
            intent.putExtra("Z_PLATFORM_SCREEN_R_UID", screenId)
            intent.putExtra("Z_PLATFORM_ARGUMENTS", bundle)
        }
    }

    /**
     * The prepared fragment is not returned to the caller, and the call does nothing when the SDK
     * has no headless manager.
     */
    fun inflatePlatformWidget(screenId:String,segmentType: ZPlatformUIProtoConstants.ZPSegmentType, tag:String? = null, bundle: Bundle? = null){
        zPlatformSDK.headlessManager?.prepareHeadless(screenId,segmentType,tag,bundle)
    }

    @androidx.annotation.IdRes
    abstract fun provideContainerViewId(): Int

    abstract fun provideDataProvider(): ZPlatformDataProvider

    open fun provideFragmentManagerForZPlatformSDK(): FragmentManager {
        return supportFragmentManager
    }

    @androidx.annotation.CallSuper
    override fun onResume() {
        // Set on every resume, before super.onResume, so the SDK always targets this activity's
        // current container and fragment manager.
        zPlatformSDK.setContainerViewId(provideContainerViewId())
        zPlatformSDK.setFragmentManager(provideFragmentManagerForZPlatformSDK())
        super.onResume()
    }


    fun setResult(key: String?,bundle: Bundle?){
        // Does nothing when the SDK has no screen manager.
        zPlatformSDK.screenManager?.setResult(key,bundle)
    }

    /**
     * Created in onCreate and unregistered in onDestroy. While it is null, startActivityForResult
     * does nothing.
     */
    internal var activityLauncher:ActivityResultHolder? = null

    @androidx.annotation.CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        // Only on a fresh start is an SDK left initialized by an earlier activity instance cleared
        // so that it is initialized again below. When the activity is recreated with saved state,
        // the existing instance is kept.
        if(savedInstanceState == null){
            if(ZPlatformSDK.getInstance(provideAppId()).hasInitialized()){
                ZPlatformSDK.clear(provideAppId())
            }
        }
        zPlatformConfiguration.setLogsConfig(false)
        // Runs before super.onCreate, which restores saved fragments, so the SDK is ready first.
        if(!zPlatformSDK.hasInitialized()){
            zPlatformSDK.initialize(platformDataProvider)
        }
        activityLauncher = ActivityResultHolder(this, ActivityResultContracts.StartActivityForResult())
        super.onCreate(savedInstanceState)
    }

    @androidx.annotation.CallSuper
    override fun onBackPressed() {
        // Example: the top fragment's callback is enabled, it has no child back stack, the
        // activity has one back stack entry and no drawer is open, so finish() runs.
        val topFragment = supportFragmentManager.getTopPlatformFragment()
        if(topFragment!=null){

            // The top fragment does not intercept back. If any other platform fragment does,
            // control falls through to the pop-or-finish step at the end.
            if(!topFragment.backPressedCallback.isEnabled){
                val fragments = supportFragmentManager.getPlatformFragments()
                var handled = false
                fragments.forEach {
                    if(it.backPressedCallback.isEnabled) {
                        handled = true
                        return@forEach
                    }
                }
                // No platform fragment intercepts back, so the top fragment handles the navigation
                if(!handled) {
                    topFragment.setContentBinder(BackNavigationHandler(topFragment,this))
                    return
                }
            } else {
                // The top fragment intercepts back. Its child stack is popped first, then the
                // activity stack, and only at the root is the drawer closed or the activity
                // finished.
                if(topFragment.childFragmentManager.backStackEntryCount>0) {
                    super.onBackPressed()
                    return
                }

                if(supportFragmentManager.backStackEntryCount>1) {
                    super.onBackPressed()
                    return
                }

                if(!topFragment.closeDrawerIfOpen()){
                    finish()
                }
                return
            }
        }
        // Reached when there is no platform fragment, or when another platform fragment has its
        // callback enabled. The stack is popped while more than one entry remains; otherwise the
        // activity finishes.
        if(supportFragmentManager.backStackEntryCount>1) {
            super.onBackPressed()
            return
        }
        finish()
    }

    fun startActivityForResult(intent: Intent, resultCallback: (ActivityResult) -> Unit) {
        // Each call replaces the stored callback, so only the latest launch's callback is held.
        activityLauncher?.callback = ActionHolder { resultCallback(it as ActivityResult) }
        activityLauncher?.launcher?.launch(intent)
    }

    @androidx.annotation.CallSuper
    override fun onDestroy() {
        // Unregisters before super.onDestroy. Does nothing if the launcher was never created.
        activityLauncher?.launcher?.unregister()
        super.onDestroy()
    }

    @androidx.annotation.CallSuper
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK counts as success. RESULT_CANCELED or any custom code goes to
        // onActivityResultFailure, which receives only the request code.
        if (resultCode == RESULT_OK) {
            onActivityResultSuccess(requestCode,data?.extras)
        } else {
            onActivityResultFailure(requestCode)
        }
    }

    /**
     * Empty by default. The bundle is null when no data intent came back.
     */
    open fun onActivityResultSuccess(requestCode: Int, bundle: Bundle?) {

    }

    open fun onActivityResultFailure(requestCode: Int) {

    }

    /**
     * Set only by inflatePlatformScreen when the SDK was not yet initialized. It is internal so
     * other code in this module can check it.
     */
    internal var needToCallLaunchScreen:Boolean = false


}
