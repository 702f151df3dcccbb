/*
 * Binds one chat message that carries an audio attachment into a list row and connects it to a
 * shared AudioPlayer. bind fills in the text, status, avatar, reply preview and selection mode. If
 * the file is not yet on disk, it either starts a download or offers one; otherwise it goes
 * straight to bindLocalAttachment. A successful download writes the bytes under the attachment id
 * and also ends in bindLocalAttachment, which picks a file URI and calls setupPlayer. setupPlayer
 * registers a state listener and sends play-button taps and user seeks back through the returned
 * PlaybackCallback, so bind must have set the lateinit player before either runs.
 */
package app.chat.ui2

import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.net.toUri
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.SelectionState
import app.core2.ZohoIMSDK
import attachment.MessageUtils
import attachment.UiConfiguration
import attachment.UiUtils
import attachment.Utils
import com.zoho.im.sdk.R
import com.zoho.im.sdk.R.id as ViewId
import com.zoho.im.sdk.ui.utils.views.ChatItemLayout
import com.zoho.im.sdk.ui.utils.views.CheckableImageView
import com.zoho.im.sdk.ui.utils.views.IMTextView
import com.zoho.im.sdk.ui.utils.views.RoundedImageView
import com.zoho.im.sdk.ui.utils.views.RoundedProgressBar
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zim.model.MessageDirection
import zim.model.ZIMMessage

class AttachmentAudioViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Contract for a player shared by many rows; it tracks which message is current, so each row
     * can tell whether a state update belongs to it.
     */
    interface AudioPlayer {

        /**
         * Snapshot pushed to a row; progress and maxProgress go straight into the SeekBar, so both
         * use the same units.
         */
        data class State(
            val isPlaying: Boolean,
            val maxProgress: Int,
            val progress: Int
        )

        fun interface PlayerStateListener {
            fun onStateChanged(state: State)
        }

        /**
         * Returned by play; isPlaying is the requested state and progress is a seek target, or
         * null to keep the current position.
         */
        fun interface PlaybackCallback {
            fun onPlaybackChanged(isPlaying: Boolean, progress: Int?)
        }

        /**
         * Called at the start of every bind with the row's message id, before any play call for
         * that row.
         */
        fun prepare(messageId: String)

        fun play(
            messageId: String,
            fileUri: Uri,
            stateListener: PlayerStateListener
        ): PlaybackCallback

        fun getCurrentMessageId(): String?
    }

    companion object ViewHolderFactory {

        /**
         * Inflates with attachToRoot false because RecyclerView attaches the row itself later.
         */
        fun create(parent: ViewGroup): AttachmentAudioViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_attachment_audio, parent, false)

            return AttachmentAudioViewHolder(view)
        }
    }

    val attachmentText: TextView = itemView.findViewById(ViewId.attachmentText)
    val attachmentContainer: LinearLayout = itemView.findViewById(ViewId.attachmentContainer)
    val itemContainer: FrameLayout = itemView.findViewById(ViewId.attachmentItemContainer)
    val senderImage: RoundedImageView = itemView.findViewById(ViewId.attachmentSenderImage)
    val timeText: IMTextView = itemView.findViewById(ViewId.attachmentTime)
    val playOrPauseButton: CheckableImageView = itemView.findViewById(ViewId.playOrPause)
    val seekBar: SeekBar = itemView.findViewById(ViewId.audioSeekBar)
    var chatLayout: ChatItemLayout = itemView.findViewById(ViewId.chatLayout)
    var documentContainer: RelativeLayout = itemView.findViewById(ViewId.documentContainer)
    var downloadIcon: ImageView = itemView.findViewById(ViewId.imageDownloadIcon)
    var downloadProgress: RoundedProgressBar = itemView.findViewById(ViewId.download_progress)
    var replyContainer: View = itemView.findViewById(ViewId.replyContainer)
    var replyImage: ImageView = itemView.findViewById(ViewId.replyImage)
    var replySender: TextView = itemView.findViewById(ViewId.replySender)
    var replyMessage: TextView = itemView.findViewById(ViewId.replyMessage)
    var borderLine: View = itemView.findViewById(ViewId.borderLine)
    var expandMessage: TextView = itemView.findViewById(ViewId.expandMessage)

    /**
     * Replaced on every bind; reading it before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var player: AudioPlayer

    fun bind(
        message: ZIMMessage,
        showAvatar: Boolean,
        isFirstInGroup: Boolean,
        isLastInGroup: Boolean,
        itemLongClickListener: (View) -> Unit,
        replyMessageClickListener: (ZIMMessage) -> Unit,
        player: AudioPlayer
    ) {
        this.player = player
        this.player.prepare(message.id)

        MessageUtils.bindMessageText(attachmentText, message)

        MessageUtils.bindStatus(timeText, message)
        MessageUtils.bindAvatar(senderImage, message, showAvatar)
        MessageUtils.applyBubbleBackground(attachmentContainer, message)
        // The current label text decides the toggle: "see more" expands to the full
        // displayMessage, anything else collapses to the first 250 characters plus an ellipsis.
        MessageUtils.bindClickableLink(expandMessage, message) {
            if (expandMessage.text.equals(
                    itemView.context.getString(
                        R.string.see_more
                    )
                )
            ) {
                expandMessage.text = itemView.context.getString(R.string.see_less)
                attachmentText.text = message.displayMessage
            } else {
                expandMessage.text = itemView.context.getString(R.string.see_more)

                attachmentText.text = message.displayMessage.substring(
                    0, 250
                ) + "..."

            }
        }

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


        MessageUtils.bindItemLongClick(itemView, itemLongClickListener, message)

        // Outgoing messages use the current selection index, while incoming ones always use the
        // default index.
        if (message.direction == MessageDirection.OUT) {
            chatLayout.chatMode = SelectionState.currentIndex
        } else {
            chatLayout.chatMode = SelectionState.getDefaultIndex()
        }

        // Manual download; the icon is swapped for the progress view at once, before the request
        // reports back.
        downloadIcon.setOnClickListener {
            downloadAttachment(message)
            downloadIcon.visibility = View.GONE
            downloadProgress.visibility = View.VISIBLE
        }

        MessageUtils.bindReplyPlaceholder(
            message.replyToMessage,
            replyContainer,
            attachmentText
        )

        // Not downloaded yet, so the play button stays hidden. When the configured avatarSize
        // equals UiConfiguration.defaultElevation the download starts right away; otherwise the
        // user must tap the download icon.
        if (!MessageUtils.isAttachmentDownloaded(message)) {
            playOrPauseButton.visibility = View.GONE
            if (ZohoIMSDK.instance.imuiConfiguration.avatarSize == UiConfiguration.defaultElevation) {
                downloadIcon.visibility = View.GONE
                downloadProgress.visibility = View.VISIBLE
                downloadAttachment(message)
            } else {
                downloadIcon.visibility = View.VISIBLE
                downloadProgress.visibility = View.GONE
            }
        } else {
            playOrPauseButton.visibility = View.VISIBLE
            downloadProgress.visibility = View.GONE
            bindLocalAttachment(message)
        }

        MessageUtils.setContainerMargins(
            itemContainer,
            isFirstInGroup,
            isLastInGroup,
        )

        // Runs after the content is bound, on every bind, so recycled rows also get the accent
        // tints.
        applyStyles()

    }

    /**
     * Returns without touching the views when there is no attachment, no attachment id or no
     * chatManager, so any progress view the caller already showed keeps showing.
     */
    private fun downloadAttachment(message: ZIMMessage) {
        val attachment = message.attachment ?: return
        val attachmentId = attachment.id ?: return

        val repo = ZohoIMSDK.instance.chatManager ?: return
        val sessionId = message.sessionId

        // On success the bytes are saved at the attachment path and the row switches to playback;
        // on error the download icon comes back so the user can try again.
        repo.getAttachmentFromRemote(
            sessionId,
            message.attachment?.id!!,
            successFunction = { bytes ->
                Utils.writeFile(
                    UiUtils.getAttachmentPath(attachmentId),
                    bytes
                )

                bindLocalAttachment(message)
            },
            errorFunction = {
                downloadProgress.visibility = View.GONE
                downloadIcon.visibility = View.VISIBLE
            }
        )
    }

    /**
     * Tints the expand label, the play button background, and the seek bar track and thumb with
     * the accent colour, and sets the link colour of the message text.
     */
    fun applyStyles() {
        UiUtils.setTextColorAccent(expandMessage)
        UiUtils.applyBackgroundTint(
            playOrPauseButton.context,
            playOrPauseButton.background
        )

        UiUtils.applyBackgroundTint(
            seekBar.context,
            seekBar.progressDrawable
        )

        UiUtils.applyBackgroundTint(
            seekBar.context,
            seekBar.thumb
        )

        UiUtils.setLinkColorAccent(attachmentText)
    }

    /**
     * Switches the views to the playable state first, so a missing attachment or id still leaves
     * the row in that state with no player set up.
     */
    fun bindLocalAttachment(
        message: ZIMMessage,
    ) {
        downloadProgress.visibility = View.GONE
        downloadIcon.visibility = View.GONE
        documentContainer.visibility = View.VISIBLE
        playOrPauseButton.visibility = View.VISIBLE

        val attachment = message.attachment ?: return
        val fileId = attachment.id ?: return
        val file = File(UiUtils.getAttachmentPath(fileId))

        // Uses the downloaded copy at getAttachmentPath when it exists; otherwise it builds the
        // URI from getLocalAttachmentPath without checking that this file exists.
        if (!file.exists()) {
            setupPlayer(message.id, File(UiUtils.getLocalAttachmentPath(fileId)).toUri())
            return
        }

        setupPlayer(message.id, file.toUri())
    }

    /**
     * Shows the main attachment container and hides the audio one. It then builds a video
     * thumbnail on Dispatchers.Default from the file named by attachment.name, not its id, and
     * stops early if the attachment, its name or the thumbnail is null.
     */
    fun loadAttachmentThumbnail(
        message: ZIMMessage
    ) {
        attachmentContainer.visibility = View.VISIBLE
        documentContainer.visibility = View.GONE

        MainScope().launch {

            withContext(Dispatchers.Default) {
                val attachment = message.attachment ?: return@withContext
                val thumbPath = attachment.name ?: return@withContext

                val thumbnail = ThumbnailUtils.createVideoThumbnail(
                    UiUtils.getAttachmentPath(thumbPath),
                    2
                ) ?: return@withContext

                withContext(Dispatchers.Main) {

                }
            }
        }
    }

    /**
     * Resets the button and seek bar before registering, so a recycled row shows no stale state
     * from the message it held before.
     */
    fun setupPlayer(msgId: String, fileUri: Uri) {

        documentContainer.visibility = View.VISIBLE
        playOrPauseButton.isChecked = false
        seekBar.progress = 0

        // The listener compares its own id with player.getCurrentMessageId. For example, if row A
        // is playing and the user starts row B, any later update that reaches A's listener sees
        // B's id and shows A as paused.
        val playCallback = player.play(msgId, fileUri) { state ->

            // Ignore state updates from other messages
            if (player.getCurrentMessageId() != msgId) {
                playOrPauseButton.isChecked = false
                return@play
            }

            // Play / Pause UI
            playOrPauseButton.isChecked = state.isPlaying

            // SeekBar
            if (seekBar.max != state.maxProgress) {
                seekBar.max = state.maxProgress
            }

            // Set after max so a position past the old max, such as 90 when the old max was 50, is
            // not clamped to 50.
            seekBar.progress = state.progress
        }


        // Requests the opposite of the state shown, with a null progress so the position is kept.
        playOrPauseButton.setOnClickListener {
            playCallback.onPlaybackChanged(!playOrPauseButton.isChecked, null)
        }

        // User seeking
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // The state listener's own progress updates also fire this callback, so only user
                // drags are forwarded; a seek always asks for playback.
                if (fromUser) {
                    playCallback.onPlaybackChanged(
                        isPlaying = true,
                        progress = progress
                    )
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

            override fun onStopTrackingTouch(seekBar: SeekBar) = Unit
        })
    }

    /**
     * Builds the path to the Downloads folder under external storage and tries to create that one
     * folder level if it is missing; the same path string is returned whether or not mkdir
     * succeeds.
     */
    fun getDownloadDirectory(): String {
        var downloadPath = Environment.getExternalStorageDirectory().absolutePath +
                "/" + Environment.DIRECTORY_DOWNLOADS + "/"
        val file = File(downloadPath)

        if (!file.exists()) {
            file.mkdir()
        }
        downloadPath = Environment.getExternalStorageDirectory().absolutePath +
                "/" + Environment.DIRECTORY_DOWNLOADS + "/"
        return downloadPath
    }
}
