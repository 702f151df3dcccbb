/*
 * Builds a segment's views inside a container and makes lists hide the keyboard on touch.
 * bindSegment clears the container, adds a vertical LinearLayout styled from the segment, picks a
 * pattern item by tagPrefix and generates its component. bindScreenSegment asks the screen view
 * model for a pattern key and binds only when the data source calls back.
 */
package com.zoho.desk.platform.sdk.v2.ui.util

import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zoho.desk.platform.binder.core.data.ZPDataItem
import com.zoho.desk.platform.binder.core.data.ZPScreenDataSource
import com.zoho.desk.platform.binder.core.util.ZPRender
import com.zoho.desk.platform.binder.core.util.ZPRenderUIType
import com.zoho.desk.platform.binder.core.util.ZPScreenSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.sdk.data.DataItemState
import com.zoho.desk.platform.sdk.ui.classic.ItemStyleApplier
import com.zoho.desk.platform.sdk.ui.classic.createViewLayoutParams
import com.zoho.desk.platform.sdk.ui.util.hideKeyboard
import com.zoho.desk.platform.sdk.v2.ui.component.util.ComponentLayoutUtils
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.component.util.ZPViewGenerationData as ViewGenerationData
import com.zoho.desk.platform.sdk.v2.ui.fragment.ScreenFragment

internal fun bindSegment(
    group: ViewGroup,
    segmentData: ZPlatformUIProto.ZPSegment,
    prepareData: Function1<DataItemState, Unit>,
    componentListener: ScreenComponentState,
    tagPrefix: String?
) {
    // Clearing first makes each call replace what the group showed, so binding again does not
    // stack layouts.
    group.removeAllViews()

    val layout = LinearLayout(group.context).also {
        it.orientation = LinearLayout.VERTICAL
    }
    layout.layoutParams = createViewLayoutParams(
        layout,
        segmentData.getSegmentSizeAttribute(),
        null
    )

    val segmentStyle = segmentData.style
    ItemStyleApplier.applyStyle(layout, componentListener, segmentStyle)

    group.addView(layout)

    val list = ComponentLayoutUtils.getIncludePatternList(
        segmentData,
        componentListener.appDataProvider
    )

    val item = ComponentLayoutUtils.findItemByPattern(
        list,
        componentListener.appDataProvider.appId,
        tagPrefix
    )

    // When findItemByPattern returns null for this app id and tagPrefix, the styled layout stays
    // in place but empty.
    item?.let {
        ComponentLayoutUtils.generateComponent(
            ViewGenerationData(
                layout,
                it,
                prepareData,
                componentListener
            )
        )
    }
}

/**
 * Down and move events go to the view first, then the keyboard is hidden and the event is
 * consumed, so scrolling still works. Other actions return false and fall through to normal
 * handling. performClick runs for every event.
 */
internal fun RecyclerView.setOnTouchListenerForHideKeyboard() {
    setOnTouchListener { view, motionEvent ->
        performClick()
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                view.onTouchEvent(motionEvent)
                this.hideKeyboard(false)
                true
            }

            else -> false
        }
    }
}

/**
 * Binds one of a screen's segments into its wrapper with the pattern that the screen renders for
 * the segment's type and the data that the screen prepares through the given data source.
 */
internal fun bindScreenSegment(
    fragment: ScreenFragment,
    type: ZPScreenSegmentType,
    segment: ZPlatformUIProto.ZPSegment,
    wrapper: ViewGroup,
    dataSource: ((((ZPDataItem) -> Unit) -> Unit)) -> ZPScreenDataSource
) {
    // A missing or non-Render result leaves patternKey null, and that null becomes bindSegment's
    // tagPrefix.
    val patternKey = (fragment.viewModel.render(ZPRenderUIType.Screen(type)) as? ZPRender.Render)?.patternKey
    // Binding is deferred: the lambda runs only when the data source calls it with a prepareData
    // sink.
    fragment.viewModel.prepareScreenData(dataSource { prepareData ->
        bindSegment(wrapper, segment, prepareData, fragment.componentState, patternKey)
    })
}

/** The segment helpers under the name the segment binders call them by. */
internal object SegmentViewUtils {

    fun bindSegment(
        group: ViewGroup,
        segmentData: ZPlatformUIProto.ZPSegment,
        prepareData: Function1<DataItemState, Unit>,
        componentListener: ScreenComponentState,
        tagPrefix: String?
    ) = com.zoho.desk.platform.sdk.v2.ui.util.bindSegment(group, segmentData, prepareData, componentListener, tagPrefix)

    fun setHideKeyboardOnTouch(listView: RecyclerView) = listView.setOnTouchListenerForHideKeyboard()
}
