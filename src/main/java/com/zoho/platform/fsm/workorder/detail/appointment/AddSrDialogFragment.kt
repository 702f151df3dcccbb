/*
 * Runs a full-screen dialog for picking service resources to add for a start/end window, narrowed
 * by territory, date range, types, skills and availability. show() opens it only when a start time
 * is present, and stores the metadata both in a field and in the arguments. onViewCreated wires
 * the views, starts the observers and then hands that metadata to the resource view model, whose
 * UI state flow switches between the loading, results and empty panels. Picks live in the view
 * model's resources list: they appear as removable chips and are filtered out of the result rows.
 * Filter edits arrive through the edit-filter view model and trigger a refetch. Save passes the
 * picks to the activity-scoped selection view model, and tapping an unavailable row opens a bottom
 * sheet explaining why.
 */
package com.zoho.platform.fsm.workorder.detail.appointment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.example.localization.utils.StringUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.workorder.detail.appointment.RalriLorViewModel.UiState
import app.crew.EditFilterViewModel
import app.crew.SelectionViewModel
import app.ui.spinner.SpacingItemDecoration
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.filter.SkeletonUtil
import androidx.core.content.res.ResourcesCompat
import org.json.JSONObject
import applogger.ZennonixLogger
import app.analytics3.ZennonixTracker
import app.imageupload.DetailIntentRouter
import app.ui.binding2.AddSrChipBinding
import app.ui.binding2.AddSrFragmentBinding
import app.ui.binding2.ItemSearchResultBinding
import app.ui.binding2.SelectedSrChipBinding
import app.ui.binding2.UnavailableDetailBottomDialogBinding
import app.ui.binding2.UnavailableSrDetailBinding
import app.strings.FieldsSingleton
import app.strings.ModulesSingleton
import java.util.Locale

/**
 * Nearly every callback and helper wraps its body in a try/catch that logs and reports to the
 * error tracker. A failing step therefore leaves the dialog in whatever state it had reached,
 * rather than crashing the host.
 */
class AddSrDialogFragment : DialogFragment() {

