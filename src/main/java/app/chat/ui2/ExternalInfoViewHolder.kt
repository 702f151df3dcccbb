/*
 * Shows a single line of external information in the chat list, which the client's action handler
 * can restyle. bind first sets the plain display text. When custom features are enabled and a
 * handler exists, it asks the handler for a custom message. The success callback passes that text
 * and up to two phrases to applyHighlights, which replaces the view's text with a styled copy. The
 * failure callback puts the plain text back.
 */
package app.chat.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core2.ZohoIMSDK
import com.zoho.im.sdk.R
import im.model.IMMessageAdapter
import zim.model.ZIMMessage

/**
 * View Holder for external information messages
 */
class ExternalInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val infoTextView: TextView = itemView.findViewById(R.id.infoText)

    /**
     * Bind external info message data to views
     */
    fun bind(message: ZIMMessage) {

        // Set before the handler request, so the row shows text even when no handler is registered
        // or no callback arrives.
        infoTextView.text = message.displayMessage
        val imuiConfiguration = ZohoIMSDK.getInstance().imuiConfiguration
        if (imuiConfiguration.isCustomFeaturesEnabled() && imuiConfiguration.isCustomFeaturesEnabled()) {
            val customFeaturesVisibilityAction = ZohoIMSDK.getInstance().imClientInterface.actionHandler
            // The safe call skips the request when actionHandler is null, and the plain text
            // stays.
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

    /**
     * Apply highlighting spans to the message text for highlightText1 and highlightText2.
     */
    fun applyHighlights(customMessage: String, highlightText1: String?, highlightText2: String?) {
        val spannable = android.text.SpannableString(customMessage)
        // A null, empty or missing phrase gives -1 and gets no span. indexOf returns only the
        // first match, so later repeats stay plain: in "Sam joined, Sam left", highlighting "Sam"
        // styles only 0 to 3.
        val start1 = if (highlightText1.isNullOrEmpty()) -1 else customMessage.indexOf(highlightText1)
        val start2 = if (highlightText2.isNullOrEmpty()) -1 else customMessage.indexOf(highlightText2)

        // Apply span for highlightText1
        if (start1 != -1) {
            // For "Sam" in "Agent Sam joined" the span runs from 6 to 9. Exclusive-inclusive means
            // text inserted right after the phrase would join the span. The color is resolved from
            // the theme's imTextColorSecondary each time, so it follows the current theme.
            spannable.setSpan(
                android.text.style.ForegroundColorSpan(
                    attachment.UiUtils.resolveThemeAttr(infoTextView.context, R.attr.imTextColorSecondary)
                ),
                start1,
                start1 + highlightText1!!.length,
                android.text.Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            // The bold span uses the same range as the color span, so the phrase is both tinted
            // and bold.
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

        // The styled copy replaces whatever text bind set earlier.
        infoTextView.text = spannable
    }

    companion object ExternalInfoFactory {

        /**
         * Factory method to create ExternalInfoViewHolder
         */
        fun create(parent: ViewGroup): ExternalInfoViewHolder {
            // Inflates item_external_info without attaching it, since RecyclerView adds the row
            // itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_external_info, parent, false)
            return ExternalInfoViewHolder(view)
        }
    }
}
