/*
 * Keeps per-user publish/subscribe state and routes a chat connection's events and subscriptions
 * through it. Each user id gets a PubSubState, made on first use, holding connection fields,
 * message handlers and one coroutine Job per subscription key, all children of that state's
 * sharedFlow job. init must run first: it installs a ConnectionForwarder, whose onConnect stores
 * the ids that subscribe checks for, and a MessageDispatcher that fans incoming messages out to
 * the handlers added with addMessageHandler. subscribe launches a coroutine per key and registers
 * an unsubscribe step for when its job ends; unSubscribe, a repeat subscribe on the same key,
 * onFailed and disconnect all end subscriptions by cancelling these jobs.
 */
package com.zoho.pubsub

import com.zoho.pubsub.handlers.ZBotHandler
import com.zoho.pubsub.handlers.ZChannelHandler
import com.zoho.pubsub.handlers.ZChatHandler
import com.zoho.pubsub.handlers.ZConnectionHandler
import com.zoho.pubsub.handlers.ZContactsHandler
import com.zoho.pubsub.handlers.ZEntityChatHandler
import com.zoho.pubsub.handlers.ZEventHandler
import com.zoho.pubsub.handlers.ZMessageHandler

import app.chat.ChatHandlerRegistry
import app.chat.ChatRegistry

import z20.AuthToken
import connection.ConnectionException
import messaging.ChatException
import messaging.ChatRequest
import messaging.ChatTask
import rooms.ChatRoom

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.util.ArrayList
import java.util.Hashtable
import java.util.Timer

class PubSub {
    /**
     * Entries are made by getPubSubProperties; destroy and disconnect leave the entry in place, so
     * a later init for the same user reuses its chat config and stored fields.
     */
    private val propertiesByUser: MutableMap<String, PubSubState> =  mutableMapOf()

    /**
     * init replaces this with a fresh PubSubRequester on every call, for any user.
     */
    internal var handlerRegistry: PubSubRequester = PubSubRequester()

    /**
     * getOrPut creates the state on first access, so every getter and setter below works even
     * before init, returning whatever defaults PubSubState starts with.
     */
    internal fun getPubSubProperties(userId: String): PubSubState {
        return propertiesByUser.getOrPut(userId) { PubSubState() }
    }

    fun getChatConfig(userId: String): ZDChatConfig {
        return getPubSubProperties(userId).chatConfig
    }

    fun setChatConfig(userId: String, chatConfig: ZDChatConfig) {
        getPubSubProperties(userId).chatConfig = chatConfig
    }

    companion object {
        /**
         * Created on the first getInstance call and returned unchanged after that.
         */
        private var instance: PubSub? = null

        fun getInstance(): PubSub {
            if (instance == null) instance = PubSub()
            return instance ?: throw NullPointerException("null cannot be cast to non-null type com.zoho.pubsub.PubSub")
        }
    }

    /**
     * Registered once per user by init; each override lets the base class handle the event first,
     * then forwards the same arguments to every handler in the user's list, in the order they were
     * added.
     */
    inner class MessageDispatcher(private val userId: String): ZMessageHandler() {
        override fun onACSMessage(arg1: String, arg2: Any) {
            super.onACSMessage(arg1, arg2)
            // The handlers map inside a user's own state is also keyed by that user id; with no
            // list, the event stops after the base class call.
            val localObject:MutableList<ZMessageHandler> = getPubSubProperties(userId).handlers.get(userId) ?: return
            localObject.forEach { it.onACSMessage(arg1 , arg2) }

        }

        override fun onCrossProductMessage(arg1: ChatRoom, arg2: Any) {
            super.onCrossProductMessage(arg1, arg2)
            val localObject:MutableList<ZMessageHandler> = getPubSubProperties(userId).handlers.get(userId) ?: return
            localObject.forEach { it.onCrossProductMessage(arg1 , arg2)}

        }

        override fun onCustomMessage(arg1: Any) {
            super.onCustomMessage(arg1)
            val localObject:MutableList<ZMessageHandler> = getPubSubProperties(userId).handlers.get(userId) ?: return
            localObject.forEach { it.onCustomMessage(arg1) }
        }

        override fun onMessage(arg1: Int?, arg2: Any) {
            super.onMessage(arg1, arg2)
            val localObject:MutableList<ZMessageHandler> = getPubSubProperties(userId).handlers.get(userId) ?: return
            localObject.forEach { it.onMessage(arg1,arg2) }
        }

        override fun onZohoMessage(
            arg1: ChatRoom, arg2: Any?,
            arg3: String, arg4: String, arg5: String, arg6: String, arg7: Any?, arg8: String, arg9: String, arg10: String,
            arg11: String, arg12: String
        ) {
            super.onZohoMessage(arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11, arg12)
            val localObject:MutableList<ZMessageHandler> = getPubSubProperties(userId).handlers.get(userId) ?: return
            localObject.forEach {
                it.onZohoMessage(arg1,arg2,arg3,arg4,arg5,arg6,arg7,arg8,arg9,arg10,arg11,arg12) }
        }

    }

