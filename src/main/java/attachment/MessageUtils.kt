package attachment

import im.agent.AgentModel
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.zoho.im.sdk.R
import im.model.Contact
import app.core2.ZohoIMSDK
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import zim.model.ZIMMessage
import zim.repository.ErrorInfo
import sync2.SyncTarget

object MessageUtils {

    // Cuts the text back to maxLength and shows a snackbar once the trimmed text gets longer than that.
    class MaxLengthTextWatcher(
        private val maxLength: Int,
        private val editText: EditText,
        private val message: String
    ) : TextWatcher {

        /**
         * The length check uses the trimmed text, but the cut is made on the raw text. With
         * maxLength 5, "  abcdef" trims to 6 chars, so it becomes "  abc", which trims to 3. The
         * setText call fires this watcher again, but the second pass is under the limit and stops.
         */
        override fun afterTextChanged(newText: Editable?) {
            var trimmed = newText.toString().trim()
            if (trimmed.length > maxLength) {
                editText.setText(newText.toString().substring(0 until maxLength))
                // setText puts the cursor back at the start, so move it to the end of the
                // shortened text.
                editText.setSelection(editText.text.length)
                // -1 is Snackbar.LENGTH_SHORT.
                Snackbar.make(editText, message, -1).show()
            }
        }

        override fun beforeTextChanged(currentText: CharSequence?, startFrom: Int, replacementLength: Int, replacementStart: Int) {
        }

        override fun onTextChanged(newText: CharSequence?, startFrom: Int, replacementLength: Int, replacementStart: Int) {
        }
    }

    suspend fun setFullContent(zimMessage: ZIMMessage) {
        // resolveSenderName runs on the IO dispatcher, not on the caller's thread.
        withContext(Dispatchers.IO) {
            resolveSenderName(zimMessage)
        }
    }

    /**
     * Decoding and cropping run on the caller's dispatcher. Only the view update switches to Main.
     * A missing or undecodable file leaves the view unchanged.
     */
    suspend fun setReplyImageThumbnail(path: String, imageView: ImageView) {
        var bitmap = BitmapFactory.decodeFile(UiUtils.getAttachmentPath(path))
        if (bitmap != null) {
            // The cropped bitmap is kept in a holder so the Main-thread block can read it.
            var cropped = Ref.ObjectRef<Bitmap?>()
            cropped.element = UiUtils.centerCropSquare(bitmap)
            withContext(Dispatchers.Main) {
                // Clears the old image before the new bitmap is set.
                imageView.setImageResource(android.R.color.transparent)
                imageView.setImageBitmap(UiUtils.roundCornerBitmap(cropped.element!!, UiUtils.dpToPx2(4), true, true))
            }
        }
    }

    // Saves the downloaded image bytes and shows them as a rounded thumbnail.
    class ReplyImageLoader(private val path: String, private val imageView: ImageView) : Function1<ByteArray, Unit> {
        /**
         * The bytes are written first and then read back from the same path. The views are changed
         * directly, so this must be invoked on the main thread.
         */
        fun saveAndShow(bytes: ByteArray) {
            Utils.writeFile(UiUtils.getAttachmentPath(path), bytes)
            var bitmap = BitmapFactory.decodeFile(UiUtils.getAttachmentPath(path))
            if (bitmap != null) {
                var cropped = UiUtils.centerCropSquare(bitmap)
                imageView.setImageResource(android.R.color.transparent)
                imageView.setImageBitmap(UiUtils.roundCornerBitmap(cropped!!, UiUtils.dpToPx2(4), true, true))
            }
        }

        override fun invoke(bytes: ByteArray) = saveAndShow(bytes)
    }

    class ZimSourceCallback(private val sourceHolder: Ref.ObjectRef<String>) : Function2<String?, SyncTarget, Unit> {
        fun setZimSource(source: String?, zimDataSourceType: SyncTarget) {
            // A null or empty source keeps the value already in the holder.
            if (!TextUtils.isEmpty(source)) {
                sourceHolder.element = source!!
            }
        }

        override fun invoke(source: String?, zimDataSourceType: SyncTarget) = setZimSource(source, zimDataSourceType)
    }

    object NoOpDetailConsumer : Function1<ErrorInfo, Unit> {
        fun accept(t: ErrorInfo) {
        }

        override fun invoke(t: ErrorInfo) = accept(t)
    }

    class AgentDetailBinder(private val zimMessage: ZIMMessage, private val nameView: TextView, private val iconView: TextView) : Function2<AgentModel, Int, Unit> {
        /**
         * The agent is cached under the actor id before any view is touched.
         */
        fun bindAgentDetail(agentDetail: AgentModel, handler: Int) {
            var instance2: ZohoIMSDK.Companion = ZohoIMSDK.Companion
            instance2.getInstance().getAgentCache().put(zimMessage.actor.id, agentDetail)
            nameView.text = agentDetail.name
            // The sender's own messages always read "you", even when the agent name is empty.
            if (zimMessage.actor.id.equals(instance2.getInstance().getZuid())) {
                nameView.text = nameView.resources.getString(R.string.you)
            } else {
                // With no name, the name view is hidden. The reply icon then moves onto iconView
                // with 8dp padding and 16dp top and bottom margins.
                if (TextUtils.isEmpty(agentDetail.name)) {
                    nameView.visibility = View.GONE
                    iconView.setCompoundDrawablesWithIntrinsicBounds(nameView.resources.getDrawable(R.drawable.ic_messagereply, nameView.context.getTheme()), null, null, null)
                    iconView.compoundDrawablePadding = UiUtils.dpToPx2(8)
                    // iconView's parent must be a RelativeLayout, or this cast throws.
                    var params = iconView.layoutParams as RelativeLayout.LayoutParams
                    params.setMargins(0, UiUtils.dpToPx2(16), 0, UiUtils.dpToPx2(16))
                    iconView.layoutParams = params
                }
            }
        }

