/*
 * Builds the Android views that preview a canned message: an optional header attachment, the
 * message text, an optional footer and a vertical list of button labels, with fixed spacers
 * between them. populateContainer is the entry point. It reads the template items from the
 * translation and passes the header to buildAttachmentView, which picks the text, image, video or
 * document builder by media type. The media builders look for a local file named by
 * resolveCacheKey. If it is missing, they fetch the bytes by the attachment's uniqueId through the
 * SDK chat manager, write them to the attachment path for that key, and update the view inside the
 * success callback. Documents with an attachmentId are fetched only when the download icon is
 * tapped, and they open from the cached file once it exists.
 */
package attachment

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.core2.ZohoIMSDK
import alnotor.CannedAttachment
import alnotor.CannedButton
import alnotor.CannedFooter
import alnotor.IMCannedHeader as CannedHeader
import alnotor.IMTranslation
import alnotor.MediaType
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.IMTextView
import com.zoho.im.sdk.ui.utils.views.RoundedProgressBar
import java.io.File
import attachment.LayoutUtils as MediaUtils

/**
 * Holds no fields, so every call builds fresh views from the given context and nothing is shared
 * between previews except files on disk and in-flight download callbacks.
 */
object AttachmentPreviewBuilder {

    /**
     * Populates [container] with the canned message preview views (header
     * attachment, message text, footer and buttons) in-place.
     */
    fun populateContainer(
        context: Context,
        container: ViewGroup,
        displayMessage: String,
        translation: IMTranslation?
    ) {
        // A null translation, or one without template items, leaves only the message text and its
        // spacer in the container.
        val templateItems = translation?.templateItemsOrNull

        // Each optional section is appended together with its trailing spacer, so a missing header
        // or footer leaves no gap behind it. Views are added in call order: header, text, footer,
        // then buttons.
        templateItems?.headerValue?.let { header ->
            container.addView(buildAttachmentView(context, header))
            container.addView(buildSpacer(context))
        }
        // ── Message text ──────────────────────────────────────────────────────
        container.addView(buildMessageText(context, displayMessage))
        container.addView(buildSpacer(context))

        // ── Footer ────────────────────────────────────────────────────────────
        templateItems?.footerValue?.let { footer ->
            container.addView(buildTitleView(context, footer))
            container.addView(buildSpacer(context))
        }

        // ── Buttons ───────────────────────────────────────────────────────────
        templateItems?.buttonsValue?.let { buttons ->
            container.addView(buildLinkList(context, buttons))
        }
    }

    // ── Widget builders ───────────────────────────────────────────────────────

