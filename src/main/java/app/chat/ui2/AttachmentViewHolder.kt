/*
 * Binds one chat message that carries an attachment into a list row, showing an image, a video
 * thumbnail, an inline audio player or a document card, chosen by the MIME type derived from the
 * attachment's file name. bind is the entry point: it fills the shared parts (caption, status,
 * avatar, bubble, reply preview, long-click) and then either shows the document card with a
 * download control when the file is not yet local, or calls bindAttachment to render the local
 * file. Downloads go through the SDK's chat manager, and their callbacks compare against
 * boundMessage so that a recycled row does not show a result for a message it no longer holds. The
 * audio path keeps one MediaPlayer per holder and releases the old one before creating a new one.
 */
package app.chat.ui2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContextWrapper
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import attachment.MessageUtils
import attachment.UiConfiguration
import attachment.UiUtils
import attachment.Utils
import app.chat.ui.SelectionState
import app.core2.ZohoIMSDK
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.ChatItemLayout
import com.zoho.im.sdk.ui.utils.views.IMTextView
import com.zoho.im.sdk.ui.utils.views.RoundedImageView
import com.zoho.im.sdk.ui.utils.views.RoundedProgressBar
import zim.model.MessageDirection
import zim.model.ZIMMessage
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AttachmentViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    val attachmentText: TextView =
        itemView.findViewById(R.id.attachmentText)
    val attachmentView: ImageView =
        itemView.findViewById(R.id.attachmentView)
    val attachmentContainer: LinearLayout =
        itemView.findViewById(R.id.attachmentContainer)
    val attachmentItemContainer: FrameLayout =
        itemView.findViewById(R.id.attachmentItemContainer)
    val attachmentSenderImage: RoundedImageView =
        itemView.findViewById(R.id.attachmentSenderImage)
    val attachmentTime: IMTextView =
        itemView.findViewById(R.id.attachmentTime)
    val attachmentAudioContainer: RelativeLayout =
        itemView.findViewById(R.id.attachmentAudioContainer)
    val playOrPause: ImageView =
        itemView.findViewById(R.id.playOrPause)
    val audioSeekBar: SeekBar =
        itemView.findViewById(R.id.audioSeekBar)

    var chatLayout: ChatItemLayout =
        itemView.findViewById(R.id.chatLayout)


    var documentContainer: RelativeLayout =
        itemView.findViewById(R.id.documentContainer)
    var imageThumb: ImageView = itemView.findViewById(R.id.imageThumb)
    var documentName: TextView = itemView.findViewById(R.id.documentName)
    var documentSize: TextView = itemView.findViewById(R.id.documentSize)
    var imageDownloadIcon: ImageView =
        itemView.findViewById(R.id.imageDownloadIcon)


    var downloadProgress: RoundedProgressBar =
        itemView.findViewById(R.id.downloadProgress)
    var replyContainer: View = itemView.findViewById(R.id.replyContainer)
    var replyImage: ImageView = itemView.findViewById(R.id.replyImage)
    var replySender: TextView = itemView.findViewById(
        R.id.replySender
    )
    var replyMessage: TextView = itemView.findViewById(
        R.id.replyMessage
    )
    var borderLine: View = itemView.findViewById(R.id.borderLine)
    /**
     * Null until playAudio first runs; each later playAudio call releases the previous player
     * before replacing it.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * Set at the very start of bind; the download callbacks compare its id with the message they
     * were started for.
     */
    private var boundMessage: ZIMMessage? = null

    companion object {

        /**
         * Inflates with attachToRoot false because RecyclerView adds the row view to the parent
         * itself.
         */
        fun create(parent: ViewGroup): AttachmentViewHolder {
            return AttachmentViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_attachment, parent, false)

            )
        }


    }

    /**
     * Resets the download controls and shows the document card by default, then picks one renderer
     * by MIME type. The checks run in order (image, video, audio, then anything else), so the
     * first match wins; for example, a name whose MIME type contains "image" goes to showImage. If
     * the attachment has no id or name, the method returns after the reset and leaves the document
     * card shown.
     */
    fun bindAttachment(message: ZIMMessage) {
        downloadProgress.visibility = View.GONE
        imageDownloadIcon.visibility = View.GONE

        attachmentAudioContainer.visibility = View.GONE
        attachmentView.visibility = View.GONE
        attachmentView.visibility = View.GONE
        documentContainer.visibility = View.VISIBLE


        attachmentView.setOnClickListener {
            UiUtils.openAttachment(
                findActivity(this@AttachmentViewHolder.itemView), message.sessionId, message.id,
                message.index, message.attachment?.name!!, message.attachment?.type!!, message.attachment?.size!!
                , message.attachment?.id!!
            )
        }



        message.attachment?.let {
            val fileId = it.id ?: return
            val fileName = it.name ?: return
            when {
                UiUtils.getMimeType(fileName).contains("image") -> showImage(message)
                UiUtils.getMimeType(fileName).contains("video") -> showVideo(message)
                UiUtils.getMimeType(fileName).contains("audio") -> {

                    // Plays from the same local path that downloadAttachment writes the fetched
                    // bytes to.
                    playAudio(Uri.parse(UiUtils.getAttachmentPath(fileId)))



                }
                else -> showDocument(message)
            }
        }

    }

    /**
     * Rebuilds the player for this file and prepares it synchronously, but does not start
     * playback; playback starts only when playOrPause is tapped. Seek bar units are milliseconds:
     * a 95000 ms clip sets max to 95000, and dragging to 30000 seeks to the 30-second mark.
     */
    fun playAudio(fileUri: Uri) {
        attachmentView.visibility = View.GONE
        attachmentAudioContainer.visibility = View.VISIBLE
        documentContainer.visibility = View.GONE
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer()
            .apply {
                setAudioStreamType(AudioManager.STREAM_MUSIC)


            }

        mediaPlayer?.setDataSource(attachmentItemContainer.context, fileUri)
        // A freshly created player is not playing, so prepare runs on every call here.
        if (!mediaPlayer?.isPlaying!!) {
            mediaPlayer?.prepare()
        }
        // The duration is read only after prepare, which is why this line must follow it.
        audioSeekBar.max = mediaPlayer?.duration!!

        val mProgressFilter = Color.BLUE


        // SRC_IN keeps the drawable's shape and alpha and replaces its colour, so the track and
        // the thumb both turn blue.
        audioSeekBar.progressDrawable.setColorFilter(
            mProgressFilter,
            PorterDuff.Mode.SRC_IN
        )

        audioSeekBar.thumb.setColorFilter(
            mProgressFilter,
            PorterDuff.Mode.SRC_IN
        )
        // Moves the seek bar along with playback every 100 ms
        val mRunnable: Runnable = object : Runnable {
            override fun run() {
                if (audioSeekBar != null) {
                    audioSeekBar.progress = mediaPlayer?.currentPosition!!
                    audioSeekBar.postDelayed(this, 100)
                }


            }
        }


        // Toggles playback, and the icon shows the next action: the pause icon while playing, the
        // play icon while paused.
        playOrPause.setOnClickListener {
            if (mediaPlayer?.isPlaying!!) {
                playOrPause.setImageDrawable(attachmentView.context.resources.getDrawable(R.drawable.ic_play_im))
                mediaPlayer?.pause()
                // Removing the pending runnable on pause keeps a single update loop running,
                // because each start posts a new one.
                audioSeekBar.removeCallbacks(mRunnable);
            } else {
                playOrPause.setImageDrawable(attachmentView.context.resources.getDrawable(R.drawable.ic_pause_im))
                mediaPlayer?.start()
                audioSeekBar.postDelayed(mRunnable, 100)
            }


        }


        audioSeekBar
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

                override fun onProgressChanged(
                    seekBar: SeekBar, progress: Int,
                    fromUser: Boolean
                ) {
                    // The runnable's own progress updates also arrive here with fromUser false.
                    // Filtering them out stops the player from being seeked to its current
                    // position every 100 ms.
                    if (fromUser) {
                        mediaPlayer?.seekTo(progress)

                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }
            })


    }

    /**
     * Decodes the whole file on the calling thread and scales it to fit 320 x 250 dp. If decoding
     * returns null, the view keeps whatever bitmap it held before.
     */
    fun showImage(message: ZIMMessage) {
        attachmentContainer.visibility = View.VISIBLE
        attachmentAudioContainer.visibility = View.GONE
        attachmentView.visibility = View.VISIBLE
        documentContainer.visibility = View.GONE
        message.attachment?.let {

            val fileId = it.id ?: return
            BitmapFactory.decodeFile(UiUtils.getAttachmentPath(fileId))?.let { bitmap ->
                attachmentView.setImageBitmap(
                    UiUtils.scaleBitmap(
                        bitmap,
                        UiUtils.dpToPx(320),
                        UiUtils.dpToPx(250)
                    )
                )
            }

        }


    }

    /**
     * Extracts the thumbnail on the IO dispatcher and switches to Main only to set the bitmap. The
     * coroutine runs in a fresh MainScope, so it is not cancelled when the row is rebound.
     * FULL_SCREEN_KIND asks for the larger thumbnail size. Corners are rounded with an 18 dp
     * radius; the two flags passed are whether the message has no display text and whether it has
     * no reply.
     */
    fun showVideo(message: ZIMMessage) {
        attachmentContainer.visibility = View.VISIBLE
        attachmentAudioContainer.visibility = View.GONE
        documentContainer.visibility = View.GONE
        attachmentView.visibility = View.VISIBLE
        MainScope().launch {

            withContext(Dispatchers.IO) {
                message.attachment?.let {
                    val fileId: String = it.id ?: return@withContext
                    val thumbnail = ThumbnailUtils.createVideoThumbnail(
                        UiUtils.getAttachmentPath(fileId),
                        MediaStore.Images.Thumbnails.FULL_SCREEN_KIND
                    )

                    thumbnail?.let {
                        withContext(Dispatchers.Main) {
                            attachmentView.setImageBitmap(
                                UiUtils.roundCornerBitmap(
                                    UiUtils.scaleBitmap(
                                        it,
                                        UiUtils.dpToPx(320),
                                        UiUtils.dpToPx(250)
                                    )!!, UiUtils.dpToPx(18), TextUtils.isEmpty(message.displayMessage), message.replyToMessage == null)

                            )
                        }

                    }

                }
            }
        }

    }


    /**
     * Picks an icon by substring of the MIME type, and later checks override earlier ones. For
     * example, a type containing "pdf" gets the pdf icon, and a type matching none of the checks
     * keeps the default file icon. The size is formatted from the attachment's size converted to
     * Long.
     */
    @SuppressLint("SetTextI18n")
    fun showDocument(message: ZIMMessage) {

        var icon: Drawable =
            ZohoIMSDK.instance.appContext.resources.getDrawable(R.drawable.ic_file_default)
        message.attachment?.let {

            // With no name, the method returns before any view is touched, so the row keeps its
            // previous visibility and text.
            val fileName = it.name ?: return


            if (UiUtils.getMimeType(fileName).contains("pdf")) {
                icon =
                    ZohoIMSDK.instance.appContext.resources.getDrawable(R.drawable.ic_impdf)
            }
            if (UiUtils.getMimeType(fileName).contains("xls")) {
                icon =
                    ZohoIMSDK.instance.appContext.resources.getDrawable(R.drawable.ic_xls)
            }
            if (UiUtils.getMimeType(fileName).contains("ppt")) {
                icon =
                    ZohoIMSDK.instance.appContext.resources.getDrawable(R.drawable.ic_imppt)
            }


            attachmentView.visibility = View.GONE
            attachmentAudioContainer.visibility = View.GONE
            documentContainer.visibility = View.VISIBLE
            imageThumb.setImageDrawable(icon)
            documentName.setText(message.attachment?.name)
            documentSize.setText(UiUtils.formatBytes(message.attachment?.size?.toLong()!!))


        }

    }


    /**
     * Stores boundMessage before anything else so that callbacks from downloads started for the
     * row's previous message no longer match. A message whose file is not local shows its document
     * card (name and size) as a placeholder until it is downloaded.
     */
    @SuppressLint("SetTextI18n")
    fun bind(
        message: ZIMMessage,
        isNeedAvatar: Boolean,
        isFirstInChain: Boolean,
        isLastInChain: Boolean,
        itemLongClickListener: (View) -> Unit,
        replyMessageClickListener: (ZIMMessage) -> Unit
    ) {
        boundMessage = message
        MessageUtils.bindMessageText(attachmentText, message)
        MessageUtils.bindStatus(attachmentTime, message)
        MessageUtils.bindAvatar(attachmentSenderImage, message, isNeedAvatar)
        MessageUtils.applyBubbleBackground(attachmentContainer, message)
        MessageUtils.bindReplyView(

            message.replyToMessage, message.direction, replyContainer, replyImage, replySender,
            replyMessage, replyMessageClickListener, borderLine

        )

        MessageUtils.bindItemLongClick(
            itemView, itemLongClickListener, message
        )
        // Also set on attachmentView, because that view has its own click listener and takes the
        // touch events, so the row's long-click would not fire there.
        MessageUtils.bindItemLongClick(
            attachmentView, itemLongClickListener, message
        )



        // Outgoing messages get currentIndex as the chat mode and incoming ones get defaultIndex;
        // applyTextColor checks the same currentIndex to choose white text.
        if (message.direction == MessageDirection.OUT) {

            chatLayout.chatMode = SelectionState.currentIndex
        } else {
            chatLayout.chatMode = SelectionState.defaultIndex
        }


        // Swaps the download icon for the progress bar; the error callback in downloadAttachment
        // swaps them back.
        imageDownloadIcon.setOnClickListener {
            downloadAttachment(message)
            imageDownloadIcon.visibility = View.GONE
            downloadProgress.visibility = View.VISIBLE

        }

        MessageUtils.bindReplyPlaceholder(message.replyToMessage, replyContainer, attachmentText)

        if (!MessageUtils.isAttachmentDownloaded(message)) {
            showDocument(message)
            // When the configured avatar size equals UiConfiguration.defaultElevation, the
            // download starts at once with neither the download icon nor the progress bar shown.
            if (ZohoIMSDK.instance.imuiConfiguration.avatarSize == UiConfiguration.defaultElevation) {
                imageDownloadIcon.visibility = View.GONE
                downloadProgress.visibility = View.GONE
                downloadAttachment(message)
            }

        } else {
            // The downloaded branch hides the progress bar left over from a download started
            // earlier on this row.
            downloadProgress.visibility = View.GONE

            bindAttachment(message)
        }

        // Margins depend on whether the row starts or ends a chain of consecutive messages.
        MessageUtils.setContainerMargins(attachmentItemContainer, isFirstInChain, isLastInChain)


    }

    /**
     * Fetches the bytes through the chat manager; if the manager or the attachment id is null,
     * nothing is requested. On success it writes the bytes to the path the renderers read from,
     * then re-renders. On error it restores the download icon.
     */
    private fun downloadAttachment(message: ZIMMessage) {
        message.attachment?.id?.let { fileId ->
            ZohoIMSDK.instance.chatManager?.getAttachmentFromRemote(
                message.sessionId, message.attachment?.id!!,
                { bytes ->
                    bytes.let { Utils.writeFile(UiUtils.getAttachmentPath(fileId), it) }
                    // Example: the holder starts a download for message A and is then rebound to
                    // B. A's bytes are still written to disk, but B's row is left untouched.
                    if (boundMessage?.id == message.id) {
                        bindAttachment(message)
                    }

                },
                { error ->
                    if (boundMessage?.id == message.id) {
                        downloadProgress.visibility = View.GONE
                        imageDownloadIcon.visibility = View.VISIBLE
                    }
                }
            )
        }
    }

    // Looks at the view's context and, if that is a wrapper, one level below it
    fun findActivity(view: View): Activity? {
        if (view.context is Activity) {
            return view.context as Activity
        }
        // Only one unwrapping step is taken, so an Activity nested under two wrappers gives null.
        val baseContext = (view.context as ContextWrapper).baseContext
        if (baseContext is Activity) {
            return baseContext
        }
        return null
    }

    /**
     * Builds the public Downloads path on external storage with a trailing slash, for example
     * "/storage/emulated/0/Download/" when that is the storage root. mkdir creates only the last
     * folder, so the parent must already exist.
     */
    val downloadDirectory: String
        get() {
            val mediaFolder =
                Environment.getExternalStorageDirectory().absolutePath + "/" + Environment.DIRECTORY_DOWNLOADS + "/"

            val mediaDirectory = File(mediaFolder)
            if (!mediaDirectory.exists()) {
                mediaDirectory.mkdir()
            }
            return Environment.getExternalStorageDirectory().absolutePath + "/" + Environment.DIRECTORY_DOWNLOADS + "/"
        }

    /**
     * chatBg is compared with the value bind assigns to outgoing messages, so those rows get white
     * text and all others get black. The caption, time, document name and document size change
     * together.
     */
    fun applyTextColor(chatBg: Int) {
        val textColor = if (chatBg == SelectionState.currentIndex) Color.WHITE else Color.BLACK

        attachmentTime.setTextColor(textColor)
        attachmentText.setTextColor(textColor)
        documentName.setTextColor(textColor)
        documentSize.setTextColor(textColor)

    }
}
