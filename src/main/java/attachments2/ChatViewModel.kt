/*
 * Holds the chat screen's compose state and exposes LiveData for canned attachments and a reply
 * target message. loadReplyMessage asks the chat manager for a message, taking a local copy first
 * and otherwise a remote one, and posts the result to messageLiveData.
 */
package attachments2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core2.ZohoIMSDK
import attachment.UiUtils
import alnotor.CannedDataModel
import im.model.Attachment
import zim.model.ZIMMessage

class ChatViewModel : ViewModel() {
  lateinit var typedText: String
  lateinit var replyToMessageId: String
  var isBusy = false
  lateinit var channelId: String
  lateinit var sessionId: String
  lateinit var contactId: String
  lateinit var attachment: Attachment
  var attachmentsLiveData = MutableLiveData<List<CannedDataModel>>()
  var messageLiveData = MutableLiveData<ZIMMessage?>()

  fun loadReplyMessage(sessionId: String, messageid: String){
    val chatManager = ZohoIMSDK.getInstance().chatManager
    // With no chat manager, nothing is posted and messageLiveData keeps its previous value. Errors
    // are only logged.
    chatManager?.getLocalMessageElseRemoteMessage(sessionId, messageid, { message, list ->
      messageLiveData.value = message
    }, { error ->
      UiUtils.logMessage(" getReplyMessageDetails : ${error.message}")
    })
  }
}
