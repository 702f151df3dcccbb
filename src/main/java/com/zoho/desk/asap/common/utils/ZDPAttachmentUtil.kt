/*
 * Turns portal attachment records into bound view data for attachment lists and downloads those
 * attachments to device storage. getAttachmentsData wraps each ASAPAttachment with its parent ids,
 * list index and parent type. bindAttachments and getAttachmentResource then pick text, icons and
 * an image URL from that data. getAttachmentImgURL and downloadFile both switch on the same parent
 * type codes to reach the matching portal endpoint. checkAndDownloadFile reuses a file already
 * saved for an attachment id and name or else downloads it, and downloadAll runs that check over a
 * whole list while collecting local paths in filesArray.
 */
package com.zoho.desk.asap.common.utils

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import com.google.gson.Gson
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalCommunityAPI
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalKBAPI
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.api.response.ASAPAttachment
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl
import com.zoho.desk.asap.common.R
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import java.io.File
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * The constructor is private, so instances come only from getInstance in the companion.
 */
class ZDPAttachmentUtil private constructor(private var context: Context) {

    companion object {
        private var instance: ZDPAttachmentUtil? = null

        /**
         * The first call creates the instance with its Context; every later call returns that same
         * instance and ignores c.
         */
        fun getInstance(c: Context): ZDPAttachmentUtil {
            if (instance == null) {
                instance = ZDPAttachmentUtil(c)
            }
            return instance!!
        }

        val FILE_AUTHORITY: String = ".asap_provider"
        const val DEFAULT_FILE_WRITER_TYPE = "document/*"
    }

    private var deskCommonUtil: DeskCommonUtil = DeskCommonUtil.getInstance()
    /**
     * Storage helper built from the same context. checkAndDownloadFile tests for the path it
     * builds from attachment id and name, and downloadFile saves under a file name built from the
     * same two values.
     */
    internal var deskFileHandler = AttachmentStorage(context)
    /**
     * Local file paths of the latest downloadAll batch, in the order of its list. downloadAll
     * clears it at the start of every call, and it is internal, so code outside this class can
     * read it.
     */
    internal val filesArray: ArrayList<String> = ArrayList()

