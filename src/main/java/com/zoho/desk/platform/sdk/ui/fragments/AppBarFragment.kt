package com.zoho.desk.platform.sdk.ui.fragments

import android.view.ViewGroup
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.ui.classic.screens.DetailAdapterData
import com.zoho.desk.platform.sdk.ui.classic.screens.renderSegmentContent
import com.zoho.desk.platform.sdk.ui.viewmodel.DetailViewModel
import com.zoho.desk.platform.sdk.util.ContentPatternLoaded
import com.zoho.desk.platform.sdk.util.FragmentProducer
import com.zoho.desk.platform.sdk.util.LoadEmpty
import com.zoho.desk.platform.sdk.util.ViewModelStoreProducer
import com.zoho.desk.platform.sdk.util.createViewModel
import com.zoho.desk.platform.sdk.util.observeNonNull
import com.zoho.desk.platform.sdk.util.subscribeNonNull

/**
 * A detail screen under its app bar: the content is the detail binder's header data
 * (getZPlatformHeaderData) rendered with the container segment's pattern. The binder's UI handler
 * expands the app bar, scrolls a view, posts item data and asks for a view's offset through the
 * view model's subjects; a refresh loads the header data again.
 */
class AppBarFragment : ClassicScreenFragment() {

    override lateinit var viewModel: DetailViewModel
    lateinit var detailAdapterData: DetailAdapterData

    /** The group the content was last rendered in. */
    var containerView: ViewGroup? = null
    val container: ViewGroup? get() = containerView
    val rootContainer: ViewGroup? get() = contentLayout
    val segment: ZPlatformUIProto.ZPSegment? get() = containerSegment
    val screenLazy: Lazy<ZPlatformUIProto.ZPScreen> get() = screen

    override fun clearPendingAction() {
        pendingAction = null
        viewModel = createViewModel(
            DetailViewModel::class,
            ViewModelStoreProducer(FragmentProducer(this)),
            ViewModelFactory
        ) as DetailViewModel
        baseViewModel = viewModel
        viewModel.loadBinder(providerLazy.value.binderHolder, hostKeyLazy.value, screen.value, pendingArguments)
    }

    override fun bindRequestListeners() {
        super.bindRequestListeners()
        detailAdapterData = DetailAdapterData(BindItemsFunction(this), SetContainerViewFunction(this), componentListener)
        viewModel.dialogEvent.observeNonNull(viewLifecycleOwner) { LoadHeaderDataFunction(this).invoke(it.toString()) }
        viewModel.dualFlagSubject.subscribeNonNull(disposable, AppBarStateHandler(this))
        viewModel.listSubject.subscribeNonNull(disposable, ItemClickNotifier(this))
        viewModel.focusSubject.subscribeNonNull(disposable, ScrollToPositionHandler(this))
        viewModel.viewSubject.subscribeNonNull(disposable, ContainerTopCalculator(this))
        viewModel.resultDataSubject.subscribeNonNull(disposable) { state ->
            when (state) {
                is ContentPatternLoaded -> {
                    val layout = segmentLayouts[ZPlatformUIProtoConstants.ZPSegmentType.container]
                    containerSegment?.let { segment ->
                        layout?.let { renderSegmentContent(it, segment, state.data, detailAdapterData, false) }
                    }
                    layout?.visibility = android.view.View.VISIBLE
                    hideStateLayout()
                    setLoading(false)
                }
                is LoadEmpty -> {
                    ClassicScreenFragment.handleEmpty(state.data, this)
                    setLoading(false)
                }
                else -> Unit
            }
        }
    }

    /** The container is the header data's: rendering it loads that data. */
    override fun renderSegment(type: ZPlatformUIProtoConstants.ZPSegmentType) {
        if (type == ZPlatformUIProtoConstants.ZPSegmentType.container) {
            LoadHeaderDataFunction(this).invoke(type.name)
            return
        }
        super.renderSegment(type)
    }
}
