/*
 * Shows an information row in the chat list and, for an end-of-session message, a second line with
 * a clickable transcript title. bind resets the text and hides the transcript views. When custom
 * features are enabled, it runs bindEndSessionLink and asks the client's action handler for custom
 * text, which applyHighlights styles. The private TranscriptClickSpan covers the '#' and id part
 * of the title. Tapping it sends the message's meta as event params through ClientUtils.
 */
package app.chat.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core2.ZohoIMSDK
import attachment.ClientUtils
import com.zoho.im.sdk.R
import im.model.IMMessageAdapter
import zim.model.ZIMMessage

/**
 * View Holder for information messages
 */
class InfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val infoTextView: TextView = itemView.findViewById(R.id.infoText)
    val chatTranscriptView: TextView = itemView.findViewById(R.id.chatTranscript)
    val topPaddingView: View = itemView.findViewById(R.id.topPaddingView)

    /**
     * Bind information message data to views.
     */
    fun bind(message: ZIMMessage) {
        infoTextView.text = message.displayMessage
        // Both views are hidden on every bind because holders are recycled. Without this, a row
        // that once showed a session-end transcript line would keep it when reused for an ordinary
        // info message.
        chatTranscriptView.visibility = View.GONE
        topPaddingView.visibility = View.GONE
        val imuiConfiguration = ZohoIMSDK.getInstance().imuiConfiguration
        if (imuiConfiguration.isCustomFeaturesEnabled()) {
            // The transcript line is set up before the handler request, so it does not wait on the
            // handler's callbacks.
            bindEndSessionLink(message)
            if (imuiConfiguration.isCustomFeaturesEnabled()) {
                val customFeaturesVisibilityAction = ZohoIMSDK.getInstance().imClientInterface.actionHandler
                // The success callback restyles the text. The failure callback ignores its code
                // and message and restores the plain display text.
                customFeaturesVisibilityAction?.fetchDetails(
                    IMMessageAdapter(message).toCurrentMessage(),
                    1,
                    { customMessage: String, highlightText1: String?, highlightText2: String? ->
                        applyHighlights(customMessage, highlightText1, highlightText2)
                    },
                    { _: Int, _: String ->
                        infoTextView.text = message.displayMessage
                    })
            }
        }
    }

    /**
     * Apply highlighting spans to the message text for highlightText1 and highlightText2.
     */
    fun applyHighlights(customMessage: String, highlightText1: String?, highlightText2: String?) {
        val spannable = android.text.SpannableString(customMessage)
        // Null, empty or missing phrases give -1 and get no span, and only the first occurrence of
        // each phrase is styled.
        val start1 = if (highlightText1.isNullOrEmpty()) -1 else customMessage.indexOf(highlightText1)
        val start2 = if (highlightText2.isNullOrEmpty()) -1 else customMessage.indexOf(highlightText2)

        // Apply span for highlightText1
        if (start1 != -1) {
            // Each found phrase gets a theme-resolved secondary text color plus a bold span over
            // the same range.
            spannable.setSpan(
                android.text.style.ForegroundColorSpan(
                    attachment.UiUtils.resolveThemeAttr(infoTextView.context, R.attr.imTextColorSecondary)
                ),
                start1,
                start1 + highlightText1!!.length,
                android.text.Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            spannable.setSpan(
                android.text.style.StyleSpan(android.graphics.Typeface.BOLD),
                start1,
                start1 + highlightText1.length,
                android.text.Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        // Apply span for highlightText2
        if (start2 != -1) {
            spannable.setSpan(
                android.text.style.ForegroundColorSpan(
                    attachment.UiUtils.resolveThemeAttr(infoTextView.context, R.attr.imTextColorSecondary)
                ),
                start2,
                start2 + highlightText2!!.length,
                android.text.Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            spannable.setSpan(
                android.text.style.StyleSpan(android.graphics.Typeface.BOLD),
                start2,
                start2 + highlightText2.length,
                android.text.Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }

        infoTextView.text = spannable
    }

    /**
     * Bind end session link for transcript
     */
    fun bindEndSessionLink(msg: ZIMMessage) {
        // Runs only for an END_SESSION info message that has meta. For any other message the
        // transcript views stay hidden as bind left them.
        if (msg.info?.action == zim.model.SessionAction.END_SESSION && msg.meta != null) {
            topPaddingView.visibility = View.VISIBLE
            chatTranscriptView.visibility = View.VISIBLE
            chatTranscriptView.movementMethod = android.text.method.LinkMovementMethod.getInstance()
            // meta must hold at least two entries. The second entry's value is the id whose length
            // sizes the clickable range, and a null value gives an empty id.
            val id = msg.meta!![1].value ?: ""
            val customFeaturesVisibilityAction = ZohoIMSDK.getInstance()
                .imClientInterface.actionHandler
            var chatTitle: String? = null
            if (customFeaturesVisibilityAction != null) {
                // With no handler, chatTitle stays null and the empty check below leaves the
                // transcript text untouched.
                chatTitle = customFeaturesVisibilityAction.getTitle(
                    IMMessageAdapter(msg).toCurrentMessage()
                )
            }
            if (!android.text.TextUtils.isEmpty(chatTitle)) {
                val string = android.text.SpannableString(chatTitle)
                val uniqueSpan = TranscriptClickSpan(msg, this)
                val startIndex = string.indexOf("#")
                if (startIndex != -1) {
                    // The span starts at the first '#' and covers it plus id.length characters.
                    // For the title "Chat #1234" and the id "1234", it runs from 5 to 10. If there
                    // is no '#', the title is shown with no clickable part.
                    string.setSpan(uniqueSpan, startIndex, startIndex + id.length + 1, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                chatTranscriptView.text = string
            }
        }
    }

    /**
     * Holds the message to report on tap, and the holder only to reach a context for the accent
     * color.
     */
    private class TranscriptClickSpan(
        private val message: ZIMMessage,
        private val infoViewHolder: InfoViewHolder
    ) : android.text.style.ClickableSpan() {
        /**
         * The clicked widget is not used. The message is converted again and its meta is what gets
         * sent.
         */
        override fun onClick(widget: View) {
            val adapter = IMMessageAdapter(message)
            val currentMessage = adapter.toCurrentMessage()
            val customMessageLayout = currentMessage.layout
            ClientUtils.sendEventParams(currentMessage.meta)
        }

        /**
         * Keeps the default link drawing but removes the underline and applies the accent color,
         * so the id reads as tinted text.
         */
        override fun updateDrawState(ds: android.text.TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.color = attachment.UiUtils.getAccentColor(infoViewHolder.chatTranscriptView.context)
        }
    }

    companion object InfoFactory {
        /**
         * Factory method to create InfoViewHolder
         */
        fun create(parent: ViewGroup): InfoViewHolder {
            // Inflates item_info without attaching it, since RecyclerView adds the row itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_info, parent, false)
            return InfoViewHolder(view)
        }
    }
}
