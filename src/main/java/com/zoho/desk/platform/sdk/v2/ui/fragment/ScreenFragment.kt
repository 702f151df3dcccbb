/*
 * Builds a screen's whole view tree in code: a vertical column of six frame sections, with a
 * UI-state frame and a centered progress bar stacked over it, wrapped as a bottom sheet when the
 * screen type is an action sheet. onCreate restores saved state and, when the view model holds no
 * binder yet, takes one from the binder cache and casts it to each binder role. onViewCreated
 * launches one collector per view-model flow or channel on the view lifecycle scope and registers
 * the screen and list handlers. Only then does it show the loader and call initialize, whose
 * progress reports come back through InitializeProgressLambda.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.os.Vibrator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zoho.desk.platform.binder.core.ZPListView
import com.zoho.desk.platform.binder.core.ZPScreen
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult
import com.zoho.desk.platform.binder.core.util.ZPBackPress
import com.zoho.desk.platform.binder.core.util.ZPCoreBinder
import com.zoho.desk.platform.binder.core.util.ZPInitializeProgress
import com.zoho.desk.platform.binder.core.util.ZPRendering
import com.zoho.desk.platform.binder.core.util.ZPScreenSegmentType
import com.zoho.desk.platform.binder.core.util.ZPUIState
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.ActivityResultHolder
import com.zoho.desk.platform.sdk.data.ZPActionData
import com.zoho.desk.platform.sdk.provider.DataProviderHolder
import com.zoho.desk.platform.sdk.ui.fragments.DrawerNavFragment
import com.zoho.desk.platform.sdk.util.ListViewNotifier
import com.zoho.desk.platform.sdk.util.PermissionCheck
import com.zoho.desk.platform.sdk.util.PermissionRequest
import com.zoho.desk.platform.sdk.util.ApiResult
import com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter.PatternListAdapter
import com.zoho.desk.platform.sdk.v2.ui.component.scrollview.adapter.ScrollViewAdapter
import com.zoho.desk.platform.sdk.v2.ui.component.util.ScreenComponentState
import com.zoho.desk.platform.sdk.v2.ui.util.AppBarVisibilityHandler
import com.zoho.desk.platform.sdk.v2.ui.util.BottomSheetStateHelper
import com.zoho.desk.platform.sdk.v2.ui.util.ScreenBottomSheetCallback
import com.zoho.desk.platform.sdk.v2.ui.util.checkPermissions
import com.zoho.desk.platform.sdk.v2.ui.util.getVibrator
import com.zoho.desk.platform.sdk.v2.ui.util.onPermissionsResult
import com.zoho.desk.platform.sdk.v2.ui.viewmodel.ListConsumerAdapter
import com.zoho.desk.platform.sdk.v2.ui.viewmodel.PermissionRequestResult
import com.zoho.desk.platform.sdk.v2.ui.viewmodel.ScreenViewModel
import com.zoho.desk.platform.sdk.v2.ui.viewmodel.SegmentRefreshLambda
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * The screen fragment of the v2 renderer, which ScreenNavigator opens for a ZPScreen binder: it
 * lays out the screen's segments (top navigation, collapsing and floating headers, the container,
 * the keyboard accessory and the bottom navigation), binds each as the binder's doRender asks, and
 * carries out what the binder's screen handler sends: list changes, UI states, toasts, haptics,
 * focus moves, permissions, results and navigation.
 */
class ScreenFragment : DrawerNavFragment() {

    /**
     * viewModels() scopes the view model to this fragment, so it outlives configuration changes;
     * viewModel and screenViewModel read this one Lazy, so all three give the same instance.
     */
    val viewModelLazy: Lazy<ScreenViewModel> = viewModels<ScreenViewModel>()
    val viewModel: ScreenViewModel by viewModelLazy
    val screenViewModel: Lazy<ScreenViewModel> get() = viewModelLazy

    /**
     * The two fields, the getter property and getDataProviderHolder() all hand out the same
     * navigationStateLazy, so each one reads the same holder.
     */
    @JvmField val dataProviderHolder: Lazy<DataProviderHolder> = navigationStateLazy
    @JvmField val headlessUIData: Lazy<DataProviderHolder> = navigationStateLazy
    val dataProviderHolderLazy: Lazy<DataProviderHolder> get() = navigationStateLazy
    fun getDataProviderHolder(): DataProviderHolder = navigationStateLazy.value

    /**
     * Built on first read, which forces the data provider holder if nothing has read it yet.
     */
    val screenUIDataProvider: ScreenUIDataProvider by lazy { ScreenUIDataProvider(getDataProviderHolder(), appDataProvider.appId) }
    /**
     * ScreenComponentFactory is the lazy initializer itself: it runs once, with this fragment, on
     * the first read of componentState.
     */
    val componentState: ScreenComponentState by lazy(ScreenComponentFactory(this))
    val isNested: Lazy<Boolean> get() = isChildFragmentLazy

