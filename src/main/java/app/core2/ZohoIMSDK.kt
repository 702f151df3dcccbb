package app.core2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.chat.notification.ChatNotificationManager
import app.chat.repository.SessionRepository
import app.chat.ui.TemplateFilter
import app.messages.MessageFragment
import app.settings2.ConfigStore
import app.settings2.PayloadEncryptionStateProvider
import app.storage.SharedPreferencesStore
import attachment.AssigneeUtils
import attachment.SdkAuthProvider
import attachment.SdkConfig
import attachment.UiConfiguration
import attachment.UiUtils
import attachment.Utils
import attachments2.FileAttachmentFragment
import alnotor.CannedDataModel
import alnotor.ZensaRioMapper
import com.zoho.im.sdk.ui.ZohoIMActivity
import com.zoho.im.sdk.ui.attachment.UploadAttachmentFragment
import com.zoho.im.sdk.ui.chatinfo.ChatInfoFragment
import com.zoho.pubsub.PubSub
import im.agent.AgentModel
import im.model.Contact
import im.model.IMError
import im.model.toIMError
import im.model.IMMessageAdapter
import im.model.IMMessage
import im.pubsub.IMConnectionHandler
import im.pubsub.IMMessageHandler
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import app.config2.ClientConfig
import sessions.SessionsFragment
import template2.TemplateFragment
import ui3.SdkException
import rooms.ChatRoom
import z20.AuthToken
import zim.model.ZIMChannel
import zim.repository.DatabaseDriverFactory
import zim.repository.ZIMServiceDependency
import zim.repository.ZIMRepository
import zim.repository.HostingServiceType
import java.io.File
import java.io.IOException

/**
 * Main entry point for the IM SDK.
 *
 * This class manages initialization, UI integration,
 * service configuration, and messaging operations within the SDK.
 */
class ZohoIMSDK {

    companion object {

        /**
         * Several methods read state through instance rather than this (userId, appContext,
         * chatManager, actionHandler), so they match this object's own fields only when this
         * object is the one held here.
         */
        @get:JvmName("instanceValue")
        var instance: ZohoIMSDK = ZohoIMSDK()

        fun getInstance(): ZohoIMSDK = instance
        var sharedMap: HashMap<String, String> = HashMap()
    }

    lateinit var appContext: Context

    lateinit var platformDependency: DatabaseDriverFactory

    var chatManager: ZIMRepository? = null

    var userId: String = ""

    var zuid: String = ""

    lateinit var serviceName: HostingServiceType

    var serviceOrgId: String? = ""

    /** The chat organization whose realtime events this device subscribes to. */
    var orgId: String? = null

    var fragmentManager: FragmentManager? = null

    /**
     * -1 until one of the open methods stores a container.
     */
    var containerId: Int = -1

    var eventHub: SessionRepository = SessionRepository(SharedPreferencesStore())

    var actionHandler: ChatNotificationManager? = null

    lateinit var baseUrl: String

    var sessionManager: ZIMServiceDependency? = null

    var toolbar: Toolbar? = null

    lateinit var imuiConfiguration: UiConfiguration

    lateinit var imsdkConfiguration: SdkConfig

    lateinit var imClientInterface: ClientConfig

    var departmentMap: Map<String, ArrayList<String>>? = null

    var groupMap: Map<String, ArrayList<String>>? = null

    var selectedDepartment: String? = null

    var cacheMap: HashMap<String, AgentModel> = HashMap()

    var stringMap: HashMap<String, String> = HashMap()

    var messageMap: HashMap<String, Contact> = HashMap()

    var contactMap: HashMap<String, ZIMChannel> = HashMap()

    var pendingIds: ArrayList<String>? = null

    var selectedIndex: Int = -1

    var pendingTasks: List<TemplateFilter>? = null

    lateinit var coreConfig: ConfigStore

    var extraParams: Map<String, Any>? = null

    fun getSdkVersion(context: Context) = UiUtils.getAccentColor(context)

    /**
     * Checks whether SDK is initialized.
     */
    fun isInitialized() = this::appContext.isInitialized

    /** A push payload without its empty entries, as the notification builder reads it. */
    private fun Map<String, String?>.filterNotNullValues(): Map<String, String> =
        entries.mapNotNull { (key, value) -> value?.let { key to it } }.toMap()

