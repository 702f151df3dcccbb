package app.session

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core2.MessagingSdk
import sync2.SyncTarget
import zim.model.ZIMChannel
import zim.model.ZIMSession

class SessionViewModel : ViewModel() {

    /**
     * Must be set before any watch call; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sessionId: String

    lateinit var contactId: String

    lateinit var channelId: String

    var sessions = MutableLiveData<ZIMSession?>()

    var status = MutableLiveData<String?>()

    var channelMessages = MutableLiveData<ZIMChannel?>()


    // Status updates are only reported for changes made on the remote side
    fun watchSessionEnded() {
        // postValue lets this callback run off the main thread. Nothing happens when chatManager
        // is null.
        MessagingSdk.instance.chatManager?.watchEndedSession(sessionId, MessagingSdk.instance.zuid, onSuccess = {
           session, _, source -> if (source == SyncTarget.REMOTE)
           status.postValue("SESSION_ENDED")
       }, onError = {})
    }

    fun watchSessionBlocked() {
        MessagingSdk.instance.chatManager?.watchBlockedSession(sessionId, MessagingSdk.instance.zuid, onSuccess = {
                session, _, source -> if (source == SyncTarget.REMOTE)
            status.postValue("SESSION_BLOCKED")
        }, onError = {})
    }

    fun watchAccepted() {
        MessagingSdk.instance.chatManager?.watchAcceptedSession(sessionId, MessagingSdk.instance.zuid, onSuccess = {
                session, _, source -> if (source == SyncTarget.REMOTE)
            status.postValue("ACCEPTED")
        }, onError = {})
    }

    fun watchUnblocked() {
        MessagingSdk.instance.chatManager?.watchUnblockedSession(sessionId, MessagingSdk.instance.zuid, onSuccess = {
                session, _, source -> if (source == SyncTarget.REMOTE)
            status.postValue("SESSION_UNBLOCKED")
        }, onError = {})
    }


    /**
     * The callback sets value directly, so LiveData requires it to run on the main thread.
     */
    fun loadChannelMessages(channelId: String) {
        MessagingSdk.instance.chatManager?.fetchChannel(channelId, { channel, _ ->
            channelMessages.value = channel
        }){

        }
    }

    fun loadSession(sessionId: String) {
        MessagingSdk.instance.chatManager?.getSession(sessionId, { session, _ ->

            channelId = session!!.channelId

            // This reads the channelId assigned just above, so that assignment must stay first.
            loadChannelMessages(channelId)

            // Observers of sessions see the session only after the channel fetch has been started.
            sessions.value = session

        }){

        }
    }
}