    companion object {
        const val TAG = "AddSrDialogFragment"

        /**
         * These keys mirror the metadata fields so readMetaDataFromArguments can rebuild the
         * object. There, the start and end keys are required, while the territory keys and the
         * exempt appointment id may be absent.
         */
        const val ARG_START_DATE = "arg_start_date"
        const val ARG_END_DATE = "arg_end_date"
        const val ARG_TERRITORY_ID = "arg_territory_id"
        const val ARG_TERRITORY_NAME = "arg_territory_name"
        const val ARG_EXEMPT_APPOINTMENT_ID = "arg_exempt_appointment_id"

        const val FILTER_FRAGMENT_TAG = "SA_SR_Filter"

        /**
         * Unlike show(), this sets neither pendingInitialData nor arguments. An instance made here
         * finds no metadata in loadInitialData, which logs an error and never initializes the view
         * model.
         */
        fun newInstance(): AddSrDialogFragment {
            return AddSrDialogFragment()
        }

        /**
         * Show the AddSR dialog
         */
        fun show(fragmentManager: FragmentManager, initialData: SrFilter.MetaData?) {
            // Only the start time is checked: null or blank (for example "  ") skips opening and
            // shows a localized "enter a valid value" toast instead. endDateTime is not checked
            // here and is stored as-is, even when null.
            try {
                val startDateTime = initialData?.startDateTime
                if (startDateTime != null && !startDateTime.isBlank()) {
                    val sr = AddSrDialogFragment()
                    // The field hands the original object to the first onViewCreated. A recreated
                    // instance has only the Bundle, which readMetaDataFromArguments turns back
                    // into metadata.
                    sr.pendingInitialData = initialData
                    sr.arguments = Bundle().apply {
                        putString(ARG_START_DATE, initialData?.startDateTime)
                        putString(ARG_END_DATE, initialData?.endDateTime)
                        putString(ARG_TERRITORY_ID, initialData?.territory?.id)
                        putString(ARG_TERRITORY_NAME, initialData?.territory?.name)
                        putString(ARG_EXEMPT_APPOINTMENT_ID, initialData?.exemptAppointmentId)
                    }
                    sr.show(fragmentManager, TAG)
                    return
                }
                ZennonixLogger.info(TAG, "show: startDateTime is not available, skipping open")
                Toast.makeText(
                    FSM.getApplicationInstance(),
                    StringUtils.getStringValue(
                        FSM.getApplicationInstance(),
                        R.string.form_info_enter_valid,
                        FSM.getLocalizedString(R.string.common_text_start_end_date_time)
                    ),
                    Toast.LENGTH_SHORT
                ).show()
            } catch (e: Exception) {
                // Any failure while building or showing the dialog is logged and reported. No
                // dialog opens and no toast is shown in that case.
                ZennonixLogger.error(TAG, "show: failed to show dialog", e)
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }

        /**
         * Each JSON object is parsed by parseSearchResult, and null results are dropped. With
         * three inputs where the second parses to null, two resources come back. If any parse
         * throws, the whole call returns an empty list rather than a partial one.
         */
        fun srJsonsToResources(jsonArray: ArrayList<JSONObject>): List<SrResource> {
            return try {
                jsonArray.mapNotNull {
                    RalriLorViewModel.SrRepository.parseSearchResult(it)
                }
            } catch (e: Exception) {
                ZennonixLogger.error(TAG, "srJsonsToResources failed", e)
                ZennonixTracker.ERROR_LOGGER.logException(e)
                emptyList()
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView. getBinding throws outside that window,
     * and isViewAlive reports whether the window is open.
     */
    private var _binding: AddSrFragmentBinding? = null
    private var searchAdapter: SearchResultAdapter? = null
    /**
     * Holds the coroutine for the latest query. Every text change cancels it before launching a
     * new one, so only the newest search keeps running.
     */
    private var searchJob: Job? = null

    /**
     * Both view models are scoped to this dialog: it opens from an activity (the scheduling form)
     * as well as from a fragment, and its filter sheet, a child of it, shares the filter one.
     */
    private val resourceViewModel: RalriLorViewModel by viewModels()
    private val editFilterViewModel: EditFilterViewModel by viewModels()
    /**
     * Activity-scoped, unlike the two above, so the picks that onSaveClicked writes into results
     * are visible beyond this dialog.
     */
    private val selectionViewModel: SelectionViewModel by activityViewModels()
    /**
     * Set by show() before the fragment is added. loadInitialData consumes it and then clears it.
     */
    private var pendingInitialData: SrFilter.MetaData? = null
    /**
     * Raised while updateFilterChips sets the switch in code. The checked listener then returns
     * early instead of treating the change as a user toggle and starting another fetch.
     */
    private var suppressCheckListener = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        ZennonixLogger.debug(TAG, "onCreateView")
        _binding = AddSrFragmentBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    /**
     * The search job is cancelled and the adapter dropped before the binding is cleared. From here
     * on isViewAlive is false, and every observer guard returns early.
     */
    override fun onDestroyView() {
        ZennonixLogger.debug(TAG, "onDestroyView")
        searchJob?.cancel()
        searchAdapter = null
        _binding = null
        super.onDestroyView()
    }

    /**
     * Resets the shared selection results to null and empties the picked list whenever the dialog
     * goes away, including dismissal through the toolbar, Save or the system.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        try {
            ZennonixLogger.debug(TAG, "onDismiss")
            selectionViewModel.results.value = null
            resourceViewModel.resources.value = ArrayList()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * The window is configured here because it exists only once the dialog has been created. It is
     * made full screen with a transparent background and no dim behind it.
     */
    override fun onStart() {
        super.onStart()
        try {
            configureDialogWindow()
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "onStart: configureDialogWindow failed", e)
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * The order matters. setupUi creates the adapter and chip container before the observers use
     * them; a null adapter would silently skip submitList. loadInitialData runs last, so the first
     * states that initialize produces reach observers that are already attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            ZennonixLogger.debug(TAG, "onViewCreated")
            setupUi()
            setupObservers()
            loadInitialData()
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "onViewCreated failed", e)
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    // ==================== UI Setup Methods ====================

    private fun configureDialogWindow() {
        // When there is no dialog or no window yet, the whole block is skipped.
        dialog?.window?.apply {
            attributes?.windowAnimations = R.style.DialogAnimation
            setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            setBackgroundDrawableResource(android.R.color.transparent)
            setDimAmount(0f)
        }
    }

    private fun setupUi() {
        setupToolbar()
        setupRecyclerView()
        setupSearchField()
        setupClickListeners()
        setupTexts()
    }

    /**
     * The pagination scroll listener is set up here with the observers because it reads the view
     * model's state and loading flows.
     */
    private fun setupObservers() {
        observeUiState()
        observeSelectedResources()
        observeFilter()
        observeFilterUpdates()
        observePaginationLoading()
        setupPaginationScrollListener()
    }

    // ==================== Binding Helpers ====================

    private val isViewAlive: Boolean
        get() = _binding != null

    /**
     * Safe binding accessor - logs error if accessed when null
     */
    private fun getBinding(): AddSrFragmentBinding {
        // Logs a Throwable so the stack trace is captured, then throws. Callers inside a try/catch
        // turn this into a logged no-op.
        val b = _binding
        if (b == null) {
            ZennonixLogger.error(TAG, "Binding accessed after onDestroyView", Throwable("Null binding"))
            throw IllegalStateException("Binding invalid outside onCreateView-onDestroyView")
        }
        return b
    }

    // ==================== Initial Data ====================

    private fun loadInitialData() {
        try {
            // The field wins over the arguments. On a recreated instance the field is null, so the
            // arguments are used. Because the field is cleared after use, a later onViewCreated on
            // the same instance rebuilds from the arguments and calls initialize again.
            val metaData = pendingInitialData ?: readMetaDataFromArguments()
            if (metaData != null) {
                ZennonixLogger.debug(TAG, "loadInitialData: territory=${metaData.territory?.name}")
                resourceViewModel.initialize(metaData)
                pendingInitialData = null
                return
            }
            ZennonixLogger.error(TAG, "loadInitialData: no metaData available", Throwable("No metaData"))
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "loadInitialData failed", e)
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    // Rebuilds the metadata from the arguments, e.g. after the fragment was recreated
    private fun readMetaDataFromArguments(): SrFilter.MetaData? {
        // Returns null when there are no arguments or either date is missing. A territory is built
        // only when both its id and name are present; an id with no name yields a null territory.
        val args = arguments ?: return null
        val startDate = args.getString(ARG_START_DATE) ?: return null
        val endDate = args.getString(ARG_END_DATE) ?: return null
        val territoryId = args.getString(ARG_TERRITORY_ID)
        val territoryName = args.getString(ARG_TERRITORY_NAME)
        val territory = if (territoryId != null && territoryName != null) {
            SrFilter.MetaData.Territory(territoryId, territoryName)
        } else null
        return SrFilter.MetaData(startDate, endDate, territory, args.getString(ARG_EXEMPT_APPOINTMENT_ID))
    }

    // ==================== Safe Wrapper Methods ====================

    private fun safeDismiss() {
        try {
            dismiss()
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "safeDismiss failed", e)
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * isAdded is checked first because requireActivity throws once the fragment is detached. When
     * buildRouteIntent returns null, nothing is started.
     */
    private fun safeOpenDetailIntent(module: String, id: String, name: String) {
        try {
            if (!isAdded) return
            ZennonixLogger.debug(TAG, "openDetailIntent: module=$module, id=$id")

            val routeIntent = DetailIntentRouter.buildRouteIntent(
                requireActivity(),
                DetailIntentRouter.NewLaunchIntent(module, id, null, null, name)
            )

            routeIntent?.let {
                activity?.startActivity(it)
            }
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "safeOpenDetailIntent failed for module=$module, id=$id", e)
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * The edit-filter view model is seeded with the current filter before the child sheet opens,
     * so the sheet starts from what is applied now. The sheet's result comes back through
     * observeFilterUpdates.
     */
    private fun safeOpenEditFilter() {
        try {
            ZennonixLogger.debug(TAG, "openEditFilter")
            editFilterViewModel.setFilter(resourceViewModel.selectedFilter.value)
            EditSrFilterBottomSheet.show(childFragmentManager)
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "safeOpenEditFilter failed", e)
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * The bottom sheet calls requireContext while it is being constructed, so the isAdded guard
     * has to come before creating it.
     */
    private fun safeOpenUnavailabilityDetails(resource: SrResource) {
        try {
            if (!isAdded) return
            ZennonixLogger.debug(TAG, "openUnavailabilityDetails: id=${resource.id}, reason=${resource.unavailableReason}")
            UnAvailableDetailBottomDialog(resource).show()
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "safeOpenUnavailabilityDetails failed for id=${resource.id}", e)
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * Rows come from parseDetailsResponse, whose module_key is appointments, time_off or crew.
     * Each maps to a module name; for example, crew opens Crews. Any other key shows a toast and
     * stops. A blank id is logged and nothing opens.
     */
    private fun safeOpenUnavailabilityItemDetails(item: JSONObject) {
        try {
            val moduleKey = item.optString("module_key", "")

            val recordId = item.optString("id", "")
            val recordName = item.optString("name", "")

            val module = when (moduleKey) {
                "appointments" -> "Service_Appointments"
                "crew" -> "Crews"
                "time_off" -> "Time_Off"
                else -> {
                    safeShowToast("No details available")
                    return
                }
            }

            if (recordId.isBlank()) {
                ZennonixLogger.error(TAG, "safeOpenUnavailabilityItemDetails: id is blank for module=$moduleKey", Throwable("Blank id"))
                return
            }

            safeOpenDetailIntent(module, recordId, recordName)
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "safeOpenUnavailabilityItemDetails failed", e)
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * Removes the pick by id, so every entry sharing that id goes. Assigning a new list fires the
     * resources observer, which redraws the chips and, in a Success state, brings the resource
     * back into the result rows. When the list is null, nothing happens.
     */
    private fun safeRemoveSelectedResource(resource: SrResource) {
        try {
            ZennonixLogger.debug(TAG, "removeSelectedResource: id=${resource.id}")
            val currentResources = resourceViewModel.resources.value
            if (currentResources != null) {
                resourceViewModel.resources.value =
                    currentResources.filter { it.id != resource.id }.toMutableList()
            }
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "safeRemoveSelectedResource failed", e)
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * Shared by the switch and by the empty-state "show unavailable" button, which always passes
     * true. The filter is copied with only includeUnavailable changed, then refetched. A null
     * filter does nothing.
     */
    private fun safeUpdateUnavailable(isChecked: Boolean) {
        try {
            ZennonixLogger.debug(TAG, "updateUnavailableResources: isChecked=$isChecked")
            val currentFilter = resourceViewModel.selectedFilter.value
            if (currentFilter != null) {
                resourceViewModel.selectedFilter.value = currentFilter.copy(includeUnavailable = isChecked)
                resourceViewModel.fetchResources()
            }
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "safeUpdateUnavailable failed", e)
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * Guarded by isAdded because requireContext throws once the fragment is detached.
     */
    private fun safeShowToast(message: String) {
        try {
            if (!isAdded) return
            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "safeShowToast failed", e)
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * The toolbar becomes the support action bar only when the host is an AppCompatActivity. The
     * navigation, save and edit-filter listeners are attached either way.
     */
    private fun setupToolbar() {
        try {
            (activity as? AppCompatActivity)?.let {
                it.setSupportActionBar(getBinding().toolbar)
                it.supportActionBar?.apply {
                    setDisplayHomeAsUpEnabled(true)
                    title = StringUtils.getStringValue(FSM.getApplicationInstance(),
                        R.string.common_action_record_add,
                        ModulesSingleton.getModuleName("Service_Resources", false))
                }
            }

            getBinding().toolbar.setNavigationOnClickListener { safeDismiss() }
            getBinding().save.setOnClickListener { onSaveClicked() }
            getBinding().editFilter.setOnClickListener { safeOpenEditFilter() }
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "setupToolbar failed", e)
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    private fun setupTexts() {
        try {
            getBinding().labelShowAllResources.text = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_show_all_resources,
                ModulesSingleton.getModuleName("Service_Resources", true))
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "setupTexts failed", e)
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    private fun setupRecyclerView() {
        try {
            searchAdapter = SearchResultAdapter()
            getBinding().recyclerView.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = searchAdapter
                setHasFixedSize(false)
                // Nested scrolling is off here. Pagination listens on nestedScrollView instead of
                // on this RecyclerView.
                isNestedScrollingEnabled = false
                addItemDecoration(SpacingItemDecoration(requireContext()))
            }
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "setupRecyclerView failed", e)
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    private fun setupSearchField() {
        try {
            getBinding().searchField.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                // The previous job is cancelled even when the view is gone. The raw text,
                // including empty, is passed to searchResources, and the clear button is visible
                // only while there is text. The job runs in the view lifecycle scope, so it is
                // also cancelled when the view is destroyed.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    try {
                        searchJob?.cancel()
                        if (!isViewAlive) return

                        val hasText = !s.isNullOrEmpty()
                        getBinding().clearSearch.visibility = if (hasText) View.VISIBLE else View.GONE

                        searchJob = viewLifecycleOwner.lifecycleScope.launch {
                            resourceViewModel.searchResources(s, this@AddSrDialogFragment)
                        }
                    } catch (e: Exception) {
                        ZennonixLogger.error(TAG, "onTextChanged failed", e)
                        ZennonixTracker.ERROR_LOGGER.logException(e)
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })

            // Clearing the text fires onTextChanged with an empty value. That hides this button
            // and launches a search for the empty query.
            getBinding().clearSearch.setOnClickListener {
                try {
                    getBinding().searchField.text?.clear()
                } catch (e: Exception) {
                    ZennonixLogger.error(TAG, "clearSearch click failed", e)
                    ZennonixTracker.ERROR_LOGGER.logException(e)
                }
            }
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "setupSearchField failed", e)
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    private fun setupClickListeners() {
        try {
            getBinding().errorActionModifyFilters.setOnClickListener { safeOpenEditFilter() }
            getBinding().errorActionShowUnavailable.setOnClickListener { safeUpdateUnavailable(true) }
            // Programmatic changes flagged by suppressCheckListener are ignored here. Only real
            // toggles update the filter and refetch.
            getBinding().switchShowAllResources.setOnCheckedChangeListener { _, isChecked ->
                if(suppressCheckListener) return@setOnCheckedChangeListener
                safeUpdateUnavailable(isChecked)
            }
            // performClick toggles the switch, which fires its checked listener exactly as a tap
            // on the switch would.
            getBinding().labelShowAllResources.setOnClickListener {
                getBinding().switchShowAllResources.performClick()
            }
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "setupClickListeners failed", e)
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    private fun setupPaginationScrollListener() {
        try {
            getBinding().nestedScrollView.setOnScrollChangeListener(
                NestedScrollView.OnScrollChangeListener { scrollView, _, scrollY, _, _ ->
                    try {
                        if (!isViewAlive) return@OnScrollChangeListener

                        val child = scrollView.getChildAt(0) ?: return@OnScrollChangeListener
                        // diff is how many pixels of content remain below the viewport. With
                        // content 3000, viewport 1800 and scrollY 1000, diff is 200 and nothing
                        // happens. At scrollY 1001, diff is 199 and a next page is requested.
                        val diff = child.measuredHeight - scrollY - scrollView.measuredHeight

                        if (diff < 200) {
                            val uiState = resourceViewModel.uiStateFlow.value
                            val isLoadingMore = resourceViewModel.loadingFlow.value

                            // A page is requested only in Success while no page load is running.
                            // Repeated scroll events during a fetch therefore do not queue
                            // duplicate requests, and Loading or Error never paginates.
                            if (uiState is UiState.Success && !isLoadingMore) {
                                ZennonixLogger.debug(TAG, "setupPaginationScrollListener: triggering fetchNextPage")
                                resourceViewModel.fetchNextPage()
                            }
                        }
                    } catch (e: Exception) {
                        ZennonixLogger.error(TAG, "pagination scroll listener failed", e)
                        ZennonixTracker.ERROR_LOGGER.logException(e)
                    }
                }
            )
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "setupPaginationScrollListener failed", e)
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    // ==================== Observer Methods ====================

    private fun observeUiState() {
        // Collection is tied to the view lifecycle scope and stops when the view is destroyed.
        // Each state is routed through handleUiState.
        viewLifecycleOwner.lifecycleScope.launch {
            resourceViewModel.uiStateFlow.collect { handleUiState(it) }
        }
    }

    private fun observeSelectedResources() {
        // Every change to the picks redraws the chips. The result rows are re-filtered only in
        // Success, since other states have no result set to filter.
        resourceViewModel.resources.observe(viewLifecycleOwner) {
            try {
                if (!isViewAlive) return@observe
                updateSelectedChips(it)
                if (resourceViewModel.uiStateFlow.value is UiState.Success) {
                    syncAndDisplayUnselectedResources()
                }
            } catch (e: Exception) {
                ZennonixLogger.error(TAG, "observeSelectedResources failed", e)
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }
    }

    private fun observeFilter() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Null filters are skipped. Each non-null emission rebuilds all chips and resyncs the
            // switch with includeUnavailable.
            resourceViewModel.selectedFilter.collect {
                if (it != null) updateFilterChips(it)
            }
        }
    }

    private fun observeFilterUpdates() {
        // The new filter is merged onto the current one. metaData falls back to the current value
        // when the new one is null; types, skills and availability are replaced;
        // includeUnavailable and any other fields are kept. Nothing happens if either filter is
        // null. Otherwise the merged filter is refetched and stored as a user preference.
        editFilterViewModel.srFilterLiveData.observe(viewLifecycleOwner) { newFilter ->
            try {
                if (newFilter == null) return@observe
                val currentFilter = resourceViewModel.selectedFilter.value ?: return@observe

                ZennonixLogger.debug(TAG, "observeFilterUpdates: applying new filter")
                resourceViewModel.selectedFilter.value = currentFilter.copy(
                    metaData = newFilter.metaData ?: currentFilter.metaData,
                    types = newFilter.types,
                    skills = newFilter.skills,
                    availability = newFilter.availability
                )
                resourceViewModel.fetchResources()
                RalriLorViewModel.updateUserPreference(newFilter)
            } catch (e: Exception) {
                ZennonixLogger.error(TAG, "observeFilterUpdates failed", e)
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }
    }

    private fun observePaginationLoading() {
        viewLifecycleOwner.lifecycleScope.launch {
            resourceViewModel.loadingFlow.collect { isLoading ->
                if (!isViewAlive) return@collect
                // The footer is shown only for loading that is not the initial full load. With
                // loading true while the state is Loading, only the main spinner shows. With
                // loading true in Success, the footer appears.
                getBinding().loadingMore.visibility = if (
                    isLoading &&
                    resourceViewModel.uiStateFlow.value !is UiState.Loading
                ) View.VISIBLE else View.GONE
            }
        }
    }

    // ==================== Filter & Chip Methods ====================

    private fun updateFilterChips(filter: SrFilter) {
        if(!isViewAlive) return
        try {
            // Rebuild order: territory and date range as disabled chips, skipped when blank; types
            // as an enabled chip, added even when its label is blank; skills as an enabled chip,
            // only when non-blank; then editFilter again, so it stays last. Re-adding editFilter
            // works only if it has no other parent, which holds when it was among the views just
            // removed.
            getBinding().chipContainer.removeAllViews()
            filter.metaData?.territory?.name?.takeIf { !it.isBlank() }?.let { territoryLabel ->
                addChip(territoryLabel, R.drawable.territory_field_icon, false)
            }
            filter.metaData?.formattedDateRange?.takeIf { !it.isBlank() }?.let { dateLabel ->
                addChip(dateLabel, R.drawable.datetime_datatype_icon, false)
            }
            addChip(filter.types.joinEnabledLabels(), R.drawable.sr_type_filter_icon, true)
            filter.summarizeSkills().takeIf { !it.isBlank() }?.let {
                addChip(it, R.drawable.skill_list_icon, true)
            }
            getBinding().chipContainer.addView(getBinding().editFilter)
            // The flag brackets the programmatic isChecked so the switch listener returns early
            // instead of starting another fetch.
            suppressCheckListener = true
            getBinding().switchShowAllResources.isChecked = filter.includeUnavailable
            suppressCheckListener = false
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "updateFilterChips failed", e)
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * Each chip inflates a fresh binding. Enabled chips open the filter editor on tap; disabled
     * ones, territory and date, get no listener. A failure skips only that chip.
     */
    private fun addChip(text: String, iconResId: Int, enabled: Boolean) {
        try {
            val chipBinding = AddSrChipBinding.inflate(layoutInflater)
            chipBinding.apply {
                chipText.text = text
                chipIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.getApplicationInstance().resources, iconResId, null))
                styleChip(this, enabled)
                if (enabled) {
                    root.setOnClickListener {
                        safeOpenEditFilter()
                    }
                }
            }
            getBinding().chipContainer.addView(chipBinding.root)
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "addChip failed for text=$text", e)
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * enabled picks the full-opacity palette. Otherwise the chip is dimmed to 0.6 alpha with the
     * muted colors and disabled, so it takes no input.
     */
    private fun styleChip(chip: AddSrChipBinding, enabled: Boolean) {
        chip.apply {
            this.chip.isEnabled = enabled
            this.chip.alpha = if (enabled) 1f else 0.6f
            this.chip.setCardBackgroundColor(Color.parseColor(if (enabled) "#FFFFFF" else "#F4F8F8"))
            this.chip.strokeColor = Color.parseColor(if (enabled) "#D9E3E8" else "#ECF1F3")
            chipText.setTextColor(if (enabled) Color.parseColor("#111119") else Color.parseColor("#A6ACB9"))
            chipIcon.setColorFilter(if (enabled) Color.parseColor("#55617A") else Color.parseColor("#A6ACB9"))
        }
    }

    private fun getUnavailabilityIcon(reason: String?): Drawable? {
        try {
            // Lowercasing with Locale.ENGLISH keeps case-folding independent of the device
            // language. For example, "Shift" maps to the shift icon. Unknown or null reasons
            // return null, and bindUnavailableItem then hides the icon container.
            val iconResId = when (reason?.lowercase(Locale.ENGLISH)) {
                "territory" -> R.drawable.territory_unavaialble_icon
                "time_off" -> R.drawable.timeoff_unavaialble_icon
                "appointment" -> R.drawable.ap_unavaialble_icon
                "crew" -> R.drawable.crew_unavaialble_icon
                "shift" -> R.drawable.shift_unavaialble_icon
                "skill" -> R.drawable.skill_unavaialble_icon
                else -> return null
            }
            return ResourcesCompat.getDrawable(FSM.getApplicationInstance().resources, iconResId, null)
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "getUnavailabilityIcon failed for reason=$reason", e)
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
        return null
    }

    // ==================== Selected Resources Methods ====================

    private fun updateSelectedChips(resources: List<SrResource>) {
        // The container is hidden when there are no picks. Each pick gets a chip whose remove
        // button calls safeRemoveSelectedResource, with 8dp right and bottom padding as spacing.
        if(!isViewAlive) return
        try {
            getBinding().selectedResourceContainer.run {
                removeAllViews()
                visibility = if (resources.isEmpty()) View.GONE else View.VISIBLE

                resources.forEach { resource ->
                    SelectedSrChipBinding.inflate(layoutInflater).apply {
                        label.text = resource.name
                        remove.setOnClickListener {
                            safeRemoveSelectedResource(resource)
                        }
                        avatarContainer.visibility = View.VISIBLE
                        avatar.setImageDrawable(resource.displayIcon)
                        root.setPadding(
                            SkeletonUtil.dpToPx(0),
                            SkeletonUtil.dpToPx(0),
                            SkeletonUtil.dpToPx(8),
                            SkeletonUtil.dpToPx(8)
                        )
                    }.also { addView(it.root) }
                }
            }
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "updateSelectedChips failed", e)
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    // ==================== Save & State Display ====================

    private fun onSaveClicked() {
        // Whatever resources holds, null included, is assigned to the selection results before
        // dismissing.
        try {
            val currentResources = resourceViewModel.resources.value
            ZennonixLogger.debug(TAG, "save: selectedCount=${currentResources?.size ?: 0}")

            selectionViewModel.results.value = resourceViewModel.resources.value
            safeDismiss()
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "save click failed", e)
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * Besides showing the rows, this also hides the pagination footer.
     */
    private fun showResultsState() {
        if(!isViewAlive) return
        getBinding().apply {
            recyclerView.visibility = View.VISIBLE
            errorLayout.visibility = View.GONE
            loading.visibility = View.GONE
            loadingMore.visibility = View.GONE
        }
    }

    private fun showEmptyState() {
        if(!isViewAlive) return
        try {
            getBinding().apply {
                recyclerView.visibility = View.GONE
                errorLayout.visibility = View.VISIBLE
                loadingMore.visibility = View.GONE
                // The "show unavailable" action is hidden when the filter already includes
                // unavailable resources, because tapping it would set the same flag. It is shown
                // when the filter is null.
                errorActionShowUnavailable.visibility = if(resourceViewModel.selectedFilter.value?.includeUnavailable == true) View.GONE else View.VISIBLE
                val moduleName = ModulesSingleton.getModuleName("Service_Resources", true)
                errorTitle.text = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_no_matching_resources, moduleName)
                errorSubtitle.text = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_adjust_filters, moduleName)
                errorActionModifyFilters.text = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_modify_filters)
                errorActionShowUnavailable.text = StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_show_unavailable_resources, moduleName)
            }
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "showEmptyState failed", e)
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * Submitting an empty list drops stale rows, so old results cannot flash before the next state
     * arrives.
     */
    private fun showLoadingState() {
        if(!isViewAlive) return
        getBinding().apply {
            loading.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            errorLayout.visibility = View.GONE
            loadingMore.visibility = View.GONE
        }
        searchAdapter?.submitList(emptyList())
    }

    /**
     * Re-filters the last Success result without fetching. For example, with results [A, B, C] and
     * picks [B], pendingResources and the list become [A, C]. If A and C are picked too, the empty
     * state shows, and unlike handleSuccessState, no toast is shown.
     */
    private fun syncAndDisplayUnselectedResources() {
        try {
            val successState = resourceViewModel.uiStateFlow.value as? UiState.Success ?: return

            if (!isViewAlive) return

            // Picks are matched by id only. When resources is null, nothing is excluded.
            val selectedIds = resourceViewModel.resources.value?.map { it.id }?.toSet() ?: emptySet()
            val unselectedResources = successState.resources.filter { it.id !in selectedIds }

            resourceViewModel.pendingResources.value = unselectedResources.toMutableList()

            if (unselectedResources.isEmpty()) {
                showEmptyState()
            } else {
                showResultsState()
                searchAdapter?.submitList(unselectedResources.toList())
            }
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "syncAndDisplayUnselectedResources failed", e)
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    private fun handleUiState(state: UiState) {
        when (state) {
            is UiState.Loading -> showLoadingState()
            is UiState.Success -> handleSuccessState(state.resources)
            is UiState.Error -> handleErrorState(state.message)
        }
    }

    private fun handleSuccessState(items: List<SrResource>) {
        if (!isViewAlive) return
        try {
            getBinding().loading.visibility = View.GONE

            // An empty response shows the empty state plus a "no result" toast. A response whose
            // items are all already picked shows the empty state without a toast, via the branch
            // below.
            if (items.isEmpty()) {
                ZennonixLogger.debug(TAG, "handleSuccessState: empty results")
                showEmptyState()
                safeShowToast(FSM.getLocalizedString(R.string.no_result))
                return
            }

            val selectedIds = resourceViewModel.resources.value?.map { it.id }?.toSet() ?: emptySet()
            val unselectedResources = items.filter { it.id !in selectedIds }

            // pendingResources mirrors the rows that are displayed: the fetched items minus the
            // current picks.
            resourceViewModel.pendingResources.value = unselectedResources.toMutableList()

            ZennonixLogger.debug(TAG, "handleSuccessState: total=${items.size}, unselected=${unselectedResources.size}")

            if (unselectedResources.isEmpty()) {
                showEmptyState()
            } else {
                showResultsState()
                searchAdapter?.submitList(unselectedResources.toList())
            }
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "handleSuccessState failed", e)
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    /**
     * Errors reuse the empty-state panel and its filter actions, and also show the raw message as
     * a toast. The Throwable built here exists only to give the log entry a stack trace.
     */
    private fun handleErrorState(message: String) {
        if (!isViewAlive) return
        try {
            ZennonixLogger.error(TAG, "handleErrorState: $message", Throwable(message))
            getBinding().loading.visibility = View.GONE
            showEmptyState()
            safeShowToast(message)
        } catch (e: Exception) {
            ZennonixLogger.error(TAG, "handleErrorState failed", e)
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    // ==================== Search Adapter ====================

    inner class SearchResultAdapter :
        ListAdapter<SrResource, SearchResultAdapter.ViewHolder>(SrResource.DIFF_CALLBACK) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemBinding = ItemSearchResultBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return ViewHolder(itemBinding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                // getItem reads the list last submitted to this ListAdapter. DIFF_CALLBACK decides
                // which rows rebind after each submitList.
                holder.bind(getItem(position))
            } catch (e: Exception) {
                ZennonixLogger.error(TAG, "onBindViewHolder failed at position=$position", e)
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }

        inner class ViewHolder(private val itemBinding: ItemSearchResultBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {

            fun bind(item: SrResource) {
                try {
                    itemBinding.apply {
                        name.text = item.name
                        avatar.setImageDrawable(item.displayIcon)

                        // Holders are recycled, so both branches set the container visibility and
                        // the root click listener themselves; a reused row cannot keep the other
                        // state's behavior. Available rows add to the selection on tap.
                        // Unavailable rows are greyed out and open the detail sheet.
                        val isAvailable = item.available

                        name.setTextColor(
                            ResourcesCompat.getColor(
                                root.resources,
                                if (isAvailable) R.color.text_color else R.color.disabled_color,
                                null
                            )
                        )
                        avatar.alpha = if (isAvailable) 1f else 0.5f

                        if (isAvailable) {
                            unAvailableContainer.visibility = View.GONE
                            root.setOnClickListener { safeAddToSelection(item) }
                        } else {
                            bindUnavailableItem(itemBinding, item)
                        }
                    }
                } catch (e: Exception) {
                    ZennonixLogger.error(TAG, "ViewHolder.bind failed for id=${item.id}", e)
                    ZennonixTracker.ERROR_LOGGER.logException(e)
                }
            }

            private fun bindUnavailableItem(rowBinding: ItemSearchResultBinding, item: SrResource) {
                try {
                    // With no icon, the container is hidden, but a tap anywhere on the row still
                    // opens the detail sheet.
                    val icon = getUnavailabilityIcon(item.unavailableReason)
                    rowBinding.unAvailableIcon.setImageDrawable(icon)
                    rowBinding.unAvailableContainer.visibility = if (icon != null) View.VISIBLE else View.GONE

                    val clickListener = View.OnClickListener {
                        safeOpenUnavailabilityDetails(item)
                    }
                    rowBinding.unAvailableContainer.setOnClickListener(clickListener)
                    rowBinding.unAvailableIcon.setOnClickListener(clickListener)
                    rowBinding.root.setOnClickListener(clickListener)
                } catch (e: Exception) {
                    ZennonixLogger.error(TAG, "bindUnavailableItem failed for id=${item.id}", e)
                    ZennonixTracker.ERROR_LOGGER.logException(e)
                }
            }

            /**
             * contains relies on SrResource equality, whereas removal compares ids. Assigning the
             * new list fires the resources observer, which adds a chip and re-filters the row out
             * of the list. When resources is null, nothing is added.
             */
            private fun safeAddToSelection(item: SrResource) {
                try {
                    ZennonixLogger.debug(TAG, "addToSelection: id=${item.id}, name=${item.name}")
                    val currentResources = resourceViewModel.resources.value
                    if (currentResources != null && !currentResources.contains(item)) {
                        val updatedResources = currentResources.toMutableList()
                        updatedResources.add(item)
                        resourceViewModel.resources.value = updatedResources
                    }
                } catch (e: Exception) {
                    ZennonixLogger.error(TAG, "safeAddToSelection failed for id=${item.id}", e)
                    ZennonixTracker.ERROR_LOGGER.logException(e)
                }
            }
        }
    }

    /**
     * An inner class so it can reach resourceViewModel and the fragment's navigation helpers. Its
     * context is taken from the fragment when it is constructed.
     */
    inner class UnAvailableDetailBottomDialog(private val item: SrResource) :
        BottomSheetDialog(requireContext()) {

        /**
         * Set in onCreate and cleared in dismiss. Every view helper returns early when it is null,
         * so late callbacks after dismissal touch no views.
         */
        private var binding: UnavailableDetailBottomDialogBinding? = null
        /**
         * The adapter reads this same list. loadDetails clears and refills it in place, then
         * notifies the adapter.
         */
        private val detailRows = ArrayList<JSONObject>()
        private val detailsAdapter by lazy { SimpleDetailsAdapter(detailRows) }

        /**
         * Only the skill, territory and shift reasons have a fixed message. Any other reason, or
         * null, returns null, which makes loadDetails fetch the details instead.
         */
        fun getUnavailabilityMessage(): String? {
            return try {
                when (item.unavailableReason?.lowercase(Locale.ENGLISH)) {
                    "skill" -> StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.fsm_sr_unavailable_reason_skill, ModulesSingleton.getModuleName("Skills", true))
                    "territory" -> StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.fsm_sr_unavailable_reason_territory, ModulesSingleton.getModuleName("Territories", true))
                    "shift" -> StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.fsm_sr_unavailable_reason_shift, ModulesSingleton.getModuleName("SHIFTS", true))
                    else -> null
                }
            } catch (e: Exception) {
                ZennonixLogger.error(TAG, "getUnavailabilityMessage failed", e)
                ZennonixTracker.ERROR_LOGGER.logException(e)
                null
            }
        }

        /**
         * If any setup step throws, the sheet dismisses itself instead of showing half-built.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            try {
                ZennonixLogger.debug(TAG, "UnAvailableDetailBottomDialog.onCreate: id=${item.id}")
                binding = UnavailableDetailBottomDialogBinding.inflate(layoutInflater)
                binding?.also { setContentView(it.root) }
                setupHeader()
                setupDialogRecyclerView()
                loadDetails()
            } catch (e: Exception) {
                ZennonixLogger.error(TAG, "UnAvailableDetailBottomDialog.onCreate failed", e)
                ZennonixTracker.ERROR_LOGGER.logException(e)
                dismiss()
            }
        }

        /**
         * The binding is dropped before the real dismiss, so later callbacks find it null.
         */
        override fun dismiss() {
            binding = null
            super.dismiss()
        }

        @SuppressLint("NotifyDataSetChanged")
        private fun loadDetails() {
            try {
                showLoading()

                val unavailableMessage = getUnavailabilityMessage()
                if (unavailableMessage != null) {
                    showError(unavailableMessage)
                    return
                }

                resourceViewModel.getSrUnavailableDetails(item) { response ->
                    try {
                        detailRows.clear()
                        detailRows.addAll(parseDetailsResponse(response))

                        if (!isShowing) return@getSrUnavailableDetails

                        requireActivity().runOnUiThread {
                            try {
                                detailsAdapter.notifyDataSetChanged()
                                if (detailRows.isEmpty()) {
                                    // Zero parsed rows, including a failed parse, shows the "no
                                    // result" message instead of an empty list.
                                    showError(FSM.getLocalizedString(R.string.common_info_no_result_dot))
                                } else showDetails()
                            } catch (e: Exception) {
                                ZennonixLogger.error(TAG, "loadDetails: UI update failed", e)
                                ZennonixTracker.ERROR_LOGGER.logException(e)
                            }
                        }
                    } catch (e: Exception) {
                        ZennonixLogger.error(TAG, "loadDetails: response processing failed", e)
                        ZennonixTracker.ERROR_LOGGER.logException(e)
                    }
                }
            } catch (e: Exception) {
                ZennonixLogger.error(TAG, "loadDetails failed", e)
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }

        /**
         * Accepts the payload either nested under "data" or at the top level. Groups are flattened
         * in a fixed order: appointments, time off, crew. Any exception returns an empty list.
         */
        private fun parseDetailsResponse(response: JSONObject): List<JSONObject> {
            return try {
                val resultList = mutableListOf<JSONObject>()
                val data = response.optJSONObject("data") ?: response

                // The first row of each group gets show_module_title = true, so the title shows
                // once. Two appointments, no time off and one crew yield [appointment (title),
                // appointment, crew (title)]. Non-object entries are skipped and do not consume
                // the title flag. Missing or empty arrays add nothing.
                fun appendRows(key: String, moduleTitle: String, moduleKey: String) {
                    val arr = data.optJSONArray(key) ?: return
                    if (arr.length() <= 0) return

                    var isFirst = true
                    for (i in 0 until arr.length()) {
                        val obj = arr.optJSONObject(i) ?: continue
                        val row = JSONObject().apply {
                            put("module_key", moduleKey)
                            put("module_title", moduleTitle)
                            put("show_module_title", isFirst)
                            put("name", obj.optString("name", ""))
                            put("id", obj.optString("id", ""))
                            // start_time and end_time from the source are renamed to the keys the
                            // row binder reads.
                            put("start_date_time", obj.optString("start_time", ""))
                            put("end_date_time", obj.optString("end_time", ""))
                            // Only time_off rows carry reason and type, which are the only fields
                            // that make the row binder show those containers.
                            if (moduleKey == "time_off") {
                                put("reason", obj.optString("reason", ""))
                                put("type", obj.optString("type", ""))
                            }
                        }
                        resultList.add(row)
                        isFirst = false
                    }
                }

                appendRows(
                    "appointments",
                    StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.common_text_overlapping_appointments,
                        ModulesSingleton.getModuleName("Service_Appointments", true)),
                    "appointments"
                )
                appendRows(
                    "time_off",
                    ModulesSingleton.getModuleName("Time_Off", true),
                    "time_off"
                )
                appendRows(
                    "crew",
                    ModulesSingleton.getModuleName("Crews", true),
                    "crew"
                )

                ZennonixLogger.debug(TAG, "parseDetailsResponse: parsed ${resultList.size} detail rows")
                resultList
            } catch (e: Exception) {
                ZennonixLogger.error(TAG, "parseDetailsResponse failed", e)
                ZennonixTracker.ERROR_LOGGER.logException(e)
                emptyList()
            }
        }

        private fun setupHeader() {
            val b = binding ?: return
            try {
                b.userName.text = item.name
                b.userRole.text = item.type
                b.avatar.setImageDrawable(item.displayIcon)
                b.openDetail.visibility = View.VISIBLE
                b.openDetail.setOnClickListener { safeOpenResourceDetail() }
                // The close button goes through the overridden dismiss, so the binding is cleared
                // as well.
                b.closeSheet.setOnClickListener { dismiss() }
            } catch (e: Exception) {
                ZennonixLogger.error(TAG, "UnAvailableDetailBottomDialog.setupHeader failed", e)
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }

        private fun safeOpenResourceDetail() {
            try {
                // The resource type picks the module: agent, equipment or crew, matched
                // case-insensitively. Any other type returns without navigating. The record opened
                // is parentId, not id. A null parentId throws, and the catch logs it, so nothing
                // opens.
                val moduleName = when (item.type.lowercase(Locale.ENGLISH)) {
                    "agent" -> "users"
                    "equipment" -> "Equipments"
                    "crew" -> "Crews"
                    else -> return
                }
                val moduleId = item.parentId
                safeOpenDetailIntent(moduleName, moduleId!!, item.name)
            } catch (e: Exception) {
                ZennonixLogger.error(TAG, "safeOpenResourceDetail failed", e)
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }

        private fun setupDialogRecyclerView() {
            val b = binding ?: return
            try {
                b.recyclerView.layoutManager = LinearLayoutManager(requireContext())
                b.recyclerView.adapter = detailsAdapter
                b.recyclerView.addItemDecoration(SpacingItemDecoration(requireContext()))
            } catch (e: Exception) {
                ZennonixLogger.error(TAG, "setupDialogRecyclerView failed", e)
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }

        /**
         * showError, showDetails and showLoading each show exactly one of the loading, list and
         * error panels and hide the other two. All three do nothing once the binding is null.
         */
        private fun showError(msg: String) {
            val b = binding ?: return
            b.loading.visibility = View.GONE
            b.recyclerView.visibility = View.GONE
            b.errorLayout.visibility = View.VISIBLE
            b.errorMsg.text = msg
        }

        private fun showDetails() {
            val b = binding ?: return
            b.loading.visibility = View.GONE
            b.recyclerView.visibility = View.VISIBLE
            b.errorLayout.visibility = View.GONE
        }

        private fun showLoading() {
            val b = binding ?: return
            b.loading.visibility = View.VISIBLE
            b.recyclerView.visibility = View.GONE
            b.errorLayout.visibility = View.GONE
        }

        /**
         * Holds the same list object as detailRows, so getItemCount reflects each refill once
         * notifyDataSetChanged runs.
         */
        inner class SimpleDetailsAdapter(private val items: List<JSONObject>) :
            RecyclerView.Adapter<SimpleDetailsAdapter.VH>() {

            override fun getItemCount(): Int = items.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
                val binding = UnavailableSrDetailBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return VH(binding)
            }

            override fun onBindViewHolder(holder: VH, position: Int) {
                try {
                    holder.bind(items[position])
                } catch (e: Exception) {
                    ZennonixLogger.error(TAG, "SimpleDetailsAdapter.onBindViewHolder failed at position=$position", e)
                    ZennonixTracker.ERROR_LOGGER.logException(e)
                }
            }

            inner class VH(val vb: UnavailableSrDetailBinding) :
                RecyclerView.ViewHolder(vb.root) {

                fun bind(row: JSONObject) {
                    try {
                        vb.apply {
                            // The title text is set on every row but visible only on the first row
                            // of its group.
                            val showTitle = row.optBoolean("show_module_title", false)
                            moduleTitle.visibility = if (showTitle) View.VISIBLE else View.GONE
                            moduleTitle.text = row.optString("module_title", "")

                            name.text = row.optString("name", "")
                            val startRaw = row.optString("start_date_time", "")
                            val endRaw = row.optString("end_date_time", "")
                            startEndTime.text = formatDateTime(startRaw, endRaw)

                            // The type and reason containers show only for non-blank values. Rows
                            // other than time_off lack these keys, so both stay hidden. Their
                            // labels come from the Time_Off field labels.
                            val type = row.optString("type", "")
                            timeOffTypeContainer.visibility =
                                if (type.isBlank()) View.GONE else View.VISIBLE
                            if (!type.isBlank()) {
                                timeoffType.text = type
                                timeOffTypeLabel.text =
                                    FieldsSingleton.getFieldLabel("Time_Off", "type")
                            }

                            val reasonText = row.optString("reason", "")
                            reasonContainer.visibility =
                                if (reasonText.isBlank()) View.GONE else View.VISIBLE
                            if (!reasonText.isBlank()) {
                                reason.text = reasonText
                                reasonLabel.text =
                                    FieldsSingleton.getFieldLabel("Time_Off", "reason")
                            }

                            // Left padding of 24dp indents the entry under its group title, with
                            // 16dp on the right and 8dp above and below.
                            root.setPadding(
                                SkeletonUtil.dpToPx(24),
                                SkeletonUtil.dpToPx(8),
                                SkeletonUtil.dpToPx(16),
                                SkeletonUtil.dpToPx(8)
                            )
                            // A tap opens the linked record, or shows a toast when the row's
                            // module_key has no mapping.
                            root.setOnClickListener {
                                safeOpenUnavailabilityItemDetails(row)
                            }
                        }
                    } catch (e: Exception) {
                        ZennonixLogger.error(TAG, "SimpleDetailsAdapter.VH.bind failed", e)
                        ZennonixTracker.ERROR_LOGGER.logException(e)
                    }
                }

                /**
                 * The formatter returns a start text and an optional end part. With start S and
                 * end E the result is "S - E". With a null end part it is just "S". Any exception
                 * leaves the time line blank.
                 */
                private fun formatDateTime(startRaw: String, endRaw: String): String {
                    return try {
                        val (startText, endPart) = CreateAppointmentActivity.AppointmentUtils.getTimeRangeFormatted(startRaw, endRaw)
                        val endText = endPart?.let { " - $it" } ?: ""
                        "$startText$endText"
                    } catch (e: Exception) {
                        ZennonixLogger.error(TAG, "formatDateTime failed", e)
                        ZennonixTracker.ERROR_LOGGER.logException(e)
                        ""
                    }
                }
            }
        }
    }
}
