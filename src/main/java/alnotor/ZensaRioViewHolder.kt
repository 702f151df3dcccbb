/*
 * Holds the views of one list row and fills them from a CannedDataModel. create inflates the row
 * layout. bindZensaRio sets the title, display message and tags and hides any that are blank. It
 * also wires row and preview-icon clicks to the MessageUpdateListener, stretches the row to the
 * screen width and picks the container's gravity from which fields are shown.
 */
package alnotor

import android.content.res.Resources
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import attachment.UiUtils
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.IMTextView

class ZensaRioViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * These views are looked up once per holder, so rebinding reuses the references instead of
     * searching the view tree again.
     */
    val subjectText = view.findViewById<IMTextView>(R.id.subject)
    val summaryText = view.findViewById<IMTextView>(R.id.summary)
    val tagsText = view.findViewById<IMTextView>(R.id.tagId)
    val previewIcon = view.findViewById<ImageView>(R.id.itemPreviewIcon)
    val itemContainer = view.findViewById<LinearLayout>(R.id.itemContainer)

    private fun applyTagTextStyle() {
        UiUtils.setTextColorAccent(tagsText)
    }

    fun bindZensaRio(
        zensaRio: CannedDataModel,
        itemClickListener: MessageUpdateListener,
        channelId: String?
    ) {

        subjectText.setText(zensaRio.getTitleValue())
        // Blank or null text sets GONE so the view takes no space; summary and tags follow the
        // same rule.
        subjectText.setVisibility(if (subjectText.getText().isNullOrBlank()) View.GONE else View.VISIBLE)

        summaryText.setText(zensaRio.getDisplayMessageValue())
        summaryText.setVisibility(if (summaryText.getText().isNullOrBlank()) View.GONE else View.VISIBLE)

        tagsText.setText(zensaRio.getTagsValue())
        tagsText.setVisibility(if (tagsText.getText().isNullOrBlank()) View.GONE else View.VISIBLE)

        // Listeners are set again on each bind, so a recycled row reports the item it now holds,
        // not an earlier one.
        itemView.setOnClickListener {
            itemClickListener.onMessageRead(zensaRio)
        }
        previewIcon.setOnClickListener {
            itemClickListener.onMessageUpdated(channelId, zensaRio)
        }
        applyTagTextStyle()

        // Width comes from the whole device display, not the parent. On a 1080-pixel-wide screen,
        // for example, every row is 1080 px wide whatever the RecyclerView's width.
        itemView.layoutParams = itemView.layoutParams.apply {
            width = Resources.getSystem().displayMetrics.widthPixels
        }
        // Content is centred vertically unless subject, summary and tags are all shown
        itemContainer.setGravity(if (subjectText.text.isNullOrEmpty() || subjectText.visibility != View.VISIBLE || summaryText.text.isNullOrEmpty() || summaryText.visibility != View.VISIBLE || tagsText.text.isNullOrEmpty() || tagsText.visibility != View.VISIBLE) Gravity.CENTER_VERTICAL else Gravity.START)

    }

    companion object Factory {
        fun create(parent: ViewGroup): ZensaRioViewHolder {
            // With attachToRoot false, the RecyclerView adds the row itself while the parent still
            // supplies its layout params.
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.item_zensario, parent, false)
            return ZensaRioViewHolder(view)
        }
    }
}
