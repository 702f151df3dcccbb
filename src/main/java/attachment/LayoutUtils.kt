/*
 * Turns a chat message's row-and-column layout model into Android views and works out whether and
 * how the user has answered it. parseRespondedData reduces the message meta to a RespondedData,
 * which is passed down through addLayoutRows, ColumnAdapter, addColumnView and the create*
 * builders to mark chosen buttons, checked boxes and filled-in inputs. addLayoutRows renders rows
 * in full, and sends carousel rows that hold media into a ViewPager2 through ColumnAdapter;
 * addLayoutSections, addColumnViews and getPreviewText give plain-text renderings instead. Media
 * is read from the local attachment path, with images and videos keyed by column id and documents
 * by getMediaFileId. Missing files are fetched through the SDK's attachment cache, but only for
 * URLs under the SDK base URL after an http-to-https rewrite.
 */
package attachment

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.text.util.LinkifyCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.core2.ZohoIMSDK
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.IMTextView
import com.zoho.im.sdk.ui.utils.views.RoundedProgressBar
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import attachment.Utils as JsonUtils
import zim.model.ZIMLayout
import zim.model.ZIMMeta
import java.io.FileOutputStream
import java.io.IOException
import zim.model.ButtonAction
import zim.model.ButtonData
import zim.model.CardData
import zim.model.ZIMLayoutColumn as LayoutColumn
import zim.model.MediaData
import zim.model.TextData
import zim.model.ZIMLayoutArrangement
import zim.model.ZIMTextStyle
import zim.model.ZimColumnType
import zim.model.ZimHtmlData
import zim.model.ZIMInputData
import zim.model.ZIMInputType
import zim.model.ZIMLayoutRow
import zim.model.ZIMMessage

