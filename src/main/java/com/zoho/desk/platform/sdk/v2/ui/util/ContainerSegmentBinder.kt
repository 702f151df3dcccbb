/*
 * Builds a screen's body from its container segment, filling the given wrapper. Loading, hidden or
 * ASAP screens show the screen's list segment directly. For one app id that is a scroll view
 * driven by a ScrollViewAdapter. Otherwise a PatternListAdapter is built and attached to a
 * RecyclerView only for list item segments. For every other screen, the view model prepares the
 * data first, and binding waits until prepareScreenData calls back with the data trait.
 */
package com.zoho.desk.platform.sdk.v2.ui.util

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.zoho.desk.platform.binder.core.data.ZPScreenDataSource
import com.zoho.desk.platform.binder.core.util.ZPRender
import com.zoho.desk.platform.binder.core.util.ZPRenderUIType
import com.zoho.desk.platform.binder.core.util.ZPScreenSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.ui.classic.ItemStyleApplier
import com.zoho.desk.platform.sdk.ui.classic.createViewLayoutParams
import com.zoho.desk.platform.sdk.v2.ui.component.listview.ListViewStyler
import com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter.PatternListAdapter
import com.zoho.desk.platform.sdk.v2.ui.component.scrollview.ScrollViewComponent
import com.zoho.desk.platform.sdk.v2.ui.component.scrollview.LayoutListener as ScrollViewLayoutListener
import com.zoho.desk.platform.sdk.v2.ui.component.scrollview.adapter.ScrollViewAdapter
import com.zoho.desk.platform.sdk.v2.ui.component.util.ViewStyler
import com.zoho.desk.platform.sdk.v2.ui.component.util.checkAndGetPatternList
import com.zoho.desk.platform.sdk.v2.ui.fragment.ScreenFragment
import com.zoho.desk.platform.sdk.v2.ui.viewmodel.BooleanStateListener

/**
 * Binds the container segment of a screen. Loading, hidden and ASAP screens show their list
 * segment as a scroll view or a recycler view; all other screens bind the container segment
 * once the view model has prepared its data.
 */
