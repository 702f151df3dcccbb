/*
 * Bundles what generating one item's view needs: the parent to add it to, the item, a
 * data-preparation callback and the screen state.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.util

import com.zoho.desk.platform.sdk.data.DataItemState as ZPViewDataProvider
import android.view.ViewGroup
import com.zoho.desk.platform.proto.ZPlatformUIProto

data class ZPViewGenerationData(
    val parent: ViewGroup,
    val item: ZPlatformUIProto.ZPItem,
    val prepareData: (ZPViewDataProvider) -> Unit,
    val componentListener: ScreenComponentState
)
