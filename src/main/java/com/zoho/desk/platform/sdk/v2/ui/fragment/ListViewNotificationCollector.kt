/*
 * Applies each list notification to the fragment's list adapter, which receives every notifier as
 * is, and to its scroll view adapter. For the scroll view adapter, the item count, item list and
 * container views are edited here. The branches insert a page, remove a run, move one item,
 * refresh everything or just renotify a range. Each edit ends with notifyRangeChanged over
 * positions whose content or index changed. Either adapter may be absent, and a notifier reaches
 * whichever exist.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import com.zoho.desk.platform.sdk.util.IndexRangeEvent
import com.zoho.desk.platform.sdk.util.ItemRangeEvent
import com.zoho.desk.platform.sdk.util.ItemRemoveEvent
import com.zoho.desk.platform.sdk.util.ListViewNotifier
import com.zoho.desk.platform.sdk.util.PageRangeEvent
import com.zoho.desk.platform.sdk.util.RefreshEvent

// FlowCollector<ListViewNotifier> — forwards to the list adapter and applies PageRange, ItemRemove, ItemRange, Refresh, IndexRange events to the scroll view adapter
public class ListViewNotificationCollector(private val fragment: ScreenFragment) : suspend (ListViewNotifier) -> Unit {
    public override suspend operator fun invoke(notifier: ListViewNotifier) {
        val listAdapter = this.fragment.getListAdapter()
        if (listAdapter != null) {
            listAdapter.handleListViewNotifier(notifier)
        }
        val scrollViewAdapter = this.fragment.getScrollViewAdapter()
        when {
            scrollViewAdapter != null -> {
                // RefreshEvent is matched by equality as a single value, while the other events
                // are matched by type.
                if (notifier == RefreshEvent) {
                    scrollViewAdapter.refresh()
                } else if (notifier is PageRangeEvent) {
                    val index = notifier.getStart()
                    // A page is inserted only when its start lies between 0 and the current count;
                    // a start equal to the count appends at the end.
                    if (index >= 0) {
                        val itemCount = scrollViewAdapter.getItemCount()
                        if (index <= itemCount) {
                            val count = notifier.getCount()
                            scrollViewAdapter.setItemCount(scrollViewAdapter.getItemCount() + count)
                            val end = index + count
                            // Each new item is created, inserted at its final position and given
                            // its index, pushing later list entries up by count.
                            for (i in index until end) {
                                val createItemAt = scrollViewAdapter.createItemAt(i)
                                scrollViewAdapter.getItems().add(i, createItemAt)
                                createItemAt.setIndex(i)
                            }
                            // Example: with 5 items, start 2 and count 3, the count becomes 8, end
                            // is 5, and the call is notifyRangeChanged(5, 3).
                            scrollViewAdapter.notifyRangeChanged(end, scrollViewAdapter.getItemCount() - end)
                        }
                    }
                } else if (notifier is ItemRemoveEvent) {
                    // Example: with 6 items, start 4 and count 5, only two removals pass the bound
                    // check, the count becomes 4, and notifyRangeChanged(4, 0) follows.
                    val start = notifier.getStart()
                    val end = notifier.getCount() + start
                    var removedCount = 0
                    for (i in start until end) {
                        // Later items shift down after each removal, so the range is always removed at its start
                        if (start < scrollViewAdapter.getItemCount() - removedCount) {
                            removedCount++
                            scrollViewAdapter.getContainer().removeViewAt(start)
                            scrollViewAdapter.getItems().removeAt(start)
                        }
                    }
                    scrollViewAdapter.setItemCount(scrollViewAdapter.getItemCount() - removedCount)
                    scrollViewAdapter.notifyRangeChanged(start, scrollViewAdapter.getItemCount() - start)
                } else if (notifier is ItemRangeEvent) {
                    val itemFrom = notifier.getFrom()
                    val itemTo = notifier.getTo()
                    // The child view and its item are both taken out at from and put back at to,
                    // so to is an index in the list after removal. Only these two positions are
                    // renotified.
                    val childAt = scrollViewAdapter.getContainer().getChildAt(itemFrom)
                    scrollViewAdapter.getContainer().removeView(childAt)
                    scrollViewAdapter.getContainer().addView(childAt, itemTo)
                    val items = scrollViewAdapter.getItems()
                    items.add(itemTo, items.removeAt(itemFrom))
                    scrollViewAdapter.notifyRangeChanged(itemFrom, 1)
                    scrollViewAdapter.notifyRangeChanged(itemTo, 1)
                } else if (notifier is IndexRangeEvent) {
                    // Nothing is edited here; the range is only renotified, for content that
                    // changed in place.
                    scrollViewAdapter.notifyRangeChanged(notifier.getStart(), notifier.getCount())
                }
            }
        }
    }
}
