package com.zoho.desk.platform.sdk.ui.fragments

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformSegmentBuilder
import com.zoho.desk.platform.sdk.ui.classic.listview.ChannelQuery
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.ClassicAdapter
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.ClassicViewHolder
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

    override lateinit var viewModel: ListDataViewModel
    var recyclerView: RecyclerView? = null
    var adapter: ClassicListAdapter? = null
    val classicAdapter: ClassicListAdapter? get() = adapter
    val items: List<ZPlatformPatternData> get() = adapter?.items.orEmpty()
    val segment: ZPlatformUIProto.ZPSegment?
        get() = zpScreen.segmentsList.firstOrNull { it.segmentType == ZPlatformUIProtoConstants.ZPSegmentType.listItem }

    override fun clearPendingAction() {
        pendingAction = null
        viewModel = createViewModel(
            ListDataViewModel::class,
            ViewModelStoreProducer(FragmentProducer(this)),
            ViewModelFactory
        ) as ListDataViewModel
        baseViewModel = viewModel
        val binderHolder = providerLazy.value.binderHolder
        val binder = binderHolder.cache.getOrPut(hostKeyLazy.value) { binderHolder.prepareBinder(screen.value, pendingArguments) }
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
        viewModel.clearDataSignal.observeNonNull(viewLifecycleOwner) { adapter?.setItems(emptyList<ZPlatformPatternData>()) }
        viewModel.loadMoreEnabled.observeNonNull(viewLifecycleOwner, AdapterLoadingFlagCompatLambda(this))
        viewModel.scrollSubject.subscribeNonNull(disposable) { (position, smooth) ->
            if (smooth) recyclerView?.smoothScrollToPosition(position) else recyclerView?.scrollToPosition(position)
        }
        viewModel.dualFlagSubject.subscribeNonNull(disposable, AppBarOffsetLambda(this))
        viewModel.dialogEvent.observeNonNull(viewLifecycleOwner) { InitialLoaderPatternLambda(this).invoke(viewModel.searchKey.orEmpty()) }
    }

    /** The list's rows: rendering the listItem segment sets up the list and loads its first page. */
    override fun renderSegment(type: ZPlatformUIProtoConstants.ZPSegmentType) {
        if (type == ZPlatformUIProtoConstants.ZPSegmentType.listItem) {
            onAdapterEmpty()
            InitialLoaderPatternLambda(this).invoke(viewModel.searchKey.orEmpty())
            return
        }
        if (type == ZPlatformUIProtoConstants.ZPSegmentType.listHeader) {
            // The list header is the first row, filled from its content pattern data.
            viewModel.getZPlatformListHeaderData({ data ->
                viewModel.resultDataSubject.onNext(com.zoho.desk.platform.sdk.util.ContentPatternLoaded(data))
            }, {})
            return
        }
        super.renderSegment(type)
    }

    /** Sets the list up (again) in the listItem segment's place when it has no rows. */
    fun onAdapterEmpty() {
        val layout = segmentLayouts[ZPlatformUIProtoConstants.ZPSegmentType.listItem] ?: return
        if (recyclerView?.parent == layout) return
        val listAdapter = adapter ?: ClassicListAdapter(
            { segment },
            { data, viewDataList -> viewModel.bindListItem(data, viewDataList) },
            { data, viewDataList -> viewModel.bindItems(data, viewDataList) },
            zPlatformComponentListener,
            ListRefreshListener(this)::onLoadMore
        ).also { adapter = it }
        listAdapter.contentPatternSegment = zpScreen.segmentsList.firstOrNull { it.segmentType == ZPlatformUIProtoConstants.ZPSegmentType.listHeader }
        layout.removeAllViews()
        recyclerView = RecyclerView(layout.context).apply {
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = false
            this.adapter = listAdapter
            layout.addView(this, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        layout.visibility = android.view.View.VISIBLE
    }

    /** The page has come: the loading row goes away. */
    fun clearLoadingState() {
        adapter?.loadingVisible = false
        setLoading(false)
    }
}

/**
 * The adapter of a list or bottom-sheet screen: the header row of the content pattern, a row per
 * pattern data drawn from the row segment's pattern for its key, and the next page asked
 * (loadMore) when the last row is bound while load more is on.
 */
class ClassicListAdapter(
    private val rowSegment: () -> ZPlatformUIProto.ZPSegment?,
    private val bindListItem: (ZPlatformContentPatternData, ArrayList<ZPlatformViewData>) -> ArrayList<ZPlatformViewData>?,
    private val bindHeader: (ZPlatformContentPatternData, ArrayList<ZPlatformViewData>) -> ArrayList<ZPlatformViewData>?,
    private val componentListener: ClassicScreenViewModel,
    private val loadMore: (ZPlatformContentPatternData) -> Unit
) : ClassicAdapter(ChannelQuery(null) {}, 0) {

    var contentPatternSegment: ZPlatformUIProto.ZPSegment? = null
    var contentPatternData: ZPlatformContentPatternData? = null
    var hasContentPattern: Boolean
        get() = hasHeader
        set(value) { hasHeader = value }
    var loadingEnabled = false
    var loadingVisible = false

    fun extraItemCount(): Int = headerCount()

    /** A next page: its rows go after the current ones. */
    fun submitItems(list: ArrayList<*>) = insertItems(list.filterIsInstance<ZPlatformPatternData>())

    /** A first page: its rows replace the current ones. */
    fun setItems(list: ArrayList<*>) = setItems(list.filterIsInstance<ZPlatformPatternData>() as List<ZPlatformPatternData>)

    fun addItem(data: ZPlatformContentPatternData) = insertItems(listOf(data))

    @SuppressLint("NotifyDataSetChanged")
    fun removeItems(removed: List<ZPlatformContentPatternData>) {
        val ids = removed.map { it.uniqueId }.toSet()
        if (items.removeAll { it.uniqueId in ids }) notifyDataSetChanged()
    }

    override fun patternViewType(position: Int): Int =
        if (hasHeader && position == 0) HEADER_TYPE else items[position - headerCount()].patternKey?.hashCode() ?: 0

    override fun createViewHolder(parent: ViewGroup): ClassicViewHolder = RowHolder(
        LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        }
    )

    override fun onBindViewHolder(holder: ClassicViewHolder, position: Int) {
        if (hasHeader && position == 0) {
            (holder as RowHolder).bindHeader()
            return
        }
        super.onBindViewHolder(holder, position)
        val last = items.lastOrNull() as? ZPlatformContentPatternData
        if (loadingEnabled && !loadingVisible && position == itemCount - 1 && last != null) {
            loadingVisible = true
            loadMore(last)
        }
    }

    inner class RowHolder(private val layout: LinearLayout) : ClassicViewHolder(layout) {
        override fun bind(data: ZPlatformPatternData) {
            layout.removeAllViews()
            val patternData = data as? ZPlatformContentPatternData ?: return
            val segment = rowSegment() ?: return
            val appDataProvider = componentListener.appDataProvider
            val pattern = ZPlatformSegmentBuilder.getSegmentPattern(segment, appDataProvider, patternData.patternKey) ?: return
            val viewDataList = ZPlatformSegmentBuilder.getViewDataList(pattern, appDataProvider)
            val boundData = bindListItem(patternData, viewDataList) ?: viewDataList
            ZPlatformSegmentBuilder.inflateScreen(pattern, layout, patternData.uniqueId, ItemDataHolder(boundData), componentListener)
        }

        fun bindHeader() {
            layout.removeAllViews()
            val segment = contentPatternSegment ?: return
            val data = contentPatternData ?: return
            val appDataProvider = componentListener.appDataProvider
            val pattern = ZPlatformSegmentBuilder.getSegmentPattern(segment, appDataProvider, data.patternKey) ?: return
            val viewDataList = ZPlatformSegmentBuilder.getViewDataList(pattern, appDataProvider)
            val boundData = bindHeader(data, viewDataList) ?: viewDataList
            ZPlatformSegmentBuilder.inflateScreen(pattern, layout, data.uniqueId, ItemDataHolder(boundData), componentListener)
        }
    }

    companion object {
        const val HEADER_TYPE = -1
    }
}
