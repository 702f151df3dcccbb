/*
 * Feeds the image captcha's options to a platform list. getZPlatformListData makes one row per
 * option, bindListItem decodes each row's Base64 image into a drawable, and doPerform records a
 * tap. selectedId is the state that tapping and binding share: after a tap the list is refreshed,
 * so binding marks only the chosen row.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.util.Base64
import com.zoho.desk.asap.api.response.ASAPImageCaptcha
import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * The image captcha's options (id -> Base64 image) as a row of images; tapping one marks it and
 * reports its id through onSelected.
 */
class CaptchaOptionListBridge(
    private val imageCaptcha: ASAPImageCaptcha?,
    private val onSelected: (String) -> Unit
) : ZPlatformListDataBridge {

    /**
     * Set in initialize; until then, the refresh after a tap is skipped.
     */
    private var uiHandler: ZPlatformOnListUIHandler? = null
    private var selectedId: String? = null

    override fun initialize(
        savedInstanceState: Bundle?,
        onInitialised: () -> Unit,
        onUiStateChanged: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        uiHandler: ZPlatformOnListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        this.uiHandler = uiHandler
        onInitialised()
    }

    override fun getZPlatformListData(
        onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        searchKey: String?,
        refresh: Boolean
    ) {
        val rows = arrayListOf<ZPlatformContentPatternData>()
        // A null captcha, data or options map gives an empty list. Each option's key becomes the
        // row id, and its image string becomes the row data.
        imageCaptcha?.data?.options?.forEach { (id, image) -> rows.add(ZPlatformContentPatternData(id, image)) }
        onSuccess(rows)
    }

    override fun bindListItem(data: ZPlatformContentPatternData, items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        // Row data that is not a string decodes as an empty array, and bytes BitmapFactory cannot
        // read give a null bitmap, so that row shows no image.
        val bytes = Base64.decode(data.data as? String ?: "", Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        items.forEach {
            // rawData is true only for the row whose id equals selectedId.
            it.setImageData(placeHolderIcon = bitmap?.let { image -> BitmapDrawable(Resources.getSystem(), image) }, rawData = data.uniqueId == selectedId)
        }
        return items
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        // Taps that carry no content row data are ignored.
        val id = (data as? ZPlatformContentPatternData)?.uniqueId ?: return
        selectedId = id
        onSelected(id)
        // Redraws the rows so the previous choice loses its mark and the new one gains it.
        uiHandler?.refresh()
    }
}
