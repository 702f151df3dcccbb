/*
 * Runs whenever an Int is emitted and rebinds the ProgressBar's style from the captured item,
 * component state and data state.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.ProgressBar
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler

class ProgressItemListener(
    private val progressBar: ProgressBar,
    private val item: ZPlatformUIProto.ZPItem,
    private val componentListener: ScreenComponentState,
    private val viewData: DataItemState
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        // The emitted Int is ignored. The trailing true is passed straight through to
        // bindProgressStyle.
        with(ViewStyler) { progressBar.bindProgressStyle(item, componentListener, viewData, true) }
    }

}
