/*
 * Mirrors a ZPListView into a plain ViewGroup, with one child view and one ViewGroupItemHolder per
 * item. Container children, viewHolders and currentCount are kept in step. Every insert, removal
 * or move is applied to both the children and the holders, and then the positions whose index
 * changed are rebound. The first build happens here only if the container is already attached to a
 * window. Selection events scroll the optional ScrollViewComponent to the chosen child.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter

import android.view.ViewGroup
import androidx.core.view.get
import com.zoho.desk.platform.binder.core.ZPListView
import com.zoho.desk.platform.proto.ZPlatformUIProto.ZPItem
import com.zoho.desk.platform.sdk.ui.classic.screens.AuthUrlBuilder
import com.zoho.desk.platform.sdk.util.IndexRangeEvent
import com.zoho.desk.platform.sdk.util.ItemRangeEvent
import com.zoho.desk.platform.sdk.util.ItemSelectionEvent
import com.zoho.desk.platform.sdk.util.ListViewNotifier
import com.zoho.desk.platform.sdk.util.PageRangeEvent
import com.zoho.desk.platform.sdk.util.RefreshEvent
import com.zoho.desk.platform.sdk.util.RemovedRangeEvent
import com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter.viewholder.ViewGroupItemHolder
import com.zoho.desk.platform.sdk.v2.ui.component.scrollview.ScrollViewComponent
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState

internal class ViewGroupListManager(
    private val container: ViewGroup,
    private val listView: ZPListView,
    private val patternList: List<ZPItem>,
    private val componentListener: ScreenComponentState,
    private val scrollView: ScrollViewComponent?
) {

    private val viewHolders = arrayListOf<ViewGroupItemHolder>()
    /**
     * Item count as last applied by this manager; insert and removal ranges are checked against
     * it.
     */
    private var currentCount: Int = 0

    init {
        if (container.isAttachedToWindow) {
            rebuildViews()
        } else {
            // Until the container is attached, no views are built here; the listener receives the
            // container and this manager.
            container.addOnAttachStateChangeListener(ViewGroupAttachListener(container, this))
        }
    }

    internal fun handleNotifier(listViewNotifier: ListViewNotifier) {
        when (listViewNotifier) {
            RefreshEvent -> rebuildViews()
            is PageRangeEvent -> {
                val start = listViewNotifier.startIndex
                val count = listViewNotifier.count
                // A start equal to currentCount appends at the end; a start outside
                // 0..currentCount drops the event.
                if (start < 0 || start > currentCount) return

                // Example: with 5 items, start 2 and count 3, views go in at 2, 3 and 4,
                // currentCount becomes 8, and the old items now at 5..7 are rebound.
                currentCount += count
                for (i in start until start + count) {
                    val view = AuthUrlBuilder.createView(container.context)
                    // Indexes past the last child are appended at the end.
                    if (i in 0 until container.childCount) {
                        container.addView(view, i)
                    } else {
                        container.addView(view)
                    }
                    ViewGroupItemHolder(view, listView, patternList, componentListener).also {
                        // The holder takes the same index as its view, so holder i keeps matching
                        // child i.
                        viewHolders.add(i, it)
                        it.bind(i)
                    }
                }
                // Rebind the items shifted behind the inserted range
                val rebindStart = start + count
                rebindRange(rebindStart, currentCount - rebindStart)
            }

            is RemovedRangeEvent -> {
                val start = listViewNotifier.startIndex
                val end = start + listViewNotifier.count
                var removed = 0
                // Indexes at or past currentCount are skipped. Example: with 6 items, start 4 and
                // count 5, two views go, currentCount becomes 4, and rebindRange(4, 0) binds
                // nothing.
                for (i in start until end) {
                    if (i < currentCount) {
                        removed++
                        // Each removal shifts the following items down to the start index
                        container.removeViewAt(start)
                        viewHolders.removeAt(start)
                    }
                }
                currentCount -= removed
                // Rebinds every item that shifted down into the gap.
                rebindRange(start, currentCount - start)
            }

            is IndexRangeEvent -> rebindRange(listViewNotifier.startIndex, listViewNotifier.count)

            is ItemRangeEvent -> {
                val from = listViewNotifier.fromIndex
                val to = listViewNotifier.toIndex
                // The child and its holder move together so that indexes stay aligned. Afterwards,
                // only the from and to positions are rebound.
                val child = container[from]
                container.removeView(child)
                container.addView(child, to)
                val holder = viewHolders.removeAt(from)
                viewHolders.add(to, holder)
                rebindRange(from, 1)
                rebindRange(to, 1)
            }

            is ItemSelectionEvent -> {
                if (scrollView != null) {
                    // The child's x and y are its offsets within the container.
                    val itemTraversalView = container.getChildAt(listViewNotifier.index)
                    scrollView.scrollTo(itemTraversalView.x.toInt(), itemTraversalView.y.toInt())
                }
            }
        }
    }

    /**
     * Clears all children and holders, then creates one view and one holder per item for the list
     * view's current count, binding each to its index.
     */
    internal fun rebuildViews() {
        container.removeAllViews()
        viewHolders.clear()

        val count = listView.getItemCount()
        currentCount = count

        for (i in 0 until count) {
            val view = AuthUrlBuilder.createView(container.context)
            if (i in 0 until container.childCount) {
                container.addView(view, i)
            } else {
                container.addView(view)
            }
            val holder = ViewGroupItemHolder(view, listView, patternList, componentListener)
            viewHolders.add(holder)
            holder.bind(i)
        }
    }

    /**
     * Binds holders startIndex through startIndex + count - 1 to those same positions. A count of
     * zero or less does nothing, and the range must lie inside viewHolders.
     */
    internal fun rebindRange(startIndex: Int, count: Int) {
        for (i in 0 until count) {
            viewHolders[startIndex + i].bind(startIndex + i)
        }
    }

}
