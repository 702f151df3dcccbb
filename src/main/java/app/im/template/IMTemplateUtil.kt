/*
 * Builds the views for a canned template message (optional header media, the message text,
 * optional footer and a list of button labels) and appends them to a caller's container. Media
 * headers are matched to a file in the attachment directory, named from the attachment's name, id
 * or uuid plus an extension chosen by type. When that file is absent, downloadAttachment fetches
 * the bytes, writes them to that file and reports a File or null through a callback. Image and
 * video cards show a progress bar until the callback arrives, then a Glide thumbnail that opens a
 * preview when tapped. Documents instead offer a download icon that starts the same download on
 * click.
 */
package app.im.template

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.attachments3.AttachmentPicker
import app.core2.ZohoIMSDK
import app.ui.binding.FileInputBinding
import app.ui.binding.ImageViewBinding
import app.ui.binding.VideoItemBinding
import attachment.Dimens
import attachment.UiUtils
import attachment.UiUtils.dpToPx
import attachment.Utils
import kotlin.text.contains
import alnotor.CannedButton
import alnotor.CannedFooter
import alnotor.IMCannedHeader
import alnotor.IMTranslation
import alnotor.MediaType
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.zoho.im.sdk.ui.utils.views.IMTextView
import com.zoho.im.sdk.ui.utils.views.RoundedProgressBar
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.data.model.offline.source.main.Attachment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import app.analytics3.ZennonixTracker as Tracker
import zim.repository.ErrorInfo
import java.io.File

/**
 * Holds no fields, so all per-message state lives in the created views and in the lambdas captured
 * by their listeners and download callbacks.
 */
object IMTemplateUtil {

    /**
     * Chooses a download route from the attachment and reports through onResult, where a File
     * means the bytes were written to the given file and null means any failure. The error detail
     * is not passed on.
     */
    private fun downloadAttachment(
        header: IMCannedHeader,
        file: File,
        downloadScope: CoroutineScope,
        onResult: (File?) -> Unit
    ) {
        // With no attachment there is nothing to fetch, so the caller gets null at once and can
        // hide its progress state.
        val attachment = header.attachment ?: return onResult(null)
        val downloadUrl = attachment.url
        val uuid = attachment.uuid

        when {
            // URLs that contain the public API path go through the SDK cache download.
            // Any other URL falls through to the uniqueId lookup, and with no uniqueId the result
            // is null.
            downloadUrl != null && downloadUrl.contains("api/v1/public") -> {
                // The coroutine belongs to downloadScope, so cancelling that scope before it runs
                // skips the download and the callback.
                downloadScope.launch {


                    // chatManager can be null, and in that case the result is null rather than an
                    // exception.
                    val cache = ZohoIMSDK.getInstance().chatManager?.cache
                    if (cache == null) {
                        onResult(null)
                        return@launch
                    }
                    cache.downloadFile(
                        downloadUrl,
                        onSuccess = { bytes, _, _ -> saveBytes(onResult, file, bytes) },
                        onError = { _ -> onResult(null) }
                    )
                }

            }

            // Reached when the URL is null or lacks the public path. A non-empty uuid fetches the
            // bytes by uuid, and the elvis reports null when chatManager is null.
            !uuid.isNullOrEmpty() -> {
                ZohoIMSDK.getInstance().chatManager?.getAttachmentFromUuid(
                    uuid,
                    onSuccess = { imageBytes: ByteArray -> onBytesReceived(onResult, file, imageBytes) },
                    onError = { error -> reportFailure(onResult, error) }
                ) ?: onResult(null)
            }

            else ->  onResult(null)
        }
    }

    /**
     * onBytesReceived and saveBytes both go to writeAndNotify, and reportFailure drops the
     * ErrorInfo, so callers only ever see a File or null.
     */
    private fun onBytesReceived(onResult: (File?) -> Unit, file: File, imageBytes: ByteArray) = writeAndNotify(onResult, file, imageBytes)
    private fun saveBytes(onResult: (File?) -> Unit, file: File, bytes: ByteArray?) = writeAndNotify(onResult, file, bytes)
    private fun reportFailure(onResult: (File?) -> Unit, error: ErrorInfo) = onResult(null)

    /**
     * Null bytes and write exceptions both become a null result, so no exception reaches the view
     * callbacks.
     */
    private fun writeAndNotify(onResult: (File?) -> Unit, file: File, bytes: ByteArray?) {
        if (bytes == null) {
            onResult(null)
            return
        }
        try {
            Utils.writeFile(file.absolutePath, bytes)
            // Returns the same File that was passed in, which is the path from resolveLocalFile,
            // so later loads by file name find these bytes.
            onResult(file)
        } catch (e: Exception) {
            e.printStackTrace()
            onResult(null)
        }
    }

