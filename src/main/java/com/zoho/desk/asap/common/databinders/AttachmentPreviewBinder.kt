/*
 * Turns a JSON list of attachments from the bundle into a view pager with one page per attachment,
 * and keeps the screen title in step with the page shown. initialize parses the list and fixes the
 * starting position. getZPlatformViewPagerData then builds each page's bundle, and onPageSelected
 * updates the position and title as the user swipes. A missing or empty list fails the screen with
 * noData before any page is built.
 */
package com.zoho.desk.asap.common.databinders

import android.content.Context
import android.os.Bundle
import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.common.utils.ZDPAttachmentUtil
import com.zoho.desk.asap.common.utils.ZDPortalAttachmentData
import com.zoho.desk.platform.binder.core.ZPlatformDetailDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPageContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnDetailUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnUIHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType
import java.util.Locale

/**
 * The attachment preview screen: one page per attachment of "attachmentPreviewData", opened at
 * "selectedAttachment". Images page to the image preview, other files to the document preview.
 */
class AttachmentPreviewBinder(c: Context) : ZDPortalBaseBinder(c, null), ZPlatformDetailDataBridge {

    private var uiHandler: ZPlatformOnDetailUIHandler? = null
    private var attachments: List<ZDPortalAttachmentData> = emptyList()
    private var selectedPos = 0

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
        val json = bundle?.getString("attachmentPreviewData")
        attachments = if (json == null) emptyList() else
            gson.fromJson(json, object : TypeToken<List<ZDPortalAttachmentData>>() {}.type)
        if (attachments.isEmpty()) {
            // The return keeps onSuccess from running, and it leaves selectedPos at 0 with no
            // title set.
            onFail(ZPUIStateType.noData)
            return
        }
        // Clamps the requested position into the list. For example, 7 with three attachments
        // becomes 2, and -1 becomes 0. The list is known to be non-empty here, so the upper bound
        // is never negative.
        selectedPos = (bundle?.getInt("selectedAttachment", 0) ?: 0).coerceIn(0, attachments.size - 1)
        screenTitle = attachments[selectedPos].attachment.name
        onSuccess()
    }

    override fun getZPlatformHeaderData(
        onHeaderSuccess: (ZPlatformContentPatternData) -> Unit,
        onFail: (ZPUIStateType) -> Unit
    ) {
        // The header's id is the position as a string, matching the page ids built below.
        onHeaderSuccess(ZPlatformContentPatternData(selectedPos.toString(), attachments.getOrNull(selectedPos)))
    }

    override fun getZPlatformViewPagerData(recordId: String, fieldName: String): ArrayList<ZPlatformPageContentPatternData> {
        val pages = ArrayList<ZPlatformPageContentPatternData>()
        attachments.forEachIndexed { pos, attachmentData ->
            val data = Bundle()
            // Each page gets its own bundle: whatever the attachment util adds, plus the
            // attachment itself as JSON under attachmentData.
            ZDPAttachmentUtil.getInstance(context).checkAndAddToBundle(data, attachmentData)
            data.putString("attachmentData", gson.toJson(attachmentData))
            // The page type is chosen by file extension alone. "scan.PNG" opens the image preview,
            // while "notes.txt" opens the document preview.
            val pageKey = if (isImage(attachmentData.attachment.name)) "asapImagePreviewScreen" else "asapDocumentPreviewScreen"
            // A page id is the attachment's index, so ids stay unique even when two files share a
            // name.
            pages.add(ZPlatformPageContentPatternData(pos.toString(), pageKey, data, attachmentData.attachment.name))
        }
        return pages
    }

    override fun onPageSelected(recordId: String, fieldName: String, position: Int) {
        // A position outside the list is ignored, leaving the current page and title unchanged.
        attachments.getOrNull(position)?.let {
            selectedPos = position
            screenTitle = it.attachment.name
        }
    }

    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> =
        super<ZDPortalBaseBinder>.bindTopNavigation(items)

    override fun bindDataError(uiStateType: ZPUIStateType, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> =
        super<ZDPortalBaseBinder>.bindDataError(uiStateType, items)

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super<ZDPortalBaseBinder>.doPerform(actionKey, data)
    }

    /**
     * Takes the text after the last dot, lowercased. "Photo.JPG" gives "jpg", which counts as an
     * image. A name without a dot, such as "README", is compared whole and fails, and a null name
     * yields null, which is never in the set.
     */
    private fun isImage(fileName: String?): Boolean =
        fileName?.substringAfterLast('.')?.lowercase(Locale.ROOT) in IMAGE_TYPES

    companion object {
        private val IMAGE_TYPES = setOf("jpg", "jpeg", "png", "gif", "bmp", "webp")
    }
}
