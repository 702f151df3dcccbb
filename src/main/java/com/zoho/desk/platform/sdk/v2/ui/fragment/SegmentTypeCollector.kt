/*
 * Binds the headless screen and segment through ScreenSegmentBinder when an emitted segment type
 * equals the fragment's mapped headless segment type.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import com.zoho.desk.platform.binder.core.util.ZPScreenSegmentType
import com.zoho.desk.platform.sdk.v2.ui.util.ScreenSegmentBinder
import com.zoho.desk.platform.sdk.v2.ui.util.SegmentUtils

// FlowCollector<ZPScreenSegmentType> — filters segmentType flow
// Runs the binder only when the emitted type matches this fragment's registered segment type
public class SegmentTypeCollector(private val fragment: PlatformScreenFragment) : suspend (ZPScreenSegmentType) -> Unit {
    public override suspend operator fun invoke(segmentType: ZPScreenSegmentType) {
        val headlessUIData = this.fragment.headlessUIData
        val segmentType2 = headlessUIData.segmentType
        // A null headless segment type maps to null, which never equals the non-null emitted type,
        // so nothing is bound.
        val type = when {
            segmentType2 != null -> with(SegmentUtils) { segmentType2.toScreenSegmentType() }
            else -> null
        }
        if (segmentType == type) {
            // ViewModelCollector runs this same binding on every unit emission, without this type
            // check.
            SegmentUtils.invokeIfBothNonNull(this.fragment.headlessUIData.screen, this.fragment.headlessUIData.segment, ScreenSegmentBinder(this.fragment))
        }
    }
}
