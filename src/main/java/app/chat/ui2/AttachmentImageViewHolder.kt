/*
 * Shows a chat message that carries an image attachment as a list row, with its text, time,
 * avatar, reply preview, bubble shape and image. bind fills the row and first shows a cropped
 * bubble bitmap as a placeholder. It then either loads the stored image file, starts a download at
 * once, or shows a download icon that waits for a tap. A successful download writes the bytes to
 * the attachment path and calls loadAttachment, which decodes the file on the IO dispatcher and
 * swaps in a rounded thumbnail. bind and loadAttachment share loadJob, so a recycled row cancels
 * an earlier decode before new work begins.
 */
package app.chat.ui2

import android.app.Activity
import android.content.ContextWrapper
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import attachment.ImageLoader
import attachment.MessageUtils
import attachment.UiConfiguration
import attachment.UiUtils
import attachment.Utils
import app.chat.ui.SelectionState.currentIndex
import app.chat.ui.SelectionState.defaultIndex
import app.core2.ZohoIMSDK
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.ChatItemLayout
import com.zoho.im.sdk.ui.utils.views.IMTextView
import com.zoho.im.sdk.ui.utils.views.RoundedImageView
import com.zoho.im.sdk.ui.utils.views.RoundedProgressBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zim.model.MessageDirection
import zim.model.ZIMMessage

/**
 * Built through create. Each field looks up its view by id once, so the inflated layout must
 * contain every id used here.
 */
class AttachmentImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val senderImage: RoundedImageView = itemView.findViewById(R.id.attachmentSenderImage)
    val timeText: IMTextView = itemView.findViewById(R.id.attachmentTime)
    val secondTimeText: IMTextView = itemView.findViewById(R.id.attachmentTime2)
    val attachmentImageView: ImageView = itemView.findViewById(R.id.attachmentView)
    var chatLayout: ChatItemLayout=itemView.findViewById(R.id.chatLayout)
    var imageContainer: FrameLayout = itemView.findViewById(R.id.imageContainer)
    var downloadIcon: ImageView = itemView.findViewById(R.id.imageDownloadIcon)
    var downloadProgress: RoundedProgressBar = itemView.findViewById(R.id.downloadProgress)
    val attachmentText: TextView = itemView.findViewById(R.id.attachmentText)
    val attachmentSize: TextView = itemView.findViewById(R.id.attachmentSize)
    var attachmentItemContainer : FrameLayout = itemView.findViewById(R.id.attachmentItemContainer)
    var replyContainer: View = itemView.findViewById(R.id.replyContainer)
    var replyImage: ImageView = itemView.findViewById(R.id.replyImage)
    var replySender: TextView = itemView.findViewById(R.id.replySender)
    var replyMessage: TextView = itemView.findViewById(R.id.replyMessage)
    var borderLine: View = itemView.findViewById(R.id.borderLine)
    var expandMessage: TextView = itemView.findViewById(R.id.expandMessage)
    /**
     * Holds the decode coroutine started by loadAttachment. It is cancelled at the start of bind
     * and before each new load, so a late result for an earlier message cannot overwrite this
     * row's image.
     */
    private var loadJob: Job? = null
    fun bind(
        message: ZIMMessage,
        shouldShowSenderName: Boolean,
        isPreviousMessage: Boolean,
        isLastMessage: Boolean,
        itemLongClickListener: (View) -> Unit,
        replyMessageClickListener: (ZIMMessage) -> Unit
    ) {
        // A recycled holder may still be decoding the previous message's file, so that work is
        // stopped before any view is rebound.
        loadJob?.cancel()
        MessageUtils.bindMessageText(attachmentText, message)
        MessageUtils.bindStatus(timeText, message)
        MessageUtils.bindTimeAndStatus(timeText, secondTimeText, message)
        MessageUtils.bindAvatar(senderImage, message, shouldShowSenderName)
        MessageUtils.applyBubbleBackground(imageContainer, message)
        // The link's current label decides the toggle. On "see more" it shows the full text and
        // switches to "see less". Otherwise it shows the first 250 characters plus "...": a
        // 400-character message becomes 250 characters followed by the ellipsis.
        MessageUtils.bindClickableLink(expandMessage, message) { message.let {messageValue->
            if(expandMessage.text.equals(itemView.context.getString(R.string.see_more))){
                expandMessage.text=itemView.context.getString(R.string.see_less)
                attachmentText.text = messageValue.displayMessage
            }
            else{
                expandMessage.text=itemView.context.getString(R.string.see_more)
                attachmentText.text = messageValue.displayMessage.substring(0,250) + "..."
            }
        }}

        MessageUtils.bindReplyView(
            message.replyToMessage,
            message.direction,
            replyContainer,
            replyImage,
            replySender,
            replyMessage,
            replyMessageClickListener,
            borderLine
        )
        MessageUtils.bindItemLongClick(itemView, itemLongClickListener,message)
        MessageUtils.bindItemLongClick(attachmentImageView, itemLongClickListener,message)
        // Outgoing messages put the layout in currentIndex mode and incoming ones in defaultIndex
        // mode.
        if (message.direction == MessageDirection.OUT) {
            chatLayout.chatMode=currentIndex
        }
        else{
            chatLayout.chatMode=defaultIndex
        }
        // The placeholder comes from the loader for this direction and is cropped to 310dp tall.
        // The non-null assertions throw if the loader or the crop gives null.
        var bubbleBackground=ImageLoader.loader?.getBubbleBackground(attachmentImageView.context,message.direction)!!
        bubbleBackground=UiUtils.cropBitmapToHeight(bubbleBackground, UiUtils.dpToPx(310))!!

        // The corner radius is 18dp. The two flags tell the helper whether the message has no text
        // and whether it has no reply. loadAttachment passes the same flags, so the placeholder
        // and the final thumbnail get the same shape.
        attachmentImageView.setImageBitmap(UiUtils.roundCornerBitmap(bubbleBackground, UiUtils.dpToPx(18), TextUtils.isEmpty(message.displayMessage),message.replyToMessage==null))
        downloadIcon.setOnClickListener {
            onDownloadClick(message,it)
        }
        MessageUtils.bindReplyPlaceholder(message.replyToMessage, replyContainer,attachmentText)
        // For a file not yet on the device, the configuration comparison chooses the path. If
        // avatarSize equals UiConfiguration.defaultElevation, the download starts now behind the
        // progress bar. Otherwise only the download icon shows until the user taps it.
        if (!MessageUtils.isAttachmentDownloaded(message)) {
            if (ZohoIMSDK.getInstance().imuiConfiguration.avatarSize==UiConfiguration.defaultElevation){
                downloadIcon.visibility = View.GONE
                downloadProgress.visibility = View.VISIBLE
                message.let {
                    downloadAttachment(it)
                }
            }
            else{
                downloadIcon.visibility = View.VISIBLE
                downloadProgress.visibility = View.GONE
            }
        } else {
            downloadProgress.visibility = View.GONE
            loadAttachment(message)
        }
        // The attachment and its size must be non-null here. The byte count is converted to Long
        // before formatting.
        attachmentSize.text = UiUtils.formatBytes(message.attachment?.size?.toLong()!!)
        MessageUtils.setContainerMargins(attachmentItemContainer,isPreviousMessage, isLastMessage)
       // Runs after all binding, so the accent colours are applied on every bind.
       downloadIconSetup()
    }
    /**
     * Applies the accent colour to the expand link, the download icon's background tint and the
     * links inside the message text.
     */
    fun downloadIconSetup(){
        UiUtils.setTextColorAccent(expandMessage)
        UiUtils.applyBackgroundTint(downloadIcon.context, downloadIcon.background)
        UiUtils.setLinkColorAccent(attachmentText)
    }
    /**
     * Passes the adapter payloads, the full list and this row's position to the helper that
     * decides whether the sender avatar shows.
     */
    fun updateMessageList(
            items: MutableList<Any>?,
            messageList: ArrayList<ZIMMessage>,
            position: Int
    ) {
        UiUtils.updateSenderImageVisibility(
                items,
                messageList,
                position,
                senderImage
        )
    }
    /**
     * Shows the image view and hides both download controls before decoding starts, so the
     * placeholder stays visible while the file is read.
     */
    fun loadAttachment(message: ZIMMessage) {
        downloadProgress.visibility=View.GONE
        downloadIcon.visibility=View.GONE
        attachmentImageView.visibility=View.VISIBLE
        attachmentImageView.setOnClickListener {
            onImageClick(message, it)
        }

        loadJob?.cancel()
        loadJob = MainScope().launch {
            withContext(Dispatchers.IO) {
                // With no attachment id the coroutine ends without changes, leaving the
                // placeholder in place.
                val attachmentId =
                    message.attachment?.id ?: return@withContext

                // The download path is tried first because downloadAttachment writes there. The
                // local attachment path is the fallback.
                var bitmap = BitmapFactory.decodeFile(
                    UiUtils.getAttachmentPath(
                        attachmentId
                    )
                )

                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeFile(
                        UiUtils.getLocalAttachmentPath(
                            attachmentId
                        )
                    )
                }

                // If both decodes return null, the image view keeps the placeholder.
                bitmap?.let {
                    val squareBitmap =
                        UiUtils.cropBitmapForThumbnail(it)

                    // View changes must happen on the main thread. The view is cleared to
                    // transparent before the rounded thumbnail is set.
                    withContext(Dispatchers.Main) {
                        attachmentImageView.setImageResource(android.R.color.transparent)
                        attachmentImageView.setImageBitmap(UiUtils.roundCornerBitmap(
                            squareBitmap!!,
                            UiUtils.dpToPx(18),
                            TextUtils.isEmpty(message.displayMessage),message.replyToMessage==null
                        ))
                    }
                }
            }
        }
    }
    /**
     * The attachment id names both the file path and the remote item requested with the session
     * id. On success the bytes go to the path that loadAttachment reads first, and the row
     * reloads. On error the progress bar is swapped back for the download icon so the user can try
     * again.
     */
    private fun downloadAttachment(message: ZIMMessage) {
        val attachmentId = message.attachment?.id ?: return
        val sessionId = message.sessionId
        val messageId = message.attachment?.id!!
        (ZohoIMSDK.getInstance().chatManager)?.getAttachmentFromRemote(
            sessionId,
            messageId,
            successFunction = { attachment ->
                Utils.writeFile(
                    UiUtils.getAttachmentPath(attachmentId),
                    attachment
                )
                loadAttachment(message)
            },
            errorFunction = {
                downloadProgress.visibility = View.GONE
                downloadIcon.visibility = View.VISIBLE
            }
        )
    }

    /**
     * Returns the Activity of this view's context, unwrapping one ContextWrapper if needed.
     */
    fun View.findActivity(): Activity? {
        if (context is Activity) {
            return context as Activity
        }
        // A wrapper whose base is itself another wrapper gives null here.
        val baseContext = (context as ContextWrapper).baseContext
        return if (baseContext is Activity) baseContext else null
    }

    /**
     * Opens the viewer with the session id, message id, index and the attachment's name, type,
     * size and id. Each attachment field is asserted non-null.
     */
    private fun onImageClick(attachment: ZIMMessage,view: View){
        UiUtils.openAttachment(
            itemView.findActivity(),
            attachment.sessionId,
            attachment.id,
            attachment.index,
            attachment.attachment?.name!!,
            attachment.attachment?.type!!,
            attachment.attachment?.size!!,
            attachment.attachment?.id!!
        )
    }

    /**
     * The progress bar replaces the icon while the download runs. The callbacks in
     * downloadAttachment later hide the bar on both success and error.
     */
    private fun onDownloadClick(attachment: ZIMMessage,view: View){
        downloadAttachment(attachment)
        downloadIcon.visibility=View.GONE
        downloadProgress.visibility=View.VISIBLE
    }

    /**
     * Colours only the first time label and the message text.
     */
    fun applyDefaultTextColor(textColor:Int) {
        timeText.setTextColor(textColor)
        attachmentText.setTextColor(textColor)
    }

    companion object{
         /**
          * Inflates with attachToRoot set to false because RecyclerView attaches the row view
          * itself.
          */
         fun create(parent: ViewGroup): AttachmentImageViewHolder {
             val view = LayoutInflater.from(parent.context)
                     .inflate(R.layout.item_attachment_image, parent, false)
             return AttachmentImageViewHolder(view)
         }
    }

}
