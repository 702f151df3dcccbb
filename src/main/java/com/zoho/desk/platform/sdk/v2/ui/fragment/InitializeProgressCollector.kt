/*
 * Reacts to each initialization progress value, and only SUCCESS starts rendering. The headless
 * segment type is mapped to a screen segment type. When that yields one, the view model renders
 * through a SegmentTypeListener; otherwise the view model's unit-resume notification runs. For
 * every progress value, a set resolved flag is cleared and uiStateView is hidden.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import com.zoho.desk.platform.binder.core.util.ZPInitializeProgress
import com.zoho.desk.platform.sdk.v2.ui.util.SegmentUtils
import com.zoho.desk.platform.sdk.v2.ui.viewmodel.notifyUnitResumeCoroutine
import com.zoho.desk.platform.sdk.v2.ui.viewmodel.SegmentTypeListener
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

public class InitializeProgressCollector(private val fragment: PlatformScreenFragment) : suspend (ZPInitializeProgress) -> Unit {
    public override suspend operator fun invoke(progress: ZPInitializeProgress) {
        if (progress == ZPInitializeProgress.SUCCESS) {
            val viewModel = this.fragment.viewModel
            val headlessUIData = this.fragment.headlessUIData
            val segmentType = headlessUIData.segmentType
            val screenSegmentType = when {
                segmentType != null -> with(SegmentUtils) { segmentType.toScreenSegmentType() }
                else -> null
            }
            when {
                screenSegmentType != null -> {
                    viewModel.doRender(SegmentTypeListener(screenSegmentType, viewModel))
                }
                else -> {
                    // launch returns at once, so this collector does not wait for the
                    // notification. The coroutine lives in viewModelScope and ends when the view
                    // model is cleared.
                    viewModel.viewModelScope.launch { viewModel.notifyUnitResumeCoroutine() }
                }
            }
        }
        val headlessUIData2 = this.fragment.headlessUIData
        if (headlessUIData2.resolved) {
            this.fragment.headlessUIData.resolved = false
            this.fragment.uiStateView.visibility = 8
        }
    }
}