    /**
     * Builds the cache path for a header. The name comes from attachment.name, else id, else uuid.
     * For example, name "report" on an IMAGE header becomes "report.jpg" in the attachment
     * directory. Documents get no extension, so their name must already carry one. Returns null
     * when all three values are null or isPlainFileName rejects the result.
     */
    private fun resolveLocalFile(header: IMCannedHeader): File? {
        val attachment = header.attachment ?: return null
        val ext = when (header.type) {
            MediaType.IMAGE -> ".jpg"
            MediaType.VIDEO -> ".mp4"
            else -> ""
        }
        val name = (attachment.name ?: attachment.id ?: attachment.uuid) ?: return null
        val fileName = "$name$ext"
        // A rejected name makes the media callers skip the download and hide the progress bar, and
        // makes the document download icon do nothing.
        if (!isPlainFileName(fileName)) return null
        return File(UiUtils.getAttachmentDirectory(), fileName)
    }

    /** Returns true if the name denotes a single file directly inside the attachment directory. */
    private fun isPlainFileName(fileName: String): Boolean =
        fileName.isNotEmpty() && fileName != "." && fileName != ".." &&
            File(fileName).name == fileName && !fileName.contains('/') && !fileName.contains('\u0000')

    /**
     * Applies the same naming rule as resolveLocalFile but returns only the name. Thumbnails,
     * icons and existence checks rely on the two agreeing, so any change must be made to both.
     */
    private fun buildFileName(header: IMCannedHeader?): String? {
        val attachment = header?.attachment ?: return null
        val ext = when (header.type) {
            MediaType.IMAGE -> ".jpg"
            MediaType.VIDEO -> ".mp4"
            else -> ""
        }
        val name = (attachment.name ?: attachment.id ?: attachment.uuid) ?: return null
        val fileName = "$name$ext"
        if (!isPlainFileName(fileName)) return null
        return fileName
    }

    /**
     * Appends views in a fixed order: header and spacer, message and spacer, footer and spacer,
     * then buttons. It never clears the container, so calling it twice for one container shows
     * everything twice.
     */
    fun addMessageViews(
        activity: Activity,
        container: ViewGroup,
        displayMessage: String,
        translation: IMTranslation?,
        downloadScope: CoroutineScope
    ) {
        // The header is added only when translation, templateItems and header are all non-null.
        // The same null chain guards the footer and the buttons.
        translation?.templateItems?.header?.let { header ->
            container.addView(createItemView(activity, header, downloadScope))
            container.addView(createSpacer(activity))
        }

        container.addView(createMessageText(activity, displayMessage))
        container.addView(createSpacer(activity))

        translation?.templateItems?.footer?.let { footer ->
            container.addView(createTextView(activity, footer))
            container.addView(createSpacer(activity))
        }

        // No spacer follows the buttons because the button list carries its own vertical margins.
        translation?.templateItems?.buttons?.let { buttons ->
            container.addView(createButtonList(activity, buttons))
        }
    }


    /** Creates the appropriate view for a header item (text, image, video, or document), handling missing attachments by downloading them. */
    private fun createItemView(activity: Activity, header: IMCannedHeader, downloadScope: CoroutineScope): View = when (header.type) {

        MediaType.TEXT     -> createTextItem(activity, header)
        MediaType.IMAGE    -> createImageItem(activity, header, downloadScope)
        MediaType.VIDEO    -> createVideoItem(activity, header, downloadScope)
        MediaType.DOCUMENT -> createDocumentItem(activity, header, downloadScope)
        // An unknown type still yields an empty View, so the header slot and its spacer keep their
        // place in the layout.
        MediaType.UNKNOWN  -> View(activity)

    }

    
    private fun createImageItem(activity: Activity, header: IMCannedHeader, downloadScope: CoroutineScope): View {

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the card fills the width and wraps its
        // content.
        val cardView = MaterialCardView(activity).apply { layoutParams = ViewGroup.MarginLayoutParams(-1, -2)
            radius = dpToPx(8).toFloat()
            setCardBackgroundColor(UiUtils.getSecondaryTextColor(activity))
        }
        
        val binding = ImageViewBinding.inflate(LayoutInflater.from(activity))
        cardView.addView(binding.root)
        
        val fileName = buildFileName(header)
        val localFile = resolveLocalFile(header)
        
        // The cached path is used only when both checks pass: localFile.exists and fileExists,
        // which joins the directory string with the name. The thumbnail is then loaded at once
        // with no progress bar.
        if (fileName != null && localFile?.exists() == true && fileExists(fileName)) {
            loadThumbnail(fileName, binding.imageView, activity)
            return cardView
        }

        
        val progressBar = createProgressBar(activity)
        // The progress bar is layered over the inflated layout, 32dp square and centred (see
        // createIconParams).
        cardView.addView(progressBar, createIconParams())
        
        // When no local path can be built, nothing is downloaded and the progress bar is hidden,
        // leaving an empty card.
        localFile?.let { file ->
            downloadAttachment(header, file, downloadScope) { resultFile ->
                bindImageResult(progressBar, header, binding, activity, resultFile)
            }
        } ?: run { progressBar.visibility = View.GONE }
        
        // The card is returned before the download finishes, and bindImageResult fills it in
        // later.
        return cardView
        
    }
    