    /**
     * Passes every event to delegate, which setConnectionHandler can swap later; userId is not a
     * constructor parameter and is set by init right after construction.
     */
    inner class ConnectionForwarder(val sid: String?, handler: ZConnectionHandler, val token: AuthToken, val productDetails: ChatRoom) : ZConnectionHandler() {
        var delegate: ZConnectionHandler? = handler

        override fun onBeforeconnect() {
            delegate?.onBeforeconnect()
        }

        /**
         * The fields are stored before the delegate runs, so a delegate that calls subscribe from
         * its onConnect passes the getWmsId check; a missing "nname" entry is stored as an empty
         * string.
         */
        override fun onConnect(wmsid: String, orgid: String, rsid: String, sid: String, xa: String, addinfo: Hashtable<*, *>) {
            getPubSubProperties(userId).apiKey = wmsid
            getPubSubProperties(userId).appName = sid
            getPubSubProperties(userId).accessToken = rsid
            getPubSubProperties(userId).refreshToken = (addinfo["nname"] ?: "").toString()
            delegate?.onConnect(wmsid, orgid, rsid, sid, xa, addinfo)
        }

        override fun onDisconnect(z: Boolean) {
            delegate?.onDisconnect(z)
        }

        override fun onNetworkUp() {
            delegate?.onNetworkUp()
            // Uses the sid, token and product passed at construction plus the current chat config,
            // the same arguments init uses, and only when the user is not already connected.
            if (!isConnected(userId)) ChatRegistry.b(
                userId,
                sid,
                token,
                productDetails,
                getPubSubProperties(userId).chatConfig.getWMSConfig(),
                Hashtable()
            )
        }

        override fun onOpen() {
            delegate?.onOpen()
        }

        override fun onReconnect() {
            delegate?.onReconnect()
            // Same conditional reconnect as onNetworkUp, run after the delegate has been told.
            if (!isConnected(userId)) ChatRegistry.b(userId, sid, token, productDetails, getPubSubProperties(userId).chatConfig.getWMSConfig(), Hashtable())
        }

    }

    /**
     * Works only after init has created the listener; before that the safe calls do nothing and
     * ChatRegistry.m is given null.
     */
    fun setConnectionHandler(userId: String, connectionHandler: ZConnectionHandler) {
        getPubSubProperties(userId).listener?.delegate = connectionHandler
        getPubSubProperties(userId).listener?.userId = userId
        ChatRegistry.m(userId, getPubSubProperties(userId).listener)
    }

    fun addBotHandler(userId: String, botHandler: ZBotHandler) {
        ChatHandlerRegistry.p(userId, botHandler)
    }

    fun removeBotHandler(userId: String, botHandler: ZBotHandler) {
        // A NullPointerException from the registry call is ignored, so this returns quietly; the
        // chat and entity-chat removals below do the same.
        try {
            ChatHandlerRegistry.u(userId, botHandler)
        } catch (e: NullPointerException) {
        }
    }

    fun setChannelHandler(userId: String, channelHandler: ZChannelHandler) {
        ChatHandlerRegistry.B(userId, channelHandler)
    }

    fun addChannelHandler(userId: String, channelHandler: ZChannelHandler) {
        ChatHandlerRegistry.q(userId, channelHandler)
    }

    fun removeChannelHandler(userId: String, channelHandler: ZChannelHandler) {
        ChatHandlerRegistry.v(userId, channelHandler)
    }

    fun setChatHandler(userId: String, chatHandler: ZChatHandler) {
        ChatHandlerRegistry.C(userId, chatHandler)
    }

    fun setEntityChatHandler(userId: String, entityChatHandler: ZEntityChatHandler) {
        ChatHandlerRegistry.E(userId, entityChatHandler)
    }

    fun addChatHandler(userId: String, chatHandler: ZChatHandler) {
        ChatHandlerRegistry.r(userId, chatHandler)
    }

    fun addEntityChatHandler(userId: String, entityChatHandler: ZEntityChatHandler) {
        ChatHandlerRegistry.s(userId, entityChatHandler)
    }

    fun removeChatHandler(userId: String, chatHandler: ZChatHandler) {
        try {
            ChatHandlerRegistry.w(userId, chatHandler)
        } catch (e: NullPointerException) {
        }
    }

