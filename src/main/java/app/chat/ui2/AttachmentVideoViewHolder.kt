/*
 * Binds a chat message that carries a video attachment into a RecyclerView row. The row shows a
 * placeholder bubble, then either downloads the file or offers a download button. Once the file is
 * on disk, it shows a play icon and a thumbnail taken from the video on a background thread. Rows
 * are reused, so bind records the message in boundMessage and cancels any pending thumbnail job.
 * Download callbacks also compare attachment ids before touching the views. Tapping the thumbnail
 * passes the file to an external app through a FileProvider URI and a chooser.
 */
package app.chat.ui2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.media.ThumbnailUtils
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import attachment.ImageLoader
import attachment.MessageUtils
import attachment.UiConfiguration
import attachment.UiUtils
import attachment.Utils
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
import app.core2.ZohoIMSDK
import app.chat.ui.SelectionState
import zim.model.ZIMMessage
import zim.model.MessageDirection
import java.io.File
import java.util.Locale

class AttachmentVideoViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
    val attachmentText: TextView= itemView.findViewById(R.id.attachmentText)
    val attachmentView: ImageView= itemView.findViewById(R.id.attachmentView)
    val videoContainer: FrameLayout= itemView.findViewById(R.id.videoContainer)
    val attachmentItemContainer: FrameLayout= itemView.findViewById(R.id.attachmentItemContainer)
    val attachmentSenderImage: RoundedImageView= itemView.findViewById(R.id.attachmentSenderImage)
    val attachmentTime: IMTextView = itemView.findViewById(R.id.attachmentTime)
    val attachmentTime2: IMTextView = itemView.findViewById(R.id.attachmentTime2)
    var chatLayout: ChatItemLayout= itemView.findViewById(R.id.chatLayout)
    var downloadIcon: ImageView = itemView.findViewById(R.id.videDownloadIcon)
    var playIcon: ImageView = itemView.findViewById(R.id.videoPlayIcon)
    var downloadProgress: RoundedProgressBar = itemView.findViewById(R.id.downloadProgress)
    val attachmentSize: TextView= itemView.findViewById(R.id.attachmentSize)
    var replyContainer: View = itemView.findViewById(R.id.replyContainer)
    var replyImage: ImageView = itemView.findViewById(R.id.replyImage)
    var replySender: TextView = itemView.findViewById(R.id.replySender)
    var replyMessage: TextView = itemView.findViewById(R.id.replyMessage)
    val borderLine: View= itemView.findViewById(R.id.borderLine)
    val expandMessage: TextView= itemView.findViewById(R.id.expandMessage)
    var mediaPlayer: MediaPlayer? = null
    /**
     * Message from the most recent bind. A remote fetch can finish after this holder has been
     * rebound to another message, so the download callbacks act only while this still has the
     * attachment id they were started for.
     */
    private var boundMessage: ZIMMessage? = null
    /**
     * Thumbnail coroutine in flight. It is cancelled on every bind and every new loadThumbnail, so
     * a job started for an earlier message is abandoned before its main-thread step can replace
     * the current image.
     */
    private var thumbnailJob: Job? = null

    /**
     * Looks first at the downloaded-copy path and then at the local path for the same attachment
     * id. If the message has no attachment id, or neither file exists, the tap does nothing.
     */
    private fun onAttachmentClick(message: ZIMMessage, view: View) {
        message.attachment?.id?.let { attachmentId ->
            // Prefer the downloaded copy, fall back to the local one
            var videoFile = File(UiUtils.getAttachmentPath(attachmentId))

            if (!videoFile.exists()) {
                videoFile = File(UiUtils.getLocalAttachmentPath(attachmentId))
            }

            if (videoFile.exists()) {
                openFile(videoContainer.context, videoFile)
            }
        }
    }

    fun openFile(context: Context, videoFile: File) {
        // The `!!` throws if the SDK instance, its configuration or its file provider authority is absent, so
        // this must run only after the SDK is set up.
        val uri = FileProvider.getUriForFile(context, ZohoIMSDK.instance?.imsdkConfiguration?.authority!!, videoFile)
        // The extension is read from the URI string and lowercased before the lookup. For example,
        // a file ending in ".MP4" yields "MP4", then "mp4", which maps to "video/mp4". An unknown
        // extension leaves mimeType null, and the intent then carries only the URI.
        val extension: String = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        val mimeType: String? = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
            extension.lowercase(Locale.getDefault())
        )
        val intent2: Intent = Intent(Intent.ACTION_VIEW)
        intent2.setDataAndType(uri, mimeType)
        // The grant flags let whichever app the user picks open the content URI without any
        // storage permission of its own.
        intent2.flags =
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        val chooserIntent = Intent.createChooser(intent2, context.getString(R.string.open_with))
        // When no installed app can handle the chooser, the exception is only printed and the tap
        // has no visible effect.
        try {
            context.startActivity(chooserIntent)
        } catch (ignored: ActivityNotFoundException) {
            ignored.printStackTrace()
        }
    }

    /**
     * Hides the download icon and shows progress as soon as the fetch is requested. The callbacks
     * in downloadAttachment later either show the play state or restore the icon.
     */
    private fun onDownloadClick(message: ZIMMessage, view: View) {
        downloadAttachment(message)
        downloadIcon.visibility = GONE
        downloadProgress.visibility = VISIBLE
    }

    /**
     * Fetches the attachment bytes for the message's session. On success it writes them to the
     * downloaded-copy path, the first path that onAttachmentClick and loadThumbnail try. The play
     * state is shown only if this holder still shows that attachment. On error the progress is
     * swapped back to the download icon under the same check. Without an attachment id no request
     * is made.
     */
    private fun downloadAttachment(message: ZIMMessage) {
        message.attachment?.id?.let { attachmentId ->
            ZohoIMSDK.instance?.chatManager?.getAttachmentFromRemote(
                message.sessionId,
                message.attachment?.id!!, successFunction = { byteArray ->
                    Utils.writeFile(UiUtils.getAttachmentPath(attachmentId), byteArray)
                    if (boundMessage?.attachment?.id == attachmentId) {
                        showVideoPlayState(message)
                    }
                }, errorFunction = { errorInfo ->
                    if (boundMessage?.attachment?.id == attachmentId) {
                        downloadProgress.visibility = GONE
                        downloadIcon.visibility = VISIBLE
                    }
                }
            )
        }
    }

    /**
     * Takes a full-screen frame from the downloaded copy, falling back to the local copy, on the
     * IO dispatcher. It then crops and rounds the frame with an 18dp radius and sets it on the
     * main thread. If neither path yields a frame, the placeholder from bind stays in place. The
     * two flags passed for rounding are the same ones bind uses: whether the message has no text
     * and whether it has no reply.
     */
    fun loadThumbnail(message: ZIMMessage) {
        videoContainer.visibility = View.VISIBLE
        attachmentView.visibility = View.VISIBLE
        thumbnailJob?.cancel()
        thumbnailJob = MainScope().launch {
            withContext(Dispatchers.IO) {
                val attachment = message.attachment ?: return@withContext
                val attachmentId = attachment.id ?: return@withContext
                var bitmap = ThumbnailUtils.createVideoThumbnail(UiUtils.getAttachmentPath(attachmentId),
                    MediaStore.Video.Thumbnails.FULL_SCREEN_KIND)
                if (bitmap == null) {
                    bitmap = ThumbnailUtils.createVideoThumbnail(UiUtils.getLocalAttachmentPath(attachmentId),
                        MediaStore.Video.Thumbnails.FULL_SCREEN_KIND)
                }
                if (bitmap != null) {
                    val width = bitmap.width
                    var croppedBitmap = UiUtils.cropBitmapForThumbnail(bitmap)
                    withContext(Dispatchers.Main) {
                        attachmentView.setImageBitmap(UiUtils.roundCornerBitmap(croppedBitmap!!,
                            UiUtils.dpToPx(18),
                            TextUtils.isEmpty(message.displayMessage),message.replyToMessage == null))
                    }
                }
            }
        }
    }

    /**
     * Switches the row to its playable state: progress and download icon hidden, play icon shown,
     * and a tap on the thumbnail opens the file. attachmentView is hidden here, but loadThumbnail
     * sets it and videoContainer visible again at once.
     */
    fun showVideoPlayState(message: ZIMMessage) {
        downloadProgress.visibility = GONE
        downloadIcon.visibility = GONE
        attachmentView.visibility = GONE
        attachmentView.visibility = GONE
        playIcon.visibility = VISIBLE
        attachmentView.setOnClickListener {
            onAttachmentClick(message, it)
        }
        loadThumbnail(message)
    }

    fun setTextColorForChatMode(chatMode: Int) {
        // bind gives outgoing messages SelectionState.currentIndex as their chat mode, so with
        // that value outgoing rows get white text and all others black.
        val color = if (chatMode == SelectionState.currentIndex) Color.WHITE else Color.BLACK
        attachmentTime.setTextColor(color)
        attachmentText.setTextColor(color)
    }

    fun bindSenderImage(payloads: List<Any>?, messageList: ArrayList<ZIMMessage>, position: Int) {
        UiUtils.updateSenderImageVisibility(payloads, messageList, position, attachmentSenderImage)
    }

    fun applyThemeColors() {
        UiUtils.setTextColorAccent(expandMessage)
        UiUtils.applyBackgroundTint(downloadIcon.context, downloadIcon.background)
        UiUtils.applyBackgroundTint(playIcon.context, playIcon.background)
    }

    /**
     * Row setup follows a set order. Views and listeners for text, status, avatar, reply and
     * long-click come first. Then the message is recorded, the old thumbnail job is cancelled and
     * the placeholder is drawn. Last, the row enters either the download state or the play state.
     */
    fun bind(
        message: ZIMMessage,
        showAvatar: Boolean,
        isFirstInGroup: Boolean,
        isLastInGroup: Boolean,
        itemLongClickListener: Function1<View, Unit>,
        replyMessageClickListener: Function1<ZIMMessage, Unit>
    ) {
        MessageUtils.bindMessageText(attachmentText, message)
        MessageUtils.bindStatus(attachmentTime, message)
        MessageUtils.bindStatus(attachmentTime2, message)
        MessageUtils.bindTimeAndStatus(attachmentTime, attachmentTime2, message)
        MessageUtils.bindAvatar(attachmentSenderImage,message,showAvatar)
        MessageUtils.applyBubbleBackground(videoContainer,message)
        MessageUtils.bindClickableLink(expandMessage,message, object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The toggle decides by comparing the label's current text with the "see more"
                // string. Collapsing keeps the first 250 characters plus "...", so it relies on
                // the text having at least 250 characters, since substring throws otherwise.
                if (expandMessage.text == itemView.context.getString(R.string.see_more)) {
                    expandMessage.text = itemView.context.getString(R.string.see_less)
                    attachmentText.text = message.displayMessage
                } else {
                    expandMessage.text = itemView.context.getString(R.string.see_more)
                    attachmentText.text = message.displayMessage.substring(0,250) + "..."
                }
            }
        })
        MessageUtils.bindReplyView(message.replyToMessage,message.direction,replyContainer,replyImage,replySender,replyMessage,replyMessageClickListener,borderLine)
        MessageUtils.bindReplyPlaceholder(message.replyToMessage,replyContainer,attachmentText)
        MessageUtils.bindItemLongClick(itemView,itemLongClickListener,message)
        MessageUtils.bindItemLongClick(attachmentView,itemLongClickListener,message)

        // Outgoing messages use SelectionState.currentIndex and every other direction uses
        // defaultIndex; the same value decides the text colour in setTextColorForChatMode.
        if (message.direction == MessageDirection.OUT) {
            chatLayout.chatMode = SelectionState.currentIndex
        } else {
            chatLayout.chatMode = SelectionState.defaultIndex
        }
        boundMessage = message
        thumbnailJob?.cancel()
        // The bubble background for the message direction is cropped to 310dp tall and rounded,
        // and serves as the image until a thumbnail exists. The `!!` throws if the loader returns
        // null.
        val bitmap = ImageLoader.getBubbleBackground(attachmentView.context, message.direction)
        val croppedBitmap = UiUtils.cropBitmapToHeight(bitmap!!, UiUtils.dpToPx(310))
        attachmentView.setImageBitmap(UiUtils.roundCornerBitmap(croppedBitmap!!,UiUtils.dpToPx(18),TextUtils.isEmpty(message.displayMessage),message.replyToMessage == null))
        downloadIcon.setOnClickListener {
            onDownloadClick(message,it)
        }
        if (!MessageUtils.isAttachmentDownloaded(message)) {
            // With no file yet, tapping the image must not try to open anything.
            attachmentView.setOnClickListener(null)
            // The download starts on its own during bind only when the configured avatar size
            // equals UiConfiguration.defaultAvatarSize. Otherwise the user has to tap the download
            // icon.
            if(ZohoIMSDK.instance?.imuiConfiguration?.avatarSize == UiConfiguration.defaultAvatarSize) {
                downloadIcon.visibility = GONE
                downloadProgress.visibility = VISIBLE
                playIcon.visibility = GONE
                downloadAttachment(message)
            }
            else {
                downloadIcon.visibility = VISIBLE
                downloadProgress.visibility = GONE
                playIcon.visibility = GONE
            }
        } else {
            downloadProgress.visibility = GONE
            playIcon.visibility = VISIBLE
            showVideoPlayState(message)
        }
        // The `!!` throws if the message has no attachment or the attachment has no size.
        attachmentSize.text = UiUtils.formatBytes(message.attachment?.size?.toLong()!!)
        MessageUtils.setContainerMargins(attachmentItemContainer,isFirstInGroup,isLastInGroup)
        applyThemeColors()
    }

    /**
     * Builds the path of the public Downloads folder on external storage, with a trailing slash.
     * It creates that one folder level with mkdir if it is missing, ignoring whether mkdir
     * succeeds, and returns the path.
     */
    fun getDownloadDirectory(): String {
        var downloadLocation = "" + Environment.getExternalStorageDirectory()
            .absolutePath + "/" + Environment.DIRECTORY_DOWNLOADS + "/"
        val downloadFolder = File(downloadLocation)
        if (!downloadFolder.exists()) {
            downloadFolder.mkdir()
        }
        downloadLocation = (Environment
            .getExternalStorageDirectory()
            .absolutePath + "/" + Environment.DIRECTORY_DOWNLOADS + "/")
        return downloadLocation
    }


    companion object {
        /**
         * attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
         * only so the layout params are resolved.
         */
        fun create(parent: ViewGroup): AttachmentVideoViewHolder {
            // Inflate: Convert XML to a View object
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_attachment_video, parent, false)

            // Transform: Wrap the View in our customized ViewHolder
            return AttachmentVideoViewHolder(view)
        }
    }
}