    private fun createVideoItem(activity: Activity, header: IMCannedHeader, downloadScope: CoroutineScope): View {

        val cardView = MaterialCardView(activity).apply { layoutParams = ViewGroup.MarginLayoutParams(-1, -2)
            radius = dpToPx(8).toFloat()
            setCardBackgroundColor(UiUtils.getSecondaryTextColor(activity))
        }
        
        val binding = VideoItemBinding.inflate(LayoutInflater.from(activity))
        cardView.addView(binding.root)
        
        val fileName = buildFileName(header)
        val localFile = resolveLocalFile(header)
        
        // ── cache hit: file already on disk ──────────────────────────────────
        if (fileName != null && localFile?.exists() == true && fileExists(fileName)) {
            loadThumbnail(fileName, binding.viedeoView, activity)
            binding.videoPlayIcon.visibility = View.VISIBLE
            return cardView
        }
        
        // ── cache miss: download ──────────────────────────────────────────────
        val progressBar = createProgressBar(activity)
        cardView.addView(progressBar, createIconParams())
        // The play icon stays hidden until a file exists, so a failed download does not show a
        // play control over an empty frame.
        binding.videoPlayIcon.visibility = View.GONE
        
        localFile?.let { file ->
            downloadAttachment(header, file, downloadScope) { resultFile ->
                bindVideoResult(progressBar, header, binding, activity, resultFile)
            }
        } ?: run { progressBar.visibility = View.GONE }
        
        return cardView
        
    }

    
    private fun bindImageResult(progressBar: RoundedProgressBar, header: IMCannedHeader, binding: ImageViewBinding, activity: Activity, file: File?) {
        // The progress bar is hidden whatever the result. On null the card stays blank and nothing
        // offers a retry.
        progressBar.visibility = View.GONE
        // The file name is rebuilt from the header rather than taken from file.name. Because it
        // follows the same rule, it points at the file just written.
        if (file != null) buildFileName(header)?.let { loadThumbnail(it, binding.imageView, activity) }
    }
    
    private fun bindVideoResult(progressBar: RoundedProgressBar, header: IMCannedHeader, binding: VideoItemBinding, activity: Activity, file: File?) {
        progressBar.visibility = View.GONE
        // The play icon and thumbnail appear only when both the file and a buildable name exist.
        if (file != null) {
            buildFileName(header)?.let { fileName ->
                binding.videoPlayIcon.visibility = View.VISIBLE
                loadThumbnail(fileName, binding.viedeoView, activity)
            }
        }
    }

    
    /**
     * Unlike images and videos, only localFile.exists is checked here. The name and size text are
     * shown in both the preview state and the download state.
     */
    private fun createDocumentItem(activity: Activity, header: IMCannedHeader, downloadScope: CoroutineScope): View {

        val binding = FileInputBinding.inflate(LayoutInflater.from(activity))

        val localFile = resolveLocalFile(header)

        binding.documentName.text = header.attachment?.name ?: ""
        // The size is converted to Long and formatted by UiUtils.formatBytes. A missing size
        // leaves the text empty.
        binding.documentSize.text = header.attachment?.size?.toLong()
            ?.let { UiUtils.formatBytes(it) } ?: ""

        // A null localFile takes the else branch, and its download icon then does nothing when
        // clicked (see retryDownload).
        if (localFile?.exists() == true) {

            showLocalPreview(binding, activity, header, localFile)

        } else {
            
            showDownloadButton(binding, activity, header, localFile, downloadScope)
            
        }

        return binding.root

    }