    fun removeEntityChatHandler(userId: String, entityChatHandler: ZEntityChatHandler) {
        try {
            ChatHandlerRegistry.x(userId, entityChatHandler)
        } catch (e: NullPointerException) {
        }
    }

    fun setContactsHandler(userId: String, contactsHandler: ZContactsHandler) {
        ChatHandlerRegistry.D(userId, contactsHandler)
    }

    fun sendInfoMessage(userId: String, chatID: String?, message: Any?, eventHandler: ZEventHandler) {
        ChatHandlerRegistry.z(userId, chatID, message, eventHandler)
    }

    fun addMessageHandler(userId: String, messageHandler: ZMessageHandler) {
        // The handler is added once: contains uses equals, so adding an equal handler again leaves
        // the list unchanged.
        val layers = getPubSubProperties(userId).handlers
        (layers.getOrPut(userId){ ArrayList()})?.also {
            if (!it.contains(messageHandler)) it.add(messageHandler)
        }
    }

    fun removeMessageHandler(userId: String, messageHandler: ZMessageHandler) {
        val handlers = getPubSubProperties(userId).handlers
        (handlers.get(key = userId))?.also {
            it.remove(messageHandler)
            // Dropping the emptied list makes MessageDispatcher stop at its null check instead of
            // iterating an empty list.
            if (it.isEmpty()) removeMessageHandler(userId)
        }
    }

    fun removeMessageHandler(userId: String) {
        val handlers = getPubSubProperties(userId).handlers
        handlers.remove(userId)
    }

    fun hold(userId: String) {
        ChatRegistry.f(userId)
    }

    /**
     * Order matters: the listener gets its userId before ChatRegistry.m sees it, and the
     * dispatcher is registered before any connect attempt so no early message misses it.
     */
    fun init(userId: String, sid: String?, connectionHandler: ZConnectionHandler, token: AuthToken, prd: ChatRoom, domain: String) {
            getPubSubProperties(userId).pubSubConfig = token
            domain.split(".")
            getPubSubProperties(userId).serviceName = "wms"
            getPubSubProperties(userId).domain = domain
            handlerRegistry = PubSubRequester()
        getPubSubProperties(userId).listener = ConnectionForwarder(sid,connectionHandler,token,prd)
        getPubSubProperties(userId).listener?.userId = userId
            ChatRegistry.m(userId, getPubSubProperties(userId).listener)
            ChatHandlerRegistry.F(userId, MessageDispatcher(userId))
        try {
            // A ChatException or ConnectionException is printed and swallowed, so init returns
            // normally even when the connect attempt fails.
            if (!isConnected(userId) ) ChatRegistry.b(userId, sid, token, prd, getPubSubProperties(userId).chatConfig.getWMSConfig(), Hashtable())
        } catch (chatException : ChatException) {
            chatException.message
            chatException.printStackTrace()
        } catch (exception : ConnectionException) {
            exception.message
            exception.printStackTrace()
        }
    }

    fun isConnected(userId: String): Boolean {
            return ChatRegistry.g(userId)
    }

    fun isHold(userId: String): Boolean {
        return ChatRegistry.h(userId)
    }

    fun unSubscribe(userId: String, psKey: String) {
        // Cancelling ends the job, which runs the UnsubscribeOnCancel that subscribe attached; an
        // unknown key does nothing.
        getPubSubProperties(userId).connections.remove(psKey)?.cancel()
    }

    fun subscribe(userId: String, presenceCallback: NetworkCallback, psKey: String, prd: ChatRoom, authId: String, authType: String, config: String, interval: Long) {
        // Needs the fields stored by onConnect, so it refuses to run before they are stored: the
        // socket counts as connected from its opening, before the connect packet comes.
        if (!isConnected(userId) || getWmsId(userId).isEmpty()) throw  Exception("PubSub must be initialised")
        // These values are read once here, so a later onConnect with new ids does not change a
        // subscription already running.
        val mAccesskey = getPubSubProperties(userId).apiKey
        val mChid = prd.name
        val mApplication = getPubSubProperties(userId).appName
        val orgName = getPubSubProperties(userId).refreshToken
        val pubSubConfig = getPubSubProperties(userId).pubSubConfig
        // With sharedFlow as parent, disconnect cancels every subscription job in one call.
        val calleeJob = Job(parent = getPubSubProperties(userId).sharedFlow)
        val scope = CoroutineScope(context = calleeJob + Dispatchers.IO)
        val cb = SubscribeCallback(presenceCallback,this, userId, authType, mChid, authId, orgName, config, psKey, interval,calleeJob, scope)
        scope.launch {
            subscribeCoroutine(this@PubSub, cb, mAccesskey, authType, mChid, mApplication, authId, orgName, config, psKey, pubSubConfig, propertiesKey = userId)
        }
        // The handler runs however the job ends, whether it finishes, fails or is cancelled, so
        // each subscription gets its unsubscribe step.
        calleeJob.invokeOnCompletion(
           UnsubscribeOnCancel(this, userId, cb, mAccesskey, authType, mChid, mApplication, authId, orgName, config, psKey, pubSubConfig)
       )
       // At most one job is kept per key: subscribing twice to "k" cancels the first job, firing
       // its unsubscribe, after the second has already been launched.
       getPubSubProperties(userId).connections.remove(psKey)?.cancel()
        getPubSubProperties(userId).connections.put(psKey, calleeJob)
    }

