/*
 * Wraps the base screen content in a white sheet inside a dimmed CoordinatorLayout, which
 * BottomSheetBehavior moves. clearPendingAction creates the view model and attaches the cached or
 * newly prepared binder. bindRequestListeners restores the saved sheet state and routes each
 * binder event to a helper that is given this fragment. Rendering the listItem segment builds the
 * RecyclerView and its adapter before the first load, and clearLoadingState runs a command that
 * was waiting for the first rows.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zoho.desk.platform.binder.core.ZPlatformBottomSheetDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.navigation.data.UILiveData
import com.zoho.desk.platform.sdk.ui.classic.findViewByTag
import com.zoho.desk.platform.sdk.ui.classic.listview.ChannelQuery
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.ClassicPatternAdapter
import com.zoho.desk.platform.sdk.ui.viewmodel.BottomSheetViewModel
import com.zoho.desk.platform.sdk.util.FragmentProducer
import com.zoho.desk.platform.sdk.util.ViewModelStoreProducer
import com.zoho.desk.platform.sdk.util.createViewModel
import com.zoho.desk.platform.sdk.util.observeNonNull
import com.zoho.desk.platform.sdk.util.subscribeNonNull
import kotlinx.coroutines.launch

/**
 * An action sheet: the screen in a bottom sheet over its host, its rows (the bottom-sheet binder's
 * list data) in a RecyclerView, paging while load more is on, and the binder's insert, update,
 * remove, clear, scroll and expand events. The sheet's state is kept in the view state bundle and
 * told to the binder; hiding the sheet closes the screen.
 */
class AlertFragment : ClassicScreenFragment() {