    /** Creates an indeterminate progress bar for item loading states. */
    private fun createProgressBar(activity: Activity): RoundedProgressBar = RoundedProgressBar(activity).apply {
        // Indeterminate, because downloadAttachment reports no byte progress, only a final result.
        isIndeterminate = true
        visibility = View.VISIBLE
    }

    /** Creates layout params for centering loading indicators in item views. */
    private fun createIconParams(): FrameLayout.LayoutParams =
        FrameLayout.LayoutParams(dpToPx(32), dpToPx(32)).apply {
            gravity = Gravity.CENTER
        }

    /** Creates a simple message text view for the main message content. */
    private fun createMessageText(activity: Activity, message: String) =
        IMTextView(activity).apply {
            text = message
            setTextColor(UiUtils.getPrimaryTextColor(activity))
            layoutParams = ViewGroup.MarginLayoutParams(-2, -2)
            setPadding(0, 0, 0, 0)
            // The message uses 14sp, while a text header uses 16sp so it stands above the body.
            textSize = 14F
        }

    /** Creates a text view for the footer content. */
    private fun createTextView(activity: Activity, footer: CannedFooter) =
        IMTextView(activity).apply {
            text = footer.message
            setTextColor(UiUtils.getPrimaryTextColor(activity))
            layoutParams = ViewGroup.MarginLayoutParams(-2, -2)
            textSize = 14F
        }

    /** Creates a view for displaying a text header item. */
    private fun createTextItem(activity: Activity, header: IMCannedHeader) =
        IMTextView(activity).apply {
            text = header.message
            setTextColor(UiUtils.getPrimaryTextColor(activity))
            layoutParams = ViewGroup.MarginLayoutParams(-2, -2)
            setPadding(0, 0, 0, 0)
            textSize = 16F
        }

    /** Creates a vertical spacer view with the specified height in dp. */
    private fun createSpacer(activity: Activity, heightDp: Int = 8): View =
        View(activity).apply {
            // The width wraps, and the height is heightDp converted to pixels (8dp by default).
            layoutParams = ViewGroup.MarginLayoutParams(-2, dpToPx(heightDp))
        }

