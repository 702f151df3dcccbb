/*
 * Takes a string, ignores it, and restyles the captured ImageView from its item, data state and
 * component state, so any string emission causes a full image rebind.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.ImageView
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler

class ImageBindingListener(
    private val imageView: ImageView,
    private val item: ZPlatformUIProto.ZPItem,
    private val viewData: DataItemState,
    private val componentListener: ScreenComponentState
) : (String) -> Unit {
    /**
     * The argument only signals that something changed. All styling input comes from the fields
     * captured at construction.
     */
    override fun invoke(p1: String) {
        with(ViewStyler) { imageView.bindImageStyle(item,viewData,componentListener) }
    }

}
