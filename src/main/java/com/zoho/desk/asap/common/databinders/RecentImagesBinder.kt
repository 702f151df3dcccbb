/*
 * Shows device gallery images as selectable tiles. It keeps the caller's selectedAttachments list
 * in step and reports each image tap to a RecentImageResultHandler. When currentListData is empty
 * at initialize, InitialLoadRoutine is launched on a background coroutine and given onSuccess.
 * Otherwise the rows already in memory are reused. Taps either select an image or ask the handler
 * to remove it, while removeAttachment undoes a selection from outside.
 */
package com.zoho.desk.asap.common.databinders

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.utils.Attachment
import com.zoho.desk.asap.common.utils.RecentImage
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class RecentImagesBinder(c: Context,
                                  val selectedAttachments:ArrayList<Attachment>,
                                  val onUpdate:RecentImageResultHandler
): ZDPortalListBinder(c) {


    /**
     * API 29 and later name the external volume explicitly; older versions fall back to the
     * deprecated constant.
     */
    val contentUri:Uri = if(Build.VERSION.SDK_INT >= 29){
        MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
    }else{
        @Suppress("DEPRECATION")
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    }

    val projection = arrayOf(
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.SIZE,MediaStore.Images.Media._ID,
    )
    /**
     * Newest first, by the date each photo was taken.
     */
    val sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC "


    override fun downloadImage(
        photoUrl: String,
        onCompletion: (Drawable?, String) -> Unit
    ) {
        // Only urls starting with http (any case) go to the network loader. A local content uri
        // returns at once as onCompletion(null, url).
        if (photoUrl.startsWith("http",true)) {
            super.downloadImage(photoUrl, onCompletion)
        }else {
            onCompletion(null, photoUrl)
        }
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData> {
        // Every row's data must be a RecentImage; anything else throws ClassCastException.
        val item = data.data as RecentImage
        val attachment = item.attachment
        (items as ArrayList<ZPlatformViewData>).forEach {
            when(it.key){
                "zpAssetImage" -> {
                    it.setImageData(photoURL = attachment.uri?.toString())
                }
                "selectionIcon" -> {
                    it.setBasicAccessibilityData(deskCommonUtil.getString(context,R.string.DeskPortal_Accessibility_Selected))
                    it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context,R.drawable.zdp_ic_selection_icon))
                    // The tick icon is visible only while the image is selected.
                    it.isHide = !item.selected
                }
            }
        }
        return items
    }


    /**
     * Matches a row by attachment id, then clears its upload state and selection so the tile can
     * be picked again, and redraws it. The removal from selectedAttachments runs even when no row
     * matches and uses Attachment equality.
     */
    fun removeAttachment(attachment: Attachment) {
        val item = currentListData.find {
            it.uniqueId == attachment.id
        }
        if (item != null) {
            (item.data as RecentImage?)?.let {
                with(it.attachment) {
                    isUploaded = false
                    isUploadFailed = false
                    responseId = ""
                    progress = 0F
                }
                it.selected = false
            }
            uiHandler?.updateData(item)
        }
        selectedAttachments.remove(attachment)
    }

    /**
     * Selection is applied locally before the handler is told. A tap on an already selected image
     * leaves selected true here and only sends RemoveRecentImage.
     */
    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        if(actionKey == "zpAssetImage"){
            // Taps whose id matches no row are ignored.
            val item = currentListData.find { it.uniqueId == data?.uniqueId } ?: return
            (item.data as RecentImage?)?.let {
                val bundle = Bundle()
                if(it.selected){
                    bundle.putParcelable("RemoveRecentImage",it.attachment)
                }else{
                    it.selected = true
                    selectedAttachments.add(it.attachment)
                    bundle.putParcelable("AddRecentImage",it.attachment)
                }
                uiHandler?.updateData(item)
                onUpdate(bundle)
            }
        }
    }

    override fun getZPlatformListData(
        onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        categoryId: String?,
        isFromInit: Boolean
    ) {
        // Serves the rows already in memory; categoryId and isFromInit are not used.
        onListSuccess(currentListData)
    }


    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        listUIHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        // The base class gets a default success callback, so the caller's onSuccess runs only from
        // the branches below.
        super.initialize(bundle, InitCallbacks.defaultSuccess,onFail, listUIHandler, navigationHandler)
        if(currentListData.isEmpty()){
            // A standalone scope on Dispatchers.Default with a SupervisorJob, not tied to this
            // binder's lifecycle.
            CoroutineScope(Dispatchers.Default + SupervisorJob()).launch(
                block = InitialLoadRoutine(this@RecentImagesBinder,onSuccess)
            )
        }else{
            onSuccess()
        }
    }
}
