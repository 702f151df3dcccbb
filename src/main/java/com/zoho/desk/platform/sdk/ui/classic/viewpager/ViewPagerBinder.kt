/*
 * Builds a ViewPager2 for a UI item and adds it to the parent layout, but only when the item has
 * an onCreate action. Pages come from the utility bridge's view pager data. When that data is
 * non-empty, a ViewPagerAdapter is built from the listener's fragment manager and lifecycle, saved
 * adapter state is restored, a first page is chosen and a tab layout is bound to the pager. Page
 * changes reach the listener through a PageChangeCallback that wraps a page-selected listener and
 * a scroll-completed listener.
 */
package com.zoho.desk.platform.sdk.ui.classic.viewpager

import android.os.Bundle
import android.os.Parcelable
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.ItemStyleApplier
import com.zoho.desk.platform.sdk.ui.classic.PageChangeCallback
import com.zoho.desk.platform.sdk.ui.classic.viewpager.adapter.ViewPagerAdapter
import com.zoho.desk.platform.sdk.ui.util.getViewState

fun bindViewPager(
    item: ZPlatformUIProto.ZPItem,
    parent: LinearLayout,
    recordId: String,
    uiData: (String) -> ZPlatformViewData?,
    componentListener: ClassicScreenViewModel
) {

    val isDrawerScreen = componentListener.getScreenType?.invoke() == ZPlatformUIProtoConstants.ZPScreenType.imagePreview
    val context = parent.context
    val appDataProvider = componentListener.appDataProvider

    val onCreateActionNavIdList = item.actionsList.firstOrNull {
        it.uiActionType == ZPlatformUIProto.ZPAction.ZPActionType.onCreate
    }?.navigationIDsList

    // Resolve the onCreate action's navigation ids, skipping ids without a known navigation
    val navigationList = onCreateActionNavIdList?.mapNotNullTo(ArrayList<ZPlatformUIProto.ZPNavigation>()) {
        appDataProvider.appData.navigations?.get(it)
    }

    // A null list means the item has no onCreate action, so nothing is added. An onCreate action
    // whose ids all fail to resolve still gives an empty list, and the pager is built.
    if (navigationList != null) {
        val viewPager = ViewPager2(context)
        val data = uiData(item.key)
        viewPager.apply {
            // The view id comes from the item key, so the same key gives the same id each time the
            // pager is built.
            id = item.key.hashCode()
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT,
            )
            // -1 is ViewPager2's default offscreen limit, which leaves off-screen pages to the
            // RecyclerView's own caching.
            offscreenPageLimit = -1
            // Nested scrolling is enabled only on image preview screens.
            isNestedScrollingEnabled = isDrawerScreen
            if (item.style.hasScrollStyle()) {
                isUserInputEnabled = item.style.scrollStyle.isScrollEnabled
            }
        }
        // Empty pager data becomes null. The pager is then added with no adapter, no page
        // callbacks and no tab layout.
        val viewPagerData = componentListener.utilityBridge?.getZPlatformViewPagerData(recordId, item.key)?.takeIf { it.isNotEmpty() }
        if(viewPagerData != null) {
            // The adapter is null if either the fragment manager or the lifecycle is missing. The
            // listeners below are still built and registered with that null adapter.
            val viewPagerAdapter = componentListener.fragmentManager?.let { fragmentManager ->
                componentListener.lifecycle?.let { lifecycle ->
                    ViewPagerAdapter(
                        fragmentManager = fragmentManager,
                        lifecycle = lifecycle,
                        navigationList = navigationList,
                        pages = viewPagerData,
                        uiData = uiData,
                        notRecyclable = componentListener.utilityBridge?.isItemCacheNeeded() ?: false,
                        keyCallback = componentListener.onRefresh,
                        componentListener = componentListener
                    )
                }
            }

            val pageScrollCompletedListener = PageScrollCompletedListener(componentListener, viewPagerAdapter)
            val pageSelectedListener = PageSelectedListener(componentListener, recordId, item, viewPagerAdapter)
            val pageChangeCallback = PageChangeCallback(pageSelectedListener, pageScrollCompletedListener)
            viewPager.registerOnPageChangeCallback(pageChangeCallback)
            val state = componentListener.getViewState()
            val key = "VIEW_PAGER_STATE"
            state?.getParcelable<Parcelable>(key)?.let { parcelable ->
                viewPagerAdapter?.let { adapter ->
                    val bundle = Bundle().apply {
                        putAll(parcelable as Bundle)
                    }
                    // Drop saved entries whose fragments can no longer be restored
                    val invalidKeys = mutableSetOf<String>().apply {
                        // FragmentManager.getFragment throws when the fragment saved under a key
                        // is not in the manager. Those keys are collected first and removed after
                        // the loop, so the bundle's key set is not changed while it is iterated.
                        bundle.keySet().forEach { key ->
                            try {
                                adapter.fragmentManager.getFragment(bundle, key)
                            } catch (e: Exception) {
                                add(key)
                            }
                        }
                    }
                    bundle.apply {
                        invalidKeys.forEach { remove(it) }
                    }
                    adapter.restoreState(bundle)
                }
            }
            // The adapter is attached only after restoreState, because FragmentStateAdapter
            // expects to be fresh when it restores.
            viewPager.adapter = viewPagerAdapter
            // The bound Int is used only if it is below the fragment count. Otherwise
            // segmentToSelect is used if it is above 0, and otherwise the result is null. For
            // example, rawData 5 with 3 fragments and segmentToSelect 0 gives null.
            val selectedIndex = (data?.dataValue?.rawData as? Int)?.takeIf {
                viewPagerAdapter != null && it < viewPagerAdapter.fragments.size
            } ?: item.style.tabViewStyle.segmentToSelect.takeIf { it > 0 }
            // A saved page index of 0 or more takes priority over the computed index. The -1
            // default means nothing was saved.
            val calculatedFirstSelectedIndex = componentListener.getViewState()?.getInt("VIEW_PAGER_PAGE", -1)?.takeIf { it >= 0 } ?: selectedIndex
            viewPagerAdapter?.let {
                calculatedFirstSelectedIndex?.let {
                    viewPager.setCurrentItem(it, false)
                    // Moving a new pager to page 0 does not change the page, so no selection
                    // callback fires. The selection is reported here instead.
                    if (viewPager.currentItem == 0)
                        componentListener.inputActionBridge?.onPageSelected(recordId, item.key, viewPager.currentItem)
                }
                // The tab layout is bound only when an adapter exists, and it may receive a null
                // selected index.
                bindTabLayout(
                    rootLayout = parent,
                    componentListener = componentListener,
                    currentSelectedIndex = calculatedFirstSelectedIndex,
                    viewPager = viewPager,
                    itemsHandler = ViewPagerItemsCallback(
                        viewPagerData,
                        uiData
                    )
                )
            }
            // ViewPager2's first child is its internal RecyclerView, which receives the item's
            // tint style.
            val recyclerView = viewPager.getChildAt(0)
            if(recyclerView is RecyclerView) {
                val tintColorId = item.style.tintColorId
                val uiExtensions = componentListener.appDataProvider.colorResolver
                ItemStyleApplier.apply(recyclerView, tintColorId, context, uiExtensions)
            }
        }
        // The pager is added even when it has no adapter.
        parent.addView(viewPager)
    }
}