    /**
     * Set only in clearPendingAction, and reading it earlier throws.
     */
    override lateinit var viewModel: BottomSheetViewModel
    var recyclerView: RecyclerView? = null
    /**
     * Shared by classicAdapter and patternAdapter, which return this same instance. It is kept
     * across list rebuilds, so the rows are kept too.
     */
    var adapter: ClassicPatternAdapter? = null
    val classicAdapter: ClassicPatternAdapter? get() = adapter
    val patternAdapter: ClassicPatternAdapter? get() = adapter
    /**
     * Stays null until onCreateView builds the sheet, and stays null if the base content is null.
     */
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Holds the white FrameLayout that wraps the base content. It is assigned only in
     * onCreateView.
     */
    lateinit var bottomSheetContainerLayout: View
    /**
     * Used as the fallback in bindRequestListeners when the view state bundle has no saved sheet
     * state.
     */
    var lastBottomSheetState = BottomSheetBehavior.STATE_COLLAPSED
    /** The last state screen's pair (state, pattern) the sheet showed. */
    var screenState: Pair<*, *>? = null
    /** A command that waits for the first rows. */
    var pendingCommand: (() -> Unit)? = null
    /**
     * Read through appDataProvider on every access, so it is not cached.
     */
    val screenData get() = appDataProvider.screenData
    /**
     * Resolves to the first listItem segment, or null when the screen has none. The adapter reads
     * it lazily through a lambda.
     */
    val segment: ZPlatformUIProto.ZPSegment?
        get() = zpScreen.segmentsList.firstOrNull { it.segmentType == ZPlatformUIProtoConstants.ZPSegmentType.listItem }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // When the base class gives no view, no sheet or behavior is made.
        val content = super.onCreateView(inflater, container, savedInstanceState) ?: return null
        val context = inflater.context
        val sheet = FrameLayout(context).apply {
            addView(content, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            setBackgroundColor(android.graphics.Color.WHITE)
        }
        bottomSheetContainerLayout = sheet
        // When interactive dismissal is disabled, the sheet cannot be dragged away, and the
        // outside tap below does nothing either.
        val behavior = BottomSheetBehavior<View>().apply {
            isHideable = !zpScreen.configuration.isInteractiveDismissDisabled
            addBottomSheetCallback(BottomSheetStateCallback(this@AlertFragment))
        }
        bottomSheetBehavior = behavior
        return CoordinatorLayout(context).apply {
            // onBottomSheetSlide later changes only the alpha of this background drawable.
            setBackgroundColor(0x66000000)
            addView(sheet, CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT).apply {
                // The behavior takes effect only because it is set on the sheet's
                // CoordinatorLayout params.
                this.behavior = behavior
            })
            // A tap outside the sheet hides it, unless dismissing is turned off.
            setOnClickListener { if (behavior.isHideable) hideSheet() }
        }
    }

    override fun clearPendingAction() {
        pendingAction = null
        // The view model is scoped to this fragment through FragmentProducer.
        viewModel = createViewModel(
            BottomSheetViewModel::class,
            ViewModelStoreProducer(FragmentProducer(this)),
            ViewModelFactory
        ) as BottomSheetViewModel
        baseViewModel = viewModel
        val binderHolder = providerLazy.value.binderHolder
        // getOrPut prepares the binder only once per host key. Later calls reuse it, with the
        // arguments it was first prepared with.
        val binder = binderHolder.cache.getOrPut(hostKeyLazy.value) { binderHolder.prepareBinder(screen.value, pendingArguments) }
        // A binder that is not a bottom-sheet bridge leaves bridge null, and null is what
        // setDataBridge then gets.
        viewModel.bridge = binder as? ZPlatformBottomSheetDataBridge
        viewModel.setDataBridge(viewModel.bridge)
    }

    override fun bindRequestListeners() {
        super.bindRequestListeners()
        // Nothing is restored when there is no view state bundle or no behavior yet. A bundle
        // without the key falls back to lastBottomSheetState.
        viewStateBundle?.getInt("Z_PLATFORM_BOTTOM_SHEET_STATE", lastBottomSheetState)?.let { bottomSheetBehavior?.state = it }
        // Rx subscriptions go into disposable, while LiveData observers below follow the view
        // lifecycle.
        viewModel.resultDataSubject.subscribeNonNull(disposable, LoadStateHandler(this))
        viewModel.insertDataSubject.subscribeNonNull(disposable, PaginatedResultHandler(this))
        viewModel.updateDataSubject.subscribeNonNull(disposable, UpdateItemLambda(this))
        viewModel.updateDataWithViewSubject.subscribeNonNull(disposable, ViewDataLambda(this))
        viewModel.removeDataSubject.subscribeNonNull(disposable) { removed -> adapter?.removeItems(removed) }
        viewModel.scrollSubject.subscribeNonNull(disposable, ScrollToPositionFunction(this))
        viewModel.clearDataEvent.observeNonNull(viewLifecycleOwner, ClearAdapterItemsFunction(this))
        viewModel.loadMoreEnabled.observeNonNull(viewLifecycleOwner, AdapterLoadingFlagLambda(this))
        // Only the first flag is used. The second is replaced by null before the expand handler
        // sees it.
        viewModel.dualFlagSubject.subscribeNonNull(disposable) { (expand, _) -> BottomSheetExpandHandler(this).invoke(Pair(expand, null)) }
        // Row updates find their row by unique id in postToRow.
        viewModel.updateListItemSubject.subscribeNonNull(disposable) { (uniqueId, viewData) -> postToRow(uniqueId, viewData) }
        // The event's string form is the key that InitialLoaderHandler gets, just as renderSegment
        // passes the segment name.
        viewModel.dialogEvent.observeNonNull(viewLifecycleOwner) { InitialLoaderHandler(this).invoke(it.toString()) }
    }

    /** The rows: rendering the listItem segment sets up the list and loads its rows. */
    override fun renderSegment(type: ZPlatformUIProtoConstants.ZPSegmentType) {
        if (type == ZPlatformUIProtoConstants.ZPSegmentType.listItem) {
            // The list must exist before loading, so rows that arrive have an adapter to go into.
            // The return keeps the base class from also rendering this segment.
            setUpList()
            InitialLoaderHandler(this).invoke(type.name)
            return
        }
        super.renderSegment(type)
    }

    private fun setUpList() {
        // Does nothing when the screen has no listItem layout.
        val layout = segmentLayouts[ZPlatformUIProtoConstants.ZPSegmentType.listItem] ?: return
        // When recyclerView already sits in this layout, the list is not rebuilt.
        if (recyclerView?.parent == layout) return
        val listAdapter = adapter ?: ClassicPatternAdapter(
            { segment },
            { data, viewDataList -> ListItemBinder(this).invoke(data, ArrayList<Any?>(viewDataList)).asViewData() },
            { data, viewDataList -> viewModel.bindItems(data, viewDataList) },
            { null },
            componentListener,
            ChannelQuery(ListDataRefresher(this))
        ).also { adapter = it }
        // Anything placed earlier in the segment layout is removed before the new list goes in.
        layout.removeAllViews()
        val list = RecyclerView(layout.context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = listAdapter
        }
        layout.addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        RecyclerViewSetup(this).invoke(list)
        layout.visibility = View.VISIBLE
    }

    /**
     * A non-list value gives null, and a list keeps only its ZPlatformViewData elements. For
     * example, [viewData, "x", null] becomes [viewData].
     */
    private fun Any?.asViewData(): ArrayList<ZPlatformViewData>? =
        (this as? List<*>)?.filterIsInstance<ZPlatformViewData>()?.let { ArrayList(it) }

    private fun postToRow(uniqueId: String, viewData: ZPlatformViewData) {
        // Does nothing when no row has this unique id, because indexOfFirst then gives -1.
        val position = adapter?.items?.indexOfFirst { it.uniqueId == uniqueId }?.takeIf { it >= 0 } ?: return
        // Header rows come before the items, so with one header, item 2 is adapter position 3. A
        // row with no bound view holder, such as one off screen, gets nothing.
        val itemView = recyclerView?.findViewHolderForAdapterPosition(position + (adapter?.headerCount() ?: 0))?.itemView ?: return
        // The child tagged with the data's key must carry a UILiveData whose postValue is a
        // function of the view data. If any lookup or cast fails, nothing happens.
        @Suppress("UNCHECKED_CAST")
        ((findViewByTag(itemView, viewData.key)?.tag as? UILiveData)?.postValue as? (ZPlatformViewData) -> Unit)?.invoke(viewData)
    }

    /** The first rows have come: the loading row goes and a waiting command runs. */
    fun clearLoadingState() {
        // The loading row is hidden before the waiting command runs, and the command is cleared
        // after it runs once.
        adapter?.loadingVisible = false
        pendingCommand?.invoke()
        pendingCommand = null
    }

    /**
     * The alpha works out to (1 + offset) / 2 * 255, because the 0x66 factors cancel. An offset of
     * 1 gives 255, 0 gives 127 and -1 gives 0.
     */
    fun onBottomSheetSlide(slideOffset: Float) {
        // The dimmed backdrop follows the sheet.
        view?.background?.alpha = (0x66 * (1 + slideOffset.coerceIn(-1f, 1f)) / 2 * 255 / 0x66).toInt().coerceIn(0, 255)
    }

    /** A hidden sheet closes the screen. */
    fun onBottomSheetStateChanged(newState: Int) {
        // isAdded guards parentFragmentManager, which throws for a fragment that is not attached.
        if (newState == BottomSheetBehavior.STATE_HIDDEN && isAdded) {
            parentFragmentManager.popBackStack()
        }
    }

    private fun hideSheet() {
        // Launched in the view lifecycle's scope, so it is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { with(this) { BottomSheetHideCoroutine(this@AlertFragment) } }
    }
}
