/*
 * Shows a fixed list of attachments and handles two actions on each item: opening a preview
 * screen, or saving the file through a document-writer screen. The list is built once from
 * attachmentsList and cached in currentListData, which the preview bundle, status updates and
 * markAsDownloaded all read. doPerform records the tapped item in selectedAttachment before
 * dispatching, so getBundle and the download result handled in onResultData act on that item. A
 * save goes in steps: doPerform starts the document writer, onResultData receives its Intent and
 * marks the item DOWNLOADING, then the download handlers report back through this bridge.
 */
package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zoho.desk.asap.api.response.ASAPAttachment
import com.zoho.desk.asap.common.utils.AttachmentStatus
import com.zoho.desk.asap.common.utils.ZDPAttachmentListData
import com.zoho.desk.asap.common.utils.ZDPortalAttachmentData
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class ZDPortalAttachmentsBridge(
    c: Context,
    var attachmentsList: List<ASAPAttachment>?,
    var id1: String,
    var id2: String?,
    var attachType: Int,
    var onNoAttachments: () -> Unit
): ZDPortalListBinder(c) {

    /**
     * Set by each doPerform call and read later by getBundle and onResultData; it stays null until
     * the first action.
     */
    private var selectedAttachment: ZDPortalAttachmentData? = null

    /**
     * Sets every cached item to DOWNLOADED and asks the UI to refresh after each one.
     */
    fun markAsDownloaded(){
        for (listData in currentListData){
            (listData.data as ZDPAttachmentListData).attachmentStatus = AttachmentStatus.DOWNLOADED
            uiHandler?.refresh()
        }
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData>? {
        // A null attachmentsList is passed on as a count of 0.
        return attachmentUtil.bindAttachments(data, items, attachmentsList?.size ?: 0)
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        // Throws ClassCastException if data is null or does not carry a ZDPAttachmentListData.
        val listData = (data as ZPlatformContentPatternData).data as ZDPAttachmentListData
        selectedAttachment = listData.attachmentData
        when(actionKey){
            "onAttachmentClick" -> {
                zdpCommonUtil.triggerAttachmentEvent(false, attachType)
                // getBundle adds the preview data for this key.
                navHandler?.startNavigation(
                    ZPlatformNavigationData().add()
                        .setNavigationKey("asapAttachmentPreviewBaseScreen")
                        .passData(getBundle(actionKey)).build()
                )
            }

            "zpAttachmentDownload" -> {

                // The event fires even when no attachment is selected and nothing is saved.
                zdpCommonUtil.triggerAttachmentEvent(true, attachType)
                selectedAttachment?.let {

                    it.attachment?.let {attachment ->

                        navHandler?.startNavigation(
                            ZPlatformNavigationData().setRequestKey(actionKey)
                                .setNavigationKey("startDocumentWriter")
                                .setDocumentWriterData(
                                    attachment.name,
                                    deskCommonUtil.getAttachmentType(attachment.name) ?: "document/*"
                                ).build()
                        )
                    }
                }
            }
        }
    }

    override fun getBundle(actionKey: String): Bundle {
        val bundle = super.getBundle(actionKey)
        if (actionKey == "onAttachmentClick"){
            // Passes the whole list plus the tapped item's position, so the preview opens on that
            // item.
            bundle.putString("attachmentPreviewData", attachmentUtil.parseAttachmentsFromPatternData(currentListData))
            selectedAttachment?.also {
                bundle.putInt("selectedAttachment", it.attachPos)
            }
        }
        return bundle
    }

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        key: String?,
        refresh: Boolean
    ) {
        // key and refresh are ignored, and after the first call the cached list is reused, so
        // status changes made later persist.
        if (currentListData.isEmpty()) {
            currentListData = attachmentUtil.getAttachmentsData(attachmentsList, id1, id2, attachType, true)
        }
        onListSuccess(currentListData)
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        // Reports success at once, since the data is already in memory.
        onSuccess()
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
    }

    override fun onResultData(requestKey: String, bundle: Bundle?) {
        super.onResultData(requestKey, bundle)
        if(requestKey == "zpAttachmentDownload"){
            // If no Intent comes back, nothing happens and the item's status stays as it is.
            val intent = bundle?.get("ZPlatformResultIntent") as Intent?

            intent?.let {
                selectedAttachment?.let{selAttachment ->
                    updateDownloadProgress(AttachmentStatus.DOWNLOADING, selAttachment.attachment.id)

                    attachmentUtil.checkAndDownloadFile(
                        selAttachment,
                        onFailed = DownloadErrorHandler(this, selAttachment),
                        onDownloaded = DownloadSuccessHandler(this, selAttachment, it)
                    )
                }
            }
        }
    }

    /**
     * Only the first item whose uniqueId equals the given id is changed. With no match, nothing
     * happens.
     */
    internal fun updateDownloadProgress(status: AttachmentStatus, uniqueId: String) {
        currentListData.find {
            it.uniqueId == uniqueId
        }?.let { attachmentData ->
            (attachmentData.data as ZDPAttachmentListData).attachmentStatus = status
            uiHandler?.updateData(attachmentData)
        }
    }
}
