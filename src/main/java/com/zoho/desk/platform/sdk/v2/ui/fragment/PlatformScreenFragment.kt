/*
 * Hosts a platform screen inside a fragment. onCreateView builds a ConstraintLayout root holding
 * two overlapping full-height frames, one for content and one for UI states, and keeps references
 * to both. onViewCreated applies the configured theme and starts collectors on the view model's
 * flows in the view's lifecycle scope. If the view model has no binder yet, it prepares one from
 * the headless screen data. It then registers handlers and finally calls initialize on the binder.
 * Configuration changes and instance-state saves are forwarded to the bound screen as system
 * actions.
 */
package com.zoho.desk.platform.sdk.v2.ui.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.zoho.desk.platform.binder.core.ZPListView
import com.zoho.desk.platform.binder.core.ZPScreen
import com.zoho.desk.platform.binder.core.ZPView
import com.zoho.desk.platform.binder.core.ZPWebView
import com.zoho.desk.platform.binder.core.action.ZPSystemActionNotifier
import com.zoho.desk.platform.binder.core.util.ZPCoreBinder
import com.zoho.desk.platform.binder.core.util.ZPRendering
import com.zoho.desk.platform.binder.core.util.ZPUIState
import com.zoho.desk.platform.binder.core.util.ZPUIStateType
import com.zoho.desk.platform.sdk.ZPlatformSDK
import com.zoho.desk.platform.sdk.provider.AppDataProvider
import com.zoho.desk.platform.sdk.provider.SegmentScreenState
import com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter.PatternListAdapter
import com.zoho.desk.platform.sdk.v2.ui.util.UIStateUtils
import com.zoho.desk.platform.sdk.v2.ui.viewmodel.InitializeProgressListener
import com.zoho.desk.platform.sdk.v2.ui.viewmodel.PlatformScreenViewModel
import com.zoho.desk.platform.sdk.view.R
import kotlinx.coroutines.flow.launchIn
import com.zoho.desk.platform.binder.core.data.ZPFocusDirection
import com.zoho.desk.platform.sdk.util.ApiResult
import com.zoho.desk.platform.sdk.util.ListViewNotifier
import kotlinx.coroutines.flow.onEach

class PlatformScreenFragment : Fragment() {

    val viewModel: PlatformScreenViewModel by viewModels()

    @JvmField internal var listAdapter: PatternListAdapter? = null
    /**
     * Set in onCreateView; reading either before then throws UninitializedPropertyAccessException.
     */
    lateinit var containerView: ViewGroup
    lateinit var uiStateView: FrameLayout

    /**
     * These lazy values are computed once per fragment instance, on first access; configKey is
     * first read in onViewCreated when the theme is applied.
     */
    val configKey: String by lazy { AppIdProvider(this).invoke() }
    internal val sdkProvider: AppDataProvider by lazy { AppDataProviderGetter(this).invoke() }
    @get:JvmName("getHeadlessUIData") internal val headlessUIData: SegmentScreenState by lazy { HeadlessDataInitializer(this).invoke() }
    val stateListener by lazy { ComponentBinderFactory(this).invoke() }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // screen is null until a binder implementing ZPScreen has been prepared, so configuration
        // changes that arrive before then are dropped.
        viewModel.screen?.onSystemAction(ZPSystemActionNotifier.ConfigurationChanged(newConfig))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Prefers the parent container's context and falls back to the inflater's when the
        // fragment has no container.
        val ctx = container?.context ?: inflater.context

