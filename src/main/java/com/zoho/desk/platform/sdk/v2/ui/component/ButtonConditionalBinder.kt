/*
 * Acts as a callback that re-applies the item's text style to a Button whenever a style index
 * arrives. The index itself is ignored, so styling comes only from the item, view data and screen
 * state captured at construction.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.Button
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler.bindTextStyle

internal class ButtonConditionalBinder(
    private val button: Button,
    private val item: ZPItem,
    private val componentListener: ScreenComponentState,
    private val viewData: DataItemState,
) : Function1<Int?, Unit> {

    override fun invoke(styleIndex: Int?) {
        button.bindTextStyle(item, viewData, componentListener)
    }

}
