/*
 * Renders one file-attachment chat message in a RecyclerView row. The holder looks up its child
 * views once, and bind sets the text, status, avatar, reply preview, long-click and tap handlers
 * for whichever message it is given. Whether the file is already on disk decides which indicator
 * shows: the download icon, the progress bar or the file-type icon. Tapping the download icon
 * fetches the bytes and writes them to the attachment path, and tapping the document opens the
 * file on disk through a FileProvider chooser. Rows are recycled, so boundMessage records the
 * latest message, and late download callbacks change views only while the row still shows that
 * attachment.
 */
package app.chat.ui2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.SelectionState
import app.core2.ZohoIMSDK
import attachment.MessageUtils
import attachment.UiUtils
import attachment.Utils
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.ChatItemLayout
import com.zoho.im.sdk.ui.utils.views.IMTextView
import com.zoho.im.sdk.ui.utils.views.RoundedImageView
import java.io.File
import java.util.Locale
import zim.model.MessageDirection
import zim.model.ZIMMessage

class AttachmentFileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val attachmentText: TextView
    val attachmentContainer: LinearLayout
    val senderImage: RoundedImageView
    val attachmentTime: IMTextView

    var chatLayout: ChatItemLayout
    var documentContainer: LinearLayout
    var documentName: TextView
    var documentSize: TextView
    var downloadIcon: View
    var downloadProgress: ProgressBar
    var imageThumb: ImageView
    var downloadStatusContainer: FrameLayout
    var attachmentItemContainer: FrameLayout

    // Reply preview views
    var replyContainer: View
    var replyImage: ImageView
    var replySender: TextView
    var replyMessage: TextView
    val borderLine: View
    val expandMessage: TextView
    /**
     * Holds the most recently bound message. Download callbacks compare its attachment id with the
     * id they fetched, so a row that has since been rebound to another message is left unchanged.
     */
    private var boundMessage: ZIMMessage? = null

    companion object {
        /**
         * The view is inflated with attachToRoot false because RecyclerView attaches the row
         * itself.
         */
        fun create(parent: ViewGroup): AttachmentFileViewHolder {
             val view = LayoutInflater.from(parent.context).inflate(R.layout.item_attachment_file, parent, false)
            return AttachmentFileViewHolder(view)
        }
    }

    /**
     * Each child view is looked up once here, so bind can run on every recycle without repeating
     * findViewById.
     */
    init {
        this.attachmentText = itemView.findViewById(R.id.attachmentText)
        this.attachmentContainer = itemView.findViewById(R.id.attachmentContainer)
        this.senderImage = itemView.findViewById(R.id.attachmentSenderImage)
        this.attachmentTime = itemView.findViewById(R.id.attachmentTime)

        this.chatLayout = itemView.findViewById(R.id.chatLayout)
        this.documentContainer = itemView.findViewById(R.id.documentContainer)
        this.documentName = itemView.findViewById(R.id.documentName)
        this.documentSize = itemView.findViewById(R.id.documentSize)
        this.downloadIcon = itemView.findViewById(R.id.imageDownloadIcon)
        this.downloadProgress = itemView.findViewById(R.id.download_progress)
        this.imageThumb = itemView.findViewById(R.id.imageThumb)
        this.downloadStatusContainer = itemView.findViewById(R.id.downloadStatusContainer)
        this.attachmentItemContainer = itemView.findViewById(R.id.attachmentItemContainer)

        // Reply preview views
        this.replyContainer = itemView.findViewById(R.id.replyContainer)
        this.replyImage = itemView.findViewById(R.id.replyImage)
        this.replySender = itemView.findViewById(R.id.replySender)
        this.replyMessage = itemView.findViewById(R.id.replyMessage)
        this.borderLine = itemView.findViewById(R.id.borderLine)
        this.expandMessage = itemView.findViewById(R.id.expandMessage)
    }

    /**
     * Runs on every bind and recycle, so every listener and every indicator visibility is set
     * again here. Otherwise state from the previously shown message would stay on the row.
     */
    fun bind(
        message: ZIMMessage,
        showAvatar: Boolean,
        showTopMargin: Boolean,
        showBottomMargin: Boolean,
        itemLongClickListener: (View) -> Unit,
        replyMessageClickListener: (ZIMMessage) -> Unit
    ) {
        // This is set before any download can start so that the download callbacks can tell
        // whether the row still shows this message.
        boundMessage = message
        MessageUtils.bindMessageText(attachmentText, message)
        MessageUtils.bindStatus(attachmentTime, message)
        MessageUtils.bindAvatar(senderImage, message, showAvatar)
        MessageUtils.applyBubbleBackground(attachmentContainer, message)

        //See more text
        MessageUtils.bindClickableLink(expandMessage, message, object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (expandMessage.text.equals(itemView.context.getString(R.string.see_more))) {
                    expandMessage.text = itemView.context.getString(R.string.see_less);
                    attachmentText.text = message.displayMessage;
                } else {
                    expandMessage.text = itemView.context.getString(R.string.see_more);
                    attachmentText.text = message.displayMessage.substring(0, 250) + "...";
                }
            }
        })

        // Bind reply preview if present
        MessageUtils.bindReplyView(message.replyToMessage,
            message.direction,
            replyContainer,
            replyImage,
            replySender,
            replyMessage,
            replyMessageClickListener,borderLine)

        // Long click on the entire item and the document
        MessageUtils.bindItemLongClick(itemView, itemLongClickListener, message)
        // documentContainer gets its own click listener below, so it takes touches itself. Binding
        // the long click here as well keeps long press working over the document area.
        MessageUtils.bindItemLongClick(documentContainer, itemLongClickListener, message)

        // Outgoing messages take the current selection index as the layout's chatMode, and
        // incoming messages take the default index.
        if (message.direction == MessageDirection.OUT) {
            chatLayout.chatMode = SelectionState.getCurrentIndex()
        } else {
            chatLayout.chatMode = SelectionState.getDefaultIndex()
        }

        // The row switches to the progress state before the request is sent. The failure callback
        // in startDownload brings the download icon back.
        downloadIcon.setOnClickListener { v ->
            downloadIcon.visibility = View.GONE
            downloadProgress.visibility = View.VISIBLE
            imageThumb.visibility = View.GONE
            startDownload(message)
        }
        // Reply section visibility
        MessageUtils.bindReplyPlaceholder(message.replyToMessage,replyContainer,attachmentText)

        // Both branches bind the document info, and only the indicators differ. When the file is
        // not yet downloaded, the download icon shows. When it is downloaded, the file-type icon
        // shows.
        if (!MessageUtils.isAttachmentDownloaded(message)) {
            bindDocumentInfo(message)
            downloadIcon.visibility = View.VISIBLE
            downloadProgress.visibility = View.GONE
            imageThumb.visibility = View.GONE
        } else {
            imageThumb.visibility = View.VISIBLE
            downloadProgress.visibility = View.GONE
            downloadIcon.visibility = View.GONE
            bindDocumentInfo(message)
        }

        // The tap checks the download path first and then the local attachment path. If the file
        // exists at neither path, or the message has no attachment id, the tap does nothing.
        documentContainer.setOnClickListener { v ->
            val attachment = message.attachment
            if (attachment != null) {
                val attachmentId = attachment.id
                if (attachmentId != null) {
                    var file = File(UiUtils.getAttachmentPath(attachmentId))
                    if (!file.exists()) {
                        file = File(UiUtils.getLocalAttachmentPath(attachmentId))
                    }
                    if (file.exists()) {
                        val context = documentContainer.context
                        openFile(context, file)
                    }
                }
            }
        }

        MessageUtils.setContainerMargins(attachmentItemContainer, showTopMargin, showBottomMargin)

        styleViews()
    }

    /**
     * Applies the accent colours at the end of each bind, after the text and link have been set.
     */
    fun styleViews() {
        UiUtils.setTextColorAccent(expandMessage)
        UiUtils.applyBackgroundTint(downloadIcon.context,
            downloadIcon.background)
        UiUtils.setLinkColorAccent(attachmentText)
    }

    /**
     * Does nothing when the message has no attachment or no attachment id. On success, the bytes
     * are written to getAttachmentPath, which is the first path the document tap checks. The
     * thumbnail state is then shown only if the row still holds this attachment, and the failure
     * callback reverts to the download icon under the same check.
     */
    private fun startDownload(message: ZIMMessage) {
        val attachment = message.attachment
        if (attachment != null) {
            val attachmentId = attachment.id
            if (attachmentId != null) {
                ZohoIMSDK.instance.chatManager?.getAttachmentFromRemote(
                    message.sessionId,
                    message.attachment?.id!!,
                    { bytes ->
                        Utils.writeFile(UiUtils.getAttachmentPath(attachmentId),bytes)
                        if (boundMessage?.attachment?.id == attachmentId) {
                            showImageThumbnail(message)
                        }
                    },
                    {
                        if (boundMessage?.attachment?.id == attachmentId) {
                            downloadProgress.visibility = View.GONE
                            downloadIcon.visibility = View.VISIBLE
                        }
                    }
                )
            }
        }
    }

    /**
     * Sets the same visibilities as the downloaded branch in bind: the type icon is shown and the
     * progress bar and download icon are hidden.
     */
    fun showImageThumbnail(message: ZIMMessage) {
        imageThumb.visibility = View.VISIBLE
        downloadProgress.visibility = View.GONE
        downloadIcon.visibility = View.GONE
    }

    /**
     * The content URI is built with the configured FileProvider authority. The extension is taken
     * from the URI string, lowercased and mapped to a MIME type, which can be null when no mapping
     * exists. The intent grants read and write access and is wrapped in a chooser. If no activity
     * can handle it, the exception is only printed.
     */
    fun openFile(context: Context, file: File) {
        val uri = FileProvider.getUriForFile(
            context,
            ZohoIMSDK.instance.imsdkConfiguration.authority!!, file
        )
        val extension: String = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        val webType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase(Locale.getDefault()))
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, webType)
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        val intent3 = Intent.createChooser(intent, context.getString(R.string.open_with))
        try {
            context.startActivity(intent3)
        } catch (ex: ActivityNotFoundException) {
            // No application can handle this request
            ex.printStackTrace()
        }
    }

    /**
     * Picks the icon starting from the default file icon. The MIME type comes from the filename,
     * and when it contains "unknown" the attachment's own type field is used if that is non-empty.
     * The pdf, xls and ppt checks run in order, so a later match replaces an earlier one. For
     * example, "application/pdf" gives the pdf icon and "text/plain" keeps the default icon.
     */
    fun bindDocumentInfo(message: ZIMMessage) {
        var iconRes = ZohoIMSDK.instance.appContext.resources.getDrawable(R.drawable.ic_file_default, imageThumb.context.theme)
        val attachment = message.attachment
        val filename = if (attachment != null) attachment.name else null
        var mimetype = if ((attachment != null) && filename != null
        ) UiUtils.getMimeType(filename) ?: "unknown" else "unknown"
        if (mimetype.contains("unknown") && mimetype.contains("unknown")) {
            if (!TextUtils.isEmpty(message.attachment?.type)) {
                mimetype = message.attachment?.type!!
            }
        }
        if (mimetype.contains("pdf")) {
            iconRes = ZohoIMSDK.instance.appContext.resources.getDrawable(R.drawable.ic_impdf, imageThumb.context.theme)
        }
        if (mimetype.contains("xls")) {
            iconRes = ZohoIMSDK.instance.appContext.resources.getDrawable(R.drawable.ic_xls, imageThumb.context.theme)
        }
        if (mimetype.contains("ppt")) {
            iconRes = ZohoIMSDK.instance.appContext.resources.getDrawable(R.drawable.ic_imppt, imageThumb.context.theme)
        }
        imageThumb.setImageDrawable(iconRes)
        documentName.text = message.attachment?.name
        // The attachment size is converted to Long and formatted for display by
        // UiUtils.formatBytes.
        documentSize.text = UiUtils.formatBytes(message.attachment?.size?.toLong()!!)
    }
}