        val root = ConstraintLayout(ctx).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // A clickable root consumes touches on empty areas instead of letting them reach views
            // behind the fragment.
            isClickable = true
            isFocusable = false
        }

        val containerWrapper = FrameLayout(root.context).apply {
            id = R.id.z_platform_container_wrapper
            // A height of 0 means match constraints, so the frame spans whatever the top and
            // bottom connections below allow.
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0
            )
        }
        root.addView(containerWrapper)

        // This frame is added after the content frame, so it covers that frame when visible; it
        // starts GONE.
        val uiStateWrapper = FrameLayout(root.context).apply {
            id = R.id.z_platform_ui_state_wrapper
            visibility = View.GONE
            layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0
            )
        }
        root.addView(uiStateWrapper)

        ConstraintSet().apply {
            clone(root)

            // In ConstraintSet, 3 is TOP, 4 is BOTTOM and 0 is PARENT_ID. Both frames are pinned
            // to the parent's top and bottom, so they fill the same full-height area.
            connect(R.id.z_platform_container_wrapper, 3, 0, 3)
            connect(R.id.z_platform_ui_state_wrapper, 3, 0, 3)

            connect(R.id.z_platform_container_wrapper, 4, 0, 4)
            connect(R.id.z_platform_ui_state_wrapper, 4, 0, 4)

            applyTo(root)
        }

        containerView = root.findViewById(R.id.z_platform_container_wrapper)
        uiStateView = root.findViewById(R.id.z_platform_ui_state_wrapper)

        return root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Forwarded after super so the screen writes into the same bundle the fragment is saving.
        viewModel.screen?.onSystemAction(ZPSystemActionNotifier.SaveInstanceState(outState))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sdkProvider.colorResolver.applyTheme(
            requireContext(),
            ZPlatformSDK.getConfiguration(configKey).themeType
        )

        viewModel.savedInstanceState = savedInstanceState
        viewModel.vibratorProvider = IntegerCallback(this)

        // These collectors run in the view's lifecycleScope, so they stop when the view is
        // destroyed and are launched again for the next view.
        viewModel.progressFlow.onEach(
            InitializeProgressCollector(this)
        ).launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.viewModelFlow.onEach(
            ViewModelCollector(this)
        ).launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.segmentTypeFlow.onEach(
            SegmentTypeCollector(this)
        ).launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.adapterNotifyFlow.onEach(
            AdapterNotifyLambda(this, null) as suspend (ListViewNotifier) -> Unit
        ).launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.webViewCommandFlow.onEach(WebViewCommandCollector(this)).launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.toastFlow.onEach(
            ToastMessageLambda(this, null) as suspend (String?) -> Unit
        ).launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.uiStateFlow.onEach(
            UiStateLambda(this, null) as suspend (ZPUIState) -> Unit
        ).launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.navigationFlow.onEach(
            NavigationEventLambda(this, null) as suspend (ApiResult) -> Unit
        ).launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.focusMoveFlow.onEach(
            FocusMoveLambda(this, null) as suspend (ZPFocusDirection) -> Unit
        ).launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.hapticFlow.onEach(
            FragmentHapticLambda(this, null) as suspend (Pair<Int, Int>) -> Unit
        ).launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.apply {
            // The binder is prepared only once per view model
            if (headlessUIData.screen != null && binder == null) {
                val binder = headlessUIData.appDataProvider.platformDataProvider.prepareBinder(
                    headlessUIData.screen!!.rUid,
                    headlessUIData.screen!!.screenType,
                    headlessUIData.screen!!.module,
                    headlessUIData.arguments
                )
                // Casting with as? leaves each role null when the binder does not implement it.
                // Because the check requires binder == null, a view model that survives view
                // recreation keeps its existing binder and these roles.
                this.binder = binder as? ZPCoreBinder
                rendering = binder as? ZPRendering
                screen = binder as? ZPScreen
                this.view = binder as? ZPView
                listView = binder as? ZPListView
                webView = binder as? ZPWebView
            }
            // The arguments and the four handlers are set on every view creation, including when
            // the binder was reused.
            arguments = headlessUIData.arguments
            onScreenHandler(screenHandler)
            onViewHandler(viewHandler)
            onListViewHandler(listViewHandler)
            onWebViewHandler(webViewHandler)
            // When an initial loader pattern is present, the LOAD state is shown with it right
            // away and the headless data is marked resolved.
            headlessUIData.initialLoaderPattern.value?.let {
                UIStateUtils.showState(this@PlatformScreenFragment, ZPUIState.Show(ZPUIStateType.LOAD), it)
                headlessUIData.resolved = true
            }
            // initialize runs on each onViewCreated whenever a binder exists, including a reused
            // one, and is skipped if none was prepared.
            this.binder?.initialize(InitializeProgressListener(this))
        }
    }
}
