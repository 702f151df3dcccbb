/*
 * Tracks one chat session for the UI. loadSession fetches the session, stores its channel id, then
 * fetches that channel, and publishes both through LiveData. The watch methods register listeners
 * that post status strings. sessionId must be assigned before any watch method runs, because each
 * one reads it.
 */
package app.session

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core2.ZohoIMSDK
import sync2.SyncTarget
import zim.model.ZIMChannel
import zim.model.ZIMSession

class SessionViewModel : ViewModel() {

    lateinit var sessionId: String

    lateinit var contactId: String

    lateinit var channelId: String

    var sessions = MutableLiveData<ZIMSession>()

    /**
     * Holds the latest posted status string, such as SESSION_ENDED or ACCEPTED.
     */
    var status = MutableLiveData<String>()

    var channelMessages = MutableLiveData<ZIMChannel?>()


    // Status updates are only reported for changes made on the remote side
    fun watchSessionEnded() {
        // postValue lets this callback post from any thread.
        ZohoIMSDK.instance.chatManager?.watchEndedSession(sessionId, ZohoIMSDK.instance.zuid, onSuccess = {
           session, _, source -> if (source == SyncTarget.REMOTE)
           status.postValue("SESSION_ENDED")
       }, onError = {})
    }

    fun watchSessionBlocked() {
        ZohoIMSDK.instance.chatManager?.watchBlockedSession(sessionId, ZohoIMSDK.instance.zuid, onSuccess = {
                session, _, source -> if (source == SyncTarget.REMOTE)
            status.postValue("SESSION_BLOCKED")
        }, onError = {})
    }

    fun watchAccepted() {
        ZohoIMSDK.instance.chatManager?.watchAcceptedSession(sessionId, ZohoIMSDK.instance.zuid, onSuccess = {
                session, _, source -> if (source == SyncTarget.REMOTE)
            status.postValue("ACCEPTED")
        }, onError = {})
    }

    fun watchUnblocked() {
        ZohoIMSDK.instance.chatManager?.watchUnblockedSession(sessionId, ZohoIMSDK.instance.zuid, onSuccess = {
                session, _, source -> if (source == SyncTarget.REMOTE)
            status.postValue("SESSION_UNBLOCKED")
        }, onError = {})
    }


    fun loadChannelMessages(channelId: String) {
        // Uses the argument, which shadows the channelId property, and replaces the value in
        // channelMessages.
        ZohoIMSDK.instance.chatManager?.fetchChannel(channelId, { channel, _ ->
            channelMessages.value = channel
        }){

        }
    }

    fun loadSession(sessionId: String) {
        ZohoIMSDK.instance.chatManager?.getSession(sessionId, { session, _ ->

            channelId = session!!.channelId

            loadChannelMessages(channelId)

            sessions.value = session

        }){

        }
    }
}