internal class ContainerSegmentBinder(
    private val fragment: ScreenFragment,
    private val type: ZPScreenSegmentType
) : (ZPlatformUIProto.ZPSegment, ViewGroup) -> Unit {
    override fun invoke(containerSegment: ZPlatformUIProto.ZPSegment, wrapper: ViewGroup) {
        // Any one of these three flags routes to the direct list path; only when all are false
        // does the view model prepare container data.
        if (fragment.screenUIDataProvider.isLoadingSegment ||
            fragment.screenUIDataProvider.isSegmentHidden || fragment.screenUIDataProvider.isAsap
        ) {
            // With no list segment, this path adds nothing to the wrapper and sets no adapter.
            fragment.screenUIDataProvider.listSegment?.let { listSegment ->
                if (fragment.screenUIDataProvider.isAsap && fragment.appDataProvider.appId == "ZohoDeskASAPSDK"
                ) {
                    // The ASAP app shows the list segment in a scroll view
                    val scrollableContainer = ScrollViewComponent(wrapper.context).apply {
                        layoutParams = createViewLayoutParams(
                            this,
                            listSegment.segmentSizeAttribute, null
                        )
                        ViewStyler.applyItemStyle(this, fragment.componentState, listSegment.style)
                        ViewStyler.applyShadow(
                            this,
                            listSegment.style.shadowStyle,
                            listSegment.segmentSizeAttribute
                        )
                        ViewStyler.setRippleIfTappable(this, listSegment.actionsList)
                        isNestedScrollingEnabled = listSegment.style.isScrollEnabled()
                        // The edge glow is tinted only when the tint color id resolves to a color;
                        // otherwise the default glow stays.
                        fragment.componentState.appDataProvider.colorResolver
                            .resolveColor(listSegment.style.tintColorId, null)
                            ?.let { color ->
                                ViewStyler.setEdgeGlowColor(this, color.toInt())
                            }
                        setFillViewport(true)
                        setHideKeyBoard(true)
                        //restore scroll position if saved
                        savedBundle?.let {
                            (it.getInt(savedBundleKey, 0)).takeIf { it > 0 }?.let { position ->
                                if (visibility == View.VISIBLE && position != 0) {
                                    // A saved offset above zero, say 240, hides a visible view
                                    // until layout. A missing key or an offset of 0 skips
                                    // restoring entirely.
                                    visibility = View.INVISIBLE
                                }
                                val observer = viewTreeObserver
                                // The listener is given the view, the saved offset and the
                                // observer it is registered on, and runs on a global layout pass.
                                observer.addOnGlobalLayoutListener(
                                    ScrollViewLayoutListener(
                                        this,
                                        position,
                                        observer
                                    )
                                )
                            }
                        }
                    }
                    // Resolves the list segment's patterns against the app data; the adapter
                    // builds its items from them.
                    val listPattern = listSegment.checkAndGetPatternList(fragment.appDataProvider)
                    fragment.scrollViewAdapter = ScrollViewAdapter(
                        scrollableContainer,
                        fragment.viewModel,
                        listPattern,
                        fragment.componentState
                    )
                    // Added without clearing the wrapper, unlike the recycler path, which removes
                    // existing children first.
                    wrapper.addView(scrollableContainer)
                } else {
                    val uniqueId =
                        fragment.screenUIDataProvider.zpScreen.rUid + "Z_PLATFORM_RECYCLER_VIEW"
                    val listPattern = listSegment.checkAndGetPatternList(fragment.appDataProvider)
                    val adapter = PatternListAdapter(
                        fragment.screenUIDataProvider.zpScreen.rUid,
                        fragment.viewModel,
                        listPattern,
                        fragment.componentState,
                        !fragment.screenUIDataProvider.isAsap
                    ) { index ->
                        val viewModel = fragment.viewModel
                        // Called with the index at which the adapter wants more items. The request
                        // goes to the view model's list view with a listener wrapping that view
                        // model, and does nothing when listView is null.
                        val onComplete = BooleanStateListener(viewModel)
                        viewModel.listView?.loadMore(index, onComplete)
                    }
                    // Stored on the fragment for every list segment type, even those that never
                    // get a RecyclerView below.
                    fragment.listAdapter = adapter
                    // Hashing the screen's rUid with a fixed suffix gives the RecyclerView the
                    // same id each time this screen is built.
                    val recyclerViewId = uniqueId.hashCode()
                    val componentListener = fragment.componentState
                    // Only a list item segment is shown as a recycler view
                    if (listSegment.segmentType == ZPlatformUIProtoConstants.ZPSegmentType.listItem) {
                        // Leaves the new container as the wrapper's only child. The container
                        // takes the container segment's size and style, while the RecyclerView
                        // inside takes the list segment's.
                        wrapper.removeAllViews()
                        val container = LinearLayout(wrapper.context).apply {
                            orientation = LinearLayout.VERTICAL
                            layoutParams = createViewLayoutParams(
                                this,
                                containerSegment.segmentSizeAttribute,
                                null
                            )
                            ItemStyleApplier.applyItemStyle(
                                this,
                                componentListener,
                                containerSegment.style,
                            )
                        }
                        wrapper.addView(container)
                        val listView = RecyclerView(container.context).apply {
                            id = recyclerViewId
                            layoutParams = createViewLayoutParams(
                                this,
                                listSegment.segmentSizeAttribute, null
                            )
                            ListViewStyler.applyStyle(this, listSegment.style)
                            ItemStyleApplier.applyItemStyle(this, componentListener, listSegment.style)
                        }
                        container.addView(listView)
                        // Without item caching in the adapter, every item view is kept in the view cache
                        if (!adapter.itemCacheEnabled) {
                            // Cache size is the adapter's item count at this moment, before it is
                            // attached, so a 12 item list keeps 12 views cached. Hiding the
                            // keyboard on touch is set only in this case.
                            listView.setItemViewCacheSize(adapter.itemCount)
                            SegmentViewUtils.setHideKeyboardOnTouch(listView)
                        }

                        listView.adapter = adapter
                    }
                }
            }
        } else {
            // Null when render returns anything other than ZPRender.Render; the binder then
            // receives a null pattern key.
            val patternKey = (
                fragment.viewModel.render(ZPRenderUIType.Screen(type)) as? ZPRender.Render
                )?.patternKey
            // The Container callback receives the prepared trait and binds containerSegment into
            // the wrapper with it.
            fragment.viewModel.prepareScreenData(
                ZPScreenDataSource.Container { trait ->
                    SegmentViewUtils.bindSegment(
                        wrapper,
                        containerSegment,
                        trait,
                        fragment.componentState,
                        patternKey
                    )
                }
            )
        }
    }
}
