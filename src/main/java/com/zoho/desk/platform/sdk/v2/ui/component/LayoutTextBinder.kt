/*
 * Restyles a LinearLayout from its item definition whenever a value is pushed. The value is
 * ignored, and ViewStyler's bindItemStyle runs with the captured item, data state and binding. The
 * callback passed is always ComponentDefaults.defaultCallback.
 */
package com.zoho.desk.platform.sdk.v2.ui.component

import android.widget.LinearLayout
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ComponentDefaults
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler

class LayoutTextBinder(
    private val layout: LinearLayout,
    private val item: ZPlatformUIProto.ZPItem,
    private val binding: ScreenComponentState,
    private val data: DataItemState
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        with(ViewStyler) { layout.bindItemStyle(
            item,
            data,
            binding,
            ComponentDefaults.defaultCallback
        ) }
    }
}
