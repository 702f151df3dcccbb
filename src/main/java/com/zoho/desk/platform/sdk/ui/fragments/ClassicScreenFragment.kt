/*
 * Builds a classic screen fragment and keeps it in step with its binder. onCreateView assembles
 * the view tree in code and records a place for each segment type. onViewCreated creates the view
 * model for the screen type on a cached binder, binds observers to its live data and Rx subjects,
 * initialises it and shows the top bar and the initial loader. UI states from the binder then
 * switch between the loader, state screens and rendered segments. Actions go first to an outer
 * action listener, and fall back to the given performer when it does not handle them. Result keys
 * are registered on this screen and its ancestors and saved, so a restored screen listens again;
 * animations wired by bindTransitions are chained into backPressHandler.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import android.animation.Animator
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.widget.ContentLoadingProgressBar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.core.view.GravityCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.zoho.desk.platform.binder.core.ZPlatformBaseDataBridge
import com.zoho.desk.platform.binder.core.ZPlatformDetailDataBridge
import com.zoho.desk.platform.binder.core.ZPlatformEditListDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.sdk.ui.viewmodel.DetailViewModel
import com.zoho.desk.platform.sdk.ui.viewmodel.EditListViewModel
import com.zoho.desk.platform.sdk.ui.viewmodel.ListDataViewModel
import com.google.android.material.appbar.AppBarLayout
import com.zoho.desk.platform.binder.core.ZPlatformListDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPermissionResult
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.proto.ZPlatformUIProto
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.ActivityResultHolder
import com.zoho.desk.platform.sdk.ZPlatformBaseActivity
import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.navigation.ZPlatformOnActionListener
import com.zoho.desk.platform.sdk.navigation.data.UILiveData as ViewTagData
import com.zoho.desk.platform.sdk.ui.animation.ExpandedViewProvider
import com.zoho.desk.platform.sdk.ui.animation.ZPlatformCollapsingBehaviour
import com.zoho.desk.platform.sdk.ui.animation.CollapsingAnimationHelper
import com.zoho.desk.platform.sdk.ui.classic.CollapseAnimationCleanup
import com.zoho.desk.platform.sdk.ui.classic.CollapseAnimationPredicate
import com.zoho.desk.platform.sdk.ui.classic.HeaderAnimationCleanup
import com.zoho.desk.platform.sdk.ui.animation.NoOpAction as NoOpAnimationCleanup
import com.zoho.desk.platform.sdk.ui.classic.SegmentAnimationCleanup
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformAnimationUtil
import com.zoho.desk.platform.sdk.ui.classic.ClassicScreenViewModel
import com.zoho.desk.platform.sdk.ui.classic.ZPlatformSegmentBuilder
import com.zoho.desk.platform.sdk.ui.classic.filterAnimations as filterActionsSet
import com.zoho.desk.platform.sdk.ui.classic.mapview.PlatformMapView
import com.zoho.desk.platform.sdk.ui.classic.screens.inflateStateScreen
import com.zoho.desk.platform.sdk.ui.classic.applyLocaleDirection
import com.zoho.desk.platform.sdk.ui.util.anyMatch as hasAnyMatching
import com.zoho.desk.platform.sdk.ui.util.hideKeyboard
import com.zoho.desk.platform.sdk.ui.util.nullToZero as orZero
import com.zoho.desk.platform.sdk.ui.util.swapViews
import com.zoho.desk.platform.sdk.ui.viewmodel.UiStateResetFunction
import com.zoho.desk.platform.sdk.ui.viewmodel.UiStateUpdateFunction
import com.zoho.desk.platform.sdk.ui.viewmodel.ZPlatformBaseViewModel as ScreenViewModel
import com.zoho.desk.platform.sdk.ui.viewmodel.ZPlatformViewModelFactory as ScreenViewModelFactory
import com.zoho.desk.platform.sdk.util.observeNonNull as observeEvent
import com.zoho.desk.platform.sdk.util.subscribeNonNull as subscribeEvent
import com.zoho.desk.platform.sdk.view.R
import com.zoho.desk.platform.sdk.v2.ui.component.imageView.ImageViewComponent as ImageViewContainer

/**
 * Lifecycle callbacks declared final here (onViewCreated, onStart, onPause, onDetach and others)
 * cannot be overridden, so their order of steps holds for every subclass; the open members are
 * where a kind of screen changes rendering or observation.
 */
open class ClassicScreenFragment : DrawerNavFragment() {

    /**
     * Each of these holds the screen's first segment of its type, or null when the screen has
     * none; onCreate fills them all from zpScreen.segmentsList.
     */
    var containerSegment: ZPlatformUIProto.ZPSegment? = null
    var topNavigationSegment: ZPlatformUIProto.ZPSegment? = null
    var sectionHeaderSegment: ZPlatformUIProto.ZPSegment? = null
    var searchSegment: ZPlatformUIProto.ZPSegment? = null
    var listHeaderSegment: ZPlatformUIProto.ZPSegment? = null
    var collapsingHeaderSegment: ZPlatformUIProto.ZPSegment? = null
    var bottomNavigationSegment: ZPlatformUIProto.ZPSegment? = null
    /**
     * Created in onCreate; cleared in onDestroyView, which ends the view's Rx subscriptions but
     * leaves it usable for the next view, and disposed for good in onDestroy.
     */
    lateinit var disposable: io.reactivex.rxjava3.disposables.CompositeDisposable
    var pendingAction: ZPlatformUIProto.ZPAction? = null
    /**
     * Set in onViewCreated to the listener built there; zPlatformNestedComponentListener falls
     * back to zPlatformComponentListener only while this is still null.
     */
    var baseComponentListener: ClassicScreenViewModel? = null
    /**
     * Assigned in onViewCreated; reading it, or componentListener, before then throws because the
     * property is lateinit.
     */
    lateinit var zPlatformComponentListener: ClassicScreenViewModel
    /** The screen's listener, as the views and stylers that the screen builds read it. */
    val componentListener: ClassicScreenViewModel get() = zPlatformComponentListener
    /** The listener of the components nested in this screen's items. */
    val zPlatformNestedComponentListener: ClassicScreenViewModel get() = baseComponentListener ?: zPlatformComponentListener
    /** The activity's launcher for the native actions that start another activity for a result. */
    val activityResultHolder: ActivityResultHolder? get() = (activity as? ZPlatformBaseActivity)?.activityLauncher
    /** The screen's drawer, where it has one. */
    val drawerLayout: DrawerLayout? get() = view?.findViewById(R.id.z_platform_drawer_layout)
    /**
     * The map view gets start, resume, pause, stop, low-memory and destroy forwarded from this
     * fragment's matching callbacks.
     */
    var mapView: PlatformMapView? = null
    /**
     * Chosen in onViewCreated and cleared in onDestroy; while it is null, dispatchAction treats
     * every action as unhandled and runs the fallback.
     */
    var actionListener: ZPlatformOnActionListener? = null
    var loadingProgressBar: ContentLoadingProgressBar? = null
    /**
     * Not assigned in onCreateView: onViewCreated looks it up by id just before the initial
     * loader, and until then showLoader returns at once and hiding the load state changes nothing.
     */
    var progressLayout: ViewGroup? = null
    /**
     * Its tag holds Pair(state type, pattern) for the state screen inflated in it; showStateScreen
     * compares against it, and the reset branch of applyUiState sets it to null so the next state
     * screen is inflated anew.
     */
    var stateLayout: FrameLayout? = null
    var contentLayout: ViewGroup? = null
    var headerLayout: ViewGroup? = null
    /**
     * Set only while null, so it outlives view recreation; onViewCreated makes sure it holds a
     * Z_PLATFORM_VIEW_STATE bundle, it is copied into the saved state, and the component
     * listener's onDismiss returns it.
     */
    var viewStateBundle: Bundle? = null
    /**
     * Read from the Z_PLATFORM_IS_ANIMATED argument; together with skipAnimationWait and the saved
     * state it decides whether onViewCreated initialises the view model.
     */
    var isAnimated = false
    /**
     * Created once by clearPendingAction and kept for the fragment's life, so a recreated view
     * reuses the same view model.
     */
    var baseViewModel: ScreenViewModel? = null
    /** The screen's view model; each kind of screen holds its own type and sets baseViewModel to it. */
    open val viewModel: ScreenViewModel? get() = baseViewModel
    val viewModelFactory = ScreenViewModelFactory()
    /**
     * Starts as a no-op; each bindTransitions call wraps the handler it finds, so calls
     * accumulate, and the handler is invoked in onDestroyView, onDetach and recreateFragment.
     */
    var backPressHandler: () -> Unit = { }
    /**
     * Filled from the Z_PLATFORM_ARGUMENTS bundle on each view creation, where equal keys
     * overwrite, and handed to the binder's preparation, to initialise and to the drawer's
     * destination screen.
     */
    val pendingArguments = Bundle()
    /**
     * zpScreen delegates to this Lazy, so both read the same instance; onViewCreated uses
     * screen.value directly.
     */
    val screen: Lazy<ZPlatformUIProto.ZPScreen> = lazy(ZpScreenInitializer(this))
    val zpScreen: ZPlatformUIProto.ZPScreen by screen
    /**
     * Computed once; it decides whether onCreateView wraps the screen in a DrawerLayout, whether
     * the child back stack is listened to, and whether the drawer destination is navigated to.
     */
    val hasDrawer: Boolean by lazy(HasDrawerInitializer(this))
    val boundItems = ArrayList<Any>()

