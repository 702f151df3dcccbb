/*
 * Re-applies the ZPItem's image style to the ImageView from the data source and component state
 * whenever it is invoked. The Int? argument is ignored, so any value, including null, only
 * triggers a restyle.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.ImageView
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler

internal class ImageItemBinder(
    val imageView: ImageView,
    val item: ZPlatformUIProto.ZPItem,
    val dataSource: DataItemState,
    val componentListener: ScreenComponentState
) :
    (Int?) -> Unit {
    override fun invoke(data: Int?) {
        with(ViewStyler) { imageView.bindImageStyle(item, dataSource, componentListener) }
    }
}
