/*
 * Binds chat message data onto Android views for a message list and its reply previews: avatars,
 * time labels with delivery ticks, bubble and reply backgrounds, sender names, attachment
 * thumbnails or file icons, truncated text and an input length limit. The helpers keep no state of
 * their own and read shared settings from the SDK singleton instance: the optional screen host,
 * the response and category loaders, the chat manager, the current user's zuid and an agent cache
 * map. The nested function-object classes wrap callbacks that fill name views, cache agent
 * details, store a source string or ignore errors. Tick drawing is ordered: a status drawable must
 * sit in the right-hand slot before a tint helper reads it back, and bindStatusTick may then
 * replace what the time binders set. Reply thumbnails go through isAttachmentDownloaded, which
 * picks between a remote fetch and decoding the local file.
 */
package attachment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import app.core2.ZohoIMSDK
import com.google.android.material.snackbar.Snackbar
import com.zoho.im.sdk.R
import im.agent.AgentModel
import im.model.Contact
import java.io.File
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import sync2.SyncTarget
import zim.model.MessageDirection
import zim.model.MessageStatus
import zim.model.ZIMMessageType
import zim.model.ParticipantType
import zim.model.ZIMMessage
import zim.repository.ErrorInfo

/**
 * The lint suppression covers every Resources.getDrawable call in this object, several of which
 * pass no theme and so resolve drawables without the view's theme.
 */
@SuppressLint("UseCompatLoadingForDrawables")
object MessageUtils {

    // Cuts the text back to maxLength and shows a snackbar once the trimmed text gets longer than that.
    class MaxLengthTextWatcher(
        private val maxLength: Int,
        private val editText: EditText,
        private val message: String
    ) : TextWatcher {

        /**
         * The length test uses the trimmed text, but the cut keeps the first maxLength characters
         * of the untrimmed text. With maxLength 5, "  abcdef" trims to 6 characters, so the field
         * becomes "  abc". The setText call fires this watcher again, and that second pass stops
         * because the new text is at most maxLength long, so trimming it cannot exceed the limit.
         */
        override fun afterTextChanged(newText: Editable?) {
            var trimmed = newText.toString().trim()
            if (trimmed.length > maxLength) {
                editText.setText(newText.toString().substring(0 until maxLength))
                // setText puts the caret back at the start, so it is moved to the end to let
                // typing continue where the user left off.
                editText.setSelection(editText.text.length)
                // A duration of -1 is Snackbar.LENGTH_SHORT; the snackbar is anchored to the edit
                // text so it finds the nearest suitable parent to show in.
                Snackbar.make(editText, message, -1).show()
            }
        }

        override fun beforeTextChanged(currentText: CharSequence?, startFrom: Int, replacementLength: Int, replacementStart: Int) {
        }

        override fun onTextChanged(newText: CharSequence?, startFrom: Int, replacementLength: Int, replacementStart: Int) {
        }
    }

    /**
     * Runs resolveSenderName on the IO dispatcher and suspends the caller until that lookup
     * returns; the resulting string is not used here.
     */
    suspend fun setFullContent(zimMessage: ZIMMessage) {
        withContext(Dispatchers.IO) {
            resolveSenderName(zimMessage)
        }
    }

    /**
     * Decoding and the square crop run on the caller's dispatcher, and only the two view calls
     * switch to Main. When the file is missing or cannot be decoded, the bitmap is null and the
     * view keeps its current image. The crop is held in a Ref.ObjectRef so the Main-thread block
     * can read it; the rounding uses a 4 dp radius.
     */
    suspend fun setReplyImageThumbnail(path: String, imageView: ImageView) {
        var bitmap = BitmapFactory.decodeFile(UiUtils.getAttachmentPath(path))
        if (bitmap != null) {
            var cropped = Ref.ObjectRef<Bitmap?>()
            cropped.element = UiUtils.centerCropSquare(bitmap)
            withContext(Dispatchers.Main) {
                // The view is cleared to transparent first so no earlier image shows through while
                // the rounded bitmap is applied.
                imageView.setImageResource(android.R.color.transparent)
                imageView.setImageBitmap(UiUtils.roundCornerBitmap(cropped.element!!, UiUtils.dpToPx(4), true, true))
            }
        }
    }

    // Saves the downloaded image bytes and shows them as a rounded thumbnail.
    class ReplyImageLoader(private val path: String, private val imageView: ImageView) : Function1<ByteArray, Unit> {
        /**
         * Writes the bytes to the attachment path and then decodes them back from that file, so
         * what is shown is exactly what was stored. The image view calls run directly, so this
         * must be invoked on the main thread. An undecodable file leaves the view unchanged.
         */
        fun saveAndShow(bytes: ByteArray) {
            Utils.writeFile(UiUtils.getAttachmentPath(path), bytes)
            var bitmap = BitmapFactory.decodeFile(UiUtils.getAttachmentPath(path))
            if (bitmap != null) {
                var cropped = UiUtils.centerCropSquare(bitmap)
                imageView.setImageResource(android.R.color.transparent)
                imageView.setImageBitmap(UiUtils.roundCornerBitmap(cropped!!, UiUtils.dpToPx(4), true, true))
            }
        }

        /**
         * invoke forwards to saveAndShow, so an instance can be passed wherever a (ByteArray) ->
         * Unit callback is expected.
         */
        override fun invoke(bytes: ByteArray) = saveAndShow(bytes)
    }

    /**
     * Writes a non-empty source into the shared holder, so the caller reads the latest value from
     * sourceHolder.element after the callback. A null or empty source keeps whatever the holder
     * had, and the sync target argument is ignored.
     */
    class ZimSourceCallback(private val sourceHolder: Ref.ObjectRef<String>) : Function2<String?, SyncTarget, Unit> {
        fun setZimSource(source: String?, zimDataSourceType: SyncTarget) {
            if (!TextUtils.isEmpty(source)) {
                sourceHolder.element = source!!
            }
        }

        override fun invoke(source: String?, zimDataSourceType: SyncTarget) = setZimSource(source, zimDataSourceType)
    }

    /**
     * Accepts an ErrorInfo and does nothing, for callers that need a failure callback but have no
     * reaction to it.
     */
    object NoOpDetailConsumer : Function1<ErrorInfo, Unit> {
        fun accept(t: ErrorInfo) {
        }

        override fun invoke(t: ErrorInfo) = accept(t)
    }