    /** Builds a vertical container view to display button options. */
    private fun createButtonList(activity: Activity, buttons: Array<CannedButton>) =
        LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                setMargins(0, dpToPx(4), 0, dpToPx(4))
            }
            buttons.forEach { btn ->
                LinearLayout(activity).apply {
                    orientation = LinearLayout.VERTICAL
                    layoutParams = LinearLayout.LayoutParams(-1, -2).apply {
                        setMargins(0, dpToPx(4), 0, dpToPx(4))
                    }
                    IMTextView(activity).apply {
                        text = btn.message
                        gravity = Gravity.CENTER
                        setSingleLine(true)
                        // A single line with middle ellipsis keeps both the start and the end of a
                        // long label visible.
                        ellipsize = TextUtils.TruncateAt.MIDDLE
                        setBackgroundResource(R.drawable.bg_bot_button)
                        minimumWidth = Dimens.getDefaultHeight()
                        val pad = dpToPx(8)
                        val pad2 = dpToPx(10)
                        setPadding(pad, pad2, pad, pad2)
                        setTextColor(UiUtils.getPrimaryTextColor(activity))
                    }.also { addView(it) }
                }.also { addView(it) }
            }
        }

    /** Checks if an attachment file exists in the local cache directory. */
    fun fileExists(id: String): Boolean {
        // The path is the directory string and id joined directly, the same way loadThumbnail and
        // openAttachment build their paths.
        val directory = UiUtils.getAttachmentDirectory()
        val file = File(directory + id)
        return file.exists()
    }

    /** Displays an attachment preview for the given local file. */
    @Throws(JSONException::class)
    fun showAttachmentPreview(file: File, activity: Activity) {
        // The JSON carries the file name as both id and File_Name, plus the length in bytes and
        // the absolute path, and is turned into an Attachment for the picker.
        val jsonObject = JSONObject()
        jsonObject.put("id", file.name)
        jsonObject.put("File_Name", file.name)
        jsonObject.put("Size", file.length())
        jsonObject.put("imagePath", file.absolutePath)

        try {

            val attachment = Attachment.Companion.fromJson(JSONObject(jsonObject.toString()))

            // The activity is cast to FragmentActivity. A plain Activity throws
            // ClassCastException, which the catch below logs.
            AttachmentPicker.show(
                attachment, activity as FragmentActivity,
                animate = false,
                delete = true,
                isImResource = false,
                imageFilterProvider = null,
                watermarkInfo = null
            )

        } catch (e: Exception) {
            // Errors raised while building or showing the preview are logged, not rethrown. Only
            // the JSONObject.put calls above this try can throw to the caller.
            Tracker.ERROR_LOGGER.logThrowable(e)
        }


    }

    /** Loads and displays an image thumbnail from the local cache using Glide. */
    fun loadThumbnail(
        fileName: String,
        videoView: ImageView,
        activity: Activity
    ) {

        // Each call replaces any previous click listener, so a tap always previews the file that
        // was loaded last.
        videoView.setOnClickListener {
            openAttachment(fileName, activity, it)
        }

        // Glide reads the file from the joined path, and centerCrop fills the view, cropping the
        // image if needed.
        Glide.with(videoView.context)
            .load(File(UiUtils.getAttachmentDirectory() + fileName))
            .centerCrop()
            .into(videoView)

    }

    /** Displays a download button for file attachments with retry functionality. */
    private fun showDownloadButton(
        binding: FileInputBinding,
        activity: Activity,
        header: IMCannedHeader,
        file: File?,
        downloadScope: CoroutineScope
    ) {

        // The initial document state shows only the download icon, with no thumbnail and no
        // progress.
        binding.imageDownloadIcon.visibility = View.VISIBLE
        binding.fileTypeThumb.visibility = View.GONE
        binding.downloadProgress.visibility = View.GONE

        binding.imageDownloadIcon.setOnClickListener {
            // The file is captured when the view is built, so every click retries the same path.
            retryDownload(file, binding, header, downloadScope, activity, it)
        }

    }

    /** Retries downloading an attachment file with progress indication. */
    private fun retryDownload(
        file: File?,
        binding: FileInputBinding,
        header: IMCannedHeader,
        downloadScope: CoroutineScope,
        activity: Activity,
        view: View
    ) {

        // A null file means no name could be built, so the click does nothing and the icon stays.
        file ?: return

        // The view switches to the progress state before the download starts, which hides the icon
        // and prevents repeat taps until a result arrives.
        binding.imageDownloadIcon.visibility = View.GONE
        binding.downloadProgress.visibility = View.VISIBLE
        binding.fileTypeThumb.visibility = View.GONE

        downloadAttachment(header, file, downloadScope) {
            onDownloadResult(binding, activity, header, it)
        }

    }

    /** Handles the result of a file download operation, showing success/failure states. */
    private fun onDownloadResult(binding: FileInputBinding, activity: Activity, header: IMCannedHeader, file: File?) {
        // On success the preview is shown. On failure the icon returns so the user can tap to try
        // again.
        if (file != null) showLocalPreview(binding, activity, header, file)
        else {
            binding.downloadProgress.visibility = View.GONE
            binding.imageDownloadIcon.visibility = View.VISIBLE
            binding.fileTypeThumb.visibility = View.GONE
        }
    }

    /** Displays a local file preview with file type icon and click-to-open functionality. */
    private fun showLocalPreview(
        binding: FileInputBinding,
        activity: Activity,
        header: IMCannedHeader,
        file: File
    ) {

        binding.imageDownloadIcon.visibility = View.GONE
        binding.downloadProgress.visibility = View.GONE
        binding.fileTypeThumb.visibility = View.VISIBLE

        // The icon is picked from the built name's extension. If no name can be built, the thumb
        // keeps its layout default.
        buildFileName(header)?.let {
            binding.fileTypeThumb.setImageDrawable(UiUtils.getFileIcon(activity, it))
        }

        // A tap opens the file through its own File object rather than a path rebuilt from the
        // attachment directory.
        binding.fileTypeThumb.setOnClickListener { openFile(activity, file, it) }

    }

    /** Safely opens a file attachment preview with error handling. */
    private fun openAttachment(fileName: String, activity: Activity, it: View?) {
        // The preview path is rebuilt from the directory and name. Any exception is logged so a
        // failed tap cannot crash the screen.
        try { showAttachmentPreview(File(UiUtils.getAttachmentDirectory() + fileName), activity) }
        catch (e: Exception) { Tracker.ERROR_LOGGER.logThrowable(e) }
    }

    /** Opens a file using the MIME type derived from its path. */
    private fun openFile(activity: Activity, file: File, it: View?) = UiUtils.openFile(
        activity, UiUtils.getMimeType(file.path), file
    )

}
