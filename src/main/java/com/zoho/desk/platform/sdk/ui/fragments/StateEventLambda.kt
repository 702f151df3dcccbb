/*
 * Reacts to each load state of a content pattern screen. A loaded pattern renders the optional
 * list header. A success rebuilds the items and replaces the parent's content with a scroll view
 * around a newly inflated vertical layout. A failure applies its state, and an empty state does
 * nothing.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.sdk.ui.classic.applySizeAttribute
import com.zoho.desk.platform.sdk.ui.classic.applyTintColor
import com.zoho.desk.platform.sdk.ui.classic.customviews.KeyedNestedScrollView
import com.zoho.desk.platform.sdk.ui.classic.getPatternChildViewData
import com.zoho.desk.platform.sdk.ui.classic.screens.InflateContentLambda
import com.zoho.desk.platform.sdk.ui.classic.screens.LayoutListener as ScrollRestoreLayoutListener
import com.zoho.desk.platform.sdk.ui.classic.screens.renderZPSegment
import com.zoho.desk.platform.sdk.ui.util.getViewState as getSavedStateBundle
import com.zoho.desk.platform.sdk.util.ContentPatternLoaded
import com.zoho.desk.platform.sdk.util.LoadEmpty
import com.zoho.desk.platform.sdk.util.LoadFailure
import com.zoho.desk.platform.sdk.util.LoadState
import com.zoho.desk.platform.sdk.util.LoadSuccess
import com.zoho.desk.platform.sdk.view.R
import android.view.View
import android.widget.LinearLayout

internal class StateEventLambda(
    private val fragment: ContentPatternFragment
) : (LoadState) -> Unit {
    override fun invoke(it: LoadState) {
        when (it) {
            is ContentPatternLoaded -> {
                val data = it.data
                fragment.listHeaderSegment?.let { segment ->
                    fragment.headerWrapper.renderZPSegment("header", segment, {
                        // Header items come from binding the loaded data against the header
                        // segment's child view data, inside the block given to renderZPSegment.
                        fragment.viewModel.bindItems(data, segment.getPatternChildViewData(fragment.appDataProvider, null))
                    }, fragment.componentListener, null)
                }
            }

            is LoadEmpty -> Unit

            is LoadSuccess -> {
                fragment.screenState?.let { screen ->
                    screen.items.clear()
                    screen.items.addAll(it.items)
                    val parent = screen.parent
                    // Earlier content is removed first, so repeated successes do not stack scroll
                    // views in the parent.
                    parent.removeAllViews()
                    val segment = screen.segment
                    val onLayoutRendered = screen.renderConfig.onLayoutRendered
                    val componentListener = screen.renderConfig.componentListener
                    val inflateContent = InflateContentLambda(screen)
                    val context = parent.context
                    val bundle = componentListener.getSavedStateBundle()
                    // The key names the bundle entry that holds this scroll view's saved offset.
                    val scrollView = KeyedNestedScrollView(context, "Z_PLATFORM_EDIT_LIST_SCROLL_STATE", bundle)
                    scrollView.id = R.id.z_platform_edit_list_scroll_view
                    scrollView.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    segment?.let { segmentData -> scrollView.applySizeAttribute(segmentData.segmentSizeAttribute) }
                    scrollView.isFillViewport = true
                    scrollView.hideKeyBoard = true
                    val layout = LinearLayout(context)
                    layout.orientation = LinearLayout.VERTICAL
                    layout.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    // Content is inflated into the layout before it is attached, and
                    // onLayoutRendered receives the inner layout, not the scroll view.
                    inflateContent.invoke(layout)
                    scrollView.addView(layout)
                    onLayoutRendered.invoke(layout)
                    // Tint is applied only when the segment style names a color id that the
                    // resolver maps to a color.
                    segment?.style?.tintColorId?.let { tintColorId ->
                        componentListener.appDataProvider.colorResolver.resolveColor(tintColorId, null)?.let { color ->
                            scrollView.applyTintColor(color)
                        }
                    }
                    // Restore the saved scroll position once the layout is ready
                    scrollView.savedInstanceBundle?.let { savedBundle ->
                        savedBundle.getInt(scrollView.key, 0).takeIf { position -> position > 0 }?.let { scrollY ->
                            if (scrollView.visibility == View.VISIBLE && scrollY != 0) {
                                // takeIf drops a saved offset of 0, so only positive offsets such
                                // as 480 reach here. The view stays hidden while it waits for
                                // layout.
                                scrollView.visibility = View.INVISIBLE
                            }
                            val viewTreeObserver = scrollView.viewTreeObserver
                            // The listener receives the observer it is registered on, along with
                            // the target offset.
                            viewTreeObserver.addOnGlobalLayoutListener(ScrollRestoreLayoutListener(scrollView, scrollY, viewTreeObserver))
                        }
                    }
                    parent.addView(scrollView)
                }
                // This runs even when screenState is null, so every success hides the state layout
                // and stops loading.
                fragment.hideStateLayout()
                fragment.setLoading(false)
            }

            is LoadFailure -> {
                // The failure's state is shown on the fragment before loading stops.
                fragment.applyStateToFragment(it.state)
                fragment.setLoading(false)
            }
        }
    }
}