    fun buildMessageText(context: Context, text: String): TextView =
        IMTextView(context).apply {
            setText(text)
            setTextColor(UiUtils.getPrimaryTextColor(context))
            setPadding(0, 0, 0, 0)
            textSize = 16f
            textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT
            )
        }

    /**
     * Spacer is a blank view, full width and 16dp tall; a new instance is made for each gap
     * because a view can have only one parent.
     */
    fun buildSpacer(context: Context) = View(context).apply {
        layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.MarginLayoutParams.MATCH_PARENT,
            UiUtils.dpToPx(16)
        )
    }

    fun buildTitleView(context: Context, footer: CannedFooter?): TextView =
        IMTextView(context).apply {
            // A null footer leaves the text empty, because TextView treats null text as empty; the
            // view is still added.
            text = footer?.footerMessage
            setTextColor(UiUtils.getPrimaryTextColor(context))
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT
            )
            textSize = 16f
            textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        }

    /**
     * Each button is preceded by a divider, so N buttons yield 2N children and there is no
     * trailing divider. For example, 3 buttons give divider, label, divider, label, divider,
     * label. An empty array yields an empty layout that keeps only its 4dp top margin.
     */
    fun buildLinkList(context: Context, buttons: Array<CannedButton>): View =
        LinearLayout(context).also { layout ->
            layout.orientation = LinearLayout.VERTICAL
            layout.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).also { lp ->
                lp.setMargins(0, UiUtils.dpToPx(4), 0, 0)
            }
            layout.orientation = LinearLayout.VERTICAL

            buttons.forEach { button ->
                val divider = View(context).apply {
                    layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.MarginLayoutParams.MATCH_PARENT,
                        UiUtils.scaleFloatToPx(0.8f)
                    )
                    setBackgroundColor(UiUtils.getSecondaryTextColor(context))
                }
                layout.addView(divider)

                IMTextView(context).apply {
                    text = button.messageText
                    gravity = Gravity.CENTER
                    setSingleLine(true)
                    // Long labels stay on one line and lose characters from the middle, keeping
                    // both the start and the end readable.
                    ellipsize = TextUtils.TruncateAt.MIDDLE
                    textSize = 16f
                    minWidth = Dimens.getDefaultHeight()
                    setPadding(
                        UiUtils.dpToPx(8), UiUtils.dpToPx(16),
                        UiUtils.dpToPx(8), UiUtils.dpToPx(16)
                    )
                    setTextColor(UiUtils.getAccentColor(context))
                    // The label adds itself inside apply, right after its divider, which keeps the
                    // divider and label pairs in order.
                    layout.addView(this)
                }
            }
        }

    // ── Attachment views ──────────────────────────────────────────────────────

    fun buildAttachmentView(context: Context, header: CannedHeader): View =
        when (header.typeValue) {
            MediaType.TEXT     -> buildTextView(context, header)
            MediaType.IMAGE    -> buildImageView(context, header)
            MediaType.VIDEO    -> buildVideoView(context, header)
            MediaType.DOCUMENT -> buildDocumentView(context, header)
            MediaType.UNKNOWN  -> View(context)

        }

    fun buildTextView(context: Context, header: CannedHeader): TextView =
        IMTextView(context).apply {
            text = header.messageValue
            setTextColor(UiUtils.getPrimaryTextColor(context))
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT
            )
            setPadding(0, 0, 0, 0)
            textSize = 16f
            // Passing the current typeface keeps its family and only applies the bold style.
            setTypeface(typeface, Typeface.BOLD)
            textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        }

    fun buildImageView(context: Context, header: CannedHeader?): View =
        FrameLayout(context).also { frame ->
            frame.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT
            )
            val attachment: CannedAttachment? = header?.attachmentValue
            // Inflating with attachToRoot false and then adding the view lets the XML layout
            // params resolve against the frame.
            val inflated = LayoutInflater.from(frame.context).inflate(R.layout.view_image, frame, false)
            val imageView = inflated.findViewById<ImageView>(R.id.imageView)
            frame.addView(inflated)
            // key is non-null exactly when an attachment exists, since resolveCacheKey always
            // returns a string.
            val key = attachment?.let { resolveCacheKey(it) }
            when {
                key != null -> {
                    // attachment present
                    if (MediaUtils.isFileDownloaded(key)) {
                        // Falls back to the key as the display name when the attachment has no
                        // name.
                        MediaUtils.loadImage(key, header?.attachmentValue?.name ?: key, imageView, true)
                    } else {
                        // The spinner sits centred over the image and is hidden on every outcome
                        // below except a missing chat manager, when no request is made and it
                        // stays visible.
                        val spinner = buildSpinner(context)
                        frame.addView(spinner, spinnerLayoutParams())
                        // Neither header nor attachmentValue can be null here, because key was
                        // derived from them.
                        val uniqueId = header!!.attachmentValue!!.uniqueId
                        if (uniqueId == null) {
                            spinner.visibility = View.GONE
                        } else if (MediaUtils.isFileDownloaded(uniqueId)) {
                            spinner.visibility = View.GONE
                            MediaUtils.loadImage(uniqueId, header.attachmentValue?.name ?: uniqueId, imageView, true)
                        } else {
                            // The fetched bytes are written under key, not uniqueId. For example,
                            // with attachmentId "42" and uniqueId "u1", the check of "42" fails,
                            // the check of "u1" fails, and the download is saved as "42", which
                            // the first check finds on the next build.
                            ZohoIMSDK.getInstance().chatManager?.getAttachmentFromUuid(uniqueId, onSuccess = { response ->
                                Utils.writeFile(UiUtils.getAttachmentPath(key), response)
                                spinner.visibility = View.GONE
                                MediaUtils.loadImage(key, header.attachmentValue?.name ?: key, imageView, true)
                            }, onError = { spinner.visibility = View.GONE })
                        }
                    }
                }
                !header?.attachmentValue?.uniqueId.isNullOrEmpty() -> {
                    if (MediaUtils.isFileDownloaded(header!!.attachmentValue!!.uniqueId!!)) {
                        MediaUtils.loadImage(header.attachmentValue!!.uniqueId!!, header.attachmentValue?.name!!, imageView, true)
                    }else{
                        val spinner = buildSpinner(context)
                        frame.addView(spinner, spinnerLayoutParams())
                        ZohoIMSDK.getInstance().chatManager?.getAttachmentFromUuid(header.attachmentValue?.uniqueId!!, onSuccess = { response ->
                            Utils.writeFile(UiUtils.getAttachmentPath(header.attachmentValue!!.uniqueId!!), response)
                            spinner.visibility = View.GONE
                            MediaUtils.loadImage(header.attachmentValue!!.uniqueId!!, header.attachmentValue?.uniqueId!!, imageView, false)
                        }, onError = {})
                    }

                }
            }
        }

    fun buildVideoView(context: Context, header: CannedHeader?): View =
        FrameLayout(context).also { frame ->
            frame.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT
            )
            val view = LayoutInflater.from(frame.context).inflate(R.layout.view_video, frame, false)
            val thumb = view.findViewById<ImageView>(R.id.viedeoView)
            val playIcon = view.findViewById<ImageView>(R.id.videoPlayIcon)
            frame.addView(view)
            // The video builder follows the same cache-then-fetch order as the image builder, with
            // a play icon that is shown only once a thumbnail is loaded.
            val key = header?.attachmentValue?.let { resolveCacheKey(it) }
            when {
                key != null -> {
                    if (MediaUtils.isFileDownloaded(key)) {
                        MediaUtils.loadVideo(key, header?.attachmentValue?.name!!, thumb, true)
                        playIcon.visibility = View.VISIBLE
                    } else {
                        val spinner = buildSpinner(context)
                        frame.addView(spinner, spinnerLayoutParams())
                        // The play icon is hidden while downloading; if uniqueId is null it stays
                        // hidden, because nothing can be fetched.
                        playIcon.visibility = View.GONE
                        val uniqueId = header?.attachmentValue?.uniqueId
                        if (uniqueId == null) {
                            spinner.visibility = View.GONE
                        } else {
                            // The file is saved under key, so a later build takes the cached
                            // branch above and shows the play icon at once.
                            ZohoIMSDK.getInstance().chatManager?.getAttachmentFromUuid(uniqueId, onSuccess = { response ->
                                Utils.writeFile(UiUtils.getAttachmentPath(key), response)
                                spinner.visibility = View.GONE
                                playIcon.visibility = View.VISIBLE
                                MediaUtils.loadVideo(key, header?.attachmentValue?.name!!, thumb, true)
                            }, onError = { spinner.visibility = View.GONE })
                        }
                    }
                }
                !header?.attachmentValue?.uniqueId.isNullOrEmpty() -> {
                    val uniqueId = header?.attachmentValue?.uniqueId!!
                    if (MediaUtils.isFileDownloaded(uniqueId)) {
                        MediaUtils.loadVideo(uniqueId, header?.attachmentValue?.name!!, thumb, true)
                        playIcon.visibility = View.VISIBLE
                    }
                    val spinner = buildSpinner(context)
                    frame.addView(spinner, spinnerLayoutParams())
                    ZohoIMSDK.getInstance().chatManager?.getAttachmentFromUuid(header?.attachmentValue?.uniqueId!!, onSuccess = { response ->
                        Utils.writeFile(UiUtils.getAttachmentPath(header!!.attachmentValue!!.uniqueId!!), response)
                        spinner.visibility = View.GONE
                        playIcon.visibility = View.VISIBLE
                        MediaUtils.loadVideo(header.attachmentValue!!.uniqueId!!, header.attachmentValue?.uniqueId!!, thumb, false)
                    }, onError = {})
                }
            }
        }

    fun buildDocumentView(context: Context, header: CannedHeader): View =
        FrameLayout(context).let { frame ->
            frame.layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                ViewGroup.MarginLayoutParams.WRAP_CONTENT
            )
            // Each child is looked up on the inflated view before any branch runs, so both
            // branches below can change the download icon, progress and thumbnail.
            val view = LayoutInflater.from(frame.context).inflate(R.layout.view_file_input, frame, false)

            val docTitle = view.findViewById<TextView>(R.id.documentName)
            val docSize = view.findViewById<TextView>(R.id.documentSize)
            val downloadIcon = view.findViewById<FrameLayout>(R.id.imageDownloadIcon)
            val progress = view.findViewById<View>(R.id.download_progress)
            val thumb = view.findViewById<ImageView>(R.id.fileTypeThumb)

            when {
                // An attachment with an attachmentId is downloaded only on request; the other
                // branch below fetches straight away. With neither an attachmentId nor a uniqueId,
                // the layout stays as inflated.
                header.attachmentValue?.attachmentId != null -> {
                    docTitle.text = header.attachmentValue?.name
                    // The size comes from the raw fileSize, converted to Long and formatted; a
                    // null size leaves the text empty.
                    docSize.text = header.attachmentValue?.fileSize?.let { UiUtils.formatBytes(it.toLong()) }
                    // The non-null assertion holds because this branch requires
                    // attachmentValue?.attachmentId to be non-null.
                    val key = resolveCacheKey(header.attachmentValue!!)
                    // An existing file at the key path skips the download step: the thumbnail
                    // becomes the tap target for opening the file.
                    if (File(UiUtils.getAttachmentPath(key)).exists()) {
                        downloadIcon.visibility = View.GONE
                        progress.visibility = View.GONE
                        thumb.visibility = View.VISIBLE
                        thumb.setImageDrawable(
                            UiUtils.getFileDrawable(
                                header.attachmentValue!!.attachmentType ?: "",
                                context.theme
                            )
                        )
                        thumb.setOnClickListener { openDocument(header, context, key, it) }
                    } else {
                        // The tap starts the download, which writes to the same key path checked
                        // above, so the next build of this view finds the file.
                        downloadIcon.setOnClickListener { v ->
                            downloadDocument(
                                downloadIcon,
                                progress,
                                thumb,
                                header,
                                key,
                                context,
                                v
                            )
                        }
                    }
                }
                // Without an attachmentId, resolveCacheKey would return the uniqueId, so writing
                // under the uniqueId path matches the key a later build checks.
                !header.attachmentValue?.uniqueId.isNullOrEmpty() -> {
                    val spinner = buildSpinner(context)
                    frame.addView(spinner, spinnerLayoutParams())
                    progress.visibility = View.VISIBLE
                    // This fetch sets no click listener on the thumbnail, so the document cannot
                    // be opened from this view after it downloads.
                    ZohoIMSDK.getInstance().chatManager?.getAttachmentFromUuid(header.attachmentValue?.uniqueId!!, onSuccess = { response ->
                        Utils.writeFile(UiUtils.getAttachmentPath(header.attachmentValue!!.uniqueId!!), response)
                        progress.visibility = View.GONE
                        downloadIcon.visibility = View.GONE
                        thumb.visibility = View.VISIBLE
                        thumb.setImageDrawable(UiUtils.getFileDrawable(header.attachmentValue!!.attachmentType?: "", context.theme))
                    },onError = {
                        progress.visibility = View.GONE
                    })
                }
            }
            view
        }

    /** Derive a cache key from the attachment, preferring attachmentId. */
    fun resolveCacheKey(attachment: CannedAttachment): String =
        attachment.attachmentId
            ?: attachment.uniqueId
            ?: attachment.name?.hashCode()?.toString()
            ?: attachment.downloadUrl?.hashCode()?.toString()
            ?: attachment.hashCode().toString()

    // ── File open / download helpers ──────────────────────────────────────────

    /** Opens the cached document file; nothing happens when the attachment has no type. */
    private fun openDocument(
        header: CannedHeader,
        context: Context,
        key: String,
        close: View
    ) {
        // Callers reach this only from the attachmentId branch, where attachmentValue is non-null;
        // the file is read from the same key path the download writes.
        header.attachmentValue!!.attachmentType?.let { attachmentType ->
            UiUtils.openFile(context, attachmentType, File(UiUtils.getAttachmentPath(key)))
        }
    }

    /**
     * Swaps the download icon for the progress view, fetches by uniqueId and saves under key,
     * which may be the attachmentId, so the existence check in buildDocumentView matches later.
     */
    private fun downloadDocument(
        downloadIcon: FrameLayout,
        progress: View,
        thumb: ImageView,
        header: CannedHeader,
        key: String,
        context: Context,
        close: View
    ) {
        downloadIcon.visibility = View.GONE
        progress.visibility = View.VISIBLE
        thumb.visibility = View.GONE
        // The uniqueId assertion throws here, before any request, if the attachment has no
        // uniqueId; by that point the icon is already hidden and progress shown.
        ZohoIMSDK.getInstance().chatManager?.getAttachmentFromUuid(header.attachmentValue?.uniqueId!!, onSuccess = { response ->
            try {

                Utils.writeFile(UiUtils.getAttachmentPath(key), response)
                progress.visibility = View.GONE
                downloadIcon.visibility = View.GONE
                thumb.visibility = View.VISIBLE
                val documentType = header.attachmentValue!!.attachmentType ?: ""
                val theme = context.theme
                thumb.setImageDrawable(UiUtils.getFileDrawable(documentType, theme))
                // The open listener is attached only after a successful write, so tapping the
                // thumbnail never opens a file that is missing or incomplete.
                thumb.setOnClickListener { view ->
                    openDocument(header, context, key, view)
                }
            } catch (e: Exception) {
                // A write error and a request failure both show the download icon again so the
                // download can be retried, but neither attaches the open listener.
                progress.visibility = View.GONE
                downloadIcon.visibility = View.VISIBLE
                thumb.visibility = View.VISIBLE
            }
        }, onError = {
            progress.visibility = View.GONE
            downloadIcon.visibility = View.VISIBLE
            thumb.visibility = View.VISIBLE
        })
    }

    // ── Layout / UI helpers ───────────────────────────────────────────────────

    /** Builds a consistently-styled [RoundedProgressBar] for download feedback. */
    private fun buildSpinner(context: Context): RoundedProgressBar =
        RoundedProgressBar(context).apply {
            // Indeterminate mode, because the fetch callbacks report only completion and no
            // progress amount.
            isIndeterminate = true
            visibility = View.VISIBLE
        }

    /**
     * Returns a new 32dp square params object on each call, centred in its FrameLayout parent, so
     * no two spinners share one instance.
     */
    private fun spinnerLayoutParams(): FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(UiUtils.dpToPx(32), UiUtils.dpToPx(32)).also {
            it.gravity = Gravity.CENTER
        }
}
