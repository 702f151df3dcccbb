/*
 * Refreshes the autocomplete adapter when the list data source emits a notification. Refresh,
 * data-change, index-range, item-range and page-range events are all handled the same way: the
 * adapter diffs against its diffUtil data when present, and otherwise resets fully. The range
 * details these events carry are not used. Progress events always cause a full reset.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.autocomplete

import androidx.recyclerview.widget.DiffUtil
import com.zoho.desk.platform.sdk.util.IndexRangeEvent
import com.zoho.desk.platform.sdk.util.ItemRangeEvent
import com.zoho.desk.platform.sdk.util.ListViewNotifier
import com.zoho.desk.platform.sdk.util.PageRangeEvent
import com.zoho.desk.platform.sdk.util.ProgressEvent
import com.zoho.desk.platform.sdk.util.RefreshEvent
import com.zoho.desk.platform.sdk.util.DataChangeEvent
import com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter.ListDiffCallback as DiffCallback

class ListNotifierListener(private val autoCompleteView: AutoCompleteView) :
    (ListViewNotifier) -> Unit {
    override fun invoke(p1: ListViewNotifier) {
        // Notifications that arrive before setUpAdapter has created an adapter are dropped, not
        // queued.
        val adapter = autoCompleteView.autoCompleteAdapter ?: return
        when (p1) {
            RefreshEvent -> {
                // DiffUtil.calculateDiff runs synchronously inside the flow collector, so a large
                // list blocks the collecting thread for the whole comparison.
                val diffResult = adapter.diffUtil?.let { DiffUtil.calculateDiff(DiffCallback(it)) }
                if (diffResult != null) {
                    adapter.applyDiffResult(diffResult)
                } else {
                    // With no diffUtil data, the adapter falls back to notifying a full data set
                    // change.
                    adapter.notifyDataSetChanged()
                }
            }

            is DataChangeEvent -> {
                val diffResult = adapter.diffUtil?.let { DiffUtil.calculateDiff(DiffCallback(it)) }
                if (diffResult != null) {
                    adapter.applyDiffResult(diffResult)
                } else {
                    adapter.notifyDataSetChanged()
                }
            }

            is IndexRangeEvent -> {
                val diffResult = adapter.diffUtil?.let { DiffUtil.calculateDiff(DiffCallback(it)) }
                if (diffResult != null) {
                    adapter.applyDiffResult(diffResult)
                } else {
                    adapter.notifyDataSetChanged()
                }
            }

            is ItemRangeEvent -> {
                val diffResult = adapter.diffUtil?.let { DiffUtil.calculateDiff(DiffCallback(it)) }
                if (diffResult != null) {
                    adapter.applyDiffResult(diffResult)
                } else {
                    adapter.notifyDataSetChanged()
                }
            }

            is PageRangeEvent -> {
                val diffResult = adapter.diffUtil?.let { DiffUtil.calculateDiff(DiffCallback(it)) }
                if (diffResult != null) {
                    adapter.applyDiffResult(diffResult)
                } else {
                    adapter.notifyDataSetChanged()
                }
            }

            is ProgressEvent -> {
                // A progress change always resets the adapter fully, even when diffUtil data is
                // available.
                adapter.notifyDataSetChanged()
            }
        }
    }

}
