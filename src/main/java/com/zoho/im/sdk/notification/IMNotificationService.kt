/*
 * Handles inline replies typed into a chat notification. It pulls the reply text out of the
 * remote-input results, redraws the notification with that text added, then sends the text to the
 * chat session. The reply action, notification id and session id arrive as intent extras. Work
 * runs on the service's worker thread, except the send, which is launched in a main-scope
 * coroutine and moved to the IO dispatcher.
 */
package com.zoho.im.sdk.notification

import android.app.IntentService
import android.app.Notification
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import app.chat.notification.ImReplyConstants
import app.core2.ZohoIMSDK
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import attachment.UiUtils

/**
 * The name given to IntentService labels its worker thread.
 */
class IMNotificationService : IntentService("IMIntentService") {

    /**
     * Returns null when the intent holds no remote-input results, or none under the reply key.
     */
    private fun extractMessage(intent: Intent): CharSequence? {
        val bundle = RemoteInput.getResultsFromIntent(intent)
        return bundle?.getCharSequence(ImReplyConstants.keyTextReply)
    }

    /**
     * recoverBuilder needs API 24, which is why this method carries the annotation.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    fun showNotification(notId: Int, message: CharSequence?) {

        if (message != null) {
            val sbNotification =
                ZohoIMSDK.instance.actionHandler?.findActiveStatusBarNotification(this, notId)
            // Rebuilds a builder from the live notification with the same id, so its other
            // settings survive the restyle.
            val builder = Notification.Builder.recoverBuilder(
                this,
                ZohoIMSDK.instance.actionHandler?.findActiveNotification(this, notId)
            )

            // A fresh style replaces the old one, so earlier messages are copied back in below
            // before the reply is appended.
            val messageStyle: Notification.MessagingStyle = Notification.MessagingStyle("you")
            // set conversation title
            messageStyle.conversationTitle = sbNotification?.conversationTitle

            // add old messages
            var msgs: List<NotificationCompat.MessagingStyle.Message>? = sbNotification?.messages
            if (msgs != null) {
                // Converts each compat message to a platform message, keeping its text, time and
                // sender in the original order.
                for (msg in msgs) {
                    val message =
                        Notification.MessagingStyle.Message(msg.text, msg.timestamp, msg.sender)
                    messageStyle.addMessage(message);
                }
            }

            // add recent message
            messageStyle.addMessage(
                Notification.MessagingStyle.Message(
                    message,
                    System.currentTimeMillis(),
                    "You"
                )
            )

            builder.setStyle(messageStyle)
            val newNotification = builder.build()
            // Posting again under the same id updates the existing notification in place.
            ZohoIMSDK.instance.actionHandler?.notificationManager?.notify(notId, newNotification)
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        if (intent != null) {
            val action = intent.action
            if (ImReplyConstants.replyAction == action) {
                // A missing id defaults to 0.
                val notId = intent.getIntExtra("notificationId", 0)
                val message = extractMessage(intent)
                // The !! throws when the intent carries no reply text, and the send step below is
                // then never reached.
                showNotification(notId, message!!)

                MainScope().launch {
                    withContext(Dispatchers.IO) {
                        // The session id extra must be present; the reply text is read from the
                        // intent a second time inside the coroutine.
                        val sessionId = intent.getStringExtra("sessionId")!!

                        // Call the function that needs a non-null String
                        sendMessage(sessionId, extractMessage(intent)!!.toString())
                    }
                }

            }

        }
    }

    suspend fun sendMessage(sessionId: String, message: String) {
        // The success callback does nothing; failures are only logged with the error's message and
        // type.
        ZohoIMSDK.instance.chatManager?.sendTextMessage(
            message, "", sessionId, null, { message, failMap, source ->
            },
            { req, imError ->
                UiUtils.logWithTag(" error : ${imError.message} : ${imError.type}", null)
            })

    }
}
