package template2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import attachment.UiUtils
import alnotor.CannedDataModel
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.IMTextView

/**
 * ViewHolder for a template list item.
 *
 * Displays the template title and tag, handles clicks, and applies the styling
 * for compact, selected and marketing templates.
 */
class TemplatesListViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val subjectText: IMTextView = view.findViewById(R.id.subject)
    private val tagText: IMTextView = view.findViewById(R.id.tagId)

    val subjectView: IMTextView get() = subjectText
    val tagView: IMTextView get() = tagText

    val previewIcon = view.findViewById<ImageView>(R.id.itemPreviewIcon)
    val itemLayout = view.findViewById<LinearLayout>(R.id.itemContainer)

    val divider: View = view.findViewById(R.id.divider)
    val itemContainer: LinearLayout = view.findViewById(R.id.itemContainer)


    // Currently a no-op.
    fun reset() {}


    /**
     * Binds a template item to this ViewHolder.
     *
     * @param item The [CannedDataModel] containing the template's data.
     * @param itemClickListener Listener for item click events.
     * @param isShow When true, hides the preview icon and adds an end margin.
     * @param isHiddenFrom When true, hides the divider and applies theme colors; marketing templates are shown as not activated.
     * @param getFrom Id of the selected template.
     * @param type Passed to the click listener.
     */
    fun bind(
        item: CannedDataModel, itemClickListener: EditorConfig,
        isShow: Boolean, isHiddenFrom: Boolean, getFrom: String?, type: String?
    ) {
        // Bound fields are reassigned on every bind because holders are recycled and may still
        // carry state from an earlier item.
        subjectText.text = item.titleValue

        val rawTag = item.tagsValue
        // The tag is shown lowercased with its first letter capitalised, so "MARKETING" is
        // displayed as "Marketing".
        val normalized = rawTag.lowercase()
            .replaceFirstChar { it.uppercase() }

        tagText.text = normalized

        itemView.setOnClickListener {
            itemClickListener.onTemplateClicked(type, item)
        }

        reset()

        if (isShow) {
            val layoutParams =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            // The 16 dp end margin makes up for the space the hidden preview icon no longer takes.
            layoutParams.setMargins(0, 0, UiUtils.dpToPx(16), 0)

            previewIcon.visibility = View.GONE
            itemLayout.layoutParams = layoutParams
        }
        // Selection is cleared first so that a recycled holder never stays marked as selected.
        // Only the item whose id equals getFrom is selected.
        itemView.isSelected = false
        if (item.idValue.equals(getFrom)) {
            itemView.isSelected = true
        }

        // Activated state and divider visibility are reset to their defaults before the
        // isHiddenFrom branch can change them.
        itemView.isActivated = true
        divider.visibility = View.VISIBLE
        if (isHiddenFrom) {
            divider.visibility = View.GONE
            val context = itemLayout.getContext()
            subjectText.setTextColor(UiUtils.resolveThemeAttr(context, R.attr.imTextColorPrimary))
            tagText.setTextColor(UiUtils.resolveThemeAttr(context, R.attr.imTextColorSecondary))
            previewIcon.setColorFilter(UiUtils.resolveThemeAttr(context, R.attr.imTextColorSecondary))

            // The raw tag is checked case-insensitively, so "marketing" and "Marketing" both
            // match. A null tag throws here.
            if (item.tagsValue
                    ?.startsWith("MARKETING", ignoreCase = true)!!
            ) {
                itemView.isActivated = false
                subjectText.setTextColor(UiUtils.resolveThemeAttr(context, R.attr.imTemplateListBg))
                tagText.setTextColor(UiUtils.resolveThemeAttr(context, R.attr.imTemplateListBg))
                previewIcon.setColorFilter(UiUtils.resolveThemeAttr(context, R.attr.imNeutralBg3))
            }
        }

        // A blank title or tag is hidden so that it leaves no empty space in the row.
        subjectText.visibility = when (subjectText.text.isNullOrBlank()) {
            true -> View.GONE
            false ->  View.VISIBLE
        }
        tagText.visibility = when (tagText.text.isNullOrBlank()) {
            true -> View.GONE
            false ->  View.VISIBLE
        }
    }

    companion object Factory {

        fun create(parent: ViewGroup): TemplatesListViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_listtemplate, parent, false)
            return TemplatesListViewHolder(view)
        }
    }

}
