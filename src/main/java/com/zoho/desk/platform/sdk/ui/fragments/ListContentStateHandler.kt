/*
 * Reacts to list load states on the classic list fragment: content pattern data goes to the
 * adapter's header slot, successful loads refill or extend the adapter and size the view cache,
 * and failures apply the failure state. Empty and other states are ignored.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.google.android.material.appbar.AppBarLayout
import com.zoho.desk.platform.sdk.ui.util.isCollapsed
import com.zoho.desk.platform.sdk.util.ContentPatternLoaded
import com.zoho.desk.platform.sdk.util.LoadEmpty
import com.zoho.desk.platform.sdk.util.LoadFailure
import com.zoho.desk.platform.sdk.util.LoadState
import com.zoho.desk.platform.sdk.util.LoadSuccess
import com.zoho.desk.platform.sdk.view.R

/**
 * Applies list load states to the app bar, the list adapter and the loading state.
 */
internal class ListContentStateHandler(private val fragment: ClassicListFragment) : Function1<LoadState, Unit> {

    override fun invoke(state: LoadState) {
        when (state) {
            is ContentPatternLoaded -> {
                (fragment.adapter)?.let { adapter ->
                    val data = state.data
                    // Without a content pattern segment the data is dropped.
                    if (adapter.contentPatternSegment != null) {
                        adapter.contentPatternData = data
                        // Notifies an insert at position 0 only the first time, so repeat data
                        // does not signal a second insert.
                        if (!adapter.hasContentPattern) {
                            adapter.notifyItemInserted(0)
                        }
                        adapter.hasContentPattern = true
                    }
                }
            }
            is LoadEmpty -> {
            }
            is LoadSuccess -> {
                val layout = fragment.view?.findViewById<AppBarLayout>(R.id.z_platform_appbar_layout)
                // Records whether the app bar is collapsed before the list changes.
                layout?.let { fragment.viewStateBundle?.putBoolean("Z_PLATFORM_COLLAPSE_STATE", it.isCollapsed()) }
                fragment.clearLoadingState()
                if (state.replace) {
                    // Cache size covers new items plus current items and extras, e.g. 5 new, 20
                    // shown and 1 extra give 26.
                    val totalSize = state.items.size + (fragment.adapter?.let {
                        it.items.size + it.extraItemCount()
                    } ?: 0)
                    if (fragment.viewModel.isItemCacheNeeded()) {
                        fragment.recyclerView?.setItemViewCacheSize(totalSize)
                    }
                    fragment.adapter?.submitItems(state.items)
                } else {
                    // Here only the incoming items count toward the cache size.
                    val totalSize = state.items.size
                    if (fragment.viewModel.isItemCacheNeeded()) {
                        fragment.recyclerView?.setItemViewCacheSize(totalSize)
                    }
                    fragment.adapter?.setItems(state.items)
                    // Only this path reports the list as rendered.
                    fragment.viewModel.onListRendered()
                }
                fragment.setLoading(false)
            }

            is LoadFailure -> {
                // The failure's state is applied before the loading flag is cleared.
                ClassicScreenFragment.applyStateToFragment(state.state, fragment)
                fragment.setLoading(false)
            }

            else -> {
            }
        }
    }
}
