/*
 * Filters segment callbacks down to one segment: on a match it launches a coroutine in
 * viewModelScope that sends Unit on unitChannel.
 */
package com.zoho.desk.platform.sdk.v2.ui.viewmodel

import com.zoho.desk.platform.binder.core.util.ZPScreenSegmentType
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

internal class SegmentTypeListener(val segmentType: ZPScreenSegmentType, val viewModel: PlatformScreenViewModel) :
    (ZPScreenSegmentType) -> Unit {
    override fun invoke(segmentType: ZPScreenSegmentType) {
        // The parameter shadows the property, so this.segmentType is the segment fixed at
        // construction; any other segment returns without launching anything.
        if(segmentType == this.segmentType)
            viewModel.viewModelScope.launch {
                viewModel.unitChannel.send(Unit)
            }
    }
}
