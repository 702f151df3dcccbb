/*
 * Builds and posts the SDK's Android notifications for chat push payloads and attachment
 * downloads, all on one channel that the constructor creates if it is missing. A push data map is
 * turned into a ChatNotification by the SDK's action handler. showChatNotification then picks one
 * of three layouts: a transfer notice, a new-request notice with a pick-up action, or a
 * conversation-style message with an inline reply. Every chat notification is posted under the
 * hash of its session id, so a later push for a session replaces the earlier one. Message pushes
 * reread the active notification's MessagingStyle to append to its history. The create*Intent
 * helpers build the extras that go to ZohoIMActivity and IMNotificationService when the user taps
 * or replies.
 */
package app.chat.notification

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.service.notification.StatusBarNotification
import android.text.TextUtils
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import androidx.core.graphics.drawable.IconCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.core2.ZohoIMSDK
import attachment.ImageLoader
import attachment.UiUtils
import com.zoho.im.sdk.R
import com.zoho.im.sdk.notification.IMNotificationService
import com.zoho.im.sdk.ui.ZohoIMActivity
import zim.model.SessionAction
import org.json.JSONObject

/**
 * Everything is read from ZohoIMSDK.instance at call time, so that singleton must be initialised
 * before this class is constructed or used.
 */
class ChatNotificationManager {
    /**
     * System notification service from the SDK's application context, used by every posting and
     * cancel method; the two find methods look up their own from the context passed to them.
     */
    var notificationManager: NotificationManager

