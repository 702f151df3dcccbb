package com.zoho.desk.platform.sdk

import android.content.Context
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.provider.AppDataProvider
import com.zoho.desk.platform.sdk.provider.ZPlatformDataProvider
import com.zoho.desk.platform.sdk.util.ZPUIData
import com.zoho.desk.platform.sdk.util.logIfEnabled
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * ZPlatformSDK facilitates the initialization and interaction with ZPlatform widgets for a given app using the provided appId.
    It is responsible for creating and managing instances of ZPlatformSDK, initializing widgets,
    launching screens, and providing access to various managers like AppDataProvider, ZPScreenManager, and ZPHeadlessManager.
 */
class ZPlatformSDK private constructor(private val appId: String) {

    private var appDataProvider: AppDataProvider? = null

    private var initializeStatus: AuthUrlBuilder = AuthUrlBuilder.NONE

    internal var dataProvider: ZPlatformDataProvider? = null

    private var containerViewId: Int? = null

    private var fragmentManager: FragmentManager? = null

    private var getFragmentManager: (() -> FragmentManager)? = null

    /**
     * Re-initialising first drops earlier binders, managers, the stored container id and the
     * fragment manager.
     */
    fun initialize(dataProvider: ZPlatformDataProvider) {
        clear()
        createAppDataProvider(dataProvider)
    }

    /**
     * Initializes ZPlatformSDK with a container view and a fragment manager provider.
     *
     * @param [dataProvider] to handle events triggered by the widget.
     * @param [viewId] to inflate the screen.
     * @param [getFragmentManager] which hosts the screens.
     */
    fun initialize(
        dataProvider: ZPlatformDataProvider,
        @IdRes viewId: Int,
        getFragmentManager: () -> FragmentManager
    ) {
        // clear() has to run before viewId and getFragmentManager are stored, since it resets
        // both.
        clear()
        containerViewId = viewId
        this.getFragmentManager = getFragmentManager
        createAppDataProvider(dataProvider)
    }

    private fun clear() {
        initializeStatus = AuthUrlBuilder.NONE
        screenManager = null
        headlessManager = null
        appDataProvider?.binderHolder?.cache?.clear()
        appDataProvider = null
        fragmentManager = null
        containerViewId = null
        getFragmentManager = null
    }

    /**
     * Status becomes IN_PROGRESS before preparation starts. With a null provider no callback runs,
     * so it stays IN_PROGRESS.
     */
    private fun createAppDataProvider(dataProvider: ZPlatformDataProvider?) {
        this.dataProvider = dataProvider
        initializeStatus = AuthUrlBuilder.IN_PROGRESS
        dataProvider?.prepareUIData(
            onSuccess = ResourceViewModel(this, dataProvider),
            onFail = ChatError(this)
        )
    }

    /**
     * Throws, naming the app id, until the app data provider has been set.
     */
    internal fun getAppDataProvider(): AppDataProvider {
        return appDataProvider
            ?: throw Exception("UI Initialization Failed $appId")
    }

    /**
     * Falls back to screenManager. When that is unset, each read builds a new ModulesListAdapter
     * and throws if the app data provider is missing.
     */
    internal var headlessManager: ZPHeadlessManager? = null
        get() = field ?: screenManager
        private set

    /**
     * Returns the [ZPScreenManager]
     *
     * @return screen manager for the app
     */
    internal var screenManager: ZPScreenManager? = null
        get() = field ?: ModulesListAdapter(this, getAppDataProvider())
        private set

    /**
     * Flag to check whether the ui is initialized
     */
    internal fun hasInitialized() = initializeStatus == AuthUrlBuilder.SUCCESS

    /**
     * Flag to check whether the UI is initializing
     */
    internal fun hasInitializing() = initializeStatus == AuthUrlBuilder.IN_PROGRESS

    /**
     * Before the app data provider exists, the id is held here. Afterwards it goes to the
     * provider's cachedValue.
     */
    internal fun setContainerViewId(@IdRes viewId: Int) {
        appDataProvider?.let { it.containerViewId = viewId }
            ?: let { containerViewId = viewId }
    }

    internal fun setFragmentManager(fragmentManager: FragmentManager) {
        appDataProvider?.let { it.fragmentManager = fragmentManager }
            ?: let { this.fragmentManager = fragmentManager }
    }

    /**
     * Throws if the UI data has not been prepared for this app id.
     */
    internal fun launchScreen(key: String? = null, argument: Bundle? = null) {
        logIfEnabled(appId, "launchScreen")
        getAppDataProvider().navigation.openStartScreen(key, argument)
    }

    /** Receives the prepared UI data: the app's screen descriptions are parsed and its provider is made. */
    private class ResourceViewModel(
        private val sdk: ZPlatformSDK,
        private val dataProvider: ZPlatformDataProvider
    ) : (ZPUIData) -> Unit {
        override fun invoke(data: ZPUIData) {
            val app = when (data) {
                is ZPUIData.ByteArray -> ZPlatformUIProto.ZPApp.parseFrom(data.data)
                is ZPUIData.InputStream -> ZPlatformUIProto.ZPApp.newBuilder().apply {
                    data.data.forEach { stream -> stream.use { mergeFrom(it) } }
                }.build()
            }
            sdk.appDataProvider = AppDataProvider(sdk.appId, app, dataProvider).also {
                it.containerViewId = sdk.containerViewId
                it.fragmentManager = sdk.fragmentManager
                it.fragmentManagerSupplier = sdk.getFragmentManager
            }
            sdk.initializeStatus = AuthUrlBuilder.SUCCESS
        }
    }

    /** The UI data could not be prepared. */
    private class ChatError(private val sdk: ZPlatformSDK) : () -> Unit {
        override fun invoke() {
            sdk.initializeStatus = AuthUrlBuilder.FAILED
            logIfEnabled(sdk.appId, "UI Initialization Failed ${sdk.appId}")
        }
    }

    companion object {
        const val DEFAULT_SESSION_ID =
            "Z_PLATFORM_APP_ID_5e8a5e93-6c9b-4b99-a1ea-979d8fdd8831"

        /**
         * One SDK instance and one configuration per app id, each created on first request.
         */
        private val instances = HashMap<String, ZPlatformSDK>()
        private val configurations = HashMap<String, ZPlatformConfiguration>()

        /**
         * Fetches or creates the ZPlatformSDK instance for the given appId.
         *
         * @param [appId] The App Id for which the ZPlatformSDK instance is needed.
         * @return instance of ZPlatformSDK.
         */
        fun getInstance(appId: String = DEFAULT_SESSION_ID): ZPlatformSDK {
            return instances[appId] ?: ZPlatformSDK(appId).also {
                instances[appId] = it
            }
        }

        fun getConfiguration(appId: String = DEFAULT_SESSION_ID): ZPlatformConfiguration {
            return configurations[appId] ?: ZPlatformConfiguration().also {
                configurations[appId] = it
            }
        }

        /**
         * Removes and resets the instance but keeps the configuration, so a later getInstance
         * returns a fresh SDK with the same settings.
         */
        fun clear(appId: String = DEFAULT_SESSION_ID) {
            instances.remove(appId)?.clear()
        }

        /**
         * Glide's clearMemory must run on the main thread, so call this from there.
         */
        fun clearImageCache(context: Context) {
            Glide.get(context).clearMemory()
            // The disk cache has to be cleared off the main thread
            CoroutineScope(Dispatchers.IO).launch {
                Glide.get(context).clearDiskCache()
            }
        }
    }
}
