/*
 * Ignores the emitted Unit and, on every emission, runs the same screen-and-segment binding as
 * SegmentTypeCollector, but with no segment type check.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import com.zoho.desk.platform.sdk.v2.ui.util.ScreenSegmentBinder
import com.zoho.desk.platform.sdk.v2.ui.util.SegmentUtils

public class ViewModelCollector(private val fragment: PlatformScreenFragment) : suspend (Unit) -> Unit {
    public override suspend operator fun invoke(unit: Unit) {
        SegmentUtils.invokeIfBothNonNull(this.fragment.headlessUIData.screen, this.fragment.headlessUIData.segment, ScreenSegmentBinder(this.fragment))
    }
}
