package com.zoho.desk.platform.sdk.ui.fragments

import android.view.ViewGroup
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.ui.classic.screens.DetailAdapterData
import com.zoho.desk.platform.sdk.ui.classic.screens.ScreenState
import com.zoho.desk.platform.sdk.ui.viewmodel.EditListViewModel
import com.zoho.desk.platform.sdk.util.FragmentProducer
import com.zoho.desk.platform.sdk.util.ViewModelStoreProducer
import com.zoho.desk.platform.sdk.util.createViewModel
import com.zoho.desk.platform.sdk.util.observeNonNull
import com.zoho.desk.platform.sdk.util.subscribeNonNull

/**
 * An edit-list screen (a form): the edit-list binder's pattern data as rows in one scrolling
 * column (StateEventLambda), its list header bound from the content pattern data, and the
 * binder's row updates, visibility, focus and scroll events joined to the rows.
 */
open class ContentPatternFragment : ClassicScreenFragment() {

    override lateinit var viewModel: EditListViewModel

    /** The rows of the screen: their data, their views by unique id and what draws them. */
    var screenState: ScreenState? = null
    /** The column the rows were last rendered in. */
    var containerView: ViewGroup? = null
    val container: ViewGroup? get() = containerView
    val headerWrapper: ViewGroup get() = segmentLayouts.getValue(ZPlatformUIProtoConstants.ZPSegmentType.listHeader)
    val segment: ZPlatformUIProto.ZPSegment? get() = containerSegment
    val screenLazy: Lazy<ZPlatformUIProto.ZPScreen> get() = screen

    override fun clearPendingAction() {
        pendingAction = null
        viewModel = createViewModel(
            EditListViewModel::class,
            ViewModelStoreProducer(FragmentProducer(this)),
            ViewModelFactory
        ) as EditListViewModel
        baseViewModel = viewModel
        val binderHolder = providerLazy.value.binderHolder
        val binder = binderHolder.cache.getOrPut(hostKeyLazy.value) { binderHolder.prepareBinder(screen.value, pendingArguments) }
        viewModel.editListBridge = binder as? com.zoho.desk.platform.binder.core.ZPlatformEditListDataBridge
        viewModel.setDataBridge(viewModel.editListBridge)
    }

    override fun bindRequestListeners() {
        super.bindRequestListeners()
        val rowSegment = containerSegment
            ?: zpScreen.segmentsList.firstOrNull { it.segmentType == ZPlatformUIProtoConstants.ZPSegmentType.listItem }
        segmentLayouts[ZPlatformUIProtoConstants.ZPSegmentType.container]?.let { parent ->
            screenState = ScreenState(parent, rowSegment, DetailAdapterData(BindListItemInListFragment(this), SetListContainerFunction(this), componentListener))
        }
        viewModel.resultDataSubject.subscribeNonNull(disposable, StateEventLambda(this))
        viewModel.dialogEvent.observeNonNull(viewLifecycleOwner) { LoadEditListDataFunction(this).invoke(it.toString()) }
        viewModel.visibilitySubject.subscribeNonNull(disposable, ContentPatternUpdateHandler(this))
        viewModel.listVisibilitySubject.subscribeNonNull(disposable, VisibilityUpdateHandler(this))
        viewModel.listItemSubject.subscribeNonNull(disposable, ItemClickDispatcher(this))
        viewModel.focusRequestSubject.subscribeNonNull(disposable, ItemRefreshHandler(this))
        viewModel.scrollSubject.subscribeNonNull(disposable, ScrollToItemHandler(this))
    }

    /** The container holds the rows: rendering it loads the edit list's data. */
    override fun renderSegment(type: ZPlatformUIProtoConstants.ZPSegmentType) {
        if (type == ZPlatformUIProtoConstants.ZPSegmentType.container || type == ZPlatformUIProtoConstants.ZPSegmentType.listItem) {
            segmentLayouts[ZPlatformUIProtoConstants.ZPSegmentType.container]?.visibility = android.view.View.VISIBLE
            LoadEditListDataFunction(this).invoke(type.name)
            return
        }
        super.renderSegment(type)
    }

    /** A failed load shows the state screen of its type. */
    fun applyStateToFragment(stateType: ZPlatformUIProtoConstants.ZPUIStateType) {
        ClassicScreenFragment.applyStateToFragment(stateType, this)
    }
}

/** The screen's pattern data in row order. */
val ScreenState.patterns: List<ZPlatformContentPatternData>
    get() = items.filterIsInstance<ZPlatformContentPatternData>()