    /**
     * Registered while the fragment is constructed, as registerForActivityResult has to be called
     * before the fragment is created; finishEvent launches it and its results go to the view
     * model's onRequestPermissionsResult.
     */
    val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            val permissionsResult = ArrayList<ZPlatformPermissionResult>(permissions.size)
            for (entry in permissions.entries) {
                // Rationale is asked per permission after the dialog: CAMERA denied with rationale
                // true becomes (CAMERA, false, true).
                val shouldShowRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), entry.key)
                permissionsResult.add(ZPlatformPermissionResult(entry.key, entry.value, shouldShowRationale))
            }
            viewModel?.onRequestPermissionsResult(permissionsResult)
        }

    /**
     * Extra list bridges that receive every result dispatched to this screen and contribute to
     * collectBridgeData; each is asked before the view model.
     */
    val dataBridges = ArrayList<ZPlatformListDataBridge>()

    /** Other screens' request keys that this screen's results are relayed to. */
    val listeners = ArrayList<String>()

    /**
     * Reports the current grant state of each permission without showing any dialog, unlike
     * permissionLauncher; results go to onCheckPermissionsResult in the order given.
     */
    internal fun checkPermissions(permissions: Array<String>) {
        val permissionsResult = ArrayList<ZPlatformPermissionResult>(permissions.size)
        for (permission in permissions) {
            val isGranted =
                requireContext().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
            val shouldShowRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission)
            permissionsResult.add(ZPlatformPermissionResult(permission, isGranted, shouldShowRationale))
        }
        viewModel?.onCheckPermissionsResult(permissionsResult)
    }

    /**
     * Registers the request key on each ancestor classic screen up the chain: the parent gets a
     * forwarder for the key, then repeats the same for its own parent.
     */
    fun setNestedResult(requestKey: String, flag: Boolean) {
        // The climb stops at the first screen that is not a child screen or whose parent is not a
        // ClassicScreenFragment; a root screen registers nothing here.
        if (isChildScreen) {
            (parentFragment as? ClassicScreenFragment)?.let {
                it.setFragmentResultListener(requestKey, ChildFragmentResultForwarder(it, flag))
                it.setNestedResult(requestKey, flag)
            }
        }
    }

    /** The data of the record that a tapped item shows (a list's row). */
    open fun patternData(recordId: String?): ZPlatformPatternData? = null

    /**
     * Unlike performAction, the fallback performer here is built without the pattern data,
     * although the outer listener still receives it.
     */
    internal fun onAction(action: ZPlatformUIProto.ZPAction, patternData: ZPlatformPatternData?) {
        openDrawerOn(action)
        val actionKey = action.actionKey
        dispatchAction(actionKey, patternData, ActionPerformer(this, action, null))
    }

    /**
     * Maps a bridge's UI state to the views: state screens for noData, dataError and networkError,
     * the loader for load, and for UNRECOGNIZED the rendered content with both overlays cleared;
     * any other type is ignored.
     */
    fun applyUiState(
        uiStateType: ZPlatformUIProtoConstants.ZPUIStateType,
        isVisible: Boolean,
        pattern: String?
    ) {
        when (uiStateType) {
            ZPlatformUIProtoConstants.ZPUIStateType.noData,
            ZPlatformUIProtoConstants.ZPUIStateType.dataError,
            ZPlatformUIProtoConstants.ZPUIStateType.networkError -> {
                showStateScreen(uiStateType, isVisible, pattern)
            }

            ZPlatformUIProtoConstants.ZPUIStateType.load -> {
                if (isVisible) {
                    showLoader(pattern)
                } else {
                    // Hiding the loader also drops its views, so the next showLoader inflates its
                    // pattern afresh.
                    progressLayout?.run {
                        visibility = View.GONE
                        removeAllViews()
                    }
                }
            }

            ZPlatformUIProtoConstants.ZPUIStateType.UNRECOGNIZED -> {
                // The reset is the binder's initialise succeeding: the content is rendered now.
                renderContent()
                progressLayout?.removeAllViews()
                // Clearing the tag makes the next showStateScreen inflate its screen again instead
                // of rebinding views that were removed.
                stateLayout?.run {
                    tag = null
                    removeAllViews()
                    visibility = View.GONE
                }
            }

            else -> Unit
        }
    }

    /**
     * Open so a kind of screen can change how its actions are handled; the drawer is opened before
     * the action is offered to the listener.
     */
    open fun performAction(action: ZPlatformUIProto.ZPAction, patternData: ZPlatformPatternData?) {
        openDrawerOn(action)

        val actionKey = action.actionKey
        dispatchAction(actionKey, patternData, ActionPerformer(this, action, patternData))
    }

    /** The openDrawer action opens this screen's drawer or, when this screen has none, its parent screen's. */
    private fun openDrawerOn(action: ZPlatformUIProto.ZPAction) {
        if (action.definedAction == ZPlatformUIProto.ZPAction.ZPDefinedAction.openDrawer && !openDrawer()) {
            (parentFragment as? ClassicScreenFragment)?.openDrawer()
        }
    }

    /**
     * Each list bridge hears the result before the view model, in the order the bridges were
     * added.
     */
    internal fun dispatchResultData(requestKey: String, resultData: Bundle?) {
        dataBridges.forEach {
            it.onResultData(requestKey, resultData)
        }
        viewModel?.onResultData(requestKey, resultData)
    }

    /**
     * ContentLoadingProgressBar delays show and hide by its own minimum times, so a short load may
     * never show the bar; starting a load also hides any state screen.
     */
    open fun setLoading(loading: Boolean) {
        if (loading) {
            loadingProgressBar?.show()
            hideStateLayout()
        } else {
            loadingProgressBar?.hide()
            progressLayout?.run {
                visibility = View.GONE
                removeAllViews()
            }
        }
    }

    /**
     * Later entries overwrite earlier ones with the same key, and the view model's data is put
     * last: if a bridge gives id=1 and the view model id=2, the message holds id=2. An empty
     * message is returned as null.
     */
    internal fun collectBridgeData(): Bundle? {
        val message = Bundle()
        dataBridges.forEach {
            it.passData()?.let { data -> message.putAll(data) }
        }
        viewModel?.passData()?.let {
            message.putAll(it)
        }
        return if (message.isEmpty) null else message
    }

    /**
     * Rebuilds this fragment's view in place: its state is saved into a fresh bundle kept as the
     * view model's restoredInstanceState, which onViewCreated uses when it gets no
     * savedInstanceState.
     */
    internal fun recreateFragment() {
        val fragmentManager = parentFragmentManager
        val bundle = Bundle()
        this.onSaveInstanceState(bundle)
        this.viewModel?.restoredInstanceState = bundle

        // Detach and attach are two separate commits, both asynchronous and run in order, so the
        // view is destroyed and then created again.
        fragmentManager.beginTransaction().detach(this).commit()
        fragmentManager.beginTransaction().attach(this).commit()

        // Runs the handler chained by bindTransitions once the rebuild is queued.
        this.backPressHandler()
    }

    /**
     * Wires the collapsing-header and top-navigation animations once the container is populated
     * and chains an object for each into backPressHandler; with an empty container or a top bar
     * without a pattern, only the previous handler is kept, wrapped with a no-op.
     */
    fun bindTransitions(containerLayout: ViewGroup, headerLayout: ViewGroup?) {
        val previousHandler = backPressHandler
        var backPressedCallBack: () -> Unit = NoOpAnimationCleanup

        // A container with no children yet has nothing to animate.
        val view = containerLayout.takeIf { it.childCount > 0 }
        if (view != null) {
            val topNavigation = topNavigationSegment
            // The top navigation bar must resolve to a pattern; without one, no animation of
            // either segment is wired.
            if (topNavigation != null &&
                ZPlatformSegmentBuilder.getSegmentPattern(topNavigation, appDataProvider, null) != null
            ) {
                // Pairs each collapsing-header view with its counterpart in the header layout
                collapsingHeaderSegment?.segmentAnimationList?.forEach { segmentAnimation ->
                    val child = view.findViewWithTag<View>(segmentAnimation.key)
                        ?: ZPlatformSegmentBuilder.findViewByKey(view, segmentAnimation.key)
                    // Only the collapse, fade-in, fade-out and translate animations of the segment
                    // animation are kept.
                    val viewAnimations = filterActionsSet(
                        segmentAnimation, appDataProvider,
                        ZPlatformUIProto.ZPAnimation.ZPAnimationType.collapse,
                        ZPlatformUIProto.ZPAnimation.ZPAnimationType.fadeIn,
                        ZPlatformUIProto.ZPAnimation.ZPAnimationType.fadeOut,
                        ZPlatformUIProto.ZPAnimation.ZPAnimationType.translate
                    )
                    // The header counterpart is looked up by the same key inside headerLayout; it
                    // is null when there is no header layout.
                    val headerChild = headerLayout?.let {
                        ZPlatformSegmentBuilder.findViewByKey(it, segmentAnimation.key)
                    }
                    // Collapsing runs only when at least one kept animation matches
                    // CollapseAnimationPredicate; otherwise collapseChild is null and only the
                    // fade and translation below may apply.
                    val isLaunchEnabled = viewAnimations.hasAnyMatching(CollapseAnimationPredicate)
                    val collapseChild = child?.takeIf { isLaunchEnabled }

                    // Both views must exist and differ; if the key finds the same view in both
                    // layouts, nothing collapses.
                    if (collapseChild != null && headerChild != null && collapseChild != headerChild) {
                        // Two text views use the text collapsing helper and any other pair moves
                        // the header view into an overlay; either way, with no ViewGroup above
                        // headerLayout the result is null.
                        val collapsingAnimation = if (collapseChild is TextView && headerChild is TextView) {
                            (headerLayout?.parent as? ViewGroup)?.let { CollapsingAnimationHelper.addCollapsingTextView(it,
                                headerChild,
                                collapseChild,
                                appDataProvider
                            ) }
                        } else {
                            (headerLayout?.parent as? ViewGroup)?.let {
                                val transitionProgressView = View(it.context)
                                // Measured with UNSPECIFIED specs, that is, the view's own desired
                                // size with no limit from its parent.
                                headerChild.measure(
                                    View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED
                                )
                                val heightValue = headerChild.measuredHeight
                                val widthValue = headerChild.measuredWidth

                                headerChild.layoutParams.apply {
                                    // A positive size in the layout params is kept; MATCH_PARENT
                                    // (-1), WRAP_CONTENT (-2) or 0 is replaced by the measured
                                    // size, so width -2 with a measured width of 120 becomes 120.
                                    width = headerChild.layoutParams.width.takeIf { value -> value > 0 } ?: widthValue
                                    height = headerChild.layoutParams.height.takeIf { value -> value > 0 } ?: heightValue
                                }.also { params ->
                                    transitionProgressView.layoutParams = params
                                }

                                // The placeholder keeps the header view's place while the view itself moves to the overlay
                                transitionProgressView.tag = headerChild.tag
                                (transitionProgressView.tag as? ViewTagData)?.viewProvider =
                                    ExpandedViewProvider(headerChild)

                                // The header view must leave its parent before addView, which
                                // throws for a view that still has one.
                                swapViews(headerChild, transitionProgressView)
                                it.addView(headerChild)

                                // The behaviour gets the header view and the collapsing view, and
                                // is initialised before the image scale types are recorded on it.
                                val behaviour = ZPlatformCollapsingBehaviour(headerChild, collapseChild)
                                behaviour.transitionProgressView = headerChild
                                behaviour.initBehavior()

                                // When either view is an ImageViewContainer, the scale type of its
                                // inner image view is recorded on the behaviour; otherwise null is
                                // recorded.
                                val startImageView = (collapseChild as? ImageViewContainer)?.imageView
                                val endImageView = (headerChild as? ImageViewContainer)?.imageView
                                behaviour.startInternalImageView = startImageView?.scaleType
                                behaviour.endInternalImageView = endImageView?.scaleType
                                // INVISIBLE hides the collapsing view while keeping its space in
                                // the layout.
                                collapseChild.visibility = View.INVISIBLE

                                CollapsingAnimationHelper.setupCollapsing(it,
                                    behaviour,
                                    collapseChild,
                                    transitionProgressView,
                                    headerChild,
                                    appDataProvider
                                )
                            }
                        }
                        // Each pair's result is wrapped around the chain built so far, so the last
                        // pair wired is outermost.
                        backPressedCallBack = CollapseAnimationCleanup(backPressedCallBack, collapsingAnimation)
                    }
                    // Fade and translation run on the header view whenever it exists and is not
                    // the view found in the container, even when no view was found there.
                    headerChild?.takeIf { headerChild != child }?.also { endView ->
                        backPressedCallBack = HeaderAnimationCleanup(
                            CollapsingAnimationHelper.setupFadeAndTranslationAnimation(endView,
                                viewAnimations,
                                activity,
                                headerLayout,
                                appDataProvider
                            ),
                            backPressedCallBack
                        )
                    }
                }

                // Each top-navigation view found by tag or key gets the fade and translation
                // animations; keys with no view are skipped.
                topNavigationSegment?.segmentAnimationList?.forEach { segmentAnimation ->
                    val child = view.findViewWithTag<View>(segmentAnimation.key)
                        ?: ZPlatformSegmentBuilder.findViewByKey(view, segmentAnimation.key)
                    child?.also { collapseChild ->
                        val viewAnimations = filterActionsSet(
                            segmentAnimation, appDataProvider,
                            ZPlatformUIProto.ZPAnimation.ZPAnimationType.collapse,
                            ZPlatformUIProto.ZPAnimation.ZPAnimationType.fadeIn,
                            ZPlatformUIProto.ZPAnimation.ZPAnimationType.fadeOut,
                            ZPlatformUIProto.ZPAnimation.ZPAnimationType.translate
                        )
                        backPressedCallBack = SegmentAnimationCleanup(
                            CollapsingAnimationHelper.setupFadeAndTranslationAnimation(collapseChild,
                                viewAnimations,
                                activity,
                                headerLayout,
                                appDataProvider
                            ),
                            backPressedCallBack
                        )
                    }
                }
            }
        }
        // The new chain is combined with the handler that was set before this call, so earlier
        // chains are kept.
        this.backPressHandler = BackPressedCallback(backPressedCallBack, previousHandler)
    }

    /**
     * Inflates or rebinds the state screen of the type in stateLayout, then shows or hides it;
     * with no state segment for the type, or no stateLayout, nothing changes.
     */
    fun showStateScreen(
        uiStateType: ZPlatformUIProtoConstants.ZPUIStateType,
        isVisible: Boolean,
        pattern: String?
    ) {
        val stateSegment = appDataProvider.screenData.uiStateSegments?.get(uiStateType) ?: return
        stateLayout?.let { layout ->
            val state = layout.tag as? Pair<*, *>
            // The same type and pattern already inflated are rebound in place: bindDataError gets
            // the pattern's view data and the results are posted into the existing views. A second
            // noData with the same pattern rebinds, while dataError after noData inflates anew.
            if (state != null && state.first == uiStateType && state.second == pattern) {
                ZPlatformSegmentBuilder.getSegmentPattern(stateSegment, appDataProvider, pattern)?.let { segmentPattern ->
                    val viewDataList = ZPlatformSegmentBuilder.getViewDataList(segmentPattern, appDataProvider)
                        .ifEmpty { null } ?: return@let
                    // An empty view data list or a null result from bindDataError leaves the views
                    // as they are.
                    val dataError = viewModel?.bindDataError(uiStateType, viewDataList) ?: return@let
                    ZPlatformSegmentBuilder.inflateItems(arrayOf<ViewGroup>(layout), dataError)
                }
            } else {
                // A different type or pattern is recorded first, then the state screen is inflated
                // under the errorScreen key.
                layout.tag = Pair(uiStateType, pattern)
                layout.inflateStateScreen(
                    "errorScreen",
                    stateSegment,
                    ItemsLookup(this, uiStateType),
                    zPlatformComponentListener,
                    pattern
                )
            }
            // The app bar is collapsed, without animation, while a state screen is visible, and
            // expanded when it is hidden.
            val appBarLayout = view?.findViewById<AppBarLayout>(R.id.z_platform_appbar_layout)
            appBarLayout?.setExpanded(!isVisible, false)
            layout.isVisible = isVisible
        }
    }

    /**
     * Inflates the load state's segment with the given pattern, or the screen's initial loader
     * pattern when none is given, into progressLayout and shows it; it returns without change when
     * the pattern, progressLayout, the load segment or its pattern cannot be found.
     */
    fun showLoader(pattern: String?) {
        val loaderPattern = pattern ?: zpScreen.configuration.initialLoaderPattern
        val loaderLayout = progressLayout
        if (loaderPattern == null || loaderLayout == null) {
            return
        }
        val loadType = ZPlatformUIProtoConstants.ZPUIStateType.load
        val loaderSegment = appDataProvider.screenData.uiStateSegments?.get(loadType) ?: return
        val segmentPattern =
            ZPlatformSegmentBuilder.getSegmentPattern(loaderSegment, appDataProvider, loaderPattern) ?: return
        // Old loader views are removed only after every lookup succeeded, so a failed lookup
        // leaves the current loader on screen.
        loaderLayout.removeAllViews()
        // The binder's bindDataError for load may adjust the view data; with no view model or
        // binder the list is null.
        val viewDataList: ArrayList<ZPlatformViewData>? = viewModel?.dataBridge?.bindDataError(
            loadType,
            ZPlatformSegmentBuilder.getViewDataList(segmentPattern, appDataProvider)
        )
        loaderLayout.visibility = View.VISIBLE
        ZPlatformSegmentBuilder.inflateScreen(
            segmentPattern,
            loaderLayout,
            "",
            ItemDataHolder(viewDataList),
            zPlatformComponentListener
        )
    }

    /** Shows the loader of the given pattern where the screen's views hold it; by default the screen's loader. */
    open fun showLoaderPattern(key: String) {
        showLoader(key)
    }

    /** A result that a native action's activity gave back. */
    fun onFragmentResult(requestKey: String, result: Bundle?) {
        dispatchResultData(requestKey, result)
    }

    /** The screen with the drawer whose container a child screen navigates in. */
    fun findTargetFragment(): ClassicScreenFragment? {
        var parent = parentFragment
        while (parent != null) {
            if (parent is ClassicScreenFragment && parent.hasDrawer) return parent
            parent = parent.parentFragment
        }
        return null
    }

    internal fun showUiState(uiStateType: ZPlatformUIProtoConstants.ZPUIStateType) {
        applyUiState(uiStateType, true, null)
    }

    /**
     * The view model's onBackPressed decides: when its first value is true the back press is
     * consumed and perform is not called; otherwise perform gets the request key and bundle from
     * its second pair, or nulls when there is no view model.
     */
    final override fun setContentBinder(perform: (String?, Bundle?) -> Unit) {
        val backStackEntry = viewModel?.onBackPressed()
        if (backStackEntry?.first == true) {
            return
        }
        perform(
            backStackEntry?.second?.first,
            backStackEntry?.second?.second
        )
    }

    /**
     * Offers an action to the outer action listener first: a handled action makes this screen
     * listen for onPlatformActivityResult, while an unhandled one, or no listener, runs the
     * fallback.
     */
    fun dispatchAction(requestKey: String, data: ZPlatformPatternData?, fallback: () -> Unit) {
        // requireView throws when the view is gone, so this may be called only while the view
        // exists; the keyboard is hidden before any handling.
        val v: View = requireView()
        v.hideKeyboard(true)
        val isHandled = actionListener?.onZPlatformAction(
            zpScreen.rUid,
            requestKey,
            data,
            PassDataSupplier(this)
        ) ?: false
        if (isHandled) {
            listenForResult("onPlatformActivityResult")
        } else {
            fallback()
        }
    }

    /**
     * Renders the screen's segment of the type into its place, with the view data its binder
     * gives for the segment's pattern; a list screen's rows are fetched for listItem.
     */
    open fun renderSegment(type: ZPlatformUIProtoConstants.ZPSegmentType) {
        // Nothing renders when the screen has no segment of the type or no place was built for it.
        val segment = zpScreen.segmentsList.firstOrNull { it.segmentType == type } ?: return
        val layout = segmentLayouts[type] ?: return
        // List items are fetched from the bridge rather than bound from one pattern.
        if (type == ZPlatformUIProtoConstants.ZPSegmentType.listItem) {
            loadListItems(segment, layout)
            return
        }
        val segmentPattern = ZPlatformSegmentBuilder.getSegmentPattern(segment, appDataProvider, null) ?: return
        val viewDataList = ZPlatformSegmentBuilder.getViewDataList(segmentPattern, appDataProvider)
        // The three bars have their own bind calls; every other type is bound through bindItems
        // with the type's name as pattern key. When the binder returns null, the pattern's unbound
        // view data is inflated.
        val boundData = when (type) {
            ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar -> viewModel?.bindTopNavigation(viewDataList)
            ZPlatformUIProtoConstants.ZPSegmentType.search -> viewModel?.bindSearch(viewDataList)
            ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar -> viewModel?.bindBottomNavigation(viewDataList)
            else -> viewModel?.bindItems(ZPlatformContentPatternData(type.name), viewDataList)
        }
        // The place is emptied first, so rendering the same segment again replaces its views
        // rather than adding to them.
        layout.removeAllViews()
        ZPlatformSegmentBuilder.inflateScreen(segmentPattern, layout, type.name, ItemDataHolder(boundData ?: viewDataList), zPlatformComponentListener)
        layout.isVisible = true
    }

    /** Posts each view data to the view of its key in the segment's place. */
    open fun renderSegmentItems(type: ZPlatformUIProtoConstants.ZPSegmentType, items: List<*>) {
        // Items that are not ZPlatformViewData are dropped; the rest are posted into the existing
        // views of the segment's place.
        val layout = segmentLayouts[type] ?: return
        ZPlatformSegmentBuilder.inflateItems(arrayOf(layout), items.filterIsInstance<ZPlatformViewData>())
    }

    /** Renders the container segment with the pattern of the given key. */
    open fun bindPattern(pattern: String) {
        // Nothing renders without a container segment, its place, or a pattern of that key.
        val segment = containerSegment ?: return
        val layout = segmentLayouts[ZPlatformUIProtoConstants.ZPSegmentType.container] ?: return
        val segmentPattern = ZPlatformSegmentBuilder.getSegmentPattern(segment, appDataProvider, pattern) ?: return
        val viewDataList = ZPlatformSegmentBuilder.getViewDataList(segmentPattern, appDataProvider)
        val boundData = viewModel?.bindItems(ZPlatformContentPatternData(pattern, null, pattern), viewDataList)
        layout.removeAllViews()
        // Unlike renderSegment, the place is not made visible here; it keeps the visibility it
        // had.
        ZPlatformSegmentBuilder.inflateScreen(segmentPattern, layout, pattern, ItemDataHolder(boundData ?: viewDataList), zPlatformComponentListener)
    }

    /** Each segment type's place: the header types in the app bar, the bottom bar below the content. */
    val segmentLayouts = HashMap<ZPlatformUIProtoConstants.ZPSegmentType, ViewGroup>()

    /**
     * Builds the view tree in code: a vertical column of app bar, body and bottom sections,
     * wrapped in a DrawerLayout when the screen has a drawer. segmentLayouts is filled anew on
     * each call, so after a view is recreated it points at the new places.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        // Adds one hidden vertical LinearLayout per type to the parent, in the order given, and
        // records it as that type's place; a segment's place shows only once the segment is
        // rendered.
        fun section(parent: ViewGroup, vararg types: ZPlatformUIProtoConstants.ZPSegmentType) = types.forEach { type ->
            segmentLayouts[type] = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                isVisible = false
                parent.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
        val screenLayout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // The window's background, as a screen shown in place of another has it behind: a screen
        // presented over another is added on top of it and hides it.
        context.obtainStyledAttributes(intArrayOf(android.R.attr.windowBackground)).apply {
            screenLayout.background = getDrawable(0)
            recycle()
        }
        // The id is how showStateScreen and hideStateLayout find the app bar.
        val appBar = AppBarLayout(context).apply { id = R.id.z_platform_appbar_layout }
        headerLayout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }.also { header ->
            appBar.addView(header, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            section(header, ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar, ZPlatformUIProtoConstants.ZPSegmentType.search,
                ZPlatformUIProtoConstants.ZPSegmentType.collapsingHeader)
        }
        screenLayout.addView(appBar, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The body stacks its children in order: the scrolling content at the bottom, then the
        // state layout, the progress layout and the progress bar on top.
        val body = FrameLayout(context).apply { id = R.id.z_platform_container_wrapper }
        contentLayout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }.also { content ->
            section(content, ZPlatformUIProtoConstants.ZPSegmentType.sectionHeader, ZPlatformUIProtoConstants.ZPSegmentType.listHeader,
                ZPlatformUIProtoConstants.ZPSegmentType.floatingHeader, ZPlatformUIProtoConstants.ZPSegmentType.container,
                ZPlatformUIProtoConstants.ZPSegmentType.listItem)
            // The content column sits in a NestedScrollView, so the segments in it scroll
            // together.
            body.addView(NestedScrollView(context).apply { addView(content) }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
        stateLayout = FrameLayout(context).apply { id = R.id.z_platform_ui_state_wrapper; isVisible = false }
        body.addView(stateLayout, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        body.addView(FrameLayout(context).apply { id = R.id.z_platform_progress_layout; isVisible = false },
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        loadingProgressBar = ContentLoadingProgressBar(context).also {
            body.addView(it, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        // Height 0 with weight 1 gives the body all height left after the app bar and the bottom
        // sections: in 2000 px with an app bar of 300 and bottom sections of 150, the body gets
        // 1550.
        screenLayout.addView(body, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        section(screenLayout, ZPlatformUIProtoConstants.ZPSegmentType.keyboardAccessoryView, ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)
        // Without a drawer the column is the fragment's root view; with one it becomes the
        // drawer's main content.
        if (!hasDrawer) return screenLayout
        return DrawerLayout(context).apply {
            id = R.id.z_platform_drawer_layout
            addView(screenLayout, DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.MATCH_PARENT))
            // The START gravity makes this frame the drawer panel; the drawer's destination screen
            // is navigated into it in onViewCreated.
            addView(FrameLayout(context).apply { id = R.id.z_platform_navigation_view_wrapper },
                DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.MATCH_PARENT, DrawerLayout.LayoutParams.MATCH_PARENT, GravityCompat.START))
        }
    }

    /** The screen's view model by its type, on the binder the navigator cached under this screen's key. */
    private fun createScreenViewModel(): ScreenViewModel {
        // The binder is cached under this screen's host key and prepared only when the cache has
        // none, so a recreated screen gets the binder it had.
        val binderHolder = appDataProvider.binderHolder
        val binder = binderHolder.cache.getOrPut(hostKeyLazy.value) { binderHolder.prepareBinder(zpScreen, pendingArguments) }
        // List screens get ListDataViewModel, form screens EditListViewModel and every other type
        // DetailViewModel.
        val modelClass = when (zpScreen.screenType) {
            ZPlatformUIProtoConstants.ZPScreenType.list -> ListDataViewModel::class.java
            ZPlatformUIProtoConstants.ZPScreenType.form -> EditListViewModel::class.java
            else -> DetailViewModel::class.java
        }
        // ViewModelProvider returns the instance already kept for this fragment and class, if any,
        // so the bridges are set again on it each time this runs.
        val model = ViewModelProvider(this, viewModelFactory)[modelClass]
        when (model) {
            is ListDataViewModel -> model.listDataBridge = binder as? ZPlatformListDataBridge
            is EditListViewModel -> model.editListBridge = binder as? ZPlatformEditListDataBridge
            is DetailViewModel -> model.detailDataBridge = binder as? ZPlatformDetailDataBridge
        }
        // Each typed bridge is null when the binder does not implement that interface; the base
        // bridge is set in every case.
        model.setDataBridge(binder as? ZPlatformBaseDataBridge)
        return model
    }

    /**
     * Once the binder is initialised: the screen's segments (the top bar again, with the title the
     * binder took from its arguments), then a list's rows.
     */
    open fun renderContent() {
        // Segment types are taken once each, and renderSegment draws the first segment of a type,
        // so a second segment of the same type is not rendered here.
        zpScreen.segmentsList.map { it.segmentType }.distinct().forEach { renderSegment(it) }
    }

    /** Fetches a list screen's rows (or an edit list's) and renders each with its pattern. */
    private fun loadListItems(segment: ZPlatformUIProto.ZPSegment, layout: ViewGroup) {
        // Replaces the place's views with one inflated pattern per row, then shows it and ends
        // loading; an empty result also shows the noData state.
        val onRows: (ArrayList<ZPlatformContentPatternData>) -> Unit = { rows ->
            layout.removeAllViews()
            rows.forEach { row ->
                val rowPattern = ZPlatformSegmentBuilder.getSegmentPattern(segment, appDataProvider, row.patternKey) ?: return@forEach
                val viewDataList = ZPlatformSegmentBuilder.getViewDataList(rowPattern, appDataProvider)
                val boundData = when (val model = viewModel) {
                    is ListDataViewModel -> model.bindListItem(row, viewDataList)
                    is EditListViewModel -> model.bindListItem(row, viewDataList)
                    else -> null
                }
                // Each row is keyed by its uniqueId and falls back to the unbound view data when
                // the binder returns null.
                ZPlatformSegmentBuilder.inflateScreen(rowPattern, layout, row.uniqueId, ItemDataHolder(boundData ?: viewDataList), zPlatformComponentListener)
            }
            layout.isVisible = true
            setLoading(false)
            if (rows.isEmpty()) showUiState(ZPlatformUIProtoConstants.ZPUIStateType.noData)
        }
        // A failed fetch stops the loading indicator and shows the state screen of the reported
        // type.
        val onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit = { state ->
            setLoading(false)
            showUiState(state)
        }
        // Screens whose view model is neither list type fetch nothing.
        when (val model = viewModel) {
            is ListDataViewModel -> model.getZPlatformListData(onRows, onFail, null, false)
            is EditListViewModel -> model.getZPlatformEditListData(onRows, onFail)
            else -> return
        }
    }

    /**
     * Registers a request key at every level: the result view model records it, the view model's
     * callbacks keep it once (they are saved and listened to again after restore), each ancestor
     * gets a forwarder, and this fragment its own listener.
     */
    fun listenForResult(requestKey: String) {
        resultViewModel.requestKey = requestKey
        viewModel?.run {
            if (!callbacks.contains(requestKey)) {
                callbacks.add(requestKey)
            }
        }
        setNestedResult(requestKey, true)
        // setFragmentResultListener replaces any listener the fragment manager holds for the key,
        // so calling this again for a key does not stack listeners.
        setFragmentResultListener(requestKey, FragmentResultListener(this))
    }

    final override fun onBackToRoot() {
        viewModel?.dataBridge?.resumeFromBackStack()
    }

    /**
     * Hides the state screen; the app bar is expanded without animation only when no state screen
     * was showing or there is no state layout.
     */
    fun hideStateLayout() {
        if (stateLayout == null || stateLayout?.isVisible == false) {
            view?.findViewById<AppBarLayout>(R.id.z_platform_appbar_layout)
                ?.setExpanded(true, false)
        }
        stateLayout?.isVisible = false
    }

    /**
     * Drops the pending action and creates the view model on first use only; onViewCreated calls
     * it before anything reads viewModel.
     */
    open fun clearPendingAction() {
        pendingAction = null
        if (baseViewModel == null) baseViewModel = createScreenViewModel()
    }

    /**
     * Binds the view model's live data and subjects to this screen. Live data observers end with
     * the view's lifecycle; Rx subscriptions go into disposable, which onDestroyView clears, so
     * each view creation starts with fresh subscriptions.
     */
    open fun bindRequestListeners() {
        if (isChildScreen) {
            // A child screen listens under the request key its arguments name.
            arguments?.getString("Z_PLATFORM_CHILD_FRAGMENT_REQUEST_KEY")?.let {
                setFragmentResultListener(it, ChildFragmentResultLambda(this, it))
            }
        }
        viewModel?.uiStateLiveData?.observeEvent(viewLifecycleOwner, UiStateObserver(this))
        // The bridge's UI handler posts each segment's visibility and data, and its screen events.
        viewModel?.topNavigationBarVisible?.observeEvent(viewLifecycleOwner, TopNavigationBarToggle(this))
        // These visibility events render the segment again; the event's value is not read.
        viewModel?.listItemVisible?.observeEvent(viewLifecycleOwner) { renderSegment(ZPlatformUIProtoConstants.ZPSegmentType.listItem) }
        viewModel?.searchVisible?.observeEvent(viewLifecycleOwner) { renderSegment(ZPlatformUIProtoConstants.ZPSegmentType.search) }
        viewModel?.bottomNavigationBarVisible?.observeEvent(viewLifecycleOwner) { renderSegment(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar) }
        viewModel?.listHeaderVisible?.observeEvent(viewLifecycleOwner, ListHeaderVisibilityLambda(this))
        viewModel?.containerVisible?.observeEvent(viewLifecycleOwner, ContainerVisibilityLambda(this))
        viewModel?.collapsingHeaderVisible?.observeEvent(viewLifecycleOwner, CollapsingHeaderVisibilityLambda(this))
        viewModel?.floatingHeaderVisible?.observeEvent(viewLifecycleOwner, FloatingHeaderVisibilityLambda(this))
        viewModel?.keyboardAccessoryViewVisible?.observeEvent(viewLifecycleOwner, KeyboardAccessoryVisibilityLambda(this))
        viewModel?.topNavigationBarDataSubject?.subscribeEvent(disposable, TopNavigationLambda(this))
        viewModel?.searchDataSubject?.subscribeEvent(disposable, AddSearchSegmentFunction(this))
        viewModel?.bottomNavigationBarDataSubject?.subscribeEvent(disposable, AddBottomNavigationSegmentFunction(this))
        viewModel?.listDataSubject?.subscribeEvent(disposable, AddContainerSegmentFunction(this))
        viewModel?.collapsingHeaderDataSubject?.subscribeEvent(disposable, CollapsingHeaderListHandler(this))
        viewModel?.floatingHeaderDataSubject?.subscribeEvent(disposable, FloatingHeaderListHandler(this))
        viewModel?.keyboardAccessoryDataLiveData?.observeEvent(viewLifecycleOwner, KeyboardAccessoryListHandler(this))
        viewModel?.stringSubject?.subscribeEvent(disposable, StringCallbackHandler(this))
        viewModel?.liveDataSubject?.subscribeEvent(disposable, PairObserver(this))
        // lastEvent carries a triple of state type, visibility and pattern; any other value is
        // ignored, and visibility counts only when it is exactly true.
        viewModel?.lastEvent?.observeEvent(viewLifecycleOwner) {
            (it as? Triple<*, *, *>)?.let { (type, isVisible, pattern) ->
                applyUiState(type as ZPlatformUIProtoConstants.ZPUIStateType, isVisible == true, pattern as? String)
            }
        }
        viewModel?.toastEvent?.observeEvent(viewLifecycleOwner) { ToastShower(this).invoke(it.toString()) }
        viewModel?.refreshEvent?.observeEvent(viewLifecycleOwner) { HapticFeedbackPerformer(this).invoke(it as Pair<Int, Int>) }
        viewModel?.pendingDataEvent?.observeEvent(viewLifecycleOwner) { DrawerLockModeSetter(this).invoke(it as Number) }
        // finishEvent asks for permissions with the system dialog and reloadEvent only checks
        // them; both accept an array, a collection, or a single value turned into a string.
        viewModel?.finishEvent?.observeEvent(viewLifecycleOwner) { permissionLauncher.launch(permissionsOf(it)) }
        viewModel?.reloadEvent?.observeEvent(viewLifecycleOwner) { checkPermissions(permissionsOf(it)) }
        viewModel?.backPressedEvent?.observeEvent(viewLifecycleOwner) { requireActivity().onBackPressedDispatcher.onBackPressed() }
        viewModel?.fragmentRestartEvent?.observeEvent(viewLifecycleOwner, DismissHandler(this))
        // A binder that subscribes for a key hears the results that the other screens set under it.
        viewModel?.subscribeResultKey?.subscribeEvent(disposable) { setFragmentResultListener(it, FragmentResultListener(this)) }
        viewModel?.resultEvent?.subscribeEvent(disposable, FragmentResultSetter(this))
        // The result is set through the parent fragment when there is one, otherwise through this
        // fragment.
        viewModel?.parentResultEvent?.subscribeEvent(disposable) { (parentFragment ?: this).setFragmentResult(it.first, it.second) }
        // The result is set first, then this screen's fragment manager pops its back stack.
        viewModel?.resultAndFinishEvent?.observeEvent(viewLifecycleOwner) {
            FragmentResultSetter(this).invoke(it)
            parentFragmentManager.popBackStack()
        }
        viewModel?.navigationEvent?.observeEvent(viewLifecycleOwner, NavigationActionHandler(this))
        observeExtraData()
    }

    /**
     * Hook for a kind of screen to bind further observers once every shared one is bound.
     */
    open fun observeExtraData() {
    }

    /** The permissions a bridge asks for, as an array or a list of names. */
    private fun permissionsOf(value: Any): Array<String> = when (value) {
        is Array<*> -> value.filterIsInstance<String>().toTypedArray()
        is Collection<*> -> value.filterIsInstance<String>().toTypedArray()
        else -> arrayOf(value.toString())
    }

    /**
     * Forwards each configuration change to the view model once it exists.
     */
    final override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        baseViewModel?.onConfigurationChanged(newConfig)
    }

    /**
     * Segments are picked here, before any view exists, so bindTransitions and bindPattern can
     * read them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disposable = io.reactivex.rxjava3.disposables.CompositeDisposable()
        // With a drawer, this fragment listens to its child back stack; onDestroy removes the
        // listener again.
        if (hasDrawer) childFragmentManager.addOnBackStackChangedListener(this)
        containerSegment = zpScreen.segmentsList.firstOrNull {
            it.segmentType == ZPlatformUIProtoConstants.ZPSegmentType.container
        }
        topNavigationSegment = zpScreen.segmentsList.firstOrNull {
            it.segmentType == ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar
        }
        sectionHeaderSegment = zpScreen.segmentsList.firstOrNull {
            it.segmentType == ZPlatformUIProtoConstants.ZPSegmentType.sectionHeader
        }
        searchSegment = zpScreen.segmentsList.firstOrNull {
            it.segmentType == ZPlatformUIProtoConstants.ZPSegmentType.search
        }
        listHeaderSegment = zpScreen.segmentsList.firstOrNull {
            it.segmentType == ZPlatformUIProtoConstants.ZPSegmentType.listHeader
        }
        bottomNavigationSegment = zpScreen.segmentsList.firstOrNull {
            it.segmentType == ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar
        }
        collapsingHeaderSegment = zpScreen.segmentsList.firstOrNull {
            it.segmentType == ZPlatformUIProtoConstants.ZPSegmentType.collapsingHeader
        }
    }

    /**
     * When animations are disabled, an alpha animation from 1 to 1 over 0 ms replaces the
     * transition, so the fragment appears or leaves at once.
     */
    final override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (animationsDisabled) {
            AlphaAnimation(1f, 1f).apply {
                duration = 0
            }
        } else {
            super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    /**
     * Animators are always built by ZPlatformAnimationUtil from the enter flag and the requested
     * animation.
     */
    final override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        return ZPlatformAnimationUtil.createAnimator(this, enter, nextAnim)
    }

    /**
     * Subscriptions are disposed for good and back stack listeners removed from both fragment
     * managers; the map view is destroyed after super.onDestroy.
     */
    override fun onDestroy() {
        disposable.dispose()
        actionListener = null
        parentFragmentManager.removeOnBackStackChangedListener(this)
        if (hasDrawer) {
            childFragmentManager.removeOnBackStackChangedListener(this)
        }
        super.onDestroy()
        mapView?.onDestroy()
    }

    /**
     * The animation chain is run before the view is destroyed, and subscriptions are cleared
     * after, with the composite kept for a new view.
     */
    override fun onDestroyView() {
        backPressHandler()
        super.onDestroyView()
        disposable.clear()
    }

    /**
     * The animation chain is run once more, and the permission launcher is unregistered after
     * super.onDetach.
     */
    final override fun onDetach() {
        super.onDetach()
        backPressHandler()
        permissionLauncher.unregister()
    }

    final override fun onLowMemory() {
        super.onLowMemory()
        mapView?.onLowMemory()
    }

    final override fun onPause() {
        super.onPause()
        mapView?.onPause()
        viewModel?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
        viewModel?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // baseViewModel: state can be saved before a screen's own view model is created.
        baseViewModel?.onSaveInstanceState(outState)
        // The view state is put after the view model's state, so its keys win on a clash.
        viewStateBundle?.let {
            outState.putAll(it)
        }
        // The request keys are saved so onViewCreated can add them back to callbacks and listen
        // again.
        baseViewModel?.callbacks?.let {
            outState.putStringArrayList("Z_PLATFORM_FRAGMENT_RESULT_LISTENERS", it)
        }
        // The current and child back stack entries are saved as ints; onViewCreated reads them
        // back, or 0 when absent.
        outState.apply {
            remove("Z_PLATFORM_CURRENT_BACKSTACK_ENTRY")
            putInt("Z_PLATFORM_CURRENT_BACKSTACK_ENTRY", currentBackStackEntry)
            putInt("Z_PLATFORM_CHILD_CURRENT_BACKSTACK_ENTRY", childCurrentBackStackEntry)
        }
        super.onSaveInstanceState(outState)
    }

    final override fun onStart() {
        super.onStart()
        mapView?.onStart()
    }

    override fun onStop() {
        super.onStop()
        mapView?.onStop()
    }

    /**
     * Sets up the screen in a fixed order: layout direction and action listener, arguments, view
     * model, component listeners, view state, observers, restored state, initialisation, result
     * keys, top bar, drawer destination and the initial loader.
     */
    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The locale configured for the theme sets the view's layout direction; with no locale
        // nothing changes.
        ZPlatformSDK.getConfiguration(themeKey).locale?.let {
            applyLocaleDirection(view, it)
        }
        ((parentFragment as? ZPlatformOnActionListener) ?: (requireActivity() as? ZPlatformOnActionListener))?.let {
            // The parent fragment is preferred; the activity is used only when the parent does not
            // implement the listener.
            actionListener = it
        }
        // The entries of a Z_PLATFORM_ARGUMENTS bundle are merged into pendingArguments before the
        // binder is prepared.
        arguments?.getBundle("Z_PLATFORM_ARGUMENTS")?.let {
            pendingArguments.putAll(it)
        }
        // Any pending action is dropped, and the screen's view model made, before the listeners
        // that use it.
        clearPendingAction()
        // viewModel exists by now, so the listener gets it; its onAction callback turns a record
        // id into pattern data with patternData and performs the action.
        val componentListener = ClassicScreenViewModel(
            appDataProvider,
            viewModel,
            UtilityBridgeDelegate(this),
            childFragmentManager,
            viewLifecycleOwner.lifecycle,
            onSelect = ItemViewFactory(this),
            // A page's child screen listens under its key; results for the key are handed on to it.
            onRefresh = { key -> setFragmentResultListener(key, ChildFragmentResultForwarder(this, false)) },
            onDrawerToggle = BuildChildFragmentReference(appDataProvider.navigation),
            getScreenType = ScreenTypeProvider(this),
            onDismiss = { viewStateBundle },
            onAction = { action, recordId -> performAction(action, patternData(recordId)) }
        )
        // The nested components get the base listener; the screen's own views get its copy.
        baseComponentListener = componentListener
        zPlatformComponentListener = componentListener.copy(
            appDataProvider = appDataProvider,
        )
        // Only a first view creation sets the view state: savedInstanceState is used unless the
        // arguments set Z_PLATFORM_RESTORE_STATE to false, and with no arguments the check passes.
        // With no saved state, a bundle holding an empty Z_PLATFORM_VIEW_STATE is made.
        viewStateBundle ?: run {
            viewStateBundle = savedInstanceState.takeIf { arguments?.getBoolean("Z_PLATFORM_RESTORE_STATE", true) != false }
                ?: bundleOf("Z_PLATFORM_VIEW_STATE" to Bundle())
        }
        // A restored bundle without the view state key gets an empty one, so the key is present
        // from here on.
        if (viewStateBundle?.getBundle("Z_PLATFORM_VIEW_STATE") == null) {
            viewStateBundle?.putBundle(
                "Z_PLATFORM_VIEW_STATE",
                Bundle()
            )
        }
        // The flag is removed after its first use, so a later view creation falls back to
        // restoring.
        arguments?.remove("Z_PLATFORM_RESTORE_STATE")
        bindRequestListeners()
        // The view model's saved state is the system's bundle, or the one recreateFragment stored
        // when there is none.
        viewModel?.let {
            it.savedInstanceState = savedInstanceState ?: it.restoredInstanceState
        }
        // orZero turns a missing view model or bundle into 0, so a fresh screen starts at back
        // stack entry 0.
        currentBackStackEntry =
            viewModel?.savedInstanceState?.getInt("Z_PLATFORM_CURRENT_BACKSTACK_ENTRY").orZero().toInt()
        childCurrentBackStackEntry =
            viewModel?.savedInstanceState?.getInt("Z_PLATFORM_CHILD_CURRENT_BACKSTACK_ENTRY").orZero().toInt()
        // Request keys saved earlier are added back without duplicates; the loop below then
        // listens for each.
        savedInstanceState?.run {
            getStringArrayList("Z_PLATFORM_FRAGMENT_RESULT_LISTENERS")?.forEach { requestKey ->
                viewModel?.run {
                    if (!callbacks.contains(requestKey)) {
                        callbacks.add(requestKey)
                    }
                }
            }
        }
        isAnimated = arguments?.getBoolean("Z_PLATFORM_IS_ANIMATED", false) ?: false
        // The view model is initialised now when the screen is not animated, when
        // skipAnimationWait is set, or when an animated screen is restored; a freshly created
        // animated screen is not initialised here.
        if (!isAnimated || skipAnimationWait || isAnimated && savedInstanceState != null) {
            viewModel?.let {
                it.initialise(pendingArguments, UiStateResetFunction(it), UiStateUpdateFunction(it))
            }
        }

        // Every key in callbacks, restored ones included, is listened to again for this view.
        viewModel?.callbacks?.forEach {
            listenForResult(it)
        }
        // A child page hands its result on to this screen under the screen's pass-on key.
        screen.value.passOnAction.actionKey.takeIf { it.isNotEmpty() }?.let { listenForResult(it) }

        // The top bar is drawn now, before any UI state arrives.
        renderSegment(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        // The drawer destination is navigated to only on fresh creation. A restored screen keeps
        // its existing child fragments. It is the lone fragment of its wrapper, shown without a
        // transition: it is added before this screen's view is attached, when no transition runs,
        // and an animated screen would load only once its transition ends.
        if (hasDrawer && viewModel?.savedInstanceState == null) {
            // The drawer's destination is loaded into the navigation wrapper built in
            // onCreateView, with pendingArguments as its arguments.
            val navigator = appDataProvider.navigation
            val destinationId = zpScreen.configuration.drawer.destinationId
            navigator.navigateToScreen(
                destinationId,
                pendingArguments,
                childFragmentManager,
                R.id.z_platform_navigation_view_wrapper,
                isChild = true,
                onlyAvailableFragment = true,
                isDrawerNavigationScreen = true
            )
        }
        // progressLayout is looked up only now; earlier showLoader calls return without inflating.
        progressLayout = view.findViewById(R.id.z_platform_progress_layout)
        val initialLoaderPattern = zpScreen.configuration.initialLoaderPattern
        // An empty configured pattern is passed as null.
        showLoader(if (initialLoaderPattern.isNotEmpty()) initialLoaderPattern else null)
    }

    /**
     * Both helpers show the given state screen on the fragment and do the same thing.
     */
    companion object {
        /** An empty load shows the state screen of the type the data bridge reported. */
        fun handleEmpty(stateType: ZPlatformUIProtoConstants.ZPUIStateType, fragment: ClassicScreenFragment) {
            fragment.showUiState(stateType)
        }

        /** A failed load shows the state screen of its type in place of the content. */
        fun applyStateToFragment(stateType: ZPlatformUIProtoConstants.ZPUIStateType, fragment: ClassicScreenFragment) {
            fragment.showUiState(stateType)
        }
    }
}
