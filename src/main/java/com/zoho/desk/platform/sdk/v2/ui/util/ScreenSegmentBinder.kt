/*
 * Builds the view for one screen segment. A list screen's listItem segment gets a
 * PatternListAdapter stored on the fragment and a RecyclerView inside a vertical wrapper that
 * replaces the container's children. Every other segment asks the view model for a render decision
 * and passes an ItemKeyBinder to prepareScreenData, which draws the chosen item.
 */
package com.zoho.desk.platform.sdk.v2.ui.util

import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zoho.desk.platform.binder.core.data.ZPScreenDataSource
import com.zoho.desk.platform.binder.core.util.ZPRender
import com.zoho.desk.platform.binder.core.util.ZPRenderUIType
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPScreen
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPSegment
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPScreenType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.sdk.ui.classic.ItemStyleApplier
import com.zoho.desk.platform.sdk.ui.classic.createViewLayoutParams
import com.zoho.desk.platform.sdk.ui.classic.applyContentPadding
import com.zoho.desk.platform.sdk.v2.ui.component.listview.ListViewStyler
import com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter.PatternListAdapter
import com.zoho.desk.platform.sdk.v2.ui.component.util.checkAndGetPatternList
import com.zoho.desk.platform.sdk.v2.ui.fragment.PlatformScreenFragment
import com.zoho.desk.platform.sdk.v2.ui.util.SegmentUtils.toScreenSegmentType

/**
 * Renders a single [ZPSegment] into [PlatformScreenFragment.containerWrapper].
 * Branches on whether the screen + segment combo should produce a recycler-view
 * (with [PatternListAdapter]) or a plain pattern view driven by [ItemKeyBinder].
 */
internal class ScreenSegmentBinder(
    private val fragment: PlatformScreenFragment,
) : (ZPScreen, ZPSegment) -> Unit? {
    override fun invoke(screen: ZPScreen, segment: ZPSegment): Unit? {
        // Both conditions must hold; a listItem segment on a non-list screen goes through the
        // pattern path below.
        if (screen.screenType == ZPScreenType.list && segment.segmentType == ZPSegmentType.listItem) {
            val rUid = screen.rUid
            val sdkProvider = fragment.viewModel
            // The adapter is kept on the fragment so that later code can reach it, and paging
            // requests go through ListLoadMoreAction to the view model's list.
            fragment.listAdapter = PatternListAdapter(
                identifier = rUid,
                listView = sdkProvider,
                patterns = segment.checkAndGetPatternList(appDataProvider = fragment.sdkProvider),
                listenerHolder = fragment.stateListener,
                itemCacheEnabled = true,
                onLoadMore = ListLoadMoreAction(fragment)
            )
            // The list path returns Unit, or null if the fragment holds no adapter.
            return fragment.listAdapter?.let { adapter ->
                val id = "${screen.rUid}Z_PLATFORM_RECYCLER_VIEW".hashCode()
                val segmentLayout: ViewGroup = fragment.containerView
                val screenComponentState = fragment.stateListener
                if (segment.segmentType == ZPSegmentType.listItem) {
                    // Clears earlier content so that rebuilding the segment does not stack a
                    // second list.
                    segmentLayout.removeAllViews()
                    val layout = LinearLayout(segmentLayout.context)
                    layout.orientation = LinearLayout.VERTICAL
                    // The wrapper takes its size from the segment's size attribute, while the
                    // RecyclerView inside fills its width and wraps its height.
                    layout.layoutParams = createViewLayoutParams(
                        view = layout,
                        itemSizeAttribute = segment.segmentSizeAttribute,
                        group = null
                    )
                    segmentLayout.addView(layout)
                    RecyclerView(layout.context).apply {
                        this.id = id
                        this.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )

                        // Apply paddings here for layout size
                        applyContentPadding(this, segment.segmentSizeAttribute)

                        // Apply the rest of the style with minimal parameters
                        ListViewStyler.applyStyle(
                            listView = this,
                            style = segment.style,
                        )
                        layout.addView(this)
                        // The adapter is attached after styling and insertion into the wrapper.
                        this.adapter = adapter
                    }
                    // The segment style is applied to the wrapper as well as, in reduced form, to
                    // the RecyclerView.
                    ItemStyleApplier.applyStyle(
                        viewGroup = layout,
                        componentState = screenComponentState,
                        style = segment.style,
                        adaptation = null
                    )
                }
                Unit
            }
        } else {
            val sdkProvider = fragment.viewModel
            // The segment type is mapped with toScreenSegmentType, so list headers, footers and
            // similar types all ask for a CONTAINER render.
            val render = sdkProvider.render(
                ZPRenderUIType.Screen(segment.segmentType.toScreenSegmentType())
            )
            // Null when the render result is not ZPRender.Render; ItemKeyBinder then looks up the
            // pattern with a null key.
            val patternKey = (render as? ZPRender.Render)?.patternKey
            sdkProvider.prepareScreenData(
                ZPScreenDataSource.Container(
                    ItemKeyBinder(
                        fragment,
                        patternKey
                    )
                )
            )
            return Unit
        }
    }
}
