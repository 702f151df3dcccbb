/*
 * Small helpers for building segments: a guard that runs a block only with two non-null values,
 * segment lookup by type, a scroll flag that defaults to enabled, accessibility settings for
 * views, and the mapping from proto segment types to the binder's screen segment types.
 */
package com.zoho.desk.platform.sdk.v2.ui.util

import android.os.Build
import android.view.View
import com.zoho.desk.platform.binder.core.data.ZPDataItem.ZPAccessibility
import com.zoho.desk.platform.binder.core.data.ZPDataItem.ZPAccessibilityStatus
import com.zoho.desk.platform.binder.core.util.ZPScreenSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItemStyle
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSegment
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType

internal object SegmentUtils {

    /**
     * Returns null when either argument is null and also when the block itself returns null, so a
     * caller cannot tell those cases apart. For example, (1, null) gives null without running the
     * block.
     */
    internal fun <A : Any, B : Any, R> invokeIfBothNonNull(
        a: A?,
        b: B?,
        block: (A, B) -> R?
    ): R? {
        if (a != null && b != null) {
            return block(a, b)
        }
        return null
    }

    internal fun findSegmentByType(
        type: ZPSegmentType,
        segmentList: List<ZPSegment>
    ): ZPSegment? {
        // Returns the first segment of that type in list order, or null for an empty list or when
        // none matches.
        return segmentList.find {
            it.segmentType == type
        }
    }

    internal fun isScrollEnabled(style: ZPItemStyle): Boolean {
        // Without a scroll style the segment scrolls. With one, its isScrollEnabled flag decides,
        // so a scroll style with the flag false gives false.
        return style.scrollStyle.isScrollEnabled.takeIf { style.hasScrollStyle() } ?: true
    }

    /**
     * Applies accessibility metadata and haptic feedback configuration to a view.
     *
     * @param view The view to apply the accessibility settings to.
     * @param accessibility User-defined metadata and behavioral configuration.
     * @param defaultHapticFeedback Haptic feedback setting used when [accessibility] leaves it unset.
     */
    internal fun applyAccessibility(
        view: View,
        accessibility: ZPAccessibility,
        defaultHapticFeedback: Boolean
    ) {
        view.contentDescription = accessibility.contentDescription

        // Apply user-defined haptic feedback setting
        view.isHapticFeedbackEnabled =
            accessibility.isHapticFeedbackEnabled ?: defaultHapticFeedback

        // Apply user-defined accessibility visibility status
        val importance = when (accessibility.accessibilityStatus) {
            ZPAccessibilityStatus.ENABLE_ACCESSIBILITY -> View.IMPORTANT_FOR_ACCESSIBILITY_YES
            ZPAccessibilityStatus.DISABLE_ACCESSIBILITY -> View.IMPORTANT_FOR_ACCESSIBILITY_NO
            ZPAccessibilityStatus.DISABLE_ACCESSIBILITY_FOR_DESCENDANTS -> View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        }
        view.importantForAccessibility = importance

        // Apply user-defined keyboard tab navigation cluster
        view.isKeyboardNavigationCluster = accessibility.isKeyboardNavigationCluster

        // Apply user-defined screen reader focusability
        // requires API 28 (P)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view.isScreenReaderFocusable = accessibility.isScreenReaderFocusable
        }
    }

    internal fun ZPSegmentType.toScreenSegmentType(): ZPScreenSegmentType {
        // Only the navigation bars, search and the two header types have their own screen type;
        // every other segment type, including UNRECOGNIZED, maps to CONTAINER.
        return when (this) {
            ZPSegmentType.container -> ZPScreenSegmentType.CONTAINER
            ZPSegmentType.listItem -> ZPScreenSegmentType.CONTAINER
            ZPSegmentType.topNavigationBar -> ZPScreenSegmentType.TOP_NAVIGATION
            ZPSegmentType.bottomNavigationBar -> ZPScreenSegmentType.BOTTOM_NAVIGATION
            ZPSegmentType.search -> ZPScreenSegmentType.SEARCH
            ZPSegmentType.collapsingHeader -> ZPScreenSegmentType.COLLAPSING_HEADER
            ZPSegmentType.floatingHeader -> ZPScreenSegmentType.FLOATING_HEADER
            ZPSegmentType.keyboardAccessoryView -> ZPScreenSegmentType.CONTAINER
            ZPSegmentType.listHeader -> ZPScreenSegmentType.CONTAINER
            ZPSegmentType.listFooter -> ZPScreenSegmentType.CONTAINER
            ZPSegmentType.sectionHeader -> ZPScreenSegmentType.CONTAINER
            ZPSegmentType.sectionFooter -> ZPScreenSegmentType.CONTAINER
            ZPSegmentType.UNRECOGNIZED -> ZPScreenSegmentType.CONTAINER
        }
    }

}

/** Whether a segment with this style scrolls (SegmentUtils.isScrollEnabled). */
internal fun ZPItemStyle.isScrollEnabled(): Boolean = SegmentUtils.isScrollEnabled(this)