    /**
     * Puts the agent into the SDK cache map under the actor id before binding, so the cache fills
     * even when the name is blank. The current user (actor id equal to zuid) is labelled with the
     * "you" string. For anyone else with an empty name, the name view is hidden and the reply icon
     * moves onto iconView with 8 dp padding and 16 dp top and bottom margins. The handler argument
     * is unused.
     */
    class AgentDetailBinder(private val zimMessage: ZIMMessage, private val nameView: TextView, private val iconView: TextView) : Function2<AgentModel, Int, Unit> {
        fun bindAgentDetail(agentDetail: AgentModel, handler: Int) {
            var instance2: ZohoIMSDK.Companion = ZohoIMSDK.Companion
            instance2.getInstance().cacheMap.put(zimMessage.actor.id, agentDetail)
            nameView.text = agentDetail.name
            if (zimMessage.actor.id.equals(instance2.getInstance().zuid)) {
                nameView.text = nameView.resources.getString(R.string.you)
            } else {
                if (TextUtils.isEmpty(agentDetail.name)) {
                    nameView.visibility = View.GONE
                    iconView.setCompoundDrawablesWithIntrinsicBounds(nameView.resources.getDrawable(R.drawable.ic_messagereply, nameView.context.getTheme()), null, null, null)
                    iconView.compoundDrawablePadding = UiUtils.dpToPx(8)
                    // The cast needs iconView's parent to be a RelativeLayout; any other parent
                    // makes it throw ClassCastException. Reassigning layoutParams makes the view
                    // pick up the new margins.
                    var params = iconView.layoutParams as RelativeLayout.LayoutParams
                    params.setMargins(0, UiUtils.dpToPx(16), 0, UiUtils.dpToPx(16))
                    iconView.layoutParams = params
                }
            }
        }

        override fun invoke(agentDetail: AgentModel, handler: Int) = bindAgentDetail(agentDetail, handler)
    }

    /**
     * Logs only the message text with a fixed prefix; the error code is dropped.
     */
    object AgentErrorLogger : Function2<Int, String, Unit> {
        fun logError(code: Int, errorMessage: String) {
            UiUtils.logMessage("setComposeTextReplyContainer : " + errorMessage)
        }

        override fun invoke(code: Int, errorMessage: String) = logError(code, errorMessage)
    }

    /**
     * Looks up the contact by the message actor's id. A null map, a missing entry or an empty name
     * gives the same fallback: hidden name view and the reply icon on iconView with 16 dp top and
     * bottom margins. errorCode is not read.
     */
    class ReplyNameBinder(private val nameView: TextView, private val zimMessage: ZIMMessage, private val iconView: TextView) : Function2<Map<String, Contact>?, Int, Unit> {
        fun bindReplyName(contacts: Map<String, Contact>?, errorCode: Int) {
            nameView.text = if (contacts != null) contacts.get(zimMessage.actor.id)?.name else null
            if (TextUtils.isEmpty(if (contacts != null) contacts.get(zimMessage.actor.id)?.name else null)) {
                nameView.visibility = View.GONE
                iconView.setCompoundDrawablesWithIntrinsicBounds(nameView.resources.getDrawable(R.drawable.ic_messagereply, nameView.context.getTheme()), null, null, null)
                iconView.compoundDrawablePadding = UiUtils.dpToPx(8)
                var params = iconView.layoutParams as RelativeLayout.LayoutParams
                params.setMargins(0, UiUtils.dpToPx(16), 0, UiUtils.dpToPx(16))
                iconView.layoutParams = params
            }
        }

        override fun invoke(contacts: Map<String, Contact>?, errorCode: Int) = bindReplyName(contacts, errorCode)
    }

    /**
     * Same behaviour as AgentErrorLogger: the message is logged with the same prefix and the code
     * is ignored.
     */
    object ReplyErrorLogger : Function2<Int, String, Unit> {
        fun logError(code: Int, errorMessage: String) {
            UiUtils.logMessage("setComposeTextReplyContainer : " + errorMessage)
        }

        override fun invoke(code: Int, errorMessage: String) = logError(code, errorMessage)
    }

    /**
     * Differs from AgentDetailBinder only in the empty-name case: no reply icon is added, and
     * iconView gets a 20 dp top margin and zero bottom margin to fill the space left by the hidden
     * name.
     */
    class AgentNameBinder(private val zimMessage: ZIMMessage, private val nameView: TextView, private val iconView: TextView) : Function2<AgentModel, Int, Unit> {
        fun bindAgentName(agentDetail: AgentModel, handler: Int) {
            var instance2: ZohoIMSDK.Companion = ZohoIMSDK.Companion
            instance2.getInstance().cacheMap.put(zimMessage.actor.id, agentDetail)
            nameView.text = agentDetail.name
            if (zimMessage.actor.id.equals(instance2.getInstance().zuid)) {
                nameView.text = nameView.resources.getString(R.string.you)
            } else {
                if (TextUtils.isEmpty(agentDetail.name)) {
                    nameView.visibility = View.GONE
                    var params = iconView.layoutParams as RelativeLayout.LayoutParams
                    params.setMargins(0, UiUtils.dpToPx(20), 0, 0)
                    iconView.layoutParams = params
                }
            }
        }

        override fun invoke(agentDetail: AgentModel, handler: Int) = bindAgentName(agentDetail, handler)
    }

    /**
     * Ignores both the error code and the message.
     */
    object NoOpErrorHandler : Function2<Int, String, Unit> {
        fun handleError(code: Int, errorMessage: String) {
        }

        override fun invoke(code: Int, errorMessage: String) = handleError(code, errorMessage)
    }

    /**
     * Same lookup as ReplyNameBinder, but the empty-name fallback only shifts iconView down by a
     * 20 dp top margin instead of adding the reply icon.
     */
    class ReplyNameBinder2(private val nameView: TextView, private val zimMessage: ZIMMessage, private val iconView: TextView) : Function2<Map<String, Contact>?, Int, Unit> {
        fun bindReplyName(entries: Map<String, Contact>?, message: Int) {
            nameView.text = if (entries != null) entries.get(zimMessage.actor.id)?.name else null
            if (TextUtils.isEmpty(if (entries != null) entries.get(zimMessage.actor.id)?.name else null)) {
                nameView.visibility = View.GONE
                var params = iconView.layoutParams as RelativeLayout.LayoutParams
                params.setMargins(0, UiUtils.dpToPx(20), 0, 0)
                iconView.layoutParams = params
            }
        }

        override fun invoke(entries: Map<String, Contact>?, message: Int) = bindReplyName(entries, message)
    }

    /**
     * Ignores both the error code and the message.
     */
    object NoOpErrorHandler2 : Function2<Int, String, Unit> {
        fun handleError(code: Int, errorMessage: String) {
        }

        override fun invoke(code: Int, errorMessage: String) = handleError(code, errorMessage)
    }

    /**
     * Ignores the ErrorInfo it receives.
     */
    object NoOpDetailConsumer2 : Function1<ErrorInfo, Unit> {
        fun accept(t: ErrorInfo) {
        }

        override fun invoke(t: ErrorInfo) = accept(t)
    }