    /**
     * Extracts orgId from the addInfo entry of the given map.
     */
    fun extractOrgId(dataMap: Map<String, String?>): String? {
        // Returns null when addInfo is missing, is not valid JSON, or lacks extraProps or orgId,
        // since JSONObject throws in each of these cases.
        return try {
            JSONObject(dataMap["addInfo"])
                .getJSONObject("extraProps")
                .getString("orgId")
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Initializes the PubSub connection for IM if it is not connected yet.
     */
    suspend fun subscribePubSub(imOrgId: String, zuid: String) {
        // Only SdkException is caught and logged, including the one thrown for a null token; any
        // other exception, such as a null domain, reaches the caller.
        try {
            val uniqueId = Utils.buildPresenceKey(zuid, imOrgId)
            val isConnected = PubSub.getInstance().isConnected(uniqueId)

            UiUtils.logWithTag("is connected $isConnected", "PEX: ")

            // An existing connection for this key is reused: presence is subscribed again and
            // init, the token callback and the message handler are skipped.
            if (isConnected) {
                Utils.subscribePresence(imOrgId, zuid)
                return
            }

            val token = ImScopes.INSTANCE.fetchAccessToken(this)
                ?: throw SdkException("WMSOauthToken is null")

            UiUtils.logWithTag(" iam pex token received", "PEX: ")

            // Token refresh callback: fetches a fresh token and hands it back for this connection
            val oAuthToken = AuthToken.create(token.token) { callback ->
                runBlocking {
                    val tokenData = ImScopes.INSTANCE.fetchAccessToken(this@ZohoIMSDK)
                    val result = tokenData?.let { AuthToken(it.token, it.expiry) }

                    callback.onResult(uniqueId, result)
                }
            }

            oAuthToken.setService("ZohoIM")
            oAuthToken.setModule("messages")
            oAuthToken.setScope("ALL")
            oAuthToken.setZuid(zuid)

            PubSub.getInstance().init(
                uniqueId,
                null,
                IMConnectionHandler(zuid, imOrgId),
                oAuthToken,
                ChatRoom("IM"),
                // The realtime servers' domain (pubsub.<domain>, wms.<domain>): the configured one.
                imsdkConfiguration.domainName!!
            )

            PubSub.getInstance().addMessageHandler(
                uniqueId,
                IMMessageHandler()
            )

            UiUtils.logWithTag(" init pubsub >> IM", "PEX: ")

        } catch (e: SdkException) {
            instance.imClientInterface.actionHandler?.logEvent(
                "PEX: ",
                "im subscribe exception : ${UiUtils.getStackTraceString(e)}"
            )
        }
    }

    /**
     * Unsubscribes from PubSub presence channel.
     */
    suspend fun unsubscribePubSub(imOrgId: String, zuid: String) {
        try {
            val uniqueId = Utils.buildPresenceKey(zuid, imOrgId)
            UiUtils.logWithTag(" unsubscribe pubsub : $uniqueId", "PEX: ")

            // The topic is built from instance.userId, which initialize sets to an empty string.
            PubSub.getInstance().unSubscribe(
                uniqueId,
                instance.userId + "_mobile_presence_online"
            )

        } catch (_: SdkException) {
        }
    }

    /**
     * Clears all local database and cache data.
     */
    @Throws(IOException::class)
    fun clearData() {
        // chatManager may be null before an org is set; in that case only the database file and
        // the cache are cleared.
        chatManager?.close2()
        instance.appContext.deleteDatabase("im.db")
        eventHub.clearCache()
    }

    /**
     * Shows a chat notification for the given payload.
     */
    fun showChatNotification(
        context: Context,
        payload: Map<String, String?>?
    ): Boolean {
        // Returns false without showing anything when actionHandler is null.
        return instance.actionHandler?.showChatNotification(context, payload?.filterNotNullValues()) ?: false
    }

    /**
     * Shows a notification that opens the given custom intent.
     */
    fun handleCustomNotification(
        context: Context,
        payload: Map<String, String?>?,
        customIntent: Intent
    ): Boolean {
        // Returns false without showing anything when actionHandler is null.
        return instance.actionHandler?.showNotificationWithIntent(context, payload?.filterNotNullValues(), customIntent) ?: false
    }

    /**
     * Initializes the SDK with configuration and service details.
     */
    @Throws(SdkException::class)
    fun initialize(
        context: Context,
        imuiConfiguration: UiConfiguration,
        imSdkConfiguration: SdkConfig,
        clientInterface: ClientConfig,
        params: Map<String, Any>?,
        zuid: String,
        serviceOrgId: String,
        serviceName: String,
        coreConfig: ConfigStore,
    ) {

        this.coreConfig = coreConfig

        appContext = context
        this.serviceName = Utils.toServiceType(serviceName)

        this.serviceOrgId = serviceOrgId
        this.zuid = zuid

        this.imuiConfiguration = imuiConfiguration
        this.imsdkConfiguration = imSdkConfiguration
        this.imClientInterface = clientInterface

        extraParams = params

        // Every field above is already assigned when this throws, so after a failed call
        // isInitialized() still returns true and the earlier configuration stays half replaced.
        if (clientInterface.connection == null) {
            throw SdkException("authInterface is mandatory and must be initialized")
        }

        baseUrl = clientInterface.connection?.localizeString(
            "https://${imSdkConfiguration.serverName}.${imSdkConfiguration.domainName}/",
            context
        )!!
        // The system property im.url (scheme, host and port) points the REST calls at another server.
        System.getProperty("im.url")?.let { baseUrl = "$it/" }

        // actionHandler stays null unless the connection is secure, so both notification methods
        // return false otherwise.
        if (imSdkConfiguration.isSecureConnection) {
            actionHandler = ChatNotificationManager()
        }

        // TextUtils.isEmpty treats null as empty, so a null or empty cipherKey selects the
        // context-only constructor.
        platformDependency = if (TextUtils.isEmpty(imSdkConfiguration.cipherKey)) {
            DatabaseDriverFactory(context)
        } else {
            DatabaseDriverFactory(context, imSdkConfiguration.cipherKey)
        }

        // userId is cleared before ZIMServiceDependency is built, so the dependency always starts
        // with an empty userId.
        userId = ""

        // With an empty serviceOrgId, sessionManager and chatManager keep their earlier values,
        // which are null on a first call. Repository calls then do nothing until
        // reinitializeSessions runs.
        if (!TextUtils.isEmpty(serviceOrgId)) {

            sessionManager = ZIMServiceDependency(
                userId,
                serviceOrgId,
                this.serviceName,
                baseUrl,
                null,
                imSdkConfiguration.userAgent,
                imSdkConfiguration.serverBuildId,
                params,
                PayloadEncryptionStateProvider(coreConfig),
                imSdkConfiguration.isDebugEnabled
            )

            chatManager = ZIMRepository(
                platformDependency,
                sessionManager!!,
                SdkAuthProvider(clientInterface.connection!!)
            )
        }
    }

    /**
     * Recreates the service dependency and repository for the given org.
     */
    fun reinitializeSessions(serviceOrgId: String) {

        // Requires a completed initialize: baseUrl, serviceName, imsdkConfiguration, coreConfig
        // and platformDependency are lateinit and throw if unset, and a null connection throws at
        // the !! below.
        this.serviceOrgId = serviceOrgId

        sessionManager = ZIMServiceDependency(
            userId,
            serviceOrgId,
            serviceName,
            baseUrl,
            null,
            imsdkConfiguration.userAgent,
            imsdkConfiguration.serverBuildId,
            extraParams,
            PayloadEncryptionStateProvider(coreConfig),
            imsdkConfiguration.isDebugEnabled
        )

        // Each call builds a new repository, and the field now points to it, so later calls use
        // only the new org.
        chatManager = ZIMRepository(
            platformDependency,
            sessionManager!!,
            SdkAuthProvider(imClientInterface.connection!!)
        )
    }

    /**
     * Sends canned message.
     */
    fun sendZensaRio(
        sessionId: String,
        channelId: String,
        zensaRio: CannedDataModel,
        receiverId: String,
        receiverType: String,
        language: String,
        onSuccess: (IMMessage, Int) -> Unit,
        onFailure: (IMMessage?, IMError) -> Unit
    ) {

        // When chatManager is null this is a no-op and neither callback is ever invoked.
        instance.chatManager?.initiateSession(
            sessionId,
            channelId,
            ZensaRioMapper(zensaRio).mapCurrentZensaRio(),
            receiverId,
            receiverType,
            language,
            null,
            { message, _, source ->
                onSuccess(
                    IMMessageAdapter(message).toCurrentMessage(),
                    with(AssigneeUtils) { source.getSourceCode() }
                )
            },
            { msg, err ->
                msg?.let {
                    // The failed message is converted when one is given; otherwise onFailure gets
                    // null with the converted error.
                    onFailure(
                        IMMessageAdapter(it).toCurrentMessage(),
                        err.toIMError()
                    )
                } ?: onFailure(null, err.toIMError())
            }
        )
    }

    /**
     * Fetches full message content.
     */
    fun fetchMessage(
        sessionId: String,
        messageId: String,
        onSuccess: (String?, Int) -> Unit,
        onFailure: (IMError) -> Unit
    ) {

        // Same as above: no repository means no callback.
        instance.chatManager?.getFullContent(
            sessionId,
            messageId,
            { text, source ->
                onSuccess(text, with(AssigneeUtils) { source.getSourceCode() })
            },
            {
                onFailure(it.toIMError())
            }
        )
    }

    /**
     * Opens IM screen.
     */
    @Throws(SdkException::class)
    fun openIM(activity: Activity?) {

        // Checks the field, not an argument, so after reset() this throws until initialize or
        // reinitializeSessions sets an org again. A null activity passes the check and starts
        // nothing.
        if (TextUtils.isEmpty(serviceOrgId)) {
            throw SdkException("service orgId cannot be null while opening IM")
        }

        activity?.startActivity(
            Intent(activity, ZohoIMActivity::class.java).apply {
                putExtras(Bundle())
            }
        )
    }

    /**
     * Opens a specific chat session conversation.
     *
     * @param activity The calling Activity context.
     * @param sessionId Target session ID.
     * @param fromBlueprint Source flag for internal flow.
     *
     * This method initializes chat UI with a specific session,
     * optionally supporting blueprint-based navigation.
     *
     * @throws SdkException if the service orgId is empty.
     */
    fun openIMConversation(
        activity: Activity?,
        sessionId: String,
        fromBlueprint: Boolean
    ) {

        // Ensure SDK is initialized with valid org context
        if (TextUtils.isEmpty(serviceOrgId)) {
            throw SdkException("service orgId cannot be null while opening IM")
        }

        activity?.startActivity(
            Intent(activity, ZohoIMActivity::class.java).apply {
                putExtras(Bundle())

                // Open directly into conversation flow
                putExtra("openIMConversation", true)

                // Target session identifier
                putExtra("sessionId", sessionId)

                // Blueprint routing flag
                putExtra("KEY_FROMBLUEPRINT", fromBlueprint)
            }
        )
    }

    /**
     * Opens messages fragment directly.
     */
    @Throws(SdkException::class)
    fun openMessages(
        sessionId: String,
        manager: FragmentManager,
        containerId: Int,
        serviceOrgId: String,
        addToBackStack: Boolean
    ) {

        // Checks the argument, not the stored field; reinitializeSessions then makes it the
        // current org.
        if (TextUtils.isEmpty(serviceOrgId)) {
            throw SdkException("service orgId cannot be null while initializing sessions")
        }

        UiUtils.logMessage(
            " department id and map on initialize -> ${instance.departmentMap}"
        )

        // The repository is rebuilt before the fragment is created, so the new fragment sees the
        // chatManager for this org.
        reinitializeSessions(serviceOrgId)

        val fragment = MessageFragment().apply {
            arguments = Bundle().apply {
                putString("sessionId", sessionId)
                putBoolean("directFromActivity", true)
            }
        }

        // containerId and the manager are kept for later navigation from inside the SDK.
        this.containerId = containerId
        fragmentManager = manager

        manager.beginTransaction().apply {
            // refreshMessageFragment looks the fragment up by this tag.
            replace(containerId, fragment, "messageFragment")

            if (addToBackStack) {
                addToBackStack("messageFragment")
            }

            commit()
        }
    }

    /**
     * Opens the file picker of the active message fragment.
     */
    fun refreshMessageFragment(manager: FragmentManager) {
        // Throws when no fragment has this tag or when that fragment is not a MessageFragment.
        val fragment =
            manager.findFragmentByTag("messageFragment") as MessageFragment

        fragment.openFilePicker()
    }

    /**
     * Opens a new IM flow for selected contacts.
     *
     * @param activity The calling activity context used to start the IM screen.
     * @param channelId Source/channel identifier from which the chat is initiated.
     * @param contactIds List of selected contact IDs to start conversation with.
     *
     * This method launches [ZohoIMActivity] in "contact selection" mode,
     * allowing users to start a conversation with specific contacts.
     *
     * @throws SdkException if SDK is not initialized with a valid service orgId.
     */
    @Throws(SdkException::class)
    fun openForContacts(
        activity: Activity?,
        channelId: String?,
        contactIds: ArrayList<String>
    ) {

        // Validate SDK initialization before launching flow
        if (TextUtils.isEmpty(serviceOrgId)) {
            throw SdkException("service orgId cannot be null while initializing sessions")
        }

        // Prepare target activity intent
        val intent = Intent(activity, ZohoIMActivity::class.java)
        val bundle = Bundle()

        // Flag to indicate contact-based chat initiation
        intent.putExtra("openIMForContacts", true)

        // Optional channel identifier
        intent.putExtra("channelId", channelId)

        // List of contact IDs to initiate conversation with
        intent.putExtra("contactIds", contactIds)

        // Attach bundle
        intent.putExtras(bundle)

        // Launch IM screen
        activity?.startActivity(intent)
    }

    /**
     * Opens conversation list.
     */
    fun openSessions(
        manager: FragmentManager,
        containerId: Int,
        serviceOrgId: String
    ) {

        if (TextUtils.isEmpty(serviceOrgId)) {
            throw SdkException("service orgId cannot be null while initializing sessions")
        }

        UiUtils.logMessage(
            " department id and map on initialize -> ${instance.departmentMap}"
        )

        reinitializeSessions(serviceOrgId)

        fragmentManager = manager
        // A null listener throws here, after the org has already been switched. A listener
        // already registered on this manager is removed first, so it is not added twice.
        val backStackListener = UiUtils.getBackStackListener()!!
        manager.removeOnBackStackChangedListener(backStackListener)
        manager.addOnBackStackChangedListener(backStackListener)

        this.containerId = containerId

        val fragment = SessionsFragment().apply {
            arguments = Bundle()
        }

        // The back stack entry is always added here, unlike openSessionsInActivity and
        // openSessionsInManager, where the caller decides.
        manager.beginTransaction()
            .replace(containerId, fragment, "sessionsFragment")
            .addToBackStack("sessionsFragment")
            .commit()
    }

    /**
     * Opens session list with custom bundle arguments.
     *
     * @param manager Fragment manager to perform fragment transaction.
     * @param containerId Container view ID where session fragment will be added.
     * @param serviceOrgId Organization identifier used for SDK initialization.
     * @param bundle Custom data passed to fragment.
     *
     * @throws SdkException if serviceOrgId is null or empty.
     */
    fun openSessionsWithBundle(
        manager: FragmentManager,
        containerId: Int,
        serviceOrgId: String,
        bundle: Bundle
    ) {

        if (TextUtils.isEmpty(serviceOrgId)) {
            throw SdkException("service orgId cannot be null while initializing sessions")
        }

        UiUtils.logMessage(
            " department id and map on initialize -> ${instance.departmentMap}"
        )

        reinitializeSessions(serviceOrgId)

        fragmentManager = manager
        // A null listener throws here, after the org has already been switched. A listener
        // already registered on this manager is removed first, so it is not added twice.
        manager.removeOnBackStackChangedListener(UiUtils.getBackStackListener()!!)
        manager.addOnBackStackChangedListener(UiUtils.getBackStackListener()!!)

        this.containerId = containerId

        val fragment = SessionsFragment().apply {
            arguments = bundle
        }

        manager.beginTransaction()
            .replace(containerId, fragment, "sessionsFragment")
            .addToBackStack("sessionsFragment")
            .commit()
    }

    /**
     * Opens conversation list inside given activity.
     */
    @Throws(SdkException::class)
    fun openSessionsInActivity(
        activity: FragmentActivity,
        containerId: Int,
        serviceOrgId: String,
        addToBackStack: Boolean
    ) {

        if (TextUtils.isEmpty(serviceOrgId)) {
            throw SdkException("service orgId cannot be null while initializing sessions")
        }

        UiUtils.logMessage(
            " department id and map on initialize -> ${instance.departmentMap}"
        )

        reinitializeSessions(serviceOrgId)

        val fragment = SessionsFragment().apply {
            arguments = Bundle().apply {
                putBoolean("openIMSession", true)
            }
        }

        this.containerId = containerId

        // fragmentManager is left unchanged here, unlike openSessionsInManager, so it keeps
        // whichever manager was stored before.
        activity.supportFragmentManager
            .beginTransaction()
            .apply {
                replace(containerId, fragment, "sessionsFragment")

                if (addToBackStack) {
                    addToBackStack("sessionsFragment")
                }

                commit()
            }
    }


    /**
     * Opens conversation list inside given fragment manager.
     */
    @Throws(SdkException::class)
    fun openSessionsInManager(
        manager: FragmentManager,
        containerId: Int,
        serviceOrgId: String,
        addToBackStack: Boolean
    ) {

        if (TextUtils.isEmpty(serviceOrgId)) {
            throw SdkException("service orgId cannot be null while initializing sessions")
        }

        UiUtils.logMessage(
            " department id and map on initialize -> ${instance.departmentMap}"
        )

        reinitializeSessions(serviceOrgId)

        val fragment = SessionsFragment().apply {
            arguments = Bundle().apply {
                putBoolean("openIMSession", true)
            }
        }

        this.containerId = containerId
        this.fragmentManager = manager

        manager.beginTransaction()
            .apply {
                replace(containerId, fragment, "sessionsFragment")

                if (addToBackStack) {
                    addToBackStack("sessionsFragment")
                }

                commit()
            }
    }

    /**
     * Cleans up local attachments, cache, data and the PubSub connection on a background thread.
     */
    fun cleanupAsync() {
        Thread {
            // One catch wraps every step, so a failure in any step skips the later ones, including
            // the PubSub destroy, and nothing is reported.
            try {
                val path = instance.appContext.cacheDir.absolutePath + "/imattachments"
                val dir = File(path)
                dir.deleteRecursively()

                eventHub.clearCache()
                chatManager?.deleteAllLocalData()

                PubSub.getInstance().destroy(
                    Utils.buildPresenceKey(instance.zuid, instance.orgId.orEmpty())
                )

            } catch (_: Exception) {
            }
        }.start()
    }

    /**
     * Shows WhatsApp template dialog.
     */
    fun showWhatsAppTemplate(
        fm: FragmentManager?,
        channelId: String,
        contactId: String?,
        sessionId: String?,
        isOpenTicket: Boolean
    ) {

        val dialog = TemplateFragment.newInstance(
            "",
            channelId,
            null,
            contactId,
            false,
            sessionId,
            isOpenTicket
        )

        // A null fm throws here before the dialog is shown.
        dialog.show(fm!!, "whatsapptemplate")
    }

    /**
     * Returns FragmentManager from activity.
     */
    fun requireFragmentManager(
        activity: FragmentActivity?
    ): FragmentManager = activity!!.supportFragmentManager

    /**
     * Clears the org-specific state.
     */
    fun reset() {
        // chatManager and sessionManager are kept, so repository calls still reach the previous
        // org until reinitializeSessions runs.
        serviceOrgId = null
        departmentMap = null
        groupMap = null
        selectedIndex = -1
        userId = ""
    }

    /**
     * Maps a fragment to its screen type code, -1 if unknown.
     */
    fun getFragmentKind(frag: Fragment): Int {
        return try {
            // Checks run in order, so a subclass gets the code of the first type it matches.
            when (frag) {
                is SessionsFragment -> 0
                is MessageFragment -> 1
                is UploadAttachmentFragment -> 2
                is FileAttachmentFragment -> 3
                is ChatInfoFragment -> 4
                else -> -1
            }
        } catch (e: ClassCastException) {
            -1
        }
    }
}
