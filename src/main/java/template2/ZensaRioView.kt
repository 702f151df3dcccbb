/*
 * A FrameLayout inflates the item_zensario layout into itself and shows one CannedDataModel as a
 * title, a message and tags. Each of these is hidden when its text is blank. bind can run again on
 * the same view: it resets text, visibility and click listeners each time. Taps on the text area
 * call onMessageRead, and taps on the preview icon call onMessageUpdated with imContactId.
 */
package template2

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import attachment.UiUtils
import alnotor.CannedDataModel
import alnotor.MessageUpdateListener
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.IMTextView

open class ZensaRioView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    val itemClickListener: MessageUpdateListener,
    val imContactId : String
) : FrameLayout(context, attrs) {
    
    lateinit var subjectText: IMTextView
    lateinit var summaryText: IMTextView
    lateinit var tagsText: IMTextView
    lateinit var cannedPreviewIcon: ImageView
    lateinit var textItemsContainer: LinearLayout
    
    init {
        // With attachToRoot true, the layout's children are added to this FrameLayout, and the
        // returned view is this view, so findViewById finds them.
        val view = LayoutInflater.from(context).inflate(R.layout.item_zensario, this, true)
        subjectText = view.findViewById<IMTextView>(R.id.subject)
        summaryText = view.findViewById<IMTextView>(R.id.summary)
        tagsText = view.findViewById<IMTextView>(R.id.tagId)
        cannedPreviewIcon = view.findViewById<ImageView>(R.id.itemPreviewIcon)
        textItemsContainer = view.findViewById<LinearLayout>(R.id.itemContainer)
    }
    
    fun applyTagsStyle() { 
        UiUtils.setTextColorAccent(tagsText) 
    }

    open fun bind(zensaRio: CannedDataModel, itemView: View) {
        subjectText.text = zensaRio.titleValue
        
        // The test runs on the text after it is assigned, so null, empty and whitespace-only
        // values all hide the field.
        if (subjectText.text.isNullOrBlank()) {
            subjectText.visibility = GONE
        } else {
            subjectText.visibility = VISIBLE
        }
        
        summaryText.text = zensaRio.displayMessageValue

        if (summaryText.text.isNullOrBlank()) {
            summaryText.visibility = GONE
        } else {
            summaryText.visibility = VISIBLE
        }
        
        tagsText.text = zensaRio.tagsValue
        if (tagsText.text.isNullOrBlank()) {
            tagsText.visibility = GONE
        } else {
            tagsText.visibility = VISIBLE
        }

        // Listeners are replaced on every bind, so a reused view reports the model it was last
        // bound to.
        textItemsContainer.setOnClickListener {
            itemClickListener.onMessageRead(zensaRio)
        }

        cannedPreviewIcon.setOnClickListener {
            itemClickListener.onMessageUpdated(imContactId, zensaRio)
        }
        applyTagsStyle()

        // If any field is empty or hidden, the content is centred vertically; only when all three
        // are shown does it get START. For example, with a title and a message but blank tags, the
        // tags are hidden and the gravity is CENTER_VERTICAL.
        textItemsContainer.gravity = if (subjectText.getText().isNullOrEmpty() ||
            subjectText.visibility != VISIBLE ||
            summaryText.getText().isNullOrEmpty() ||
            summaryText.visibility != VISIBLE ||
            tagsText.getText().isNullOrEmpty() ||
            tagsText.visibility != VISIBLE) {
            Gravity.CENTER_VERTICAL
        } else {
            Gravity.START
        }
    }
}