    /**
     * The avatar starts INVISIBLE so it keeps its space in the layout, and it is only shown when
     * isAvatarLarger is true. Order of choice: a template message while the screen host is
     * selected gets the bot avatar; otherwise agents get a contact image by id, bots get the bot
     * avatar, and anyone else gets the host's snapshot or, with no host, a contact avatar. An end
     * user with a null name gets no new image, so the view keeps the one it already has.
     */
    fun bindAvatar(
        view: ImageView, message: ZIMMessage, isAvatarLarger: Boolean
    ) {
        view.visibility = View.INVISIBLE
        if (isAvatarLarger) {
            view.visibility = View.VISIBLE
            // The comparison with true treats a missing screen host as not selected.
            if(message.type == ZIMMessageType.TEMPLATE && ZohoIMSDK.instance.imClientInterface.screenHost?.isSelected == true) {
                ImageLoader.setBotAvatar(view)
                return
            }
                if (message.actor.type == ParticipantType.AGENT) {
                    ImageLoader.loadContactImage2(
                        message.actor.id,
                        view
                    )
                } else if (message.actor.type == ParticipantType.BOT) {
                    ImageLoader.setBotAvatar(view)
                } else {
                    val screenHost = ZohoIMSDK.instance.imClientInterface.screenHost
                    if (screenHost != null) {
                        view.setImageBitmap(screenHost.snapshot)
                    } else {
                        if (message.actor.name != null) {
                            val photo: String? = message.actor.photoURL;
                            ImageLoader.loadContactAvatar(
                                message.actor.name!!,
                                message.actor.id,
                                photo,
                                view
                            );
                        }
                    }
                }

        }
    }

