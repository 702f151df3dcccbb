package com.zoho.desk.asap.common.databinders

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.zoho.desk.asap.common.utils.Attachment
import com.zoho.desk.asap.common.utils.ZDPAttachmentUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import java.io.File

/**
 * The forms' attachment screen (asapAttachmentUploadScreen): the files picked for the form, a row
 * of the gallery's recent images to pick from, and camera captures. A file larger than the form
 * allows (its bundle's fileSizeAllowed, in bytes; 0 for no limit) is marked as failed.
 */
class AttachmentUploadBinder(c: Context) : ZDPortalListBinder(c) {

    internal val attachmentUtil: ZDPAttachmentUtil = ZDPAttachmentUtil.getInstance(c)
    /** The file the camera writes its capture to. */
    internal var tempFile: File? = null
    /** The picked files' rows by their id. */
    internal val itemsById = linkedMapOf<String, ZPlatformContentPatternData>()
    private var fileSizeAllowed = 0L
    private val selectedAttachments = arrayListOf<Attachment>()
    private val recentImagesBinder by lazy { RecentImagesBinder(context, selectedAttachments, RecentImageResultHandler(this)) }
    internal val cameraUriProvider = CameraUriProvider(this)

    fun isSizeExceeded(size: Long) = fileSizeAllowed > 0 && size > fileSizeAllowed

    fun hasCameraPermission() =
        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    /** Adds the rows (or with replace, puts them in place of the list) and shows them. */
    fun updateListItems(items: ArrayList<ZPlatformContentPatternData>, replace: Boolean) {
        if (replace) {
            currentListData.clear()
            itemsById.clear()
        }
        items.forEach { item ->
            if (itemsById.put(item.uniqueId, item) == null) currentListData.add(item)
            else updateItem(item)
        }
        uiHandler?.refresh()
    }

    /** Puts the row in place of the one with its id. */
    fun updateItem(item: ZPlatformContentPatternData) {
        itemsById[item.uniqueId] = item
        val index = currentListData.indexOfFirst { it.uniqueId == item.uniqueId }
        if (index >= 0) currentListData[index] = item
        uiHandler?.updateData(item)
    }

    override fun bindListItem(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        val attachment = data.data as? Attachment
        items.forEach {
            when (it.key) {
                "zpRecentImages" -> it.setListDataBridge(recentImagesBinder)
                "zpAttachmentName" -> it.setData(attachment?.name)
            }
        }
        return items
    }

    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, listUIHandler, navigationHandler)
        fileSizeAllowed = bundle?.getLong("fileSizeAllowed", 0L) ?: 0L
        onSuccess()
    }

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        searchKey: String?,
        refresh: Boolean
    ) {
        onListSuccess(currentListData)
    }
}
