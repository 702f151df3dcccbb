/*
 * Restyles a ProgressBar through ViewStyler whenever a value is pushed, ignoring the value itself.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.ProgressBar
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler

class ProgressBarTextBinder(
    private val progressBar: ProgressBar,
    private val item: ZPlatformUIProto.ZPItem,
    private val binding: ScreenComponentState,
    private val data: DataItemState
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        // bindProgressStyle takes the binding before the data state, unlike the other ViewStyler
        // calls in these binders. The last argument is always false here.
        with(ViewStyler) { progressBar.bindProgressStyle(
            item,
            binding,
            data,
            false
        ) }
    }
}
