/*
 * Decodes the attachment passed as JSON under "attachmentData" in initialize and keeps it as the
 * screen's one record. The header hands that record to bindItems, which fills the icon, name and
 * size views from it. initialize has to run first, since the header and the download action both
 * read the stored attachment and the header reports noData without it. A download action goes to
 * the shared attachment util only after the base binder has handled the same key.
 */
package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.common.utils.ZDPAttachmentUtil
import com.zoho.desk.asap.common.utils.ZDPortalAttachmentData
import com.zoho.desk.platform.binder.core.ZPlatformDetailDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnUIHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

/**
 * One file of the attachment preview that is no image: its type icon, name and size, and a
 * download to the device.
 */
class DocumentPreviewBinder(c: Context) : ZDPortalBaseBinder(c, null), ZPlatformDetailDataBridge {

    /**
     * Set in initialize and handed to the base binder through getBaseUIHandler.
     */
    private var uiHandler: ZPlatformOnDetailUIHandler? = null
    /**
     * Null until initialize decodes it, and still null when the bundle or its key is missing.
     */
    private var attachmentData: ZDPortalAttachmentData? = null

    override fun getBaseUIHandler(): ZPlatformOnUIHandler? = uiHandler

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        detailUIHandler: ZPlatformOnDetailUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        uiHandler = detailUIHandler
        initBase(bundle, navigationHandler)
        // A missing bundle or key gives null here rather than an exception, and the next line
        // turns that null into noData.
        attachmentData = bundle?.getString("attachmentData")?.let { gson.fromJson(it, ZDPortalAttachmentData::class.java) }
        if (attachmentData == null) onFail(ZPUIStateType.noData) else onSuccess()
    }

    override fun getZPlatformHeaderData(
        onHeaderSuccess: (ZPlatformContentPatternData) -> Unit,
        onFail: (ZPUIStateType) -> Unit
    ) {
        // The record id falls back to attachId when the attachment has no id of its own.
        val data = attachmentData
        if (data == null) onFail(ZPUIStateType.noData)
        else onHeaderSuccess(ZPlatformContentPatternData(data.attachment.id ?: data.attachId, data))
    }

    override fun bindItems(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        // Header data of any other type returns the views exactly as they came in.
        val attachment = data.data as? ZDPortalAttachmentData ?: return items
        val util = ZDPAttachmentUtil.getInstance(context)
        for (item in items) {
            // Each view is matched under a generic key and under this screen's own key. The icon
            // is a drawable chosen from the file name, and an empty name is used when there is
            // none.
            when (item.key) {
                "zpImage", "fileIcon" -> item.setImageData(
                    placeHolderIcon = context.getDrawable(util.getAttachmentResource(attachment.attachment.name.orEmpty())))
                "zpTitle", "fileName" -> item.setData(attachment.attachment.name)
                "fileSize" -> item.setData(attachment.attachment.size)
            }
        }
        return items
    }

    /**
     * Both supertypes offer this method, so the base binder's version is named explicitly.
     */
    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> =
        super<ZDPortalBaseBinder>.bindTopNavigation(items)

    override fun bindDataError(uiStateType: ZPUIStateType, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> =
        super<ZDPortalBaseBinder>.bindDataError(uiStateType, items)

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super<ZDPortalBaseBinder>.doPerform(actionKey, data)
        // The base binder sees every action first. The download then runs on the stored attachment
        // with a completion callback that does nothing, and it is skipped when no attachment was
        // decoded.
        if (actionKey == "zpAttachmentDownload") {
            attachmentData?.let { ZDPAttachmentUtil.getInstance(context).checkAndDownloadFile(it) {} }
        }
    }
}
