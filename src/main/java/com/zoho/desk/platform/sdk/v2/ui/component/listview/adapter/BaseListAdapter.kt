/*
 * Supplies the shared RecyclerView adapter behaviour for pattern-driven lists. Item counts and
 * view types come from the ZPListView, and a loading footer row is appended while more items load.
 * Attaching to a RecyclerView installs a LoadMoreScrollListener only when the list view reports a
 * positive load-more interval. Detaching removes that listener again, so attach and detach calls
 * must pair. View types are indexes into the subclass's patternKeys, which onCreateViewHolder maps
 * back to a key for PatternViewHolder, while the footer uses VIEW_TYPE_LOADING.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zoho.desk.platform.binder.core.ZPDiffUtil
import com.zoho.desk.platform.binder.core.ZPListView
import com.zoho.desk.platform.binder.core.util.ZPRender
import com.zoho.desk.platform.binder.core.util.ZPRenderUIType
import com.zoho.desk.platform.sdk.ui.classic.screens.AuthUrlBuilder
import com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter.viewholder.ListItemViewHolder
import com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter.viewholder.LoadingViewHolder
import com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter.viewholder.PatternViewHolder

abstract class BaseListAdapter(
    @JvmField internal val listView: ZPListView,
    internal val identifier: String,
    internal val onLoadMore: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @JvmField internal var recyclerView: RecyclerView? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Set to true by the scroll listener when a load starts. While true, it adds the footer row
     * and blocks further load triggers.
     */
    @JvmField internal var loadingMore = false
    /**
     * Fixed at true, so the footer row and its insertion depend only on loadingMore.
     */
    @JvmField internal val hasMore = true
    @JvmField internal var loadMoreEnabled = true
    internal val diffUtil: ZPDiffUtil? = listView.getDiffUtil()
    internal val loadMoreInterval = listView.getLoadMoreIntervalCount()
    /**
     * Evaluated on first attach, and null when the interval is zero or negative, which leaves
     * load-more scrolling off.
     */
    private val loadMoreLazy = lazy {
        if (listView.getLoadMoreIntervalCount() > 0) LoadMoreHolder(this) else null
    }


    override fun getItemCount(): Int {
        val count = listView.getItemCount()
        // One extra row for the loading footer while more items are being loaded
        return if (hasMore && loadingMore) count + 1 else count
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView

        loadMoreLazy.value?.let {
            val listener = LoadMoreScrollListener(this, it)
            scrollListener = listener
            recyclerView.addOnScrollListener(listener)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        scrollListener?.let { recyclerView.removeOnScrollListener(it) }
        scrollListener = null
        this.recyclerView = null
    }

    override fun getItemViewType(position: Int): Int {
        // The footer is the last row. With 10 items and loadingMore set, itemCount is 11 and
        // position 10 is the loading row.
        if (hasMore && loadingMore && position == itemCount - 1) {
            return VIEW_TYPE_LOADING
        }
        // Requires the concrete adapter to be PatternListAdapter. A render that is not
        // ZPRender.Render, or whose key is not in patternKeys, yields type -1.
        val adapter = this as PatternListAdapter
        val render = adapter.listView.render(ZPRenderUIType.List(position))
        val index = if (render is ZPRender.Render && adapter.patternKeys.contains(render.patternKey)) {
            adapter.patternKeys.indexOf(render.patternKey)
        } else -1

        return index
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ListItemViewHolder
        viewHolder.bind(position, null)
    }

    /**
     * Passes the change payloads through so the holder can bind only what changed; the
     * two-argument variant passes null instead.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val viewHolder = holder as ListItemViewHolder
        viewHolder.bind(position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEW_TYPE_LOADING) {
            val view = AuthUrlBuilder.createView(parent.context)
            return LoadingViewHolder(view)
        }
        val adapter = this as PatternListAdapter
        // Type -1, or any index outside patternKeys, gives the holder a null pattern key.
        val patternKey = if (viewType in adapter.patternKeys.indices) adapter.patternKeys[viewType] else null
        return PatternViewHolder(
            adapter.identifier,
            view = AuthUrlBuilder.createView(parent.context),
            adapter.listView,
            adapter.patterns,
            adapter.listenerHolder,
            patternKey
        )
    }

    companion object {

        /**
         * Kept apart from pattern indexes, which are 0 and up, and from the -1 no-match type.
         */
        internal const val VIEW_TYPE_LOADING = -2
    }
}