object LayoutUtils {
    /**
     * Opens the button's source URL in whatever activity handles ACTION_VIEW; the view argument is
     * not used.
     */
    fun openButtonUrl(buttonData: ButtonData, view: View){

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(buttonData.source))
        // The activity is started from the application context rather than from an activity, and
        // Android requires FLAG_ACTIVITY_NEW_TASK in that case.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ZohoIMSDK.instance.appContext.startActivity(intent)
    }

    /**
     * Opens the local file stored for fileId, using fileName only to pick a MIME type; the
     * ImageView supplies the context and the view argument is not used.
     */
    fun openImageFile(fileName : String, videoView : ImageView, fileId : String, view : View){

        // When getMimeType returns null or the literal "unknown", the let block is skipped and
        // nothing opens, so an unrecognised extension fails silently.
        val mimeType = UiUtils.getMimeType(fileName)?.takeIf { it != "unknown" }
        mimeType?.let {
            UiUtils.openFile(videoView.context, mimeType, File(UiUtils.getAttachmentPath(fileId)))
        }
    }

    /**
     * Same steps as openImageFile, but it is wired to video thumbnails by loadVideo.
     */
    fun openVideoFile(fileName : String, videoView : ImageView, fileId : String, view : View){

        val mimeType = UiUtils.getMimeType(fileName)?.takeIf { it != "unknown" }
        mimeType?.let {
            UiUtils.openFile(videoView.context, mimeType, File(UiUtils.getAttachmentPath(fileId)))
        }
    }

    /**
     * Opens a downloaded document; the MIME type comes from the media's text value, so a media
     * with no text value opens nothing.
     */
    fun openDocument(inputData: MediaData, context: Context, fileId: String, view: View){

        inputData.textValue?.let { textVal ->
            val mimeType = UiUtils.getMimeType(textVal)
                ?.takeIf { it != "unknown" }

            mimeType?.let {
                UiUtils.openFile(context, mimeType, File(UiUtils.getAttachmentPath(fileId)))
            }
        }
    }

    /**
     * Click handler for a document that is not on disk yet: it switches the row to its progress
     * state and starts the fetch when the URL is allowed.
     */
    fun downloadDocument(imageDownloadIcon: FrameLayout, downloadProgress: View, imageViewCon: ImageView, inputData: MediaData, fileId: String, documentSize: TextView, context: Context, view: View) {

                    // The download icon and file icon are hidden and the progress view is shown
                    // before the fetch, so the user sees progress right away.
                    imageDownloadIcon.visibility = View.GONE
                    downloadProgress.visibility = View.VISIBLE
                    imageViewCon.visibility = View.GONE

                    val swUrl = inputData.sourceValue.replace("http://", "https://")
                    // Only URLs under the SDK base URL are fetched; both callbacks receive the
                    // views toggled above, and the early return leaves the progress state showing.
                    if (swUrl.startsWith(ZohoIMSDK.instance.baseUrl)) {
                        ZohoIMSDK.instance.chatManager?.cache?.fetchAttachment(swUrl, DocumentViewBinder(fileId, downloadProgress, imageDownloadIcon, documentSize, imageViewCon, context, inputData), DocumentViewHideCallback(documentSize, downloadProgress, imageDownloadIcon, imageViewCon))
                        return
                    }
                    // Rejected URLs restore the row at once: progress hidden, download icon
                    // hidden, file icon shown, and no fetch is made.
                    downloadProgress.visibility = View.GONE
                    imageDownloadIcon.visibility = View.GONE
                    imageViewCon.visibility = View.VISIBLE
    }

    /**
     * Dispatches an input column to its builder by input type; DATE, TIME and DATETIME all share
     * one date view.
     */
    fun createInputView(context: Context, inputData: ZIMInputData, respondedObj: RespondedData): View {
        return when (inputData.type()) {
            ZIMInputType.TEXT -> {
                createTextInputView(context, inputData, respondedObj)
            }

            ZIMInputType.EMAIL -> {
                createEmailInputView(context, inputData, respondedObj)
            }

            ZIMInputType.URL -> {
                createUrlInputView(context, inputData, respondedObj)
            }

            ZIMInputType.NUMBER -> {
                createNumberInputView(context, inputData, respondedObj)
            }

            ZIMInputType.SLIDER -> {
                createSliderInputView(context, inputData, respondedObj)
            }

            ZIMInputType.CURRENCY -> {
                createCurrencyInputView(context, inputData, respondedObj)
            }

            ZIMInputType.DATE,ZIMInputType.TIME,ZIMInputType.DATETIME -> {
                createDateInputView(context, inputData, respondedObj)
            }
            ZIMInputType.LOCATION -> {
                createLocationInputView(context, inputData, respondedObj)
            }

            ZIMInputType.FILE -> {
                createLayoutFileInputView(context, inputData, respondedObj)
            }

            // An input with no type throws NotImplementedError, so callers must make sure the
            // model always carries a type.
            null -> throw NotImplementedError()
        }
    }

    /**
     * Builds a read-only location field that shows the first responded value, if there is one.
     */
    fun createLocationInputView(
        context: Context,
        inputData: ZIMInputData,
        respondedObj: RespondedData
    ): View {
        // The FrameLayout is only a parent for inflation so the layout's own params resolve; it is
        // not attached, and the inflated view is returned alone.
        val rootView = FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val inflatedView = LayoutInflater
            .from(rootView.context)
            .inflate(R.layout.view_location_input, rootView, false)

        val ll = inflatedView.findViewById<TextView>(R.id.inputContent)
        // Only values[0] is shown; extra responded values are ignored, and an empty list is
        // treated like no response.
        if (respondedObj.values != null && respondedObj.values.size > 0) {
            ll.text = respondedObj.values[0]
        } else {
            // With no response, any compound drawables are cleared so the empty field shows no
            // icon.
            ll.setCompoundDrawables(
                null,
                null,
                null,
                null
            )
        }
        return inflatedView
    }

    /**
     * Builds a read-only number field; once answered, it shows values[0] with the responded icon
     * at its end.
     */
    fun createNumberInputView(
        context: Context,
        inputData: ZIMInputData,
        respondedObj: RespondedData
    ): View {
        val rootView = FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val inflatedView = LayoutInflater
            .from(rootView.context)
            .inflate(R.layout.view_number_input, rootView, false)

        val ll = inflatedView.findViewById<TextView>(R.id.inputContent)
        if (respondedObj.values != null && respondedObj.values.size > 0) {
            ll.text = respondedObj.values[0]
            // The IntrinsicBounds variant is used because a drawable fetched from resources has no
            // bounds set, and plain setCompoundDrawables would draw it at zero size.
            ll.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                context.resources.getDrawable(R.drawable.ic_im_responded),
                null
            )
        } else {
            ll.setCompoundDrawables(
                null,
                null,
                null,
                null
            )
        }
        return inflatedView
    }

    /**
     * Works out the response state of a layout message from its columns and meta, returning one of
     * the four states listed on RespondedData.
     */
    fun parseRespondedData(message: ZIMMessage): RespondedData {
        // First pass: a message counts as a form only if some column of some row is a SUBMIT
        // column.
        var hasSubmit = false
        message.layout?.rowsValue?.forEach { layoutObj ->
            layoutObj.columns?.forEach { sectionObj ->
                if (sectionObj.type == ZimColumnType.SUBMIT) {
                    hasSubmit = true
                }
            }
        }
        // Second pass: a form with a FILE input and no meta at all is downgraded to not-a-form, so
        // it returns state 0 rather than 3.
        if (hasSubmit) {
            message.layout?.rowsValue?.forEach { layoutObj ->
                layoutObj.columns?.forEach { sectionObj ->
                    if (sectionObj.type == ZimColumnType.INPUT) {
                        // The !! means every INPUT column must have input data with a non-null
                        // type, or this throws.
                        if (sectionObj.inputValue?.type()!! == ZIMInputType.FILE) {
                            if (message.meta == null || message.meta.isEmpty()) {
                                hasSubmit = false
                            }
                        }
                    }
                }
            }
        }
        // Meta entries are scanned in order, and the first GC_SELECTED or GC_SKIPPED entry decides
        // the result; any entry after it is never read.
        if (hasSubmit) {
            if (!message.meta.isNullOrEmpty()) {
                message.meta.forEach { meta ->
                    if (meta.displayName == "GC_SELECTED") {
                        try {
                            val valueList = ArrayList<String>()
                            val value = meta.rawValue
                            if (!value.isNullOrEmpty()) {

                                // A JSON array yields each element as a string, e.g. ["a","b"]
                                // gives values [a, b] and state 1.
                                if (JsonUtils.isJsonArray(value)) {
                                    val array = JSONArray(value)
                                    for (i in 0 until array.length()) {
                                        valueList.add(array.getString(i))
                                    }
                                }
                                else if (JsonUtils.isJsonObject(value)) {
                                    // A JSON object yields its values in key-iteration order, and
                                    // its keys are dropped; e.g. {"k":"v"} gives [v].
                                    val obj = JSONObject(value)
                                    obj.keys().forEach { key ->
                                        valueList.add(obj.getString(key))
                                    }
                                }
                                else {
                                    // Anything that is neither array nor object is kept whole as a
                                    // single value.
                                    valueList.add(value)
                                }
                            }
                            // A null or empty raw value still returns state 1, but with an empty
                            // list, which the input builders treat as unanswered.
                            return RespondedData(1, valueList)
                        } catch (e: Exception) {
                            // A JSON parse or getString failure falls back to state 0, so the
                            // message is drawn with no status line.
                            return RespondedData(0, null)
                        }
                    } else if (meta.displayName == "GC_SKIPPED") {
                        // A skip returns state 2 with no values, so no button or checkbox is shown
                        // as selected.
                        return RespondedData(2, null)
                    }

                }
            }
            // A form whose meta holds no selection or skip entry, including a form with no meta,
            // is still waiting for an answer.
            return RespondedData(3, null)
        }
        // Reached only when no SUBMIT column exists or the FILE-input check cleared hasSubmit.
        return RespondedData(0, null)
    }

    // state: 0 none, 1 responded, 2 skipped, 3 yet to respond
    class RespondedData(
        val state: Int,
        val values: ArrayList<String>?
    )

    /**
     * Builds the status line shown above layout rows: a secondary-colour label with a leading icon
     * chosen by the state code.
     */
    fun createRespondedStatusView(context: Context, respondedState: Int): View {
        val textView = IMTextView(context).apply {
            setTextColor(UiUtils.resolveThemeAttr(context,R.attr.imTextColorSecondary))
        }

        /**
         * Each branch sets the label text as a side effect and yields the icon drawable for use
         * below.
         */
        val drawable = when (respondedState) {
            1 -> {
                textView.text = context.getString(R.string.responded)
                context.resources.getDrawable(R.drawable.ic_im_responded)
            }

            2 -> {
                textView.text = context.getString(R.string.skipped)
                context.resources.getDrawable(R.drawable.ic_im_skipped)
            }

            3 -> {
                textView.text = context.getString(R.string.yet_to_respond)
                context.resources.getDrawable(R.drawable.ic_im_yettorespond)
            }

            else -> {
                // Any other code, such as 0, gets the responded icon but no text; addLayoutRows
                // never calls this with 0.
                context.resources.getDrawable(R.drawable.ic_im_responded)
            }
        }

        /**
         * The icon goes at the start, with 8dp between it and the text.
         */
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        textView.compoundDrawablePadding = UiUtils.dpToPx(8)
        /**
         * Only end and bottom padding is set, so the label sits flush with the top-start of the
         * row container.
         */
        textView.setPadding(0, 0, UiUtils.dpToPx(8), UiUtils.dpToPx(8))

        return textView
    }

    /**
     * Creates a display-only checkbox for marking a selected card, image or audio item.
     */
    fun createCheckBox(context: Context, isChecked: Boolean): CheckBox {
        val checkBox = CheckBox(context)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.TOP
            setMargins(UiUtils.dpToPx(8), UiUtils.dpToPx(8), UiUtils.dpToPx(8), UiUtils.dpToPx(8))
        }
        // The button drawable is loaded from the application context, not from the context passed
        // in, so it does not follow an activity-specific theme.
        checkBox.buttonDrawable =
            ZohoIMSDK.instance.appContext.getDrawable(
                R.drawable.bg_radio_checkbox
            )
        checkBox.isChecked = isChecked
        // Clicks are disabled because the box only reflects the recorded response; taps are not
        // meant to change it.
        checkBox.isClickable = false
        checkBox.layoutParams = params
        return checkBox
    }

    /**
     * Builds a one-line preview by taking the first column in row order that gives non-empty text.
     */
    fun getPreviewText(
        context: Context,
        rows: Array<ZIMLayoutRow>?
    ): String? {
        // Starts as an empty string, so null rows return "" rather than null.
        var previewMsg: String? = ""
        if (rows != null) {
            previewMsg =
                ""

            for (rowObj in rows) {
                // The emptiness check runs at the start of each column, so a value set by one
                // column is returned when the next column begins; if the last column sets it, the
                // loops end and the same value is returned below.
                rowObj.columns?.forEach { section ->
                    if (!TextUtils.isEmpty(previewMsg)) {
                        return previewMsg
                    }
                    // TEXT, HTML and SUBMIT columns leave the preview unchanged and are
                    // effectively skipped.
                    when (section.type) {
                        ZimColumnType.TEXT -> {}
                        ZimColumnType.INPUT -> {
                            previewMsg =
                                section.inputValue!!.value()
                        }
                        ZimColumnType.IMAGE -> {
                            previewMsg = section.imageValue!!.valueValue
                        }
                        // Combines the emoji label with the emoji's value, separated by a space.
                        ZimColumnType.EMOJI -> {
                            previewMsg = section.emoji?.labels
                                ?.get("emoji") + " " + section.emoji!!.valueText
                        }
                        ZimColumnType.BUTTON -> {
                            previewMsg =
                                section.button!!.valueText
                        }
                        ZimColumnType.URL_BUTTON -> {
                            previewMsg = section.url_button!!.valueText
                        }

                        ZimColumnType.HTML -> {}

                        // For cards, the preview is the card data's fourth component, the same
                        // value createCardView uses for its checkbox.
                        ZimColumnType.CARD -> {
                            previewMsg =
                                section.card!!.component4()
                        }

                        ZimColumnType.SUBMIT -> {}

                        ZimColumnType.AUDIO -> {
                            previewMsg =
                                section.audio!!.textValue
                        }

                        else -> {
                            // Unknown column types reset the preview to empty, so any later column
                            // can still supply it.
                            previewMsg = ""
                        }
                    }
                }
            }
        }
        return previewMsg
    }

    /**
     * Builds a read-only slider that shows the min and max with their labels and fills the bar up
     * to the responded value.
     */
    fun createSliderInputView(
        context: Context,
        inputData: ZIMInputData,
        respondedObj: RespondedData
    ): View {
        val rootView = FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val inflatedView = LayoutInflater
            .from(rootView.context)
            .inflate(R.layout.view_slider_input, rootView, false)

        // Labels are keyed by the min and max strings themselves, e.g. min "1" with labels {"1":
        // "Low"} puts "Low" under the low end.
        inflatedView.findViewById<TextView>(R.id.lowNumber).text = inputData.min()
        inflatedView.findViewById<TextView>(R.id.lowText).text =
            inputData.labels()?.get(inputData.min())

        inflatedView.findViewById<TextView>(R.id.highNumber).text = inputData.max()
        inflatedView.findViewById<TextView>(R.id.highText).text =
            inputData.labels()?.get(inputData.max())

        val progressBar = inflatedView.findViewById<ProgressBar>(R.id.progressBar)
        // max must be a non-null integer string, or this throws; the bar's range is 0 to max, and
        // min is not applied to it.
        progressBar.max = inputData.max()!!.toInt()

        if (respondedObj.values != null && respondedObj.values.size > 0) {
            inflatedView.findViewById<TextView>(R.id.sliderTextId).text = respondedObj.values[0]
            // The responded value must also parse as an integer, e.g. "3" with max "5" fills the
            // bar to 3 of 5.
            progressBar.progress = respondedObj.values[0].toInt()
        } else {
            // With no response, the value label shows min, while the bar keeps its default
            // progress.
            inflatedView.findViewById<TextView>(R.id.sliderTextId).text = inputData.min()
        }
        return inflatedView
    }

    /**
     * Builds the submit control as a styled label inside a full-width vertical container with 8dp
     * side and 4dp vertical margins.
     */
    fun createSubmitButtonView(context: Context, submitData: LayoutColumn): View {
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(
                UiUtils.dpToPx(8),
                UiUtils.dpToPx(4),
                UiUtils.dpToPx(8),
                UiUtils.dpToPx(4)
            )
            layoutParams = params
            orientation = LinearLayout.VERTICAL

        }
        val inflatedButtonView= IMTextView(context).apply {
            // The label text is the column's id value; no click listener is attached here.
            text = submitData.idValue
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setBackgroundResource(R.drawable.bg_bot_button)
            setTextColor(UiUtils.getPrimaryTextColor(context))
            val paddingHorizontal = UiUtils.dpToPx(8)
            val paddingVertical = UiUtils.dpToPx(6)
            val paddingBottom = UiUtils.dpToPx(5)
            setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingBottom)
        }
        container.addView(inflatedButtonView)
        return container
    }


    /**
     * Builds a read-only text field that shows values[0] when answered; unlike the other inputs,
     * it does not touch compound drawables.
     */
    fun createTextInputView(
        context: Context,
        inputData: ZIMInputData,
        respondedObj: RespondedData,
    ): View {
        val rootView = FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val inflatedView = LayoutInflater
            .from(rootView.context)
            .inflate(R.layout.view_text_input, rootView, false)

        if (respondedObj.values != null && respondedObj.values.size > 0) {
            inflatedView.findViewById<TextView>(R.id.inputContent).text = respondedObj.values[0]
        }
        return inflatedView
    }

    /**
     * Renders a text column with a size and weight set by its style: TITLE is 16sp bold, SUB_TITLE
     * is 16sp, and anything else is 14sp.
     */
    fun createStyledTextView(context: Context, textData: TextData, isCarousel: Boolean): View {
        val textView = IMTextView(context).apply {
            text = textData.text
            setTextColor(UiUtils.getPrimaryTextColor(context))
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // Vertical 8dp margins by default; inside a carousel, the second setMargins
                // replaces them with 8dp on all sides.
                setMargins(0, UiUtils.dpToPx(8), 0, UiUtils.dpToPx(8))
                if (isCarousel) {
                    setMargins(UiUtils.dpToPx(8), UiUtils.dpToPx(8), UiUtils.dpToPx(8), UiUtils.dpToPx(8))
                }
            }
            when (textData.style) {
                ZIMTextStyle.SUB_TITLE -> {
                    textSize = 16f
                }
                ZIMTextStyle.TITLE -> {
                    textSize = 16f
                    setTypeface(typeface, Typeface.BOLD)
                }
                else -> {
                    textSize = 14f
                }
            }
        }
        return textView
    }

    /**
     * Builds a full-width button that opens its source URL when tapped, highlighted if its value
     * is among the responded values.
     */
    fun createUrlButtonView(context: Context, buttonData: ButtonData, respondedObj: RespondedData, isCarousel: Boolean): View {
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(
                0,
                UiUtils.dpToPx(4),
                0,
                UiUtils.dpToPx(4)
            )
            // Inside a carousel, 8dp side margins replace the 0dp default so the button lines up
            // with other carousel content.
            if (isCarousel) {
                params.setMargins(
                    UiUtils.dpToPx(8),
                    UiUtils.dpToPx(4),
                    UiUtils.dpToPx(8),
                    UiUtils.dpToPx(4)
                )
            }
            layoutParams = params
        }
        val inflatedButtonView = IMTextView(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            text = buttonData.textValue
            UiUtils.setTextColorAccent(this)
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.bg_bot_button)
            // One line with a middle ellipsis keeps long labels at a fixed height while showing
            // both ends of the text.
            setSingleLine(true)
            ellipsize = TextUtils.TruncateAt.MIDDLE
            minWidth = Dimens.getDefaultHeight()
            val paddingHorizontal = UiUtils.dpToPx(8)
            val paddingVertical = UiUtils.dpToPx(6)
            val paddingBottom = UiUtils.dpToPx(5)
            setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingBottom)
        }
        // The click listener is on the container rather than the label, and it is attached only
        // when a source exists, so a URL button without one does nothing.
        if (buttonData.source != null) {
            container.setOnClickListener {
                openButtonUrl(buttonData,it)
            }
        }
        // Selection needs a non-null value that appears in the responded list; a null list or a
        // null value leaves the normal background.
        if (buttonData.valueText != null && respondedObj.values?.contains(buttonData.valueText) == true) {
            inflatedButtonView.setBackgroundResource(R.drawable.bg_bot_button_selected)
        }
        container.addView(inflatedButtonView)
        return container
    }

    /**
     * Builds a read-only URL field; once answered, the text takes the primary theme colour and
     * gets the responded icon at its end.
     */
    fun createUrlInputView(context: Context, inputData: ZIMInputData, respondedObj: RespondedData): View {
        val rootView = FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val inflatedView = LayoutInflater
            .from(rootView.context)
            .inflate(R.layout.view_url_input, rootView, false)

        val ll = inflatedView.findViewById<TextView>(R.id.inputContent)
        if (respondedObj.values != null && respondedObj.values.size > 0) {
            ll.text = respondedObj.values[0]
            ll.setTextColor(UiUtils.resolveThemeAttr(context, R.attr.imTextColorPrimary))
            ll.setCompoundDrawablesWithIntrinsicBounds(
                null, null,
                context.resources.getDrawable(R.drawable.ic_im_responded),
                null
            )
        } else {
            ll.setCompoundDrawables(
                null,
                null,
                null,
                null
            )
        }
        return inflatedView
    }

    /**
     * Builds a video thumbnail cell, keyed on disk by the column id passed in as imageId; if the
     * file is missing, it shows a spinner and starts a download.
     */
    fun createVideoView(context: Context, mediaData: MediaData, imageId: String, respondedObj: RespondedData): View {
        val rootView = FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val inflatedView = LayoutInflater
            .from(rootView.context)
            .inflate(R.layout.view_video, rootView, false)
        val videoViewThumbnail = inflatedView.findViewById<ImageView>(R.id.viedeoView)

        rootView.addView(inflatedView)

        // Only file existence is checked, so a partly written file at that path is treated as
        // downloaded.
        if (isFileDownloaded(imageId)) {
            val inflatedTextView = inflatedView.findViewById<ImageView>(R.id.viedeoView)
            // The media must have a text value here, since it is passed as the file name used for
            // MIME lookup on tap.
            loadVideo(imageId, mediaData.textValue!!, inflatedTextView, true)
        } else {
            // Show downloading progress bar
            val progressBar = RoundedProgressBar(context).apply {
                isIndeterminate = true
                visibility = View.VISIBLE
            }

            // The 32dp indeterminate spinner is centred over the thumbnail in the same
            // FrameLayout.
            val progressParams = FrameLayout.LayoutParams(
                UiUtils.dpToPx(32),
                UiUtils.dpToPx(32)
            ).apply {
                gravity = Gravity.CENTER
            }
            rootView.addView(progressBar, progressParams)
            val swUrl = mediaData.sourceValue.replace("http://", "https://")
            // Start download
            if (swUrl.startsWith(ZohoIMSDK.instance.baseUrl)) {
                // The download callback is given the spinner, the media and the thumbnail view, so
                // the cell can be updated when the fetch ends; the no-op second callback ignores
                // the other outcome.
                ZohoIMSDK.instance.chatManager?.cache?.fetchAttachment(swUrl, VideoDownloadCallback(imageId, progressBar, mediaData, videoViewThumbnail), NoOpUnitCallback)
            }
        }
        return rootView
    }

    /**
     * Appends the message's display text as a 16sp label, with web URLs made tappable.
     */
    fun addTextMessage(context: Context, message: ZIMMessage, container: ViewGroup){

        val textView = IMTextView(context).apply {

            message.displayMessage?.let { text ->
                if (text.isNotEmpty()) {
                   this.text = text

                    // Linkify only marks the URL spans; the LinkMovementMethod set next is what
                    // lets taps on them reach the link handlers.
                    LinkifyCompat.addLinks(this, Linkify.WEB_URLS)

                    movementMethod = LinkMovementMethod.getInstance()
                    linksClickable = true
                }
            }
            setTextColor(UiUtils.getPrimaryTextColor(context))
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                marginEnd = UiUtils.dpToPx(16)
                bottomMargin = UiUtils.dpToPx(8)
            }

            textSize = 16f
        }
        container.addView(textView)
    }

    /**
     * Renders layout rows fully into container; each row goes either into a vertical list or into
     * a swipeable pager, depending on hasMediaColumns.
     */
    fun addLayoutRows(context: Context, rows: Array<ZIMLayoutRow>?, container: ViewGroup, respondedObj: RespondedData) {
        if (rows == null) return

        val rowContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 0, 0, 0)
            }
        }

        // A status line is added first for any state other than 0, so it appears above all rows.
        if (respondedObj.state != 0) {
            rowContainer.addView(
                createRespondedStatusView(context, respondedObj.state)
            )
        }

        // The container must sit directly inside a LinearLayout, or this cast throws; that
        // parent's padding is reset to 12dp on all sides.
        val messageLayout = container.parent as LinearLayout
        messageLayout.setPadding(
            UiUtils.dpToPx(12),
            UiUtils.dpToPx(12),
            UiUtils.dpToPx(12),
            UiUtils.dpToPx(12)
        )

        // Rows keep their order, and each row becomes one child of rowContainer.
        rows.forEach { layoutRow ->
            if (!hasMediaColumns(layoutRow)) {
                // Non-media rows are drawn in full in place, with carousel styling turned off.
                val rowContainerList = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                }
                layoutRow.columns?.forEach { column ->
                    addColumnView(context, rowContainerList, column, respondedObj, false)
                }
                rowContainer.addView(rowContainerList)
            } else {
                // Media carousel rows get a ViewPager2 that fills its parent, with 8dp vertical
                // margins.
                val viewPager = ViewPager2(context).apply {
                    layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    ).apply {
                        setMargins(0, UiUtils.dpToPx(8), 0, UiUtils.dpToPx(8))
                    }
                }
                // With two or more pages, the message gets a fixed 294dp width and a 1dp end
                // padding; a single-page carousel keeps the 12dp padding set above.
                if (!layoutRow.columns.isNullOrEmpty() && layoutRow.columns.size > 1) {
                    messageLayout.setPadding(
                        UiUtils.dpToPx(16),
                        UiUtils.dpToPx(16),
                        UiUtils.dpToPx(1),
                        UiUtils.dpToPx(16)
                    )
                    container.layoutParams = LinearLayout.LayoutParams(
                        UiUtils.dpToPx(294),
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    viewPager.offscreenPageLimit = 1
                    // ViewPager2 holds its internal RecyclerView as child 0; giving it 24dp end
                    // padding with clipToPadding off lets the next page show in that gap.
                    val v = viewPager.getChildAt(0) as RecyclerView
                    v.setPadding(0, 0, UiUtils.dpToPx(24), 0)
                    v.clipToPadding = false
                }

                // A row that reaches this point with null columns throws here; hasMediaColumns
                // only returns true after finding at least one column.
                viewPager.adapter = ColumnAdapter(context, layoutRow.columns!!, respondedObj)
                rowContainer.addView(viewPager)
            }
        }
        container.addView(rowContainer)
    }

    /**
     * Builds a text-only summary of LIST and CAROUSEL rows through addColumnViews; rows with any
     * other arrangement are skipped.
     */
    fun addLayoutSections(context: Context, rows: Array<ZIMLayoutRow>?, container: ViewGroup) {
        if (rows == null) return

        val sectionsContainer = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )

        }

        rows.forEach { layoutRow ->
            if (layoutRow.arrangement == ZIMLayoutArrangement.LIST) {
                // Both arrangements are handled the same way here: a vertical container of
                // plain-text column views.
                val sectionContainer = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                }
                layoutRow.columns?.let {
                    addColumnViews(context, sectionContainer, it)
                }
                sectionsContainer.addView(sectionContainer)
            } else if (layoutRow.arrangement == ZIMLayoutArrangement.CAROUSEL) {
                val sectionContainer = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                }
                layoutRow.columns?.let {
                    addColumnViews(context, sectionContainer, it)
                }
                sectionsContainer.addView(sectionContainer)
            }
        }
        container.addView(sectionsContainer)
    }

    /**
     * Reports only whether a file exists at the attachment path for id, whatever its size or
     * state.
     */
    fun isFileDownloaded(id: String): Boolean {
        return File(UiUtils.getAttachmentPath(id)).exists()
    }

    /**
     * Checks the file keyed by getMediaFileId; imageId is not used, and both branches do the same
     * check.
     */
    fun isMediaDownloaded(media : MediaData, imageId: String): Boolean {
        if (TextUtils.isEmpty(media.textValue)) {
            return File(UiUtils.getAttachmentPath(getMediaFileId(media))).exists()
        } else {
            return File(UiUtils.getAttachmentPath(getMediaFileId(media))).exists()
        }
    }

    /**
     * A row goes to the pager only if its arrangement is CAROUSEL and at least one column is
     * IMAGE, AUDIO or CARD.
     */
    fun hasMediaColumns(layoutRow: ZIMLayoutRow): Boolean {
        // LIST rows are never paged, even when they hold media columns.
        if(layoutRow.arrangement == ZIMLayoutArrangement.LIST) {
            return false
        } else if(layoutRow.arrangement == ZIMLayoutArrangement.CAROUSEL) {
            // The first matching column returns true; a null or empty column array falls through
            // to false.
            layoutRow.columns?.forEach {
                if (it.type == ZimColumnType.IMAGE
                    || it.type == ZimColumnType.AUDIO
                    || it.type == ZimColumnType.CARD) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Strips every trailing newline, e.g. "ab\n\n" becomes "ab", and a string of only newlines
     * becomes empty.
     */
    fun trimTrailingNewlines(source: CharSequence): CharSequence {
        var index = source.length - 1
        var result = source
        // index and the result length shrink together, so the check always looks at the current
        // last character.
        while (index >= 0 && result[index] == '\n') {
            result = result.subSequence(0, result.length - 1)
            index--
        }
        return result
    }

    /**
     * Loads a thumbnail for the stored image, and makes it open the full file on tap when the flag
     * is set.
     */
    fun loadImage(fileId: String, fileName: String, videoView : ImageView, isSenderOrCarousel: Boolean) {
        if(isSenderOrCarousel){
            videoView.setOnClickListener {
                openImageFile(fileName,videoView,fileId,it)
            }
        }
        // MainScope runs the coroutine on the main dispatcher, so createThumbnail starts on the UI
        // thread.
        MainScope().launch {
            UiUtils.createThumbnail(fileId, BitmapFactory.Options(), videoView)
        }
    }

    /**
     * Same as loadImage, but a tap goes to openVideoFile.
     */
    fun loadVideo(fileId: String, fileName: String, videoView : ImageView, isSenderOrCarousel: Boolean) {
        if(isSenderOrCarousel){
            videoView.setOnClickListener {
               openVideoFile(fileName, videoView, fileId, it)
            }
        }
        MainScope().launch {
            UiUtils.createThumbnail(fileId, BitmapFactory.Options(), videoView)
        }
    }

    /**
     * Writes bytes to the attachment path for fileId, overwriting any existing file, and returns
     * whether the write succeeded.
     */
    fun saveBytesToFile(bytes: ByteArray, fileId : String): Boolean {
        return try {
            val file = File(UiUtils.getAttachmentPath(fileId))
            // use closes the stream even if write throws.
            FileOutputStream(file).use { fos ->
                fos.write(bytes)
            }
            true
        } catch (e: IOException) {
            // Only IOException becomes false; other exceptions reach the caller.
            false
        }
    }

    /**
     * Summary renderer used by addLayoutSections: every column becomes plain text or nothing, with
     * no buttons, media or inputs drawn.
     */
    fun addColumnViews(context: Context, layoutContainer: ViewGroup, columns: Array<LayoutColumn>) {
        columns.forEach { column ->

            val view : View?

            when (column.type) {
                // TEXT, HTML and SUBMIT columns add no view at all in the summary.
                ZimColumnType.TEXT -> {
                    view = null
                }
                ZimColumnType.INPUT -> {
                    view = createPlainTextView(context, column.inputValue!!.value())
                }
                ZimColumnType.IMAGE -> {
                    view = createPlainTextView(context, column.imageValue!!.valueValue)
                }
                ZimColumnType.EMOJI -> {
                    view = createPlainTextView(context, column.emoji?.labels?.get("emoji"
                    ) + " " + column.emoji!!.valueText)
                }
                ZimColumnType.BUTTON -> {
                    view = createPlainTextView(context, column.button!!.valueText)
                }
                ZimColumnType.URL_BUTTON -> {
                    view = createPlainTextView(context, column.url_button!!.valueText)
                }
                // URL columns and unknown types get a placeholder view.
                ZimColumnType.URL -> {
                    view = createPlaceholderView(context, column.type.toString())
                }
                ZimColumnType.HTML -> {
                    view = null
                }

                ZimColumnType.CARD -> {
                    view = createPlainTextView(context, column.card!!.component4())
                }

                ZimColumnType.SUBMIT -> {
                    view = null
                }

                ZimColumnType.AUDIO -> {
                    view = createPlainTextView(context, column.audio!!.textValue)
                }

                else -> {
                    view = createPlaceholderView(context, column.type.toString())
                }
            }
            // Null results are skipped, so columns that produce no view leave no gap.
            if (view != null) {
                layoutContainer.addView(view)
            }
        }
    }


    /**
     * Full renderer for one column, picking a builder by column type and appending the result to
     * layoutContainer.
     */
    fun addColumnView(context: Context,layoutContainer: ViewGroup, column: LayoutColumn, respondedObj: RespondedData, isCarousel: Boolean) {

        val view : View?

        when (column.type) {
            // Each branch uses !! on the payload field that matches its type, so a column whose
            // type and payload disagree throws.
            ZimColumnType.TEXT -> {
                view = createStyledTextView(context, column.text!!, isCarousel)
            }
            ZimColumnType.IMAGE -> {
                view = createImageView(context, column.imageValue!!, column.idValue!!, respondedObj)
            }
            ZimColumnType.SUBMIT -> {
                view = null
            }
            ZimColumnType.EMOJI -> {
                view = createEmojiView(context, column.emoji!!, respondedObj, isCarousel)
            }
            // A SKIP button returns null from createButtonView and so adds nothing.
            ZimColumnType.BUTTON -> {

                view = createButtonView(context, column.button!!, respondedObj, isCarousel)
            }
            ZimColumnType.VIDEO -> {
                view = createVideoView(context, column.video!!, column.idValue!!, respondedObj)
            }
            ZimColumnType.URL -> {
                view = createPlaceholderView(context, column.type.toString())
            }
            ZimColumnType.INPUT -> {
                view = createInputView(context, column.inputValue!!, respondedObj)
            }
            ZimColumnType.DOCUMENT -> {
                view = createFileInputView(context, column.document!!, respondedObj)
            }
            ZimColumnType.CARD -> {
                view = createCardView(context, column.card!!, respondedObj)
            }

            ZimColumnType.HTML -> {
                view = createHtmlView(context, column.html!!, isCarousel)
            }
            ZimColumnType.URL_BUTTON -> {
                view = createUrlButtonView(context, column.url_button!!, respondedObj, isCarousel)
            }
            ZimColumnType.AUDIO -> {
                view = createAudioView(context, column.audio!!, respondedObj)
            }
            else -> {
                // Unknown types fall back to a placeholder so the rest of the layout still
                // renders.
                view = createPlaceholderView(context, column.type.toString())
            }
        }
        // SUBMIT columns, and buttons that returned null, are left out here.
        if(view != null){
            layoutContainer.addView(view)
        }
    }

    /**
     * Adds a display-only checkbox for a string action, checked when the item's value is among the
     * responded values; a null action adds nothing.
     */
    fun addCheckBox(action: String?, value: String?, arrStatus: ArrayList<String>?, container: ViewGroup){
        action?.let {
            val view : View?

            val isChecked = if (arrStatus != null) arrStatus.contains(value) else false

            // A null responded list gives an unchecked box.
            view = createCheckBox(container.context,isChecked)
            container.addView(view)
        }
    }

    /**
     * Same as addCheckBox, but gated on a ButtonAction; used by image and audio cells.
     */
    fun addStatusCheckBox(action: ButtonAction?, value: String?, arrStatus: ArrayList<String>?, container: ViewGroup){
        action?.let {
            val view : View?

            val isChecked = if (arrStatus != null) arrStatus.contains(value) else false
            view = createCheckBox(container.context,isChecked)
            container.addView(view)
        }
    }

    /**
     * Builds an audio cell that shows the media's text, with a selection checkbox added on top in
     * the same FrameLayout when the media has an action.
     */
    fun createAudioView(context: Context, mediaData: MediaData, respondedObj: RespondedData): ViewGroup {
        val rootView = FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // Inflated with no parent, so layout params from the XML root are not applied to
        // audioView.
        val audioView  = LayoutInflater
            .from(context)
            .inflate(R.layout.item_layout_audio,null,false)
        val audioTxt = audioView.findViewById<IMTextView>(R.id.audioText)
        audioTxt.text = mediaData.textValue
        rootView.addView(audioView)
        addStatusCheckBox(mediaData.actionValue, mediaData.valueValue, respondedObj.values, rootView)
        return rootView
    }

    /**
     * Builds a full-width action button; SKIP buttons return null, so they are never drawn as
     * buttons.
     */
    fun createButtonView(context: Context, buttonData: ButtonData, respondedObj: RespondedData, isCarousel: Boolean): View? {
        if(buttonData.actionType == ButtonAction.SKIP){
            return null
        } else {
            val container = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(
                    0,
                    UiUtils.dpToPx(4),
                    0,
                    UiUtils.dpToPx(4)
                )
                // Carousel buttons get 8dp side margins instead of 0dp.
                if (isCarousel) {
                    params.setMargins(
                        UiUtils.dpToPx(8),
                        UiUtils.dpToPx(4),
                        UiUtils.dpToPx(8),
                        UiUtils.dpToPx(4)
                    )
                }
                layoutParams = params

                orientation = LinearLayout.VERTICAL
            }
            val inflatedButtonView = IMTextView(context)
            inflatedButtonView.text = buttonData.textValue
            inflatedButtonView.gravity = Gravity.CENTER
            inflatedButtonView.setSingleLine(true)
            inflatedButtonView.ellipsize = TextUtils.TruncateAt.MIDDLE
            inflatedButtonView.setBackgroundResource(R.drawable.bg_bot_button)
            inflatedButtonView.minWidth = Dimens.getDefaultHeight()
            // The selected background replaces the normal one when the button's value is among the
            // responded values.
            if (buttonData.valueText != null && respondedObj.values?.contains(buttonData.valueText) == true) {
                inflatedButtonView.setBackgroundResource(R.drawable.bg_bot_button_selected)
            }
            // Padding is set after both background calls, because applying a background that has
            // its own padding replaces the view's padding.
            inflatedButtonView.setPadding(
                UiUtils.dpToPx(8),
                UiUtils.dpToPx(10),
                UiUtils.dpToPx(8),
                UiUtils.dpToPx(10)
            )
            inflatedButtonView.setTextColor(UiUtils.getPrimaryTextColor(context))
            container.addView(inflatedButtonView)
            return container
        }
    }

    /**
     * Builds a card by rendering the nested layout's columns in carousel style, then adds the
     * selection checkbox on top.
     */
    fun createCardView(context: Context, cardData: CardData, respondedObj: RespondedData): ViewGroup {
        // The card must carry nested layout data with non-null rows, or these lines throw.
        val layoutData = cardData.component3()!!
        val rows = layoutData.rows!!
        val rootView = FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val layoutContainer = LinearLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(0, 0, 0, UiUtils.dpToPx(8))
            }
            orientation = LinearLayout.VERTICAL
        }
        // Nested columns are drawn with carousel styling on, which gives them 8dp side margins
        // inside the card.
        rows.forEach { rowObj ->
            rowObj.columns?.forEach { section ->
                addColumnView(context, layoutContainer, section, respondedObj, true)
            }
        }
        rootView.addView(layoutContainer)
        // The string template turns a null fourth component into "null", which then matches only a
        // responded value of "null".
        addCheckBox(cardData.component1(), "${cardData.component4()}", respondedObj.values, rootView)
        return rootView
    }

    /**
     * Builds a read-only currency field; the currency label comes from the labels map under the
     * key "currency".
     */
    fun createCurrencyInputView(context: Context, inputData: ZIMInputData, respondedObj: RespondedData): View {
        val rootView = FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val inflatedView = LayoutInflater
            .from(rootView.context)
            .inflate(R.layout.view_currency_input, rootView, false)


        val ll = inflatedView.findViewById<TextView>(R.id.inputContent)

        if (respondedObj.values != null && respondedObj.values.size > 0) {
            ll.text = respondedObj.values[0]
            ll.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                context.resources.getDrawable(R.drawable.ic_im_responded),
                null
            )
        } else {
            ll.setCompoundDrawables(
                null,
                null,
                null,
                null
            )
        }

        // A missing labels map or key leaves that label empty.
        inflatedView.findViewById<TextView>(R.id.currecyId).text = inputData.labels()?.get("currency")
        return inflatedView
    }

    /**
     * Builds the shared read-only date, time and datetime field, showing values[0] when answered.
     */
    fun createDateInputView(context: Context, inputData: ZIMInputData, respondedObj: RespondedData): View {
        val rootView = FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val inflatedView = LayoutInflater
            .from(rootView.context)
            .inflate(R.layout.view_date_input, rootView, false)

        val ll = inflatedView.findViewById<TextView>(R.id.inputContent)

        if (respondedObj.values != null && respondedObj.values.size > 0) {
            ll.text = respondedObj.values[0]
        } else {
            ll.setCompoundDrawables(
                null,
                null,
                null,
                null
            )
        }
        return inflatedView
    }


    /**
     * Builds a document row: if the file is stored, it shows size and type icon and opens on tap;
     * otherwise it shows a download icon that starts downloadDocument.
     */
    fun createFileInputView(context: Context, inputData: MediaData, respondedObj: RespondedData): View {
        val rootView = FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val inflatedView = LayoutInflater
            .from(rootView.context)
            .inflate(R.layout.view_file_input, rootView, false)

        val documentName = inflatedView.findViewById<TextView>(R.id.documentName)
        val fileIcon = inflatedView.findViewById<ImageView>(R.id.fileTypeThumb)
        val documentSize = inflatedView.findViewById<TextView>(R.id.documentSize)

        documentName.text = inputData.textValue
        val imageDownloadIcon = inflatedView.findViewById<FrameLayout>(R.id.imageDownloadIcon)
        val downloadProgress = inflatedView.findViewById<View>(R.id.download_progress)

        // Documents are stored under getMediaFileId, not the column id, so two documents with the
        // same name share one local file.
        val fileId = getMediaFileId(inputData)
        val file = File(UiUtils.getAttachmentPath(fileId))

        // Existence is checked once, when the row is built; later downloads are shown only through
        // the views handed to downloadDocument.
        if (file.exists()) {
            documentSize.text = UiUtils.formatFileSize(file)
            imageDownloadIcon.visibility = View.GONE
            downloadProgress.visibility = View.GONE
            fileIcon.visibility = View.VISIBLE
            fileIcon.setImageDrawable(UiUtils.getFileIcon(inflatedView.context, inputData.textValue ?: ""))

            // Tapping the type icon opens the document with a MIME type based on its name.
            fileIcon.setOnClickListener {
                openDocument(inputData,context,fileId,it)
            }
        } else {
            // The size line stays hidden until a download fills it in.
            documentSize.visibility = View.GONE
            imageDownloadIcon.setOnClickListener {
                downloadDocument(imageDownloadIcon,downloadProgress,fileIcon,inputData,fileId,documentSize,context,it)
            }
        }

        return inflatedView
    }

    /**
     * Returns a full-width container holding an empty primary-colour label; the passed string is
     * not shown.
     */
    fun createPlaceholderView(context: Context, string: String): View {
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            orientation = LinearLayout.VERTICAL
        }
        val inflatedTextView = IMTextView(context)
        inflatedTextView.setTextColor(UiUtils.getPrimaryTextColor(context))
        container.addView(inflatedTextView)
        return container
    }

    /**
     * Builds a read-only email field; once answered, it shows values[0] with the responded icon at
     * its end.
     */
    fun createEmailInputView(context: Context, inputData: ZIMInputData, respondedObj: RespondedData): View {
        val rootView = FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val inflatedView = LayoutInflater
            .from(rootView.context)
            .inflate(R.layout.view_email_input, rootView, false)

        val ll = inflatedView.findViewById<TextView>(R.id.inputContent)

        if (respondedObj.values != null && respondedObj.values.size > 0) {
            ll.text = respondedObj.values[0]
            ll.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                context.resources.getDrawable(R.drawable.ic_im_responded),
                null
            )
        } else {
            ll.setCompoundDrawables(
                null,
                null,
                null,
                null
            )
        }
        return inflatedView
    }

    /**
     * Builds an emoji choice as a horizontal row of emoji label then text, inside a button-styled
     * container.
     */
    fun createEmojiView(context: Context, emojiData: ButtonData, respondedObj: RespondedData, isCarousel: Boolean): View {
        val container = LinearLayout(context).apply {
            setBackgroundResource(R.drawable.bg_bot_button)
            setPadding(0, UiUtils.dpToPx(4), 0, UiUtils.dpToPx(4))
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                // The 4dp vertical margins are kept in a carousel, where 8dp side margins are
                // added.
                setMargins(0, UiUtils.dpToPx(4), 0, UiUtils.dpToPx(4))
                if (isCarousel) {
                    setMargins(UiUtils.dpToPx(8), UiUtils.dpToPx(4), UiUtils.dpToPx(8), UiUtils.dpToPx(4))
                }
            }
            orientation = LinearLayout.HORIZONTAL
        }

        val inflatedEmojiView = IMTextView(context).apply {
            text = emojiData.labels?.get("emoji")
            setTextColor(UiUtils.getPrimaryTextColor(context))
            setPadding(UiUtils.dpToPx(8), UiUtils.dpToPx(4), UiUtils.dpToPx(8), UiUtils.dpToPx(4))
        }
        container.addView(inflatedEmojiView)

        val inflatedButtonView= IMTextView(context).apply {
            text = emojiData.textValue
            setTextColor(UiUtils.getPrimaryTextColor(context))
        }
        container.addView(inflatedButtonView)

        // Selection is shown on the container, not the text, and needs both a non-null value and a
        // non-null responded list.
        emojiData.valueText?.let {value ->
            if(respondedObj.values!= null && respondedObj.values.contains(value)){
                container.setBackgroundResource(R.drawable.bg_bot_button_selected)
            }
        }
        return container
    }


    /**
     * Derives a local file id from the decimal hashCode of the media text, or of its source when
     * the text is null; equal strings always map to the same id and path.
     */
    fun getMediaFileId(media: MediaData): String {
        return if (media.textValue != null) {
            "${media.textValue.hashCode()}"
        } else {
            "${media.sourceValue.hashCode()}"
        }
    }

    /**
     * Builds an empty file-input field whose hint and icon follow the accept string.
     */
    fun createLayoutFileInputView(context: Context, inputData: ZIMInputData, respondedObj: RespondedData): View {
        val rootView = FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val inflatedView = LayoutInflater
            .from(rootView.context)
            .inflate(R.layout.view_layout_file_input, rootView, false)

        val ll = inflatedView.findViewById<TextView>(R.id.inputContent)
        val fileType = inflatedView.findViewById<ImageView>(R.id.fileIcon)

        // A null or empty accept string gives the generic file icon and leaves the hint unset.
        val drawable = if(!TextUtils.isEmpty(inputData.accept())){
            when {
                inputData.accept()!!.contains("image") -> {
                    ll.hint =  ZohoIMSDK.instance.appContext.resources.getString(R.string.im_text_image)
                    ZohoIMSDK.instance.appContext.resources.getDrawable(R.drawable.ic_im_image)
                }
                inputData.accept()!!.contains("video") -> {
                    ll.hint =  ZohoIMSDK.instance.appContext.resources.getString(R.string.im_text_video)
                    ZohoIMSDK.instance.appContext.resources.getDrawable(R.drawable.ic_im_media)
                }
                inputData.accept()!!.contains("audio") -> {
                    ll.hint =  ZohoIMSDK.instance.appContext.resources.getString(R.string.im_text_audio)
                    ZohoIMSDK.instance.appContext.resources.getDrawable(R.drawable.ic_im_audio)
                }
                else -> {
                    ll.hint =  ZohoIMSDK.instance.appContext.resources.getString(R.string.im_text_file)
                    ZohoIMSDK.instance.appContext.resources.getDrawable(R.drawable.ic_im_file)
                }
            }
        } else {
            // This drawable and the hints come from the application context's resources, not from
            // the passed context.
            ZohoIMSDK.instance.appContext.resources.getDrawable(R.drawable.ic_im_file)
        }
        fileType.setImageDrawable(drawable)

        return inflatedView
    }

    /**
     * Renders HTML as styled text up to 260dp wide, with trailing newlines removed.
     */
    fun createHtmlView(context: Context, htmlData: ZimHtmlData, isCarousel: Boolean): View{
        val htmlView = IMTextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            maxWidth = UiUtils.dpToPx(260)
            val htmlStr = htmlData.source
            // Html.fromHtml turns closing block elements into trailing newlines, which
            // trimTrailingNewlines removes so the view has no blank lines at the bottom.
            val sp = Html.fromHtml(htmlStr)
            val s: CharSequence = trimTrailingNewlines(sp)
            text = s
            setTextColor(UiUtils.getPrimaryTextColor(context))
            setPadding(0,0,0,UiUtils.dpToPx(8))
            // In a carousel, 8dp side padding replaces the default bottom-only padding.
            if(isCarousel){
                setPadding(
                    UiUtils.dpToPx(8),
                    0,
                    UiUtils.dpToPx(8),
                    UiUtils.dpToPx(8)
                )
            }
            textSize = 16f
        }
        return htmlView
    }

    /**
     * Builds a 16sp label with 16dp end padding; null or empty text leaves it blank.
     */
    fun createPlainTextView(context: Context, text: String?): View {
        val textView = IMTextView(context).apply {
            text?.let {
                if (it.isNotEmpty()) {
                   this.text = it
                }
            }
            setTextColor(UiUtils.getPrimaryTextColor(context))
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setPadding(0,0,UiUtils.dpToPx(16),0)
            textSize = 16f
        }
        return textView
    }

    /**
     * Returns the last path segment of the URL, e.g. a path ending in b.pdf gives "b.pdf", and
     * null for a null or empty URL or a URL with no path.
     */
    fun getFileNameFromUrl(url : String?): String? {
        if (url.isNullOrEmpty()) return null
            val uri = Uri.parse(url)
            val segment = uri.lastPathSegment
        return if (!segment.isNullOrEmpty()) {
            segment
        } else {
            null
        }
    }

    /**
     * Builds an image cell keyed on disk by the column id; a stored file gets its thumbnail, a
     * missing one gets a spinner and a download.
     */
    fun createImageView(context: Context, imageData: MediaData, imageId : String, respondedObj: RespondedData): View {

        val rootView = FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val inflatedView = LayoutInflater
            .from(rootView.context)
            .inflate(R.layout.view_image, rootView, false)
        val imageView = inflatedView.findViewById<ImageView>(R.id.imageView)
        rootView.addView(inflatedView)


        if (isFileDownloaded(imageId)) {
            // The media must have a text value when the file exists, since it is used as the file
            // name for MIME lookup on tap.
            loadImage(imageId, imageData.textValue!!, imageView, true)
        } else {
            // Show downloading progress bar
            val progressBar = RoundedProgressBar(context).apply {
                isIndeterminate = true
                visibility = View.VISIBLE
            }

            val progressParams = FrameLayout.LayoutParams(
                UiUtils.dpToPx(32),
                UiUtils.dpToPx(32)
            ).apply {
                gravity = Gravity.CENTER
            }
            rootView.addView(progressBar, progressParams)
            val swUrl = imageData.sourceValue.replace("http://", "https://")
            // Start download
            if (swUrl.startsWith(ZohoIMSDK.instance.baseUrl)) {
                // Fetches only under the base URL; the callback is given the spinner and the image
                // view to update when the fetch ends.
                ZohoIMSDK.instance.chatManager?.cache?.fetchAttachment(swUrl, ImageDownloadCallback(imageId, progressBar, imageData, imageView), NoOpResultCallback)
            }
        }

        // The checkbox is added last, so it draws above the image and any spinner.
        addStatusCheckBox(imageData.actionValue,imageData.valueValue,respondedObj.values,rootView)

        return rootView
    }


    /**
     * Pager adapter with one page per column of a media carousel row, each drawn by addColumnView
     * with carousel styling off.
     */
    class ColumnAdapter(
        val context: Context,
        val columns: Array<LayoutColumn>,
        val respondedObj: RespondedData,
    ) : RecyclerView.Adapter<ColumnAdapter.ColumnViewHolder>() {

        /**
         * One page per column, so a row with no columns shows an empty pager.
         */
        override fun getItemCount(): Int = columns.size

        override fun onBindViewHolder(holder: ColumnViewHolder, position: Int) {
            // Binding appends views to the holder's container and never clears it, so holders are
            // kept out of recycling to avoid stacking old content under new.
            holder.setIsRecyclable(false)
            val column = columns[position]

            val layoutContainer: ViewGroup = holder.container
            addColumnView(context, layoutContainer, column, respondedObj, false)

            // With several pages, each page ends 12dp short so a gap shows between it and the
            // next; a single page fills the width.
            if (columns.size > 1) {
                (layoutContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    marginEnd = UiUtils.dpToPx(12)
                }
            } else {
                (layoutContainer.layoutParams as ViewGroup.MarginLayoutParams).apply {
                    marginEnd = UiUtils.dpToPx(0)
                }
            }
        }

        /**
         * Each page inflates its own layout and binds into the view with id container, which must
         * have MarginLayoutParams for the cast in onBindViewHolder.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ColumnViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_layout_viewpager, parent, false)
            return ColumnViewHolder(view)
        }

        /**
         * Holds the container that onBindViewHolder fills.
         */
        class ColumnViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val container: ViewGroup = view.findViewById(R.id.container)
        }
    }

}

