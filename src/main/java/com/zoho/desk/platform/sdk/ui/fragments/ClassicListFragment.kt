/*
 * Builds a ListDataViewModel in clearPendingAction and gives it the binder cached under the host
 * key. bindRequestListeners sends each binder event to a helper that is given this fragment and
 * changes the adapter. Rendering listItem or listHeader first calls onAdapterEmpty, which builds
 * the RecyclerView and reuses or creates the adapter, and only then loads data. removeItems is the
 * shared way rows leave a ClassicAdapter.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import android.annotation.SuppressLint
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.listview.ChannelQuery
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.ClassicAdapter
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.ClassicPatternAdapter
import com.zoho.desk.platform.sdk.ui.viewmodel.ListDataViewModel
import com.zoho.desk.platform.sdk.util.FragmentProducer
import com.zoho.desk.platform.sdk.util.ViewModelStoreProducer
import com.zoho.desk.platform.sdk.util.createViewModel
import com.zoho.desk.platform.sdk.util.observeNonNull
import com.zoho.desk.platform.sdk.util.subscribeNonNull

/**
 * A list screen: the list binder's pattern data as rows of a RecyclerView (the listItem segment's
 * pattern for each row's key), the list header's content pattern as its first row, paging while
 * load more is on, and the binder's insert, remove, update, clear and scroll events.
 */
class ClassicListFragment : ClassicScreenFragment() {

    /**
     * Set only in clearPendingAction.
     */
    override lateinit var viewModel: ListDataViewModel
    var recyclerView: RecyclerView? = null
    var adapter: ClassicPatternAdapter? = null
    val classicAdapter: ClassicPatternAdapter? get() = adapter
    /**
     * Is empty until an adapter exists.
     */
    val items: List<ZPlatformPatternData> get() = adapter?.items.orEmpty()
    val segment: ZPlatformUIProto.ZPSegment?
        get() = zpScreen.segmentsList.firstOrNull { it.segmentType == ZPlatformUIProtoConstants.ZPSegmentType.listItem }

    /**
     * Returns the first row whose uniqueId equals recordId, or null when there is no such row or
     * no adapter.
     */
    override fun patternData(recordId: String?): ZPlatformPatternData? = items.firstOrNull { it.uniqueId == recordId }

    override fun clearPendingAction() {
        pendingAction = null
        viewModel = createViewModel(
            ListDataViewModel::class,
            ViewModelStoreProducer(FragmentProducer(this)),
            ViewModelFactory
        ) as ListDataViewModel
        baseViewModel = viewModel
        val binderHolder = providerLazy.value.binderHolder
        // The binder is prepared once per host key and reused after that.
        val binder = binderHolder.cache.getOrPut(hostKeyLazy.value) { binderHolder.prepareBinder(screen.value, pendingArguments) }
        // A binder that is not a list bridge gives a null bridge.
        viewModel.listDataBridge = binder as? ZPlatformListDataBridge
        viewModel.setDataBridge(viewModel.listDataBridge)
    }

    override fun bindRequestListeners() {
        super.bindRequestListeners()
        viewModel.resultDataSubject.subscribeNonNull(disposable, ListContentStateHandler(this))
        viewModel.insertDataSubject.subscribeNonNull(disposable, AdapterInsertHandler(this))
        viewModel.updateDataSubject.subscribeNonNull(disposable, AdapterDataUpdateHandler(this))
        viewModel.updateViewDataSubject.subscribeNonNull(disposable, ViewActionDispatchHandler(this))
        viewModel.removeDataSubject.subscribeNonNull(disposable) { removed -> adapter?.removeItems(removed) }
        // Clearing sets an empty list, and the adapter is kept.
        viewModel.clearDataSignal.observeNonNull(viewLifecycleOwner) { adapter?.setItems(emptyList<ZPlatformPatternData>()) }
        viewModel.loadMoreEnabled.observeNonNull(viewLifecycleOwner, AdapterLoadingFlagCompatLambda(this))
        // The flag chooses between an animated scroll and a jump.
        viewModel.scrollSubject.subscribeNonNull(disposable) { (position, smooth) ->
            if (smooth) recyclerView?.smoothScrollToPosition(position) else recyclerView?.scrollToPosition(position)
        }
        viewModel.dualFlagSubject.subscribeNonNull(disposable, AppBarOffsetLambda(this))
        // Reloads with the view model's current search key, not with the event's value.
        viewModel.dialogEvent.observeNonNull(viewLifecycleOwner) { InitialLoaderPatternLambda(this).invoke(viewModel.searchKey.orEmpty()) }
    }