    /**
     * time1 is shown for messages with text and time2 for messages without; both get the muted
     * colour first. time2 always receives the formatted time, and for outgoing messages a failed,
     * queued or read drawable. Afterwards bindStatusTick may replace that drawable by its own
     * status mapping: always when there is no screen host, and only when the host is editable
     * otherwise.
     */
    fun bindTimeAndStatus(
        time1: TextView, time2: TextView, message: ZIMMessage
    ) {
        val context = time1.context
        time1.setTextColor(UiUtils.getMutedBgColor(context))
        time2.setTextColor(UiUtils.getMutedBgColor(context))
        if(TextUtils.isEmpty(message.displayMessage)) {
            time1.setVisibility(View.GONE)
            time2.setVisibility(View.VISIBLE)
        } else {
            time1.setVisibility(View.VISIBLE)
            time2.setVisibility(View.GONE)
        }
        time2.setText(UiUtils.formatTimeOnly(message.createdTime))
        // time2 overrides the muted colour set above with white, while time1 keeps the muted
        // colour.
        time2.setTextColor(Color.WHITE)
        if (message.direction == MessageDirection.OUT) {
            if (message.status == MessageStatus.FAILED) {
                time2.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, time2.getResources().getDrawable(R.drawable.ic_imfailed), null
                )
                // A failed message reads as the failed string, two spaces, then the time, in the
                // failed colour.
                time2.setText(
                    time2.getResources()
                        .getString(R.string.failed) + "  " + UiUtils.formatTimeOnly(
                        message.createdTime
                    )
                )
                time2.setTextColor(time2.getResources().getColor(R.color.failed_color))
            } else if (message.status == MessageStatus.QUEUED) {
                time2.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, time2.getResources().getDrawable(R.drawable.ic_queued), null
                )
                // The tint helper reads the right-hand compound drawable back from the view, so it
                // must run after the drawable is set on the line above.
                tintQueuedTick(time2)
            } else if (message.status == MessageStatus.READ) {
                time2.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    time2.getResources().getDrawable(R.drawable.ic_doubletick),
                    null
                )
                tintReadTick(time2)
            }

            val screenHost = ZohoIMSDK.instance.imClientInterface.screenHost
            if (screenHost != null) {
                if (screenHost.isEditable) {
                    MessageUtils.bindStatusTick(message, time2)
                }
            }else{
                MessageUtils.bindStatusTick(message, time2)
            }
        } else {
            // Incoming messages clear all compound drawables, so no tick from an earlier bind of
            // the same view remains.
            time2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }


    /**
     * When the attachment is not on disk and has an id, it is requested from the remote source
     * twice, and each request has its own success callback that decodes the stored file. If the
     * chat manager is null, nothing is requested. When the file is already present, it is decoded
     * in a coroutine on the main dispatcher and scaled the same way. A message without an
     * attachment id leaves the image view as it is.
     */
    fun loadReplyImage(message: ZIMMessage, replyImage: ImageView) {
        val attachmentDonwloaded: Boolean = isAttachmentDownloaded(message)
        if (!attachmentDonwloaded) {
            val attachmentId: String? = message.attachment?.id
            if (attachmentId != null) {
                ZohoIMSDK.instance.chatManager?.getAttachmentFromRemote(message.sessionId,
                    message.attachment?.id!!, {
                        val bitmap: Bitmap? = BitmapFactory.decodeFile(UiUtils.getAttachmentPath(attachmentId))
                        if (bitmap != null) {
                            replyImage.setImageBitmap(bitmap)
                        }
                    },
                    { })
                ZohoIMSDK.instance.chatManager?.getAttachmentFromRemote(
                    message.sessionId,
                    message.attachment?.id!!,
                    {
                        // The second callback decodes with ARGB_8888 and, when the file is not at
                        // the attachment path, tries the same path with "/cache" replaced by
                        // "/files".
                        val filePath: String = UiUtils.getAttachmentPath(attachmentId)
                        val file: File = File(filePath)
                        var myBitmap: Bitmap? = null
                        if (!TextUtils.isEmpty(filePath)) {
                            val myOptions: BitmapFactory.Options = BitmapFactory.Options()
                            myOptions.inJustDecodeBounds = false
                            myOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
                            if (file.exists()) {
                                myBitmap = BitmapFactory.decodeFile(filePath, myOptions)
                            } else {
                                myBitmap = BitmapFactory.decodeFile(
                                    filePath.replace("/cache", "/files"), myOptions
                                )
                            }
                            var bm: Bitmap? = null
                            if (myBitmap != null) {
                                val w: Int = myBitmap.width
                                val h: Int = myBitmap.height
                                // Tall images keep their aspect ratio with a height of 200. For
                                // 600 x 1200, ratio is 0.5, so the else branch gives 200 high and
                                // 100 wide, and scaling is done without filtering.
                                if (h > w) {
// Calculate the ratio to scale the image proportionally
                                    val ratio: Float = w / h.toFloat()

// Calculate the new width and height based on the maximum desired dimensions
                                    val newWidth: Int
                                    val newHeight: Int
                                    if (ratio > 1) { // landscape image
                                        newWidth = 200
                                        newHeight = (newWidth / ratio).roundToInt()
                                    } else { // portrait or square image
                                        newHeight = 200
                                        newWidth = (newHeight * ratio).roundToInt()
                                    }

// Resize the image
                                    bm = Bitmap.createScaledBitmap(myBitmap, newWidth, newHeight, false)
                                } else if (w > h) {
                                    // Wide images get a width of 200 and a height truncated from
                                    // the aspect ratio: 1200 x 600 gives ar 0.5 and 200 x 100.
                                    val ar = h.toFloat() / w.toFloat()
                                    bm = Bitmap.createScaledBitmap(myBitmap, 200, (ar * 200).toInt(), true)
                                } else {
                                    // Square images of any size become 120 x 120.
                                    bm =
                                        Bitmap.createScaledBitmap(
                                            myBitmap, 120, 120, true
                                        )
                                }
                                replyImage.setImageBitmap(bm)
                                // createScaledBitmap may return the source bitmap itself when the
                                // size is unchanged. The identity check keeps that displayed
                                // bitmap from being recycled, and any other source is recycled to
                                // free its memory.
                                if (bm !== myBitmap) myBitmap.recycle()
                            }
                        }
                    },
                    { })
            }
        } else {
            // MainScope runs this block on the main dispatcher, so the file check and decoding
            // happen on the UI thread.
            MainScope().launch {
                var filePath: String? = message.attachment?.id?.let { UiUtils.getAttachmentPath(it) }
                val file = File(filePath)
                if (!file.exists()) {
                    filePath = filePath?.replace("/files", "/cache")
                }
                // Decoding uses the attachment path when the file was found there; otherwise it
                // uses the path with "/cache" swapped for "/files". The file check still refers to
                // the originally computed path.
                var myBitmap: Bitmap? = null
                if (!TextUtils.isEmpty(filePath)) {
                    val myOptions = BitmapFactory.Options()
                    myOptions.inJustDecodeBounds = false
                    myOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
                    if (file.exists()) {
                        myBitmap = BitmapFactory.decodeFile(filePath, myOptions)
                    } else {
                        myBitmap = BitmapFactory.decodeFile(
                            filePath?.replace("/cache", "/files"), myOptions
                        )
                    }
                }
                if (myBitmap != null) {
                    val w = myBitmap.width
                    val h = myBitmap.height
                    val bm: Bitmap
                    // Same sizing as the remote path: 600 x 1200 becomes 100 x 200, 1200 x 600
                    // becomes 200 x 100, and a square becomes 120 x 120.
                    if (h > w) {
// Calculate the ratio to scale the image proportionally

                        val ratio: Float = w / h.toFloat()

// Calculate the new width and height based on the maximum desired dimensions

                        val newWidth: Int
                        val newHeight: Int
                        if (ratio > 1) { // landscape image
                            newWidth = 200
                            newHeight = (newWidth / ratio).roundToInt()
                        } else { // portrait or square image
                            newHeight = 200
                            newWidth = (newHeight * ratio).roundToInt()
                        }

// Resize the image
                        bm = Bitmap.createScaledBitmap(myBitmap, newWidth, newHeight, false)

                    } else if (w > h) {
                        val ar = h.toFloat() / w.toFloat()
                        bm = Bitmap.createScaledBitmap(myBitmap, 200, (ar * 200).toInt(), true)
                    } else {
                        bm =
                            Bitmap.createScaledBitmap(
                                myBitmap, 120, 120, true
                            )
                    }
                    replyImage.setImageBitmap(bm)
                    // The identity check keeps the bitmap just shown from being recycled when
                    // scaling returned the same object.
                    if (bm !== myBitmap) myBitmap.recycle()
                }

            }
        }
    }

    /**
     * The link view is shown and given the click listener only when the message has a full-content
     * URL. The full-content lookup is started without waiting, in a coroutine on the main scope.
     * With no URL, the view is hidden and its listener is left as it was.
     */
    fun bindClickableLink(
        view: View, message: ZIMMessage, onClickListener: View.OnClickListener
    ) {
        if (!TextUtils.isEmpty(message.fullContentURL)) {
            view.setVisibility(View.VISIBLE)
            MainScope().launch {
                setFullContent(message)
            }
            view.setOnClickListener(onClickListener)
        } else {
            view.setVisibility(View.GONE)
        }
    }

    fun bindItemLongClick(
        itemView: View, itemLongClickListener: (view: View) -> Unit, message: ZIMMessage
    ) {
        // The message is stored as a keyed tag so the long-click handler can read it from the
        // view. View.setTag with a key requires an application resource id, which is why a string
        // resource id is used as the key.
        itemView.setTag(R.string.all_channels, message)
        itemView.setOnLongClickListener { v ->
            handleItemLongClick(itemView, itemLongClickListener, v)
        }
    }

    /**
     * Tintsqueued tick.
     */
    fun tintQueuedTick(view: TextView) {
        // Index 2 of getCompoundDrawables is the right-hand drawable, so a drawable must already
        // be there. The tint keeps the current text colour's RGB with alpha 138 of 255, about 54
        // percent: text colour 0xFF202020 gives 0x8A202020. SRC_IN paints that colour over the
        // drawable's shape only.
        val unwrappedDrawable = view.getCompoundDrawables()[2]
        val wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable)
        DrawableCompat.setTint(
            wrappedDrawable, Color.argb(
                138,
                Color.red(view.getCurrentTextColor()),
                Color.green(view.getCurrentTextColor()),
                Color.blue(view.getCurrentTextColor())
            )
        )
        DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN)
        // mutate stops this drawable from sharing state with other drawables loaded from the same
        // resource. It is then set in the end slot, which is the right side in left-to-right
        // layouts.
        val wrappedDrawable2 = wrappedDrawable.mutate()
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null, null, wrappedDrawable2, null
        )
    }

    /**
     * Tintsread tick.
     */
    fun tintReadTick(view: TextView) {
        // Same steps as tintQueuedTick, but the tint is the theme accent colour at full opacity,
        // so read ticks stand out from the muted sent and queued ticks.
        val unwrappedDrawable = view.getCompoundDrawables()[2]
        val wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable)
        DrawableCompat.setTint(wrappedDrawable, UiUtils.getAccentColor(view.getContext()))
        DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN)
        val wrappedDrawable2 = wrappedDrawable.mutate()
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null, null, wrappedDrawable2, null
        )
    }

    /**
     * A null reply hides the container and stops. Otherwise the background is tinted by message
     * direction, a click passes the reply to the listener, and the image is hidden until the reply
     * turns out to be an attachment. The sender name comes from the response loader for agents,
     * the category loader for end users, or the actor name for bots. The message line shows the
     * reply text, falling back to the attachment name or the location text when that is empty.
     */
    fun bindReplyView(
        reply: ZIMMessage?,
        messsageDirection: MessageDirection,
        container: View,
        replyImage: ImageView,
        replySender: TextView,
        replyMessage: TextView,
        replyMessageClickListener: (message: ZIMMessage) -> Unit,
        borderLine: View,

        ) {
        if (reply == null) {
            container.setVisibility(View.GONE)
            return
        }
       if(messsageDirection == MessageDirection.OUT) {
           // BlendModeColorFilter exists only from API 29 (Q), so older devices take the
           // PorterDuff overload. Outgoing replies use the border colour and incoming replies use
           // the second neutral background colour.
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
               container.background.colorFilter =
                   BlendModeColorFilter(
                       UiUtils.getBorderColor(container.context),
                       BlendMode.SRC_ATOP
                   )
           } else {
               container.background.setColorFilter(
                   UiUtils.getBorderColor(container.context),
                   PorterDuff.Mode.SRC_ATOP
               )
           }
       }else{
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
               container.background.colorFilter =
                   BlendModeColorFilter(
                       UiUtils.getNeutralBg2Color(container.context),
                       BlendMode.SRC_ATOP
                   )
           } else {
               container.background.setColorFilter(
                   UiUtils.getNeutralBg2Color(container.context),
                   PorterDuff.Mode.SRC_ATOP
               )
           }

       }
        container.setOnClickListener { view1 ->
            onReplyClick(replyMessageClickListener, reply, view1)
        }
        container.setVisibility(View.VISIBLE)
        replyImage.setVisibility(View.GONE)
        // Attachments first show the default file icon, so something is visible while the
        // thumbnail loads or when no specific icon matches.
        if (reply.type == ZIMMessageType.ATTACHMENT) {
            replyImage.setVisibility(View.VISIBLE)
            var drawable2 =
                ZohoIMSDK.instance.appContext.getResources().getDrawable(
                    R.drawable.ic_file_default,
                    replyImage.context.theme
                )
            replyImage.setImageDrawable(drawable2)

            // An attachment reply must have a non-null attachment and type, or the double bang
            // throws. Types beginning with "image" load a scaled thumbnail through loadReplyImage.
            if (reply.attachment?.type!!.startsWith("image")) {
                loadReplyImage(reply, replyImage)
            } else {
               // When the type worked out from the file name begins with "unknown", the
               // attachment's own type is used if it is non-empty. The prefix checks below each
               // pick an icon: "pdf", "xls" or "ppt". Any other type keeps the default file icon.
               var type = UiUtils.getMimeType(reply.attachment?.name!!)
                if(type
                        .startsWith("unknown")){
                    type = UiUtils.getMimeType(reply.attachment?.name!!)
                    if(type
                            .startsWith("unknown")){
                        if(!TextUtils.isEmpty(reply.attachment?.type)){
                            type = reply.attachment?.type!!
                        }
                    }
                }
                if (type
                        .startsWith("pdf")
                ) {
                    drawable2 =
                        ZohoIMSDK.instance.appContext.getResources().getDrawable(
                            R.drawable.ic_impdf,
                            replyImage.context.theme
                        )
                }
                if (type
                        .startsWith("xls")
                ) {
                    drawable2 =
                        ZohoIMSDK.instance.appContext.getResources().getDrawable(
                            R.drawable.ic_xls,
                            replyImage.context.theme
                        )
                }
                if (type
                        .startsWith("ppt")
                ) {
                    drawable2 =
                        ZohoIMSDK.instance.appContext.getResources().getDrawable(
                            R.drawable.ic_imppt,
                            replyImage.context.theme
                        )
                }
                replyImage.setImageDrawable(drawable2)
            }

        }

        if (reply.actor.type == ParticipantType.AGENT) {
            // fetchSection sets the name only when the response is non-null, so a null response
            // leaves the sender text unchanged. The local fallback below runs only when no
            // response loader is configured.
            val actorLoader = ZohoIMSDK.instance.imClientInterface.responseLoader
            // The agent's display name is tinted with the accent colour.
            actorLoader?.fetchSection(2,
                reply.actor.id,
                { resp, _ ->
                    if (resp != null) {
                        replySender.setText(resp.name)
                        replySender.setTextColor(UiUtils.getAccentColor(replySender.getContext()))
                    }
                },
                { _, _ -> })
            if (ZohoIMSDK.instance.imClientInterface.responseLoader == null) {
                replySender.setText(reply.actor.name)
                // The current user's own replies are labelled with the "you" string instead of the
                // actor name.
                if (reply.actor.id == ZohoIMSDK.instance.zuid) {
                    replySender.setText(replySender.getResources().getString(R.string.you))
                } else {
                    if (TextUtils.isEmpty(reply.actor.name)) {
                        // With the sender hidden, the message text gets a 20 dp top margin so it
                        // takes the sender's place.
                        replySender.setVisibility(View.GONE)
                        val relativeParams: RelativeLayout.LayoutParams =
                            replyMessage.getLayoutParams() as RelativeLayout.LayoutParams
                        relativeParams.setMargins(0, UiUtils.dpToPx(20), 0, 0)
                        replyMessage.setLayoutParams(relativeParams)
                    }
                }
            }
        } else if (reply.actor.type == ParticipantType.END_USER) {
            val endUserLoader = ZohoIMSDK.instance.imClientInterface.categoryLoader
            // The safe call skips argument evaluation when the loader is null, so serviceOrgId
            // must be non-null only when a category loader exists, or the double bang throws.
            endUserLoader?.fetchCategories(listOf(reply.actor.id),
                ZohoIMSDK.instance.serviceOrgId!!,
                { resp, _ ->
                    replySender.setTextColor(UiUtils.getAccentColor(replySender.getContext()))
                    // The actor name is set first and then replaced by the fetched contact's name
                    // when the response holds an entry for this actor id.
                    replySender.setText(reply.actor.name)
                    resp?.get(reply.actor.id)?.let { replySender.setText(it.name) }
                },
                { _, _ -> })
            if (ZohoIMSDK.instance.imClientInterface.categoryLoader == null) {
                replySender.setText(reply.actor.name)
                if (TextUtils.isEmpty(reply.actor.name)) {
                    replySender.visibility = View.GONE
                    val relativeParams = replyMessage.getLayoutParams() as RelativeLayout.LayoutParams
                    relativeParams.setMargins(0, UiUtils.dpToPx(20), 0, 0)
                    replyMessage.setLayoutParams(relativeParams)
                }
            }
        } else if (reply.actor.type == ParticipantType.BOT) {
            // Bot replies use the actor name directly with no lookup.
            replySender.setText(reply.actor.name)
        }
        replyMessage.setText(reply.displayMessage)
        if (reply.type == ZIMMessageType.ATTACHMENT) {
            replyImage.setVisibility(View.VISIBLE)
            if (TextUtils.isEmpty(reply.displayMessage)) {
                // An attachment with no text shows its file name on the message line.
                replyMessage.setText(reply.attachment?.name)
            }
        }
        // Location replies with no text show a label built from the message instead of an empty
        // line.
        if(reply.type == ZIMMessageType.LOCATION && TextUtils.isEmpty(reply.displayMessage)){
            replyMessage.setText(UiUtils.getLocationMessageText(reply))
        }
        // This runs synchronously, so a loader callback that arrives later sets the sender colour
        // again itself.
        UiUtils.setTextColorAccent(replySender)
        UiUtils.applyBackgroundTint(replyImage.context, borderLine.background)

    }

    fun bindReplyPlaceholder(reply: ZIMMessage?, replyContainer: View, messageTextView: TextView) {
    }

    /**
     * Does the same null check, attachment icon and name lookup as bindReplyView, without the
     * direction tint, the click handler or the location text. When the name is empty and no loader
     * is configured, the name is hidden and the reply icon is placed on the message text with 8 dp
     * padding and 16 dp top and bottom margins.
     */
    fun bindReplyPreview(
        reply: ZIMMessage?,
        container: View,
        replyImage: ImageView,
        replySender: TextView,
        replyMessage: TextView
    ) {
        if (reply == null) {
            container.setVisibility(View.GONE)
            return
        }
        container.setVisibility(View.VISIBLE)
        replyImage.setVisibility(View.GONE)
        if (reply.type == ZIMMessageType.ATTACHMENT) {
            replyImage.setVisibility(View.VISIBLE)
            var drawable2 =
                ZohoIMSDK.instance.appContext.getResources().getDrawable(
                    R.drawable.ic_file_default,
                    replyImage.context.theme
                )
            replyImage.setImageDrawable(drawable2)
            // As in bindReplyView, the double bang requires a non-null attachment type for
            // attachment replies.
            if (reply.attachment?.type!!
                    .startsWith("image")) {
                loadReplyImage(reply, replyImage)
            } else {
                var type = UiUtils.getMimeType(reply.attachment?.name!!)
                if(type
                        .startsWith("unknown")){
                    type = UiUtils.getMimeType(reply.attachment?.name!!)
                    if(type
                            .startsWith("unknown")){
                        if(!TextUtils.isEmpty(reply.attachment?.type)){
                            type = reply.attachment?.type!!
                        }
                    }
                }
                if (type
                        .startsWith("pdf")
                ) {
                    drawable2 =
                        ZohoIMSDK.instance.appContext.getResources().getDrawable(
                            R.drawable.ic_impdf,
                            replyImage.context.theme
                        )
                }
                if (type
                        .startsWith("xls")
                ) {
                    drawable2 =
                        ZohoIMSDK.instance.appContext.getResources().getDrawable(
                            R.drawable.ic_xls,
                            replyImage.context.theme
                        )
                }
                if (type
                        .startsWith("ppt")
                ) {
                    drawable2 =
                        ZohoIMSDK.instance.appContext.getResources().getDrawable(
                            R.drawable.ic_imppt,
                            replyImage.context.theme
                        )
                }
                replyImage.setImageDrawable(drawable2)
            }
        }

        // The preview picks the loader by whether the actor has an external id, not by participant
        // type as bindReplyView does.
        if (TextUtils.isEmpty(reply.actor.extId)) {
            val actorLoader = ZohoIMSDK.instance.imClientInterface.responseLoader
            // The sender name is replaced only when fetchSection returns a non-null response, and
            // the accent colour is applied at the same time.
            actorLoader?.fetchSection(2,
                reply.actor.id,
                { resp, _ ->
                    if (resp != null) {
                        replySender.setText(resp.name)
                        replySender.setTextColor(UiUtils.getAccentColor(replySender.getContext()))
                    }
                },
                { _, _ -> })
            if (ZohoIMSDK.instance.imClientInterface.responseLoader == null) {
                replySender.setText(reply.actor.name)
                if (reply.actor.id == ZohoIMSDK.instance.zuid) {
                    replySender.setText(replySender.getResources().getString(R.string.you))
                } else {
                    if (TextUtils.isEmpty(reply.actor.name)) {
                        replySender.visibility = View.GONE
                        // The reply icon moves from the hidden sender line onto the start of the
                        // message text.
                        replyMessage.setCompoundDrawablesWithIntrinsicBounds(replySender.getResources()
                            .getDrawable(R.drawable.ic_messagereply, replySender.getContext().theme), null, null, null)
                        replyMessage.setCompoundDrawablePadding(UiUtils.dpToPx(8))
                        val relativeParams: RelativeLayout.LayoutParams =
                            replyMessage.getLayoutParams() as RelativeLayout.LayoutParams
                        relativeParams.setMargins(0, UiUtils.dpToPx(16), 0, UiUtils.dpToPx(16))
                        replyMessage.setLayoutParams(relativeParams)
                    }
                }
            }

        } else {
            val endUserLoader = ZohoIMSDK.instance.imClientInterface.categoryLoader
            // Unlike bindReplyView, this end-user callback leaves the text colour alone, because
            // the accent colour is applied at the end of this method.
            endUserLoader?.fetchCategories(listOf(reply.actor.id),
                ZohoIMSDK.instance.serviceOrgId!!, { resp, _ ->
                    replySender.setText(reply.actor.name)
                    resp?.get(reply.actor.id)?.let { replySender.setText(it.name) }
                },
                { _, _ -> })
            if (ZohoIMSDK.instance.imClientInterface.categoryLoader == null) {
                replySender.setText(reply.actor.name)
                if (TextUtils.isEmpty(reply.actor.name)) {
                    replySender.visibility = View.GONE
                    replyMessage.setCompoundDrawablesWithIntrinsicBounds(replySender.getResources()
                        .getDrawable(R.drawable.ic_messagereply, replySender.getContext().getTheme()), null,
                        null, null)
                    replyMessage.setCompoundDrawablePadding(UiUtils.dpToPx(8))
                    val relativeParams: RelativeLayout.LayoutParams =
                        replyMessage.getLayoutParams() as RelativeLayout.LayoutParams
                    relativeParams.setMargins(0, UiUtils.dpToPx(16), 0, UiUtils.dpToPx(16))
                    replyMessage.setLayoutParams(relativeParams)
                }
            }
        }
        replyMessage.setText(reply.displayMessage)
        if (reply.type == ZIMMessageType.ATTACHMENT) {
            replyImage.setVisibility(View.VISIBLE)
            if (TextUtils.isEmpty(reply.displayMessage)) {
                replyMessage.setText(reply.attachment?.name)
            }
        }
        // The accent colour is applied synchronously; the agent callback above applies it again
        // when it fires.
        replySender.setTextColor(UiUtils.getAccentColor(replySender.getContext()))

    }

    /**
     * Uses the screen host's maxWidth as the limit when a host is present; otherwise the limit is
     * 1600.
     */
    fun getMaxLength(): Int {
        val screenHost = ZohoIMSDK.instance.imClientInterface.screenHost
        return if (screenHost != null) {
            screenHost.maxWidth
        } else {
            1600
        }
    }

    fun addBottomView(bottomContainer: ViewGroup, fragment: Fragment, layout: Int) {
        // The container is only replaced when a screen host exists and is visible; otherwise its
        // current children stay. removeAllViews runs first so repeated calls do not stack views.
        if (ZohoIMSDK.instance.imClientInterface.screenHost != null && ZohoIMSDK.instance.imClientInterface.screenHost!!.isVisible) {
             bottomContainer.removeAllViews()
              bottomContainer.addView(
              ZohoIMSDK.instance.imClientInterface.screenHost?.  findFragmentView(
                fragment,
                  layout
            )
            )
        }
    }

    /**
     * flag chooses a bottom margin of 16 dp or 4 dp, and left chooses a top margin of 8 dp or 0.
     * The parent's layout params must be MarginLayoutParams, and they are changed in place.
     */
    fun setContainerMargins(view: ViewGroup, flag: Boolean, left: Boolean) {
        if (flag) {
            val messageContainerParams: ViewGroup.MarginLayoutParams = view.getLayoutParams() as ViewGroup.MarginLayoutParams
            messageContainerParams.bottomMargin = UiUtils.dpToPx(16)
        } else {
            val messageContainerParams: ViewGroup.MarginLayoutParams = view.getLayoutParams() as ViewGroup.MarginLayoutParams
            messageContainerParams.bottomMargin = UiUtils.dpToPx(4)
        }
        if (left) {
            val messageContainerParams: ViewGroup.MarginLayoutParams = view.getLayoutParams() as ViewGroup.MarginLayoutParams
            messageContainerParams.topMargin = UiUtils.dpToPx(8)
        } else {
            val messageContainerParams: ViewGroup.MarginLayoutParams = view.getLayoutParams() as ViewGroup.MarginLayoutParams
            messageContainerParams.topMargin = 0
        }
    }

    /**
     * Tints the reply background with the second neutral background colour whatever the message
     * is; message is not read.
     */
    fun applyReplyBackground(container: View, message: ZIMMessage) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            container.background.colorFilter =
                BlendModeColorFilter(
                    UiUtils.getNeutralBg2Color(
                        container.context
                    ), BlendMode.SRC_ATOP
                )
        } else {
            container.background.setColorFilter(
                UiUtils.getNeutralBg2Color(container.context),
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    fun applyBubbleBackground(view: View, message: ZIMMessage) {
        // Outgoing bubbles use the sent background, tinted with the theme's imOutMsgBg colour, or
        // the secondary text colour when that attribute resolves to 0. The status and type checks
        // below then swap the background resource, and each new drawable arrives without this
        // tint. Checks run in order, so a failed template message ends up with the bot background.
        if (message.direction == MessageDirection.OUT) {
            view.setBackgroundResource(R.drawable.bg_messagesent)
            val outBg: Int = UiUtils.resolveThemeAttr(view.context, R.attr.imOutMsgBg)
            if (outBg == 0) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.background.colorFilter =
                BlendModeColorFilter(
                    UiUtils.getSecondaryTextColor(view.context),
                    BlendMode.SRC_ATOP
                )
        } else {
            view.background.setColorFilter(
                UiUtils.getSecondaryTextColor(view.context),
                PorterDuff.Mode.SRC_ATOP
            )
        }}else{
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    view.background.colorFilter =
                        BlendModeColorFilter(
                            outBg,
                            BlendMode.SRC_ATOP
                        )
                } else {
                    view.background.setColorFilter(
                        outBg,
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
            }
            // Failed, deleted, bot and template checks run one after another, so the last matching
            // one decides the background.
            if (message.status == MessageStatus.FAILED) {
                view.setBackgroundResource(R.drawable.bg_messagefailed)
            }
            if (message.status == MessageStatus.DELETED) {
                view.setBackgroundResource(R.drawable.bg_messagedeleted)
            }
            if (message.actor.type == ParticipantType.BOT) {
                view.setBackgroundResource(R.drawable.bg_botmessage)
            }
            if (message.type == ZIMMessageType.TEMPLATE) {
                view.setBackgroundResource(R.drawable.bg_botmessage)
            }
        } else {
            // Incoming bubbles are tinted only when imInMsgBg resolves to a non-zero colour;
            // otherwise the item background keeps its own colours.
            view.setBackgroundResource(R.drawable.bg_messageitem)
            val inBg: Int = UiUtils.resolveThemeAttr(view.context, R.attr.imInMsgBg)
            if (inBg != 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    view.background.colorFilter = BlendModeColorFilter(
                        inBg, BlendMode.SRC_ATOP
                    )
                } else {
                    view.background.setColorFilter(inBg, PorterDuff.Mode.SRC_ATOP)
                }
            }
        }
    }

    /**
     * Single-view version of bindTimeAndStatus. The muted colour is overwritten at once by the
     * theme's primary text colour, and only failed outgoing messages switch to the failed colour
     * and text. Ticks are added under the same screen-host rule, incoming messages clear their
     * drawables, and the drawable padding is always 8 dp.
     */
    fun bindStatus(view: TextView, message: ZIMMessage) {
        val context = view.context
        view.setTextColor(UiUtils.getMutedBgColor(context))
        view.setText(UiUtils.formatTimeOnly(message.createdTime))
        view.setTextColor(UiUtils.resolveThemeAttr(
            view.context,
            R.attr.imTextColorPrimary
        ))
        if(message.direction== MessageDirection.OUT) {
            if (message.status == MessageStatus.FAILED) {
                view.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    view.getResources().getDrawable(R.drawable.ic_imfailed),
                    null
                )
                view.setText(
                    view.getResources()
                        .getString(R.string.failed) + "  " + UiUtils.formatTimeOnly(
                        message.createdTime
                    )
                )
                view.setTextColor(view.getResources().getColor(R.color.failed_color))
            }
            val screenHost = ZohoIMSDK.instance.imClientInterface.screenHost
            if (screenHost != null) {
                if (screenHost.isEditable) {
                    MessageUtils.bindStatusTick(message, view)
                }
            }else{
                MessageUtils.bindStatusTick(message, view)
            }
        }else{
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
        view.setCompoundDrawablePadding(UiUtils.dpToPx(8))
    }

    fun bindSenderName(view: TextView, message: ZIMMessage) {
        // Reads the message's full content and shows "is " followed by the JSON "section" value
        // when it is non-empty; for {"section":"open"} the text becomes "is open". Empty data or a
        // parse failure sets the view to an empty string. A null chat manager leaves the view
        // unchanged.
        ZohoIMSDK.instance.chatManager?.getFullContent(message.sessionId, message.id,
            { data, _ ->
                var content: String = ""
                if (!TextUtils.isEmpty(data)) {
                    try {
                        val section = JSONObject(data!!).getString("section")
                        if (!TextUtils.isEmpty(section)) {
                            content = "is " + section
                        } else {
                            content = "was " + section
                        }
                    } catch (e: Exception) {
                    }
                }
                view.setText(content)
            },
            { })
    }

    /**
     * Declared inside the object, so callers need MessageUtils in scope, for example through
     * with(MessageUtils), to call it on an EditText. Each call adds another watcher; it does not
     * replace an earlier one.
     */
    fun EditText.addCharacterLimit(
        characterLength: Int,
        limitCrossedMessage: String
    ) {
        addTextChangedListener(MaxLengthTextWatcher(
            characterLength,
            this,
            limitCrossedMessage
        ))
    }

    /**
     * The view is hidden unless the message has display text. Text longer than 250 characters is
     * cut to the first 250 plus "...", so a 300-character message shows 253 characters. Line
     * spacing adds 4 pixels and multiplies by 1.1.
     */
    fun bindMessageText(view: TextView, message: ZIMMessage) {
        view.setVisibility(View.GONE)
        if (!TextUtils.isEmpty( message.displayMessage)) {
            view.visibility = View.VISIBLE
            view.setTextColor(UiUtils.getPrimaryTextColor(view.getContext()))
            view.text = message.displayMessage
            if (message.displayMessage.length > 250) {
                val text: String = message.displayMessage.substring(0, 250)
                view.text = "$text..."
            }
            view.setLineSpacing(4f, 1.1f)
        }
    }

    /**
     * Checks whether the attachment exists in the attachment path or the local fallback path.
     */
    fun isAttachmentDownloaded(message: ZIMMessage): Boolean {
        // A message with no attachment id counts as not downloaded. Otherwise the attachment path
        // is checked first and the local attachment path second, and either file existing is
        // enough.
        var result = false
        val idValue: String? = message.attachment?.id
        if (idValue != null) {
            val path: String = UiUtils.getAttachmentPath(idValue)

            if (File(path).exists()) {
                result = true
            } else {
                val localPath: String =
                    UiUtils.getLocalAttachmentPath(idValue)
                if (File(localPath).exists()) {
                    result = true
                }
            }
        }
        return result
    }

    /**
     * Returns whatever the callback has written into result by the time getFullContent returns,
     * and an empty string otherwise. A non-empty "section" becomes "is " plus its value, and JSON
     * errors are swallowed, leaving result as it was.
     */
    fun resolveSenderName(message: ZIMMessage): String {
        var result = ""
        ZohoIMSDK.instance.chatManager?.getFullContent(
            message.sessionId,
            message.id,
            { content, _ ->
                if (!TextUtils.isEmpty(content)) {
                    try {
                        val obj = JSONObject(content!!)
                        if (!TextUtils.isEmpty(
                                obj.getString(
                                    "section"
                                )
                            )
                        ) {
                            result = "is " + obj.getString("section")

                        } else {
                            result = "was " + obj.getString("section")
                        }

                    } catch (e: Exception) {
                    }
                }
            },
            { })
        return result


    }

    fun showMessageDeleted(view: TextView) {
        view.setVisibility(View.VISIBLE)
        view.setText(view.resources.getString(R.string.message_deleted))
        // Passing the current typeface keeps the font family and only adds italic.
        view.setTypeface(view.typeface, Typeface.ITALIC)
    }

    /**
     * SENT and DELIVERED show a double tick in muted text colour, READ shows it in the accent
     * colour, QUEUED shows a single tick, and DELETED shows the failed icon in the deleted colour.
     * Any other status, FAILED included, clears every compound drawable. The padding is set to 8
     * dp whatever the status.
     */
    fun bindStatusTick(message: ZIMMessage, view: TextView) {
        when (message.status) {
            MessageStatus.SENT, MessageStatus.DELIVERED -> {
                view.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, view.getResources()
                        .getDrawable(R.drawable.ic_doubletick), null
                )
                tintSentTick(view)
            }

            MessageStatus.READ -> {
                view.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, view.getResources()
                        .getDrawable(R.drawable.ic_doubletick), null
                )
                tintReadTick(view)
            }

            MessageStatus.QUEUED -> {
                view.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, view.getResources()
                        .getDrawable(R.drawable.ic_singletick), null
                )
                tintQueuedTick(view)
                // Ids beginning with "LOCAL" get the queued icon instead of the single tick,
                // tinted the same way.
                if (message.id.startsWith("LOCAL")) {
                    view.setCompoundDrawablesWithIntrinsicBounds(
                        null, null, view.getResources()
                            .getDrawable(R.drawable.ic_queued), null
                    )
                    tintQueuedTick(view)
                }
            }

            MessageStatus.DELETED -> {
                // Deleted messages also recolour the text, and the icon is tinted inline with the
                // same deleted colour, so icon and text match.
                view.setTextColor(view.getResources().getColor(R.color.deleted_color))
                view.setCompoundDrawablesWithIntrinsicBounds(
                    null, null, view.getResources()
                        .getDrawable(R.drawable.ic_imfailed), null
                )
                val unwrappedDrawable = view.getCompoundDrawables().get(2)
                val wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable)
                DrawableCompat.setTint(
                    wrappedDrawable, ContextCompat.getColor(
                        view.getContext(),
                        R.color.deleted_color
                    )
                )
                DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN)
                val wrappedDrawable2 = wrappedDrawable.mutate()
                view.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null, wrappedDrawable2, null
                )
            }

            else -> {
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        }
        view.setCompoundDrawablePadding(UiUtils.dpToPx(8))
    }

    /**
     * Tintssent tick.
     */
    fun tintSentTick(view: TextView) {
        // Same as tintQueuedTick: the current text colour's RGB at alpha 138, applied with SRC_IN
        // to the right-hand drawable, which must already be set.
        val unwrappedDrawable = view.getCompoundDrawables()[2]
        val wrappedDrawable = DrawableCompat.wrap(unwrappedDrawable)
        DrawableCompat.setTint(
            wrappedDrawable, Color.argb(
                138,
                Color.red(view.getCurrentTextColor()),
                Color.green(view.getCurrentTextColor()),
                Color.blue(view.getCurrentTextColor())
            )
        )
        DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_IN)
        val wrappedDrawable2 = wrappedDrawable.mutate()
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null, null, wrappedDrawable2, null
        )
    }

    /**
     * Handlesitem long click.
     */
    fun handleItemLongClick(
        itemView: View,
        itemLongClickListener: (view: View) -> Unit,
        it: View
    ): Boolean {
        // The soft keyboard is hidden before the listener runs. The listener receives itemView,
        // not the view reported by the click. Returning true consumes the long press, so no
        // ordinary click follows it.
        val imm: InputMethodManager =
            itemView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(itemView.windowToken, 0)
        itemLongClickListener.invoke(itemView)
        return true
    }

    /**
     * Onreply click.
     */
    fun onReplyClick(
        replyMessageClickListener: (message: ZIMMessage) -> Unit, message: ZIMMessage,
        it: View
    ) {
        // Passes the reply message to the listener; the clicked view is not used.
        replyMessageClickListener.invoke(message)
    }
}