// The layout renderer reads the message model's fields under these names.
internal val LayoutColumn.imageValue: MediaData? get() = image
internal val LayoutColumn.idValue: String? get() = id
internal val LayoutColumn.inputValue: ZIMInputData? get() = input
/**
 * rows is declared non-null here, so the safe calls in parseRespondedData guard only against a
 * null layout.
 */
internal val ZIMLayout.rowsValue: Array<ZIMLayoutRow> get() = rows
internal val ZIMMeta.displayName: String get() = name
internal val ZIMMeta.rawValue: String? get() = value
internal val MediaData.textValue: String? get() = text
/**
 * Source is non-null, which the http-to-https rewrites and the getMediaFileId fallback depend on.
 */
internal val MediaData.sourceValue: String get() = source
internal val MediaData.valueValue: String? get() = value
internal val MediaData.actionValue: ButtonAction? get() = action
internal val ButtonData.textValue: String? get() = text
internal val ButtonData.valueText: String? get() = value
internal val ButtonData.actionType: ButtonAction? get() = action
/**
 * May be null, in which case createInputView throws NotImplementedError.
 */
internal fun ZIMInputData.type(): ZIMInputType? = type
internal fun ZIMInputData.value(): String? = value
internal fun ZIMInputData.min(): String? = min
internal fun ZIMInputData.max(): String? = max
internal fun ZIMInputData.labels(): Map<String, String>? = labels
internal fun ZIMInputData.accept(): String? = accept