    /**
     * Both adapters start null and are not set in this class; their getters return whatever has
     * been assigned.
     */
    @JvmField internal var listAdapter: PatternListAdapter? = null
    internal fun getListAdapter(): PatternListAdapter? = listAdapter
    @JvmField var scrollViewAdapter: ScrollViewAdapter? = null
    fun getScrollViewAdapter(): ScrollViewAdapter? = scrollViewAdapter

    /** Registered at construction, as an activity result caller must be. */
    val launcher = ActivityResultHolder(this, ActivityResultContracts.StartActivityForResult())
    /**
     * The result callback hands the stored request, if any, and the result map to
     * onPermissionsResult, then clears it. Each stored request is therefore answered at most once,
     * and a result that arrives with nothing stored is dropped.
     */
    internal var pendingPermissionRequest: PermissionRequest? = null
    /**
     * A field initializer runs at construction, before the fragment is created, which is when
     * registerForActivityResult may be called.
     */
    internal val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        pendingPermissionRequest?.let { onPermissionsResult(it, this, result) }
        pendingPermissionRequest = null
    }

    /**
     * All view references stay null until onCreateView; overlayView and bottomSheetBehavior stay
     * null unless the screen is an action sheet.
     */
    var containerLayout: ViewGroup? = null
    var appBarLayout: AppBarLayout? = null
    var headerView: View? = null
    var footerView: View? = null
    var uiStateView: FrameLayout? = null
    @JvmField var loadingView: View? = null
    var collapsedView: View? = null
    var expandedView: View? = null
    var overlayView: View? = null
    var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    /**
     * Each container is one section of the column, in this top-to-bottom order.
     */
    private var topNavigationContainer: FrameLayout? = null
    private var collapsingHeaderContainer: FrameLayout? = null
    private var floatingHeaderContainer: FrameLayout? = null
    private var segmentContainer: FrameLayout? = null
    private var keyboardAccessoryContainer: FrameLayout? = null
    private var bottomNavigationContainer: FrameLayout? = null
    fun getTopNavigationContainer(): FrameLayout? = topNavigationContainer
    fun getCollapsingHeaderContainer(): FrameLayout? = collapsingHeaderContainer
    fun getFloatingHeaderContainer(): FrameLayout? = floatingHeaderContainer
    fun getSegmentContainer(): FrameLayout? = segmentContainer
    fun getKeyboardAccessoryContainer(): FrameLayout? = keyboardAccessoryContainer
    fun getBottomNavigationContainer(): FrameLayout? = bottomNavigationContainer

    /** The state this screen keeps across recreation (view state, bottom sheet state). */
    var savedState: Bundle? = null
    /** The state it was recreated with, if any. */
    var savedArguments: Bundle? = null
    /**
     * isFinishing becomes true in finishWith.
     */
    var isFinishing = false
    var isBackDisabled = false
    val isRootScreen: Boolean get() = !isChildScreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A bundle saved by onSaveInstanceState takes precedence over the view model's
        // restoredState. restoredState is cleared right after, so it seeds at most one creation.
        savedArguments = savedInstanceState?.getBundle("Z_PLATFORM_SAVED_STATE") ?: viewModel.restoredState
        viewModel.restoredState = null
        // savedState is a copy of savedArguments, so keys written to savedState later do not
        // appear in savedArguments; with nothing restored, both start empty or null accordingly.
        savedState = Bundle(savedArguments ?: Bundle())
        // Runs only when the view model has no binder, so a recreated fragment keeps the binder
        // its view model already holds. Each as? leaves a role null when the cached binder does
        // not implement it.
        if (viewModel.binder == null) {
            val binder = appDataProvider.binderHolder.cache[arguments?.getString("Z_PLATFORM_FRAGMENT_UID")]
            viewModel.binder = binder as? ZPCoreBinder
            viewModel.rendering = binder as? ZPRendering
            viewModel.screen = binder as? ZPScreen
            viewModel.listView = binder as? ZPListView
        }
        viewModel.resumeState = ArgumentsBundleCopier(this).invoke()
        viewModel.savedState = savedArguments
        // The lambda captures this fragment and is set again on every onCreate, so the view model
        // reaches the vibrator through the current fragment.
        viewModel.pendingRender = { type -> getVibrator(type) }
    }

    /**
     * The column and overlays are made in code, with no layout inflation; a clickable root
     * consumes taps on empty areas rather than letting them reach views beneath.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = container?.context ?: inflater.context
        val isSheet = getDataProviderHolder().screen.screenType == ZPlatformUIProtoConstants.ZPScreenType.actionSheet
        val root = FrameLayout(context).apply { isClickable = true }
        val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // A positive weight gives height 0 plus that weight, so the section takes the space the
        // wrap-content sections leave; zero weight gives WRAP_CONTENT.
        fun section(weight: Float = 0f) = FrameLayout(context).also {
            column.addView(it, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                if (weight > 0f) 0 else ViewGroup.LayoutParams.WRAP_CONTENT, weight))
        }
        topNavigationContainer = section()
        collapsingHeaderContainer = section()
        floatingHeaderContainer = section()
        // A full screen gives the segment container weight 1 to fill the rest of the column. An
        // action sheet gives it weight 0, so every section wraps and the sheet is as tall as its
        // content.
        segmentContainer = section(if (isSheet) 0f else 1f)
        keyboardAccessoryContainer = section()
        bottomNavigationContainer = section()
        headerView = topNavigationContainer
        footerView = bottomNavigationContainer
        containerLayout = column
        root.addView(column, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            if (isSheet) ViewGroup.LayoutParams.WRAP_CONTENT else ViewGroup.LayoutParams.MATCH_PARENT))
        // Added after the column, the state view and the loader are drawn above it; both start
        // GONE.
        uiStateView = FrameLayout(context).apply { visibility = View.GONE }
        root.addView(uiStateView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        loadingView = ProgressBar(context).apply { visibility = View.GONE }
        root.addView(loadingView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        return if (isSheet) asBottomSheet(root) else root
    }

    /**
     * An action sheet: the screen slides up over a dimmed overlay; tapping the overlay or dragging
     * the sheet away hides it, which leaves the screen (BottomSheetStateHelper).
     */
    private fun asBottomSheet(sheet: FrameLayout): View = CoordinatorLayout(sheet.context).apply {
        // Without its own background, the sheet's empty areas would show the overlay behind it.
        sheet.setBackgroundColor(Color.WHITE)
        // isHideable allows STATE_HIDDEN, the state that the overlay tap and dragging away lead
        // to.
        val behavior = BottomSheetBehavior<View>().apply {
            isHideable = true
            addBottomSheetCallback(ScreenBottomSheetCallback(this@ScreenFragment))
        }
        // Kept so onViewCreated can restore or collapse the sheet.
        bottomSheetBehavior = behavior
        overlayView = View(context).apply {
            setBackgroundColor(0x66000000)
            setOnClickListener { behavior.state = BottomSheetBehavior.STATE_HIDDEN }
        }
        // The overlay is added first so it lies beneath the sheet.
        addView(overlayView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The behavior takes effect through CoordinatorLayout.LayoutParams, which is why the sheet
        // is wrapped in a CoordinatorLayout.
        addView(sheet, CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { this.behavior = behavior })
        sheet.viewTreeObserver.addOnGlobalLayoutListener(BottomSheetLayoutListener(this@ScreenFragment).invoke())
    }

    /**
     * Every collector runs on viewLifecycleOwner.lifecycleScope, so all are cancelled with the
     * view and launched again for a new view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = viewModel
        collect(model.navigationFlow, ErrorToastLambda(this, null))
        collect(model.keyFlow, ViewHapticLambda(this, null))
        collect(model.offsetFlow, UiStateLoadLambda(this, null))
        // offsetFlow has a second, independent collector: only a Show passes its type to
        // AppBarVisibilityHandler, and Hide yields null and is skipped.
        collect(model.offsetFlow) { ((it as? ZPUIState.Show)?.type)?.let(AppBarVisibilityHandler(this)) }
        // The value is cast to ZPScreenSegmentType with a hard cast, so any other value throws
        // inside the collector; segmentRefreshChannel feeds the same binding path.
        collect(model.uiStateFlow) { SegmentBindingCollector(this).invoke(it as ZPScreenSegmentType) }
        collect(model.segmentRefreshChannel) { SegmentBindingCollector(this).invoke(it as ZPScreenSegmentType) }
        // Each refresh signal makes the view model render again through SegmentRefreshLambda.
        collect(model.refreshChannel) { model.doRender(SegmentRefreshLambda(model)) }
        // Values that are not ApiResult are ignored.
        collect(model.loadFlow) { (it as? ApiResult)?.let { result -> ResultHandler(this).handle(result) } }
        // Only the Pair is checked at runtime; its element types are erased, so they are trusted
        // as action and navigation data.
        collect(model.renderFlow) { event -> (event as? Pair<*, *>)?.let { NavigationActionHandler(this).handle(it as Pair<ZPlatformUIProto.ZPAction, ZPlatformNavigationData>) } }
        // boundsFlow and prepareFlow both feed the same list notification path; anything other
        // than a ListViewNotifier is ignored.
        collect(model.boundsFlow) { (it as? ListViewNotifier)?.let { notifier -> ListViewNotificationCollector(this).invoke(notifier) } }
        collect(model.prepareFlow) { (it as? ListViewNotifier)?.let { notifier -> ListViewNotificationCollector(this).invoke(notifier) } }
        // The emitted value is not used; each emission runs the handler with Unit.
        collect(model.passOnChannel) { PassOnActionHandler(this).handle(Unit) }
        collect(model.focusChannel, FocusDirectionLambda(this, null))
        // A check wraps the callback in ListConsumerAdapter, and a request (the next line) wraps
        // it in PermissionRequestResult. A value of another shape makes permissionRequest return
        // null and is skipped.
        collect(model.permissionCheckChannel) { request -> permissionRequest(request)?.let { checkPermissions(PermissionCheck(it.first, ListConsumerAdapter(it.second))) } }
        collect(model.permissionRequestChannel) { request -> permissionRequest(request)?.let { checkPermissions(PermissionRequest(it.first, PermissionRequestResult(it.second as (List<*>) -> Unit))) } }
        // A sheet whose state restoreSheetState cannot supply (it returns null) starts collapsed.
        bottomSheetBehavior?.let { BottomSheetStateHelper.restoreSheetState(this) ?: run { it.state = BottomSheetBehavior.STATE_COLLAPSED } }
        // The screen and list handlers are registered before initialize is called.
        model.onScreenHandler(model.screenHandler)
        model.onListViewHandler(model.listHandler)
        // The loader is marked pending and shown before initialization starts.
        getDataProviderHolder().loadingPending = true
        loadingView?.visibility = View.VISIBLE
        val progressCollector = InitializeProgressLambda(this, null) as suspend (ZPInitializeProgress) -> Unit
        // Each progress report launches its own coroutine on the view lifecycle scope so the
        // suspend collector can run, and reports sent after the view is destroyed do nothing.
        model.initialize { progress -> viewLifecycleOwner.lifecycleScope.launch { progressCollector(progress) } }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same key that onCreate reads first on recreation.
        outState.putBundle("Z_PLATFORM_SAVED_STATE", savedState)
    }

    /** Back presses go to the screen's binder, which performs them or keeps the screen. */
    override fun setContentBinder(perform: (String?, Bundle?) -> Unit) {
        // A keyless perform forwards null key and bundle; a keyed one forwards both as given.
        viewModel.onBackPressed(object : ZPBackPress {
            override fun perform() = perform(null, null)
            override fun perform(key: String, bundle: Bundle) = perform(key, bundle)
        })
    }

    /** Runs a component's action through the binder, its navigation coming back on renderChannel. */
    fun doPerform(actionData: ZPActionData) {
        // SetOnPerformActionRef runs first; the view model's doPerform runs only when the action
        // data carries a handler.
        SetOnPerformActionRef(viewModel).invoke(actionData)
        actionData.actionHandler?.let(viewModel::doPerform)
    }

    fun performFragmentAction(actionData: ZPActionData) = doPerform(actionData)

    fun getVibrator(type: Int?): Vibrator = getVibrator(this, type)

    /** Leaves the screen: pops it from its back stack, or finishes the activity at the root. */
    fun finishWith(animated: Boolean) {
        // skipAnimationWait is the inverse of animated, so finishWith(false) sets it true. A back
        // stack with one or more entries is popped; an empty one finishes the activity.
        isFinishing = true
        skipAnimationWait = !animated
        if (parentFragmentManager.backStackEntryCount > 0) parentFragmentManager.popBackStack()
        else requireActivity().finish()
    }

    /**
     * Only the Pair type is checked; its array and callback types are unchecked until they are
     * used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun permissionRequest(request: Any): Pair<Array<String>, (List<ZPlatformPermissionResult>) -> Unit>? =
        request as? Pair<Array<String>, (List<ZPlatformPermissionResult>) -> Unit>

    /**
     * Collection ends when the view lifecycle scope is cancelled.
     */
    private fun <T> collect(flow: Flow<T>, action: suspend (T) -> Unit) {
        viewLifecycleOwner.lifecycleScope.launch { flow.collect { action(it) } }
    }

    /** The same with one of the screen's collectors written as a suspend lambda class. */
    @Suppress("UNCHECKED_CAST")
    @JvmName("collectContinuation")
    private fun <T> collect(flow: Flow<T>, collector: Function2<Any?, Any?, Any?>) =
        collect(flow, collector as suspend (T) -> Unit)
}