    /**
     * Runs on each construction, but the channel is only created when no channel with this id
     * exists, so constructing several instances registers it once.
     */
    init {
        val sdk = ZohoIMSDK.instance
        notificationManager = sdk.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (notificationManager.getNotificationChannel(ImChannelConstants.getChannelId()) == null) {
            val notificationChannelCompat = NotificationChannel(
                ImChannelConstants.getChannelId(),
                "IM",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(notificationChannelCompat)
        }
    }

    /**
     * Sends an in-process broadcast with action notificationListener and no extras; only receivers
     * registered through LocalBroadcastManager in this app get it.
     */
    fun sendListenerBroadcast() {
        val sdk = ZohoIMSDK.instance
        val intent = Intent("notificationListener")
        LocalBroadcastManager.getInstance(sdk.appContext).sendBroadcast(intent)
    }


    /**
     * Removes every notification this app has posted, including attachment notices, not only those
     * of the current session.
     */
    fun cancelAll() {
        notificationManager.cancelAll()
    }

    /**
     * Posts the result of an attachment download. A non-null uri gives the file_saved text and a
     * tap action that opens the file; a null uri gives file_not_saved and no tap action. The id is
     * attachmentId.hashCode(), so a second notice for the same attachment replaces the first.
     */
    fun showAttachmentNotification(fileName: String, attachmentId: String, uri: Uri?) {
        val id = attachmentId.hashCode()
        val sdk = ZohoIMSDK.instance
        if (uri != null) {
            // setDefaults(-1) is DEFAULT_ALL, which turns on the default sound, vibration and
            // lights.
            val builder =
                NotificationCompat.Builder(sdk.appContext, ImChannelConstants.getChannelId())
                    .setAutoCancel(true)
                    .setContentTitle(sdk.appContext.getString(R.string.attachment_download))
                    .setContentText(
                        sdk.appContext.getString(R.string.file_saved, fileName)
                    )
                    .setSmallIcon(sdk.imuiConfiguration.maxItems)
                    .setDefaults(-1)
                    .setColor(UiUtils.getAccentColorFromStyle(sdk.appContext))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)

            val intent = Intent()
            intent.setAction(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, UiUtils.getMimeType(fileName))
            // All attachment PendingIntents share request code -1, but the uri in the intent data
            // keeps them distinct, because data counts when PendingIntents are matched and extras
            // do not. FLAG_ONE_SHOT lets the intent be sent only once.
            builder
                .setContentIntent(
                    PendingIntent.getActivity(
                        sdk.appContext,
                        -1,
                        intent,
                        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
            val notification = builder.build()
            notificationManager.notify(id, notification)
        } else {
            val builder =
                NotificationCompat.Builder(sdk.appContext, ImChannelConstants.getChannelId())
                    .setAutoCancel(true)
                    .setContentTitle(sdk.appContext.getString(R.string.attachment_download))
                    .setContentText(
                        sdk.appContext.getString(R.string.file_not_saved, fileName)
                    )
                    .setSmallIcon(sdk.imuiConfiguration.maxItems)
                    .setDefaults(-1)
                    .setColor(UiUtils.getAccentColorFromStyle(sdk.appContext))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)

            val notification = builder.build()
            notificationManager.notify(id, notification)
        }
    }

    /**
     * Scans the notifications this app currently shows and returns the first whose id matches,
     * whatever its tag. Returns null when none matches, for example after the user dismissed it.
     * getActiveNotifications is an API 23 call.
     */
    @SuppressLint("NewApi")
    fun findActiveNotification(context: Context, id: Int): Notification? {
        val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val statusBarNotifications: Array<StatusBarNotification> = notificationManager.activeNotifications
        for (statusBarNotification: StatusBarNotification in statusBarNotifications) {
            if (statusBarNotification.id == id) {
                return statusBarNotification.notification
            }
        }
        return null
    }

    /**
     * Builds the tap intent for ZohoIMActivity. payloadInfo.reference must be non-null, or the !!
     * lookups throw. messageCount is always 0 and isFromNotification always true.
     */
    fun createOpenSessionIntent(payloadInfo: ChatNotification): Intent {
        val sdk = ZohoIMSDK.instance
        val intent = Intent(sdk.appContext, ZohoIMActivity::class.java)
        intent.putExtra("sessionId", payloadInfo.statusUpdate.id)
        intent.putExtra("KEY_SESSIONSTATUS", payloadInfo.statusUpdate.status)
        intent.putExtra("sessionName", payloadInfo.reference!!.name)
        intent.putExtra("assigneeZuid", payloadInfo.reference!!.id)
        intent.putExtra("messageCount", 0)
        intent.putExtra("serviceOrgId", payloadInfo.title)
        intent.putExtra("isFromNotification", true)
        return intent
    }

    /**
     * Same extras as createOpenSessionIntent plus isPickup=true. The two intents differ only in
     * extras, so their PendingIntents need different request codes to stay apart.
     */
    fun createPickupIntent(payloadInfo: ChatNotification): Intent {
        val sdk = ZohoIMSDK.instance
        val intent = Intent(sdk.appContext, ZohoIMActivity::class.java)
        intent.putExtra("sessionId", payloadInfo.statusUpdate.id)
        intent.putExtra("KEY_SESSIONSTATUS", payloadInfo.statusUpdate.status)
        intent.putExtra("sessionName", payloadInfo.reference!!.name)
        intent.putExtra("assigneeZuid", payloadInfo.reference!!.id)
        intent.putExtra("messageCount", 0)
        intent.putExtra("isFromNotification", true)
        intent.putExtra("serviceOrgId", payloadInfo.title)
        intent.putExtra("isPickup", true)
        return intent
    }

    /**
     * Reply target for IMNotificationService. notificationId is the same session-id hash that
     * showChatNotification posts under: session "s1" gives "s1".hashCode() in both places, so the
     * receiver can address the shown notification.
     */
    fun createNotificationServiceIntent(payloadInfo: ChatNotification): Intent {
        val sdk = ZohoIMSDK.instance
        val intent = Intent(sdk.appContext, IMNotificationService::class.java)
        intent.action = ImReplyConstants.getReplyAction()
        intent.putExtra("notificationId", payloadInfo.statusUpdate.id.hashCode())
        intent.putExtra("sessionId", payloadInfo.statusUpdate.id)
        return intent
    }

    /** Has no effect. */
    fun handleNotificationId(id: String) {
    }

    /**
     * Builds a ChatNotification from a push map whose addInfo entry is a JSON string. These keys
     * are required: msg; addInfo.message with index, action, type, displayMessage, id and targets;
     * and addInfo.session with id, assigneeId, oldStatus and status. attachment and actor are
     * optional. Any missing required key or unparsable JSON throws inside the try, and the method
     * then returns null, as it does for a null map.
     */
    fun parseNotificationPayload(data: Map<String, String>?): ChatNotification? {
        if (data==null) return null
        try {
            val sdk = ZohoIMSDK.instance
            val orgId = sdk.extractOrgId(data)
            val message = data["msg"]!!
            // Throws when addInfo is absent or not a JSON object; the catch turns that into a null
            // result.
            val addInfoJson = JSONObject(data["addInfo"])
            val messageJsonObj = addInfoJson.getJSONObject("message")
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // leaves attachment null.
            val attachmentJson =
                if (messageJsonObj.isNull("attachment")) null else messageJsonObj.getJSONObject("attachment")
            var attachment: ChatNotification.Payload.Attachment? = null
            if (attachmentJson != null) {
                val name = attachmentJson.getString("name")
                val size = attachmentJson.getString("size")
                val id = attachmentJson.getString("id")
                val type = attachmentJson.getString("type")
                val url = attachmentJson.getString("url")
                attachment = ChatNotification.Payload.Attachment(name, type, size, id, url)
            }
            val index = messageJsonObj.getString("index")
            // getString still throws when action is absent, so the key is required even though an
            // empty value is accepted.
            val action = if (!TextUtils.isEmpty(messageJsonObj.getString("action")))
                messageJsonObj.getString("action")
            else
                ""
            val type = messageJsonObj.getString("type")
            val displayMessage = messageJsonObj.getString("displayMessage")
            val messageId = messageJsonObj.getString("id")
            val targets = messageJsonObj.getString("targets")
            val payload = ChatNotification.Payload(index, type, displayMessage, messageId, targets, action, attachment)
            // The actor becomes the Reference. Without one, reference stays null and the message
            // layouts post nothing.
            val actorJson = if (!addInfoJson.isNull("actor") ) { addInfoJson.getJSONObject("actor") } else { null }
            var reference: ChatNotification.Reference? = null
            if (actorJson != null) {
                val sendToId = actorJson.getString("id")
                val sendToName = actorJson.getString("name")
                val sendToType = actorJson.getString("type")
                reference = ChatNotification.Reference(sendToName,sendToId, sendToType)
            }
            val sessionJson = addInfoJson.getJSONObject("session")
            val id = sessionJson.getString("id")
            val assigneeId = sessionJson.getString("assigneeId")
            val oldStatus = sessionJson.getString("oldStatus")
            val status = sessionJson.getString("status")
            val statusUpdate = ChatNotification.StatusUpdate(assigneeId, oldStatus, status, id)
            return ChatNotification(message, orgId, reference, payload, statusUpdate)
        } catch (e: Exception) {
            // The exception is logged and swallowed, so callers only see null.
            UiUtils.logWithTag(" caught exception in notification", null)
            e.printStackTrace()
        }
        return null
    }


    /**
     * Returns the MessagingStyle stored in the active notification with this id, so a new message
     * can be appended to the conversation already on screen. Returns null when no such
     * notification is showing or it has no messaging style.
     */
    @SuppressLint("NewApi")
    fun findActiveStatusBarNotification(context: Context, id: Int): NotificationCompat.MessagingStyle? {
        val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val statusBarNotifications: Array<StatusBarNotification> = notificationManager.activeNotifications
        for (statusBarNotification: StatusBarNotification in statusBarNotifications) {
            if (statusBarNotification.id == id) {
                return NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(statusBarNotification.notification)
            }
        }
        return null
    }

    /**
     * Parses data through sdk.actionHandler and posts at most one notification. Returns false only
     * when there is no action handler or parsing yields null. Otherwise it returns true, even when
     * nothing is posted because the actor is missing or has an empty name. Branches are tested in
     * order: a CHAT_TRANSFER action wins over status OPEN, which wins over the message layout.
     */
    @SuppressLint("NewApi")
    @RequiresApi(Build.VERSION_CODES.N)
    fun showChatNotification(context: Context, data: Map<String, String>?): Boolean {
        val sdk = ZohoIMSDK.instance
        val actionHandler = sdk.actionHandler
        if (actionHandler != null) {
            val payloadInfo: ChatNotification? = actionHandler.parseNotificationPayload(data)
            if (payloadInfo != null) {
                // Compared with the enum constant's name, so the payload's action string must
                // match it exactly, case included.
                if (payloadInfo.payload.action==SessionAction.CHAT_TRANSFER.name) {
                    val builder =
                        NotificationCompat.Builder(sdk.appContext, ImChannelConstants.getChannelId())
                            .setContentTitle("Chat Transferred")
                            .setContentText(payloadInfo.payload.displayMessage)
                            .setSmallIcon(sdk.imuiConfiguration.maxItems)
                            .setDefaults(-1)
                            .setColor(UiUtils.getAccentColorFromStyle(context))
                            .setAutoCancel(true)
                    // All these PendingIntents target ZohoIMActivity and differ only in extras, so
                    // the session-hash request code keeps one session's intent apart from
                    // another's. FLAG_UPDATE_CURRENT refreshes the extras of an existing intent.
                    builder.setContentIntent(
                        PendingIntent.getActivity(
                            sdk.appContext,
                            payloadInfo.statusUpdate.id.hashCode(),
                            createOpenSessionIntent(payloadInfo),
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    )
                    val notification =
                        builder.build()
                    // Posting under the session hash replaces any earlier notification for this
                    // session, such as its chat request.
                    val id = payloadInfo.statusUpdate.id.hashCode()
                    notificationManager.notify(id, notification)
                    return true
                }
                // Status OPEN yields a New Chat Request notice. Tapping it opens the session; its
                // action opens the session with isPickup set.
                if (payloadInfo.statusUpdate.status == "OPEN") {
                    val builder =
                        NotificationCompat.Builder(sdk.appContext, ImChannelConstants.getChannelId())
                            .setContentTitle("New Chat Request")
                            .setContentText(payloadInfo.payload.displayMessage)
                            .setSmallIcon(sdk.imuiConfiguration.maxItems)
                            .setDefaults(-1)
                            .setColor(UiUtils.getAccentColorFromStyle(sdk.appContext))
                            .setAutoCancel(true)
                    // This content intent uses request code 0 while the pick-up action uses the
                    // session hash. That keeps the two PendingIntents separate, although both
                    // target ZohoIMActivity.
                    builder.setContentIntent(
                        PendingIntent.getActivity(
                            sdk.appContext,
                            0,
                            createOpenSessionIntent(payloadInfo),
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    )
                    val pickUpAction = NotificationCompat.Action.Builder(
                        R.drawable.ic_notif_send,
                        sdk.appContext.getString(R.string.pickUp),
                        PendingIntent.getActivity(
                            sdk.appContext,
                            payloadInfo.statusUpdate.id.hashCode(),
                            createPickupIntent(payloadInfo),
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    )
                        .build()
                    builder.addAction(pickUpAction)
                    val notification =
                        builder.build()
                    val id = payloadInfo.statusUpdate.id.hashCode()
                    notificationManager.notify(id, notification)
                    return true
                }
                // Message layout. A null reference returns true without posting, as an empty name
                // does further down.
                val reference = payloadInfo.reference ?: return true
                if (!TextUtils.isEmpty(reference.name)) {
                    val imageLoader: ImageLoader? =
                        ImageLoader.loader
                    // ImageLoader.loader must be set and must return an avatar, or the !! below
                    // throws.
                    val myBitmapIcon =
                        imageLoader?.createInitialAvatar(context, reference.name)
                    val person =
                        Person.Builder()
                            .setName(reference.name)
                            .setKey(reference.id)
                            .setIcon(IconCompat.createWithBitmap(myBitmapIcon!!))
                            .build()
                    // Reusing the style of the notification already showing keeps earlier
                    // messages: a third push for a session shows all three lines. The first push
                    // starts a fresh style owned by this person.
                    var messagingStyle: NotificationCompat.MessagingStyle? = findActiveStatusBarNotification(context, payloadInfo.statusUpdate.id.hashCode())
                    if (messagingStyle == null) {
                        messagingStyle = NotificationCompat.MessagingStyle(person)
                    }
                    messagingStyle.setConversationTitle(reference.name)
                    // With empty text and an attachment, an icon_attachment line is added first;
                    // the display message is added after it in every case.
                    if (TextUtils.isEmpty(payloadInfo.payload.displayMessage) && payloadInfo.payload.attachment != null) {
                        messagingStyle.addMessage(sdk.appContext.getString(R.string.icon_attachment), System.currentTimeMillis(), person)
                    }
                    messagingStyle.addMessage(payloadInfo.payload.displayMessage, System.currentTimeMillis(), person)

                    val mb = NotificationCompat.Builder(sdk.appContext, ImChannelConstants.getChannelId())
                            .setContentTitle(reference.name)
                            .setContentText(payloadInfo.payload.displayMessage)
                            .setSmallIcon(sdk.imuiConfiguration.maxItems)
                            .setLargeIcon(ImageLoader.loader?.createInitialAvatar(context, payloadInfo.reference?.name))
                            .setDefaults(-1)
                            .setColor(UiUtils.getAccentColorFromStyle(sdk.appContext))

                    // setAllowSystemGeneratedContextualActions lets the system add suggested
                    // actions to this notification.
                    val messageNotification = mb
                        .setStyle(messagingStyle)
                        .setAllowSystemGeneratedContextualActions(true)
                        .setAutoCancel(true)

                    val replyLabel = sdk.appContext.getString(R.string.message_compose_hint)
                    // The user's typed reply is delivered in the intent's RemoteInput results
                    // under KEY_TEXT_REPLY.
                    val remoteInput = RemoteInput.Builder("KEY_TEXT_REPLY")
                        .setLabel(replyLabel)
                        .build()
                    // FLAG_MUTABLE is needed because the system writes the reply text into this
                    // intent when it is sent. All reply intents share action and component, so the
                    // session-hash request code separates one session's reply target from
                    // another's.
                    val replyPendingIntent = PendingIntent.getService(
                        sdk.appContext,
                        payloadInfo.statusUpdate.id.hashCode(),
                        createNotificationServiceIntent(payloadInfo),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    )
                    // setAllowGeneratedReplies lets the system offer suggested reply choices
                    // alongside free text.
                    val replyAction = NotificationCompat.Action.Builder(
                        R.drawable.ic_notif_send,
                        sdk.appContext.getString(R.string.reply).uppercase(),
                        replyPendingIntent
                    )
                        .addRemoteInput(remoteInput)
                        .setAllowGeneratedReplies(true)
                        .build()
                    messageNotification.addAction(replyAction)

                    messageNotification.setContentIntent(
                        PendingIntent.getActivity(
                            sdk.appContext,
                            payloadInfo.statusUpdate.id.hashCode(),
                                createOpenSessionIntent(payloadInfo),
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    )
                    // "msg" is the value of Notification.CATEGORY_MESSAGE.
                    messageNotification.setCategory("msg")
                    notificationManager.notify(payloadInfo.statusUpdate.id.hashCode(), messageNotification.build())
                    // Sent only after a message notification; the transfer and request layouts
                    // don't send it.
                    sendListenerBroadcast()
                    return true
                }
                // Reached when the actor's name is empty: nothing is posted, but the payload
                // counts as handled.
                return true
            }
        }
        return false
    }

    /**
     * Posts the same conversation-style notification as the message path of showChatNotification.
     * It skips the transfer and request layouts, adds no reply action and sends no listener
     * broadcast. Tapping launches customIntent through PendingIntent.getActivity, so it must
     * target an activity. The return value follows the same rule: false only without an action
     * handler or a parsed payload.
     */
    fun showNotificationWithIntent(context: Context, data: Map<String, String>?, customIntent: Intent): Boolean {
        val sdk = ZohoIMSDK.instance
        val actionHandler = sdk.actionHandler
        if (actionHandler != null) {
            val payloadInfo: ChatNotification? = actionHandler.parseNotificationPayload(data)
            if (payloadInfo != null) {
                val reference = payloadInfo.reference ?: return true
                if (!TextUtils.isEmpty(reference.name)) {
                    val imageLoader: ImageLoader? = ImageLoader.loader
                    val myBitmapIcon =
                        imageLoader?.createInitialAvatar(context, reference.name)
                    val person =
                        Person.Builder()
                            .setName(reference.name)
                            .setKey(reference.id)
                            .setIcon(IconCompat.createWithBitmap(myBitmapIcon!!))
                            .build()
                    var messagingStyle: NotificationCompat.MessagingStyle? = findActiveStatusBarNotification(context, payloadInfo.statusUpdate.id.hashCode())
                    if (messagingStyle == null) {
                        messagingStyle = NotificationCompat.MessagingStyle(person)
                    }
                    messagingStyle.setConversationTitle(reference.name)
                    if (TextUtils.isEmpty(payloadInfo.payload.displayMessage) && payloadInfo.payload.attachment != null) {
                        messagingStyle.addMessage(sdk.appContext.getString(R.string.icon_attachment), System.currentTimeMillis(), person)
                    }
                    messagingStyle.addMessage(payloadInfo.payload.displayMessage, System.currentTimeMillis(), person)

                    val mb = NotificationCompat.Builder(sdk.appContext, ImChannelConstants.getChannelId())
                            .setContentTitle(reference.name)
                            .setContentText(payloadInfo.payload.displayMessage)
                            .setSmallIcon(sdk.imuiConfiguration.maxItems)
                            .setLargeIcon(ImageLoader.loader?.createInitialAvatar(context, payloadInfo.reference?.name))
                            .setDefaults(-1)
                            .setColor(UiUtils.getAccentColorFromStyle(sdk.appContext))

                    val messageNotification = mb
                        .setStyle(messagingStyle)
                        .setAutoCancel(true)
                        .setAllowSystemGeneratedContextualActions(true)

                    // Under the session-hash request code with FLAG_UPDATE_CURRENT, a later call
                    // for the same session with an equal customIntent updates this PendingIntent's
                    // extras rather than creating a second one.
                    messageNotification.setContentIntent(
                        PendingIntent.getActivity(
                            sdk.appContext,
                            payloadInfo.statusUpdate.id.hashCode(),
                                customIntent,
                            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    )
                    messageNotification.setCategory("msg")
                    notificationManager.notify(payloadInfo.statusUpdate.id.hashCode(), messageNotification.build())
                    return true
                }
                return true
            }
        }
        return false
    }


}