        override fun invoke(agentDetail: AgentModel, handler: Int) = bindAgentDetail(agentDetail, handler)
    }

    object AgentErrorLogger : Function2<Int, String, Unit> {
        fun logError(code: Int, errorMessage: String) {
            // Errors are only logged. The code is dropped.
            UiUtils.logMessage("setComposeTextReplyContainer : " + errorMessage)
        }

        override fun invoke(code: Int, errorMessage: String) = logError(code, errorMessage)
    }

    class ReplyNameBinder(private val nameView: TextView, private val zimMessage: ZIMMessage, private val iconView: TextView) : Function2<Map<String, Contact>?, Int, Unit> {
        fun bindReplyName(contacts: Map<String, Contact>?, errorCode: Int) {
            // A null map or an unknown actor id gives a null name, which hides the name view
            // below. This binder never shows "you".
            nameView.text = if (contacts != null) contacts.get(zimMessage.actor.id)?.name else null
            if (TextUtils.isEmpty(if (contacts != null) contacts.get(zimMessage.actor.id)?.name else null)) {
                nameView.visibility = View.GONE
                iconView.setCompoundDrawablesWithIntrinsicBounds(nameView.resources.getDrawable(R.drawable.ic_messagereply, nameView.context.getTheme()), null, null, null)
                iconView.compoundDrawablePadding = UiUtils.dpToPx2(8)
                var params = iconView.layoutParams as RelativeLayout.LayoutParams
                params.setMargins(0, UiUtils.dpToPx2(16), 0, UiUtils.dpToPx2(16))
                iconView.layoutParams = params
            }
        }

        override fun invoke(contacts: Map<String, Contact>?, errorCode: Int) = bindReplyName(contacts, errorCode)
    }

    object ReplyErrorLogger : Function2<Int, String, Unit> {
        fun logError(code: Int, errorMessage: String) {
            UiUtils.logMessage("setComposeTextReplyContainer : " + errorMessage)
        }

        override fun invoke(code: Int, errorMessage: String) = logError(code, errorMessage)
    }

    class AgentNameBinder(private val zimMessage: ZIMMessage, private val nameView: TextView, private val iconView: TextView) : Function2<AgentModel, Int, Unit> {
        /**
         * Same as AgentDetailBinder, except an empty name only adds a 20dp top margin and sets no
         * icon.
         */
        fun bindAgentName(agentDetail: AgentModel, handler: Int) {
            var instance2: ZohoIMSDK.Companion = ZohoIMSDK.Companion
            instance2.getInstance().getAgentCache().put(zimMessage.actor.id, agentDetail)
            nameView.text = agentDetail.name
            if (zimMessage.actor.id.equals(instance2.getInstance().getZuid())) {
                nameView.text = nameView.resources.getString(R.string.you)
            } else {
                if (TextUtils.isEmpty(agentDetail.name)) {
                    nameView.visibility = View.GONE
                    var params = iconView.layoutParams as RelativeLayout.LayoutParams
                    params.setMargins(0, UiUtils.dpToPx2(20), 0, 0)
                    iconView.layoutParams = params
                }
            }
        }

        override fun invoke(agentDetail: AgentModel, handler: Int) = bindAgentName(agentDetail, handler)
    }

    object NoOpErrorHandler : Function2<Int, String, Unit> {
        fun handleError(code: Int, errorMessage: String) {
        }

        override fun invoke(code: Int, errorMessage: String) = handleError(code, errorMessage)
    }

    class ReplyNameBinder2(private val nameView: TextView, private val zimMessage: ZIMMessage, private val iconView: TextView) : Function2<Map<String, Contact>?, Int, Unit> {
        fun bindReplyName(entries: Map<String, Contact>?, message: Int) {
            // A null map or a missing actor hides the name view and adds a 20dp top margin to
            // iconView.
            nameView.text = if (entries != null) entries.get(zimMessage.actor.id)?.name else null
            if (TextUtils.isEmpty(if (entries != null) entries.get(zimMessage.actor.id)?.name else null)) {
                nameView.visibility = View.GONE
                var params = iconView.layoutParams as RelativeLayout.LayoutParams
                params.setMargins(0, UiUtils.dpToPx2(20), 0, 0)
                iconView.layoutParams = params
            }
        }

        override fun invoke(entries: Map<String, Contact>?, message: Int) = bindReplyName(entries, message)
    }

    object NoOpErrorHandler2 : Function2<Int, String, Unit> {
        fun handleError(code: Int, errorMessage: String) {
        }

        override fun invoke(code: Int, errorMessage: String) = handleError(code, errorMessage)
    }

    object NoOpDetailConsumer2 : Function1<ErrorInfo, Unit> {
        fun accept(t: ErrorInfo) {
        }

        override fun invoke(t: ErrorInfo) = accept(t)
    }
}