    // Runs the subscription task for psKey on a timer at the given interval.
    internal fun looper(
        userId: String, callback: NetworkCallback, wmsId: String, authType: String, chid: String, sid: String,
        authId: String, dname: String, config: String, psKey: String, token: AuthToken, interval: Long, job: Job, scope: CoroutineScope
    ) {
        // Results from each timer run go through ResubscribeCallback for this user and key.
        val onResult = ResubscribeCallback(callback, this, userId, psKey)
        val timer = Timer()
        // The first run waits one interval, and runs follow every interval milliseconds; Timer
        // rejects an interval that is zero or negative with an IllegalArgumentException.
        timer.scheduleAtFixedRate(PollTask(scope, job, timer, this, onResult, wmsId, authType, chid, sid, authId, dname, config, psKey, token, userId), interval, interval)
    }

    // Reports the failure and cancels the subscription job of the failed key.
    internal fun onFailed(userId: String, callback: NetworkCallback, psKey: String, error: Any?) {
        callback.onFailed(error)
        // A PubSubResponse names its own key, so a failure reported for another key cancels that
        // key's job rather than psKey's.
        val key = if (error is PubSubResponse) error.pskey else psKey
        getPubSubProperties(userId).connections.remove(key)?.cancel()
    }

    internal fun unSubscribe(
        userId: String, callback: NetworkCallback, wmsId: String, authType: String, chid: String, sid: String,
        authId: String, dname: String, config: String, psKey: String, token: AuthToken
    ) {
        // Parented to sharedFlow like subscription jobs; the job is passed into the coroutine.
        val unsubscribeJob = Job(parent = getPubSubProperties(userId).sharedFlow)
        CoroutineScope(context = unsubscribeJob + Dispatchers.IO).launch {
            unsubscribeCoroutine(this@PubSub, callback, wmsId, authType, chid, sid, authId, dname, config, psKey, token, userId, unsubscribeJob)
        }
    }

    fun destroy(userId: String) {
        // The connection is closed before ChatRegistry.a runs.
        disconnect(userId)
        clearSid(userId)
    }

    fun connect(userId: String, sid: String?, token: AuthToken, prd: ChatRoom) {
        // Unlike init and the forwarder, this calls ChatRegistry.b without checking isConnected
        // first.
        ChatRegistry.b(userId, sid, token, prd, getPubSubProperties(userId).chatConfig.getWMSConfig(), Hashtable())
    }

    fun getDname(userId: String): String {
        // onConnect fills this field from addinfo["nname"].
        return getPubSubProperties(userId).refreshToken
    }

    fun getRsid(userId: String): String {
        // onConnect fills this field from rsid.
        return getPubSubProperties(userId).accessToken
    }

    fun getWmsId(userId: String): String {
        // onConnect fills this field from wmsid; subscribe treats an empty value as not yet
        // connected.
        return getPubSubProperties(userId).apiKey
    }

    fun getSid(userId: String): String {
        // onConnect fills this field from sid.
        return getPubSubProperties(userId).appName
    }

    fun clearSid(userId: String) {
        ChatRegistry.a(userId)
    }

    fun disconnect(userId: String) {
        // Cancelling the parent job ends all subscription jobs first, then message handlers are
        // dropped, then ChatRegistry.c is called.
        getPubSubProperties(userId).sharedFlow.cancel()
        removeMessageHandler(userId)
        ChatRegistry.c(userId)
    }

    fun setNoReconnect(userId: String) {
        ChatRegistry.n(userId)
    }

    fun resume(userId: String) {
        ChatRegistry.k(userId)
    }

    fun process(userId: String, request: ChatRequest) {
        // The overload is chosen by argument type: a ChatRequest goes to ChatRegistry.i, a
        // ChatTask to ChatRegistry.j.
        ChatRegistry.i(userId, request)
    }

    fun process(userId: String, task: ChatTask) {
        ChatRegistry.j(userId, task)
    }

    fun updateOauthToken(userId: String, token: String?, expiryTime: Long) {
       // The token may be null and is passed along unchanged with its expiry time.
       ChatRegistry.o(userId, token, expiryTime)
    }
}