    /**
     * Bind the attachment holder views
     * @param items list of ZPlatformViewData of AttachmentFile holder
     * @param adapterPosition value checked to decide whether the download all label is shown
     */
    fun bindAttachmentHolder(items: ArrayList<ZPlatformViewData>, adapterPosition: Int?) {
        items.forEach {
            when (it.key) {
                "zpAttachmentIcon" -> {
                    it.setBasicAccessibilityData(
                        deskCommonUtil.getString(context, R.string.DeskPortal_Accessibility_Attachments))
                    it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_action_attach))
                }
                "zpAttachmentTitle" -> {
                    it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_attachments))
                }
                "zpAttachmentDownloadLabel" -> {
                    // The download-all label shows only when adapterPosition is above 1 and
                    // downloads are enabled. Position 2 with downloads enabled shows it, while
                    // position 1 or null hides it: takeIf yields null, so let is skipped and run
                    // hides the view.
                    adapterPosition?.takeIf { position -> position > 1 }?.let { _ ->
                        it.isHide = !deskCommonUtil.isAttachmentDownloadEnabled()
                        it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_download_all))
                    } ?: run {
                        it.isHide = true
                    }
                }
            }
        }
    }

    /**
     * Bind the attachment file data to the given views
     * @param data data to be used to bind in the view
     * @param items list of ZPlatformViewData of AttachmentFiles
     * @param adapterPosition used to build the count label
     * @return list of ZPlatformViewData
     */
    fun bindAttachments(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>, adapterPosition: Int? = null): ArrayList<ZPlatformViewData>? {
        // Safe casts make this a no-op for other data: if data is not ZDPAttachmentListData or
        // carries no attachment, items come back unchanged.
        val attachmentList = data.data as? ZDPAttachmentListData
        val attachmentData = attachmentList?.attachmentData
        val attachment = attachmentData?.attachment
        if (attachment != null) {
            items.forEach {
                when (it.key) {
                    "zpAttachmentTitle",
                    "attachmentName" -> {
                        it.setData(attachment.name)
                    }
                    "zpCountLabel" -> {
                        // Count badge text: adapterPosition 7 gives "+3" (7 - 4), while 4 or
                        // below, or null, sets the label to null.
                        val count = if (adapterPosition != null && adapterPosition > 4) "+" + (adapterPosition - 4) else null
                        it.setData(count)
                    }
                    "zpAttachmentSize",
                    "attachmentSize" -> {
                        it.setData(DeskCommonUtil.readableFileSize(attachment.size.toLong()))
                    }
                    "zpTickIcon" -> {
                        it.setBasicAccessibilityData(
                            deskCommonUtil.getString(context, R.string.DeskPortal_Accessibility_Selected))
                        // Status decides which of the tick, download icon and progress view show.
                        // The tick shows only when DOWNLOADED, the download icon only when
                        // downloads are enabled and the status is DOWNLOAD_NOT_STARTED, and
                        // progress only while DOWNLOADING.
                        it.isHide = attachmentList?.attachmentStatus != AttachmentStatus.DOWNLOADED
                        it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_select))
                    }
                    "zpAttachmentDownloadIcon",
                    "zpdownloadicon" -> {
                        it.setBasicAccessibilityData(
                            deskCommonUtil.getString(context, R.string.DeskPortal_Accessibility_Download))
                        it.isHide = !DeskCommonUtil.getInstance().isAttachmentDownloadEnabled() || attachmentList?.attachmentStatus != AttachmentStatus.DOWNLOAD_NOT_STARTED
                        it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_action_download))
                    }
                    "zpCountHolder" -> {
                        // Should show count holder always
                        it.isHide = false
                    }
                    "zpProgressView" -> {
                        // Should show when the data status is downloading
                        it.isHide = attachmentList?.attachmentStatus != AttachmentStatus.DOWNLOADING
                    }
                    "zpAttachmentImage",
                    "attachmentImage",
                    "attachmentFileTypeImage" -> {
                        /* Accessibility not required at loading phase */
                        it.setBasicAccessibilityData(accessibilityStatus = ZPlatformViewData.AccessibilityStatus.DISABLE_ACCESSIBILITY)

                        // Image attachments get the type icon as a placeholder plus a portal
                        // content URL to load over it; other files get only the type icon.
                        val drawable: Drawable?
                        if (deskCommonUtil.isImg(attachment.name)) {
                            val res = getAttachmentResource(attachment.name)
                            val imgUrl = getAttachmentImgURL(attachmentData)
                            // An empty URL, which getAttachmentImgURL returns for a type it does
                            // not handle, is passed as null so only the placeholder is used.
                            val imgURL = if (imgUrl.isNotEmpty()) imgUrl else null
                            drawable = deskCommonUtil.getDrawable(context, res)
                            it.setImageData(placeHolderIcon = drawable, photoURL = imgURL)
                        } else {
                            drawable = deskCommonUtil.getDrawable(context, getAttachmentResource(attachment.name))
                            it.setImageData(placeHolderIcon = drawable)
                        }
                    }
                }
            }
        }
        // Always returns the same list that was passed in, updated in place, even though the
        // return type allows null.
        return items
    }

    /**
     * Put the attachment info such as attachId, type etc to the bundle
     */
    fun checkAndAddToBundle(bundle: Bundle, data: ZDPortalAttachmentData?) {
        // A null data leaves the bundle untouched. Otherwise the ids, type, attachmentsData string
        // and adapter position are stored under fixed keys, which readers of the bundle must use
        // unchanged.
        data?.let { attachmentData ->
            bundle.run {
                putString("attachId", attachmentData.attachId)
                putString("attachId2", attachmentData.attachId2)
                putInt("attachType", attachmentData.type)
                //Attachment info
                putString("attachmentsList", attachmentData.attachmentsData)
                //Position of the file in adapter
                putInt("attachmentPos", attachmentData.attachPos)
            }
        }
    }

    /**
     * Invoke [onDownloaded] with the file position if the attachment already exists in the device,
     * else download it to the device
     */
    fun checkAndDownloadFile(
        data: ZDPortalAttachmentData,
        downloadIfFailed: Boolean = true,
        onFailed: (ZDPortalException?) -> Unit = { /* Ignore */ },
        onDownloaded: (filePosition: Int) -> Unit) {
        //Check if the file already exists else download it
        val filePath = deskFileHandler.getAttachmentFilePath(data.attachment.id,
            data.attachment.name)
        // An already-saved file is reported at once, on the calling thread, with its list
        // position. Only a missing file starts a network download, whose result arrives later
        // through the callbacks.
        if (File(filePath).exists()) {
            onDownloaded.invoke(data.attachPos)
        } else {
            // Failures go through an AttachmentDownloadErrorHandler built from downloadIfFailed,
            // this instance and onFailed.
            downloadFile(data, AttachmentDownloadErrorHandler(downloadIfFailed, this, onFailed), onDownloaded)
        }
    }


    internal fun showToastForDownload(exception: ZDPortalException?) {
        // Defaults to the general server error, which is also what a null exception shows; only
        // errorCode 101 switches to the no-network message.
        var err = R.string.DeskPortal_Errormsg_server_error_general

        if (exception != null) {
            when (exception.errorCode) {
                101 -> {
                    //Network error
                    err = R.string.DeskPortal_errormsg_no_network_connection_toast
                }
                else -> {
                    err = R.string.DeskPortal_Errormsg_server_error_general
                }
            }
        }
        Toast.makeText(context, deskCommonUtil.getString(context, err), Toast.LENGTH_SHORT).show()
    }

    /**
     * Create a image file in local directory for to store the taken image
     */
    fun createTempImage(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMd_HHmmss").format(Date())
        // Names only change once per second, and the single d pattern letter prints days below ten
        // with one digit, so names can differ in length.
        val imageFileName = "JPEG_${timeStamp}" + ".jpg"


        val storageDir: String = deskFileHandler.getAttachmentsDirectory()
        // Only the directory is created, with mkdir, so its parent must already exist. The
        // returned File is just a path and is not created on disk here.
        if (!File(deskFileHandler.getAttachmentsDirectory()).exists()) {
            File(deskFileHandler.getAttachmentsDirectory()).mkdir()
        }

        return File(storageDir, imageFileName)
    }

    /**
     * Download All the attachments and return when all the downloads are completed
     * [dataList] is the list of attachments that needs to be downloaded
     * [fileUri] is the uri handed on once all the downloads are completed
     * [onSuccess] is the callback handed on once all the downloads are completed
     * [onFail] is the callback for a failed download
     */
    fun downloadAll(dataList: ArrayList<ZDPortalAttachmentData>, fileUri: Uri, onSuccess: () -> Unit, onFail: () -> Unit) {
        // Each attachment enters the group once and is handed DispatcherLeaveAction as its
        // onDownloaded. The AttachmentUploadAction passed to notify receives this instance,
        // fileUri and onSuccess.
        val dispatchGroup = ASAPDispatcherGroup()
        // One flag, starting true, is shared by the failure handler of every item, so all failures
        // in the batch read and write the same value.
        val shouldNotifyFail = Ref.BooleanRef()
        shouldNotifyFail.element = true
        filesArray.clear()

        // A path is added for each item, whether its file is already on disk or still to be
        // downloaded, so filesArray follows dataList order.
        dataList.forEach {
            //Add to files array to send
            filesArray.add(deskFileHandler.getAttachmentFilePath(it.attachment.id,
                it.attachment.name))
            // enter must come before checkAndDownloadFile, because that call invokes onDownloaded
            // immediately when the file already exists. The matching leave can therefore happen
            // inside this loop.
            dispatchGroup.enter()
            // downloadIfFailed is false for batch downloads, and each item gets its own
            // AttachmentDownloadFlagHandler built from the shared flag and onFail.
            checkAndDownloadFile(it, false, AttachmentDownloadFlagHandler(shouldNotifyFail, this, onFail), DispatcherLeaveAction(dispatchGroup))
        }
        // notify is registered only after every item has entered the group.
        dispatchGroup.notify(AttachmentUploadAction(this, fileUri, onSuccess))
    }

    /**
     * Download the file using attachment data
     */
    fun downloadFile(data: ZDPortalAttachmentData, onFailed: (ZDPortalException?) -> Unit = { /* Ignore */ }, onDownloaded: (Int) -> Unit) {
        // On success the stream is saved under the name built from attachment id and name, and
        // then attachPos is reported. Exceptions go straight to onFailed with nothing saved.
        val downloadedCallback = object : ZDPortalCallback.DownloadAttachmentCallback {
            override fun onAttachmentDownloaded(file: InputStream?) {
                deskFileHandler.saveStreamToAttachment(AttachmentStorage.buildAttachmentFileName(
                    data.attachment.id, data.attachment.name), file)
                onDownloaded.invoke(data.attachPos)
            }

            override fun onException(exception: ZDPortalException?) {
                onFailed.invoke(exception)
            }
        }
        // Parent type picks the API: 5 is a ticket comment, 4 a ticket thread, 6 a ticket, 1 an
        // article, 2 a community topic and 3 a topic comment. Types 6 and 2 pass no attachId2. Any
        // other type makes no call, so neither callback fires.
        when (data.type) {
            5 -> ZDPortalTicketsAPI.downloadTicketCommentAttachment(downloadedCallback, data.attachId, data.attachId2, data.attachment.id, null)
            4 -> ZDPortalTicketsAPI.downloadTicketThreadAttachment(downloadedCallback, data.attachId, data.attachId2, data.attachment.id, null)
            6 -> ZDPortalTicketsAPI.downloadTicketAttachment(downloadedCallback, data.attachId, data.attachment.id, null)
            1 -> ZDPortalKBAPI.downloadArticleAttachment(downloadedCallback, data.attachId, data.attachId2, data.attachment.id, null)
            2 -> ZDPortalCommunityAPI.downloadTopicAttachment(downloadedCallback, data.attachId, data.attachment.id, null)
            3 -> ZDPortalCommunityAPI.downloadTopicCommentAttachment(downloadedCallback, data.attachId, data.attachId2, data.attachment.id, null)
        }
    }

    /**
     * Build the URL to load the image of the given attachment data
     */
    fun getAttachmentImgURL(attachmentData: ZDPortalAttachmentData?): String {
        // The base is the domain from getDomainFromResponse followed by "portal/api/"; a null
        // attachmentData returns an empty string.
        val baseURL = ZohoDeskAPIImpl.getDomainFromResponse(context) + "portal/api/"
        if (attachmentData == null) return ""
        val attachment = attachmentData.attachment
        val id = attachmentData.attachId
        val threadId = attachmentData.attachId2
        val attachId = attachment.id

        val portalURLConstructor = StringBuilder()
        portalURLConstructor.append(baseURL)
        portalURLConstructor.run {
            // Uses the same type codes as downloadFile. For example, type 6 with attachId T and
            // attachment id F gives base + "tickets/T/attachments/F/content", and type 1 puts
            // attachId2 after "/locale/". Any other type returns "" from the whole function rather
            // than the partly built base.
            when (attachmentData.type) {
                6 -> append("tickets/").append(id).append("/attachments/").append(attachId).append("/content")
                5 -> append("tickets/").append(id).append("/comments/").append(threadId).append("/attachments/").append(attachId).append("/content")
                4 -> append("tickets/").append(id).append("/threads/").append(threadId).append("/attachments/").append(attachId).append("/content")
                1 -> append("kbArticles/").append(id).append("/locale/").append(threadId).append("/attachments/").append(attachId).append("/content")
                2 -> append("communityTopics/").append(id).append("/attachments/").append(attachId).append("/content")
                3 -> append("communityTopics/").append(id).append("/comments/").append(threadId).append("/attachments/").append(attachId).append("/content")
                else -> return ""
            }
        }
        return portalURLConstructor.toString()
    }

    /**
     * Return the drawable resource for the given [fileName]
     */
    fun getAttachmentResource(fileName: String): Int {
        // An empty name gives the unknown icon. The extension is the text after the last dot, so
        // "Report.PDF" maps to the pdf icon and "archive.tar.gz" yields "gz" and the unknown icon.
        // A name with no dot is matched whole, since lastIndexOf gives -1 and substring starts at
        // 0.
        if (!TextUtils.isEmpty(fileName)) {
            var fileExtension: String = fileName.substring(fileName.lastIndexOf('.') + 1)
            // This lowercases with the root locale, so extension matching does not depend on the
            // device locale.
            fileExtension = fileExtension.lowercase(Locale.ROOT)
            // Several extensions share an icon; csv, sxc and ods, for example, use the same xls
            // icon as xls and xlsx. Any extension not listed falls through to the unknown icon.
            when (fileExtension) {
                "pdf" -> return R.drawable.zdp_ic_attachment_type_pdf
                "css" -> return R.drawable.zdp_ic_attachment_type_css
                "xls", "xlsx" -> return R.drawable.zdp_ic_attachment_type_xls
                "gif" -> return R.drawable.zdp_ic_attachment_type_gif
                "rtf", "txt", "sgml", "swf" -> return R.drawable.zdp_ic_attachment_type_txt
                "avi" -> return R.drawable.zdp_ic_attachment_type_avi
                "doc", "docx" -> return R.drawable.zdp_ic_attachment_type_doc
                "ppt", "pptx" -> return R.drawable.zdp_ic_attachment_type_ppt
                "bmp", "webp" -> return R.drawable.zdp_ic_attachment_type_bmp
                "jpg", "ico", "img", "jpeg", "exif", "png" -> return R.drawable.zdp_ic_attachment_type_jpg
                "svg" -> return R.drawable.zdp_ic_attachment_type_svg
                "fla", "odp" -> return R.drawable.zdp_ic_attachment_type_fla
                "tif", "tiff" -> return R.drawable.zdp_ic_attachment_type_tif
                "psd" -> return R.drawable.zdp_ic_attachment_type_psd
                "rar", "zip", "raw" -> return R.drawable.zdp_ic_attachment_type_rar
                "c", "xml", "java", "jsp", "php" -> return R.drawable.zdp_ic_attachment_type_xml
                "json", "js" -> return R.drawable.zdp_ic_attachment_type_json
                "html" -> return R.drawable.zdp_ic_attachment_type_html
                "exe" -> return R.drawable.zdp_ic_attachment_type_exe
                "dwg" -> return R.drawable.zdp_ic_attachment_type_dwg
                "ai" -> return R.drawable.zdp_ic_attachment_type_ai
                "aiff", "au", "wav", "wma", "aac", "ogg", "amr", "mp3", "m4v" -> return R.drawable.zdp_ic_attachment_type_mp3
                "3gp", "mkv", "aaf", "mov", "mpeg", "mpg", "wmv", "webm", "mp4", "m4p" -> return R.drawable.zdp_ic_attachment_type_mp4
                "csv", "sxc", "ods" -> return R.drawable.zdp_ic_attachment_type_xls
            }
        }
        return R.drawable.zdp_ic_attachment_type_unknown
    }


    /**
     * Convert and get the ArrayList of ZPlatformContentPatternData from the given [ASAPAttachment] list
     * [id1] and [id2] are the attachId and attachId2 used to download the file
     * [parentType] sets the type of attachment either Ticket, Article or Community
     * [sourceType] is set on each ZPlatformContentPatternData
     */
    fun getAttachmentsData(
        attachmentsList: List<ASAPAttachment>?, id1: String, id2: String?,
        parentType: Int, hasTitle: Boolean? = false, sourceType: String? = null
    ): ArrayList<ZPlatformContentPatternData> {
        // A null or empty attachmentsList yields an empty list.
        val patternDataList: ArrayList<ZPlatformContentPatternData> = ArrayList()
        attachmentsList?.forEachIndexed { index, attachment ->
            val data = ZDPortalAttachmentData().apply {
                this.attachment = attachment
                attachId = id1
                attachId2 = id2
                // Each entry keeps its index in the source list as attachPos, which later comes
                // back through onDownloaded and the bundle's attachmentPos. All entries share id1,
                // id2 and parentType.
                attachPos = index
                type = parentType
                if (sourceType == null) {
                    deskCommonUtil.isImg(attachment.name)
                }
            }
            val attachmentData = ZDPAttachmentListData(data)
            // Each pattern entry is keyed by the attachment id and carries sourceType, which may
            // be null.
            val currentPatternData = ZPlatformContentPatternData(attachment.id, attachmentData, sourceType)
            patternDataList.add(currentPatternData)
        }
        return patternDataList
    }


    //---- Permissions utils ----

    fun isPermissionDeclared(context: Context, permission: String): Boolean {
        // Uses the context parameter, not the field, and reads the permissions its package
        // requests. A null requestedPermissions array, which means none are declared, counts as
        // not declared. A package that is not found is printed and also yields false.
        return try {
            val requestedPermissions =
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_PERMISSIONS
                ).requestedPermissions
            requestedPermissions != null && requestedPermissions.contains(permission)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Parse the attachments from the pattern data list to JSON
     */
    fun parseAttachmentsFromPatternData(data: ArrayList<ZPlatformContentPatternData>): String {
        val attachmentList = ArrayList<ZDPortalAttachmentData>()
        // Entries whose data is not ZDPAttachmentListData or has no attachmentData are skipped. If
        // none remain, Gson serialises the empty list as "[]".
        data.forEach {
            (it.data as? ZDPAttachmentListData)?.attachmentData?.let { attachmentData ->
                attachmentList.add(attachmentData)
            }
        }
        return Gson().toJson(attachmentList)
    }

}
