/*
 * Inflates a template list row into itself and fills it from a CannedDataModel each time bind is
 * called. Construction inflates the layout and caches the child views, and bind then sets the
 * texts, click callback, selection, activation and colours on the passed itemView. The constructor
 * flags removePreview, disableMarketingTemplate and selectedCannedId decide which branches bind
 * takes, so all rows built with the same flags share one rendering path.
 */
package template2

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import attachment.UiUtils
import alnotor.CannedDataModel
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.IMTextView

/**
 * The flags and ids are fixed per instance, and bind reads them on every call.
 */
open class TemplateItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    val itemClickListener: EditorConfig,
    val removePreview:Boolean,
    val disableMarketingTemplate: Boolean,
    val selectedCannedId:String?,
    val imContactId:String?
) : FrameLayout(context, attrs) {

    lateinit var subjectText: IMTextView
    lateinit var tagsText: IMTextView
    lateinit var cannedPreviewIcon: ImageView
    lateinit var itemLayout: LinearLayout
    lateinit var divider:View
    lateinit var textItemsContainer: LinearLayout


    /**
     * The views must be inflated here, before any bind call, because bind uses the lateinit
     * fields.
     */
    init {
        initializeViews()
    }

    private fun initializeViews() {
        val view = LayoutInflater.from(context).inflate(R.layout.item_listtemplate, this, true)
        subjectText = view.findViewById(R.id.subject)
        tagsText = view.findViewById(R.id.tagId)
        cannedPreviewIcon = view.findViewById(R.id.itemPreviewIcon)
        itemLayout = view.findViewById(R.id.itemContainer)
        divider=view.findViewById(R.id.divider)
        textItemsContainer = view.findViewById(R.id.itemContainer)
    }

    /**
     * Set up the row for one template, rewriting state that a previous bind call may have left on
     * itemView.
     */
    open fun bind(zensaRio: CannedDataModel,itemView: View) {
        subjectText.text = zensaRio.titleValue
        // Normalises casing so that "MARKETING" or "marketing" both show as "Marketing", while an
        // empty tag stays empty and is hidden further down.
        tagsText.text = (zensaRio.tagsValue.lowercase()).replaceFirstChar { char -> char.uppercase() }

        itemView.setOnClickListener {
            itemClickListener.onTemplateClicked(imContactId, zensaRio)
        }

        // The preview icon is hidden and its space is replaced by a 16dp end margin on the text
        // container.
        if(removePreview){
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            layoutParams.setMargins(0, 0, UiUtils.dpToPx(16), 0)
            cannedPreviewIcon.visibility = View.GONE
            itemLayout.layoutParams = layoutParams
        }

        // Selection is cleared first so that a row bound earlier to the selected id does not stay
        // selected, and a null selectedCannedId matches only a null idValue.
        itemView.setSelected(false)
        if (zensaRio.idValue == selectedCannedId) {
            itemView.setSelected(true)
        }

        // Every row starts activated and with its divider shown, and only the marketing branch
        // below undoes this.
        itemView.setActivated(true)
        divider.setVisibility(VISIBLE)
        if (disableMarketingTemplate) {
            divider.setVisibility(GONE)
            subjectText.setTextColor(
                UiUtils.resolveThemeAttr(
                    itemLayout.context,
                    R.attr.imTextColorPrimary
                )
            )
            tagsText.setTextColor(
                UiUtils.resolveThemeAttr(
                    itemLayout.context,
                    R.attr.imTextColorSecondary
                )
            )
            cannedPreviewIcon.setColorFilter(
                UiUtils.resolveThemeAttr(
                    itemLayout.context,
                    R.attr.imTextColorSecondary
                )
            )
            // Marketing templates are shown dimmed and not activated
            if (zensaRio.tagsValue.contains("MARKETING", true)) {
                // The tag check ignores case, so any tag text containing "marketing" turns the row
                // inactive and gives it the muted colours.
                itemView.setActivated(false)
                subjectText.setTextColor(
                    UiUtils.resolveThemeAttr(
                        itemLayout.context,
                        R.attr.imTemplateListBg
                    )
                )
                tagsText.setTextColor(
                    UiUtils.resolveThemeAttr(
                        itemLayout.context,
                        R.attr.imTemplateListBg
                    )
                )
                cannedPreviewIcon.setColorFilter(
                    UiUtils.resolveThemeAttr(
                        itemLayout.context,
                        R.attr.imNeutralBg3
                    )
                )
            }
        }

        // This runs last so that it checks the final texts, and a blank title or tag collapses its
        // view.
        subjectText.visibility =
            if (subjectText.text.isNullOrBlank()) GONE else VISIBLE
        tagsText.visibility =
            if (tagsText.text.isNullOrBlank()) GONE else VISIBLE
    }

}
