/*
 * Sets up and tears down the chat SDK through one lazily created shared instance. initIMSdk reads
 * and decrypts the stored user zuid, then passes the SDK a UI config, an SDK config and a client
 * config built from this instance's handlers. After that it installs edge-to-edge callbacks, seeds
 * the current user's photo and starts two background jobs: caching photos of active confirmed
 * users and preparing the WhatsApp cache. logout clears the shared store, then cleans up and
 * resets the SDK and the WhatsApp cache. runBg and runUi launch coroutines that log exceptions
 * instead of rethrowing them.
 */
package whatsapp

import android.provider.Settings
import app.analytics3.ZennonixTracker
import app.config2.ClientConfig
import app.core2.ZohoIMSDK
import app.notes.Pref
import app.notes.ZgidProvider
import app.remote.ApiClient
import app.remote.Remote
import app.util.AesUtils
import attachment.SdkConfig
import attachment.UiConfiguration
import com.example.dynamicfields.ErrorResponse
import com.zoho.accounts.zohoaccounts.k_2
import com.zoho.platform.fsm.application.FSM
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class FsmImSdkManager private  /**
 * Private constructor to prevent direct instantiation
 */
constructor() {
    // Kept as a builder, and build() is called on each initIMSdk run.
    private val httpBuilder = UiConfiguration.Builder()
        .setPadding(UiConfiguration.defaultStep)
        .setShowDelivered(true)

    // The same ContactsHandler is passed to the client config as its attachments handler and is
    // returned by getStore, so logout's clearCache acts on the object the SDK was given.
    private val store = ContactsHandler()

    private val imClientBuilder = ClientConfig.Builder()
        .withNetwork(NullDataHandler())
        .withEncryption(AgentsHandler())
        .withConnection(AuthHandler())
        .withAttachments(store)
        .withUser(ChatHandler())
        .withNotifications(UtilityHandler())
        .withPolicy(MessageHandler())

    /**
     * Get the store instance
     *
     * @return The ContactsHandler instance
     */
    fun getStore(): ContactsHandler {
        return store
    }

    fun initIMSdk() {
        try {
            // A missing or empty pref skips decryption, so the SDK receives "" as the user id.
            val userZuidEnc = Pref.getString("USER_ZUID", "") ?: ""
            val userZuid =
                if (userZuidEnc.isNotEmpty()) AesUtils.decryptFromJson(userZuidEnc) else ""

            // Initialize IM SDK
            ZohoIMSDK.getInstance().initialize(
                FSM.getApplicationInstance(),
                httpBuilder.build(),
                buildClientConfig(),
                imClientBuilder.build(),
                null,
                userZuid ?: "",
                ZgidProvider.getZgid(),
                "ZOHO_FSM",
                CoreConfigHandler(),
            )
            // Reached only if initialize did not throw; any exception in this block is logged
            // twice, through the tracker and through logError, and the remaining steps are
            // skipped.
            ImEdgeToEdgeCallbacks.install(FSM.getApplicationInstance())
            ImAgentPhotoCache.seedCurrentUserPhoto()
            runBg {
                try {
                    // Make sure the shared manager instance exists
                    instance
                    // The bare read of instance above forces the lazy singleton to be created
                    // before the network call.
                    val response =
                        ApiClient.getBaseService()
                            .getActiveConfirmedUsers(
                                Remote.getAuthToken(),
                                ZgidProvider.getZgid()
                            )
                            ?.execute()
                    // A null response, a null body or a missing "users" array ends this job
                    // quietly with no photos cached.
                    val jsonobject = response?.body()?.getAsJsonArray("users") ?: return@runBg

                    val zuidList = ArrayList<CharSequence>()
                    // Entries with no zuid or an empty zuid are skipped. For example, three users
                    // where one lacks "zuid" yield two cached photos, and an empty array yields
                    // none.
                    for (i in 0..<jsonobject.size()) {
                        val userobj = jsonobject.get(i).getAsJsonObject()
                        val d = userobj.get("zuid")?.getAsString()
                        if (!d.isNullOrEmpty()) {
                            zuidList.add(d)
                        }
                    }
                    // Photos are cached one after another on the IO thread, only after the whole
                    // list is built.
                    for (zuid in zuidList) {
                        ImAgentPhotoCache.cachePhoto(zuid.toString())
                    }
                } catch (error: Exception) {
                    ZennonixTracker.ERROR_LOGGER.log(error)
                }
            }
            runBg { WhatsappCacheManager.prepareCache() }
        } catch (error: Exception) {
            ZennonixTracker.ERROR_LOGGER.log(error)
            logError("FsmImSdkManager", "Failed to initialize IM SDK", error)
        }
    }

    /**
     * Build client configuration with app-specific settings
     *
     * @return SdkConfig instance
     */
    fun buildClientConfig(): SdkConfig {
        // 5 * 1024 * 1024 is 5,242,880 bytes. The package name serves as the user id, and the
        // domain is whatever accountsDomain returns, possibly "".
        return SdkConfig.ConfigBuilder().setDomainName(accountsDomain)
            .setMaxFileSize(5 * 1024 * 1024)
            .setUserId(FSM.getApplicationInstance().packageName).setFileCompression(false)
            .setSendReceipts(false).build()
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so createInstance runs once even if several
         * threads read instance first.
         */
        private val lazyInstance: Lazy<FsmImSdkManager> = lazy { createInstance() }

        private fun createInstance(): FsmImSdkManager {
            return FsmImSdkManager()
        }

        val instance: FsmImSdkManager
            get() = lazyInstance.value

        /**
         * Clear all cached data when user logs out
         */
        fun logout() {
            // Order: the local store is cleared first, then the SDK is cleaned up and reset, and
            // the WhatsApp cache is reset last.
            instance.getStore().clearCache()
            ZohoIMSDK.getInstance().cleanupAsync()
            ZohoIMSDK.getInstance().reset()
            WhatsappCacheManager.resetCache()
        }

        val accountsDomain: String
            /**
             * Get the Zoho accounts domain
             *
             * @return Accounts domain string
             */
            get() {
                val domain = k_2.a.a(FSM.getApplicationInstance()).g1("zoho.com")

                return if (domain != null && !domain.isBlank()) {
                    domain.trim()
                        .removePrefix("https://")
                        .removePrefix("http://")
                } else {
                    ""
                }
            }

        /**
         * The id the chat SDK registers this device under: the platform's per-install id, or ""
         * when the platform gives none.
         */
        fun getDeviceId(): String =
            Settings.Secure.getString(
                FSM.getApplicationInstance().contentResolver,
                Settings.Secure.ANDROID_ID
            ) ?: ""

        /**
         * With no throwable, a new Exception carrying the message is made, so printErrorResponse
         * always gets one, labelled "tag : message".
         */
        fun logError(tag: String, message: String, error: Throwable? = null) {
            ErrorResponse.printErrorResponse(
                error ?: java.lang.Exception(message),
                "$tag : $message"
            )
        }

        /**
         * Each call launches on a new MainScope, moved to Dispatchers.IO. Exceptions from the
         * block are logged and never reach the caller.
         */
        fun runBg(block: suspend CoroutineScope.() -> Unit) {
            MainScope().launch(Dispatchers.IO) {
                try {
                    block()
                } catch (error: Exception) {
                    ZennonixTracker.ERROR_LOGGER.log(error)
                }
            }
        }

        /**
         * Same as runBg but runs on Dispatchers.Main, for work that must touch UI.
         */
        fun runUi(block: suspend CoroutineScope.() -> Unit) {
            MainScope().launch(Dispatchers.Main) {
                try {
                    block()
                } catch (error: Exception) {
                    ZennonixTracker.ERROR_LOGGER.log(error)
                }
            }
        }
    }
}