    /** The list's rows: rendering the listItem segment sets up the list and loads its first page. */
    override fun renderSegment(type: ZPlatformUIProtoConstants.ZPSegmentType) {
        if (type == ZPlatformUIProtoConstants.ZPSegmentType.listItem) {
            // The list is set up before the first page is requested, so results have an adapter to
            // go into.
            onAdapterEmpty()
            InitialLoaderPatternLambda(this).invoke(viewModel.searchKey.orEmpty())
            return
        }
        if (type == ZPlatformUIProtoConstants.ZPSegmentType.listHeader) {
            // The list header is the first row, filled from its content pattern data.
            onAdapterEmpty()
            // Header data is pushed into resultDataSubject as ContentPatternLoaded, so
            // ListContentStateHandler handles it like any other result. Failure is ignored.
            viewModel.getZPlatformListHeaderData({ data ->
                viewModel.resultDataSubject.onNext(com.zoho.desk.platform.sdk.util.ContentPatternLoaded(data))
            }, {})
            return
        }
        super.renderSegment(type)
    }

    /** Sets the list up (again) in the listItem segment's place when it has no rows. */
    fun onAdapterEmpty() {
        // Nothing happens without a listItem layout, and nothing is rebuilt if the list is already
        // in it.
        val layout = segmentLayouts[ZPlatformUIProtoConstants.ZPSegmentType.listItem] ?: return
        if (recyclerView?.parent == layout) return
        // No adapter is created when the screen has no listItem segment.
        val rowSegment = segment ?: return
        // An existing adapter is reused, so its rows survive a rebuild.
        val listAdapter = adapter
            ?: ClassicPatternAdapter(rowSegment, viewModel, zPlatformComponentListener, ChannelQuery(ListRefreshListener(this)))
                .also { adapter = it }
        // Reassigned on each setup, and it is null when the screen has no listHeader segment.
        listAdapter.contentPatternSegment = zpScreen.segmentsList.firstOrNull { it.segmentType == ZPlatformUIProtoConstants.ZPSegmentType.listHeader }
        layout.removeAllViews()
        recyclerView = RecyclerView(layout.context).apply {
            layoutManager = LinearLayoutManager(context)
            // Nested scrolling is off, so the list does not take part in an outer container's
            // nested scrolling.
            isNestedScrollingEnabled = false
            this.adapter = listAdapter
            layout.addView(this, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        layout.visibility = android.view.View.VISIBLE
    }

    /** The page has come: the loading row goes away. */
    fun clearLoadingState() {
        adapter?.loadingVisible = false
        // Also clears the screen-level loading state, not just the adapter's loading row.
        setLoading(false)
    }
}

/** Removes the rows of the given data. */
@SuppressLint("NotifyDataSetChanged")
fun ClassicAdapter.removeItems(removed: List<ZPlatformContentPatternData>) {
    // Rows are matched by uniqueId through a set. Removing [B, D] from rows A, B, C drops only B.
    val ids = removed.map { it.uniqueId }.toSet()
    // notifyDataSetChanged rebinds every row, but it runs only when at least one row was actually
    // removed.
    if (items.removeAll { it.uniqueId in ids }) notifyDataSetChanged()
}
