package com.zoho.desk.platform.sdk.ui.classic.views

import android.widget.LinearLayout
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.applyHuggingPriorities
import com.zoho.desk.platform.sdk.ui.classic.bindLayoutData
import com.zoho.desk.platform.sdk.ui.classic.customviews.ProportionalWidthLayout

/**
 * Applies a horizontal stack's view data: style, accessibility and repeated children; a row built
 * as a ProportionalWidthLayout gets its children's weights again after its children change.
 */
class HorizontalLayoutCallback(
    val hasWeightChildren: Boolean,
    val layout: LinearLayout,
    val item: ZPItem,
    val recordId: String,
    val uiData: (String) -> ZPlatformViewData?,
    val componentListener: ClassicScreenViewModel,
    val parentItem: ZPItem
) : Function1<ZPlatformViewData?, Unit> {
    override fun invoke(data: ZPlatformViewData?) {
        bindLayoutData(layout, item, componentListener, data)
        AttachmentsAdapter.bindData(layout, data, item, componentListener)
        if (hasWeightChildren && layout is ProportionalWidthLayout) applyHuggingPriorities(layout, parentItem)
    }
}
