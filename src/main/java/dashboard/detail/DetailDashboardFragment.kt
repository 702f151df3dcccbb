/*
 * Shows one analytics dashboard as a column of KPI cards and a column of custom-view tables, and
 * lets the user switch dashboards from a picker. The selected dashboard comes from the
 * activity-scoped viewmodel when one is already stored; otherwise it is the recently accessed
 * dashboard, or the first entry of the full list. The dashboard JSON is parsed with Gson and split
 * into cards and tables, and each adapter calls back so every card or table loads its own data.
 * Skeleton placeholders cover the content until it renders, and swipe-to-refresh reloads the page.
 * Work is routed through runSafely, runOnUi and runOnBackground, which log failures and skip work
 * once the view is gone.
 */
package dashboard.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.localization.utils.StringUtils
import com.google.gson.Gson
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.dashboard.detail.customViews.DashboardKPICardView
import com.zoho.platform.fsm.dashboard.detail.customViews.DashboardKPICustomTableView
import com.zoho.platform.fsm.data.model.offline.source.DetailDashboard
import app.ui.binding2.FragmentDetailDashboardBinding
import app.notes.EdgeToEdgeUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import app.analytics3.ZennonixTracker
import org.json.JSONObject
import app.lookup.PickListBottomDialog2
import androidx.core.content.res.ResourcesCompat
import app.filter.Skeleton
import app.filter.SkeletonFactory
import app.filter.SkeletonUtil

class DetailDashboardFragment : Fragment() {

    companion object {
        // Date-range placeholder tokens mapped to their localized labels
        private val placeholderResIds = mapOf(
            "\${TODAY}" to R.string.common_action_today,
            "\${TOMORROW}" to R.string.common_text_tomorrow,
            "\${YESTERDAY}" to R.string.common_text_yesterday,
            "\${THISWEEK}" to R.string.common_text_this_week,
            "\${THISMONTH}" to R.string.common_text_this_month,
            "\${LASTWEEK}" to R.string.common_text_last_week,
            "\${LASTMONTH}" to R.string.common_text_last_month,
            "\${NEXTWEEK}" to R.string.common_text_next_week,
            "\${NEXTMONTH}" to R.string.common_text_next_month,
            "\${THISYEAR}" to R.string.common_text_this_year,
            "\${LASTYEAR}" to R.string.common_text_last_year,
            "\${PREVFY}" to R.string.common_text_previous_fiscal_year,
            "\${THISFY}" to R.string.common_text_this_fiscal_year,
            "\${THISANDPREVIOUSFY}" to R.string.common_text_this_and_previous_fiscal_year,
            "\${THISANDNEXTFY}" to R.string.common_text_this_and_next_fiscal_year,
            "\${NEXTFY}" to R.string.common_text_next_fiscal_year,
            "\${PREVFQ}" to R.string.common_text_previous_fiscal_quarter,
            "\${THISANDPREVIOUSFQ}" to R.string.common_text_this_and_previous_fiscal_quarter,
            "\${THISFQ}" to R.string.common_text_this_fiscal_quarter,
            "\${THISANDNEXTFQ}" to R.string.common_text_this_and_next_fiscal_quarter,
            "\${NEXTFQ}" to R.string.common_text_next_fiscal_quarter,
            "\${NEXT12MONTHS}" to R.string.common_text_next_12_months,
            "\${NEXT7DAYS}" to R.string.common_text_next_7_days,
            "\${INLASTYEAR}" to R.string.common_text_in_last_year,
            "\${LAST6MONTHS}" to R.string.common_text_last_6_months,
        )

        /**
         * Returns the localized label when criteria is one of the tokens above, the criteria text
         * itself when it is not a token, and an empty string for null. For example, "${TODAY}"
         * gives the localized today label, "Open" gives "Open", and null gives "".
         */
        fun getPlaceholderValue(criteria: String?): String {
            return criteria?.let { key ->
                placeholderResIds[key]?.let { FSM.getLocalizedString(it) }
            } ?: criteria ?: ""
        }

        // Splits components into KPI cards and custom-view tables, each ordered by layout position
        fun partitionComponents(
            components: List<DetailDashboard.AnalyticClass.Component>,
        ): Pair<List<DetailDashboard.AnalyticClass.Component>, List<DetailDashboard.AnalyticClass.Component>> {
            // Orders by row (y) first and then by column (x), and a missing or non-numeric
            // coordinate counts as 0. For example, (x=2,y=0), (x=0,y=1) and (x=0,y=0) sort to
            // (0,0), (2,0), (0,1).
            val layoutComparator = compareBy<DetailDashboard.AnalyticClass.Component>(
                { component ->
                    component.itemProps?.layout?.y
                        ?.toIntOrNull() ?: 0
                },
                { component ->
                    component.itemProps?.layout?.x
                        ?.toIntOrNull() ?: 0
                },
            )

            // The type match ignores case, so "KPI" and "kpi" both count as cards.
            val kpis = components
                .filter { it.type.equals("kpi", true) }
                .sortedWith(layoutComparator)

            val tables = components
                .filter { it.type.equals("custom_view", true) }
                .sortedWith(layoutComparator)

            // A component of any other type is in neither list, so it is never rendered.
            return kpis to tables
        }
    }

    /**
     * Both fields are assigned in onCreateView, and any use before that throws.
     */
    lateinit var binding: FragmentDetailDashboardBinding
    /**
     * Scoped to the activity, so the stored selection outlives this fragment's view and is read
     * back by initPage.
     */
    lateinit var viewmodel: DetailDashboardViewModel

    /**
     * Replaced by each successful parseAnalyticsList and handed to the filter bar's click
     * listener.
     */
    private var analyticsList: MutableList<AnalyticTempData> = mutableListOf()

    /**
     * Data-class equality on name and id is what fetchAnalyticData uses to recognise the current
     * selection.
     */
    data class AnalyticTempData(val name: String, val id: String)

    /**
     * setupDashboardViews fills this in order: four table skeletons, then four card skeletons,
     * then the filter bar. When all nine builds succeed, index 8 is the filter bar.
     */
    private val skeletons = mutableListOf<Skeleton>()
    /**
     * Appends the filter-bar skeleton, which is anchored to customViewBar.
     */
    private fun addFilterSkeleton() = skeletons.add(
        SkeletonFactory.bind(binding.customViewBar).anchoredTo(
            SkeletonUtil.createSkeletonView(requireActivity(), 200, 24, 8),
        ).build(),
    )

    private fun onFilterClicked(
        analyticsList: List<AnalyticTempData>,
        clickView: View,
    ) = runSafely {
        showAnalyticPicker(analyticsList)
    }

    private fun showAnalyticPicker(list: List<AnalyticTempData>) {
        // A LinkedHashMap keeps the list order in the picker. When two entries share a name, the
        // later id replaces the earlier one, so only one row shows for that name.
        val map = LinkedHashMap<String, String>()
        list.forEach { map[it.name] = it.id }

        val application = FSM.applicationInstance
        // The title is the select-field string, with the localized dashboard label passed as its
        // argument.
        val title = StringUtils.getStringValue(
            application,
            R.string.common_action_select_field,
            StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_dashboard),
        )

        val dialog = PickListBottomDialog2(
            requireActivity(),
            false,
            map,
            title,
            binding.root,
            null,
        )

        // The picked label and id are passed on to handlePick, and any exception is logged.
        dialog.pickListener = (object : PickListBottomDialog2.PickListener {
            override fun onPickClicked(value: String, id: String) {
                runSafely {
                    handlePick(value, id)
                }
            }
        })

        dialog.show()
    }

    private fun handlePick(name: String, id: String) {
        val selected = AnalyticTempData(name, id)
        runSafely {
            applyPick(selected, id, name)
        }
    }

    /**
     * The selection is stored before fetchAnalyticData runs, so only this dashboard's response
     * passes the staleness check there. selectAnalytic then brings back the content skeletons and
     * calls the viewmodel's setAnalyticsList with the id.
     */
    private fun applyPick(selected: AnalyticTempData, id: String, name: String) {
        viewmodel.setAnalyticTempData(selected)

        runOnUi {
            setTitle(name)
        }

        fetchAnalyticData(selected)
        selectAnalytic(id)
    }

    /**
     * The skeleton is shown first. With no stored selection, the recent-dashboard metadata is
     * fetched; otherwise the title is restored and the stored dashboard is refetched. The full
     * list is always fetched in parallel. If the list arrives first, it selects its first entry;
     * the recent dashboard then overwrites that choice, and the first entry's late data is dropped
     * by the check in fetchAnalyticData.
     */
    private fun initPage() {
        runOnUi {
            showLoadingState()
        }

        if (viewmodel.getAnalyticTempData() == null) {
            runOnBackground {
                fetchRecentDashboard()
            }
        } else {
            updateTitle()

            val analyticsName = viewmodel.getAnalyticTempData()!!

            fetchAnalyticData(analyticsName)
        }

        runOnBackground {
            fetchAnalyticsList()
        }
    }

    private fun showLoadingState() {
        showKpiSkeleton()
    }

    private fun setTitle(name: String) {
        binding.filterName.text = name
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view is inflated without attaching it to the container, because the fragment manager
        // adds the returned root itself.
        binding = FragmentDetailDashboardBinding.inflate(inflater, container, false)
        viewmodel = ViewModelProvider(requireActivity())[DetailDashboardViewModel::class.java]

        (activity as? AppCompatActivity)?.let { activity ->
            runSafely {
                setupToolbar(activity)
            }
        }

        return binding.root
    }

    /**
     * The spinner takes the primary color. Only applyKpiContent turns it off, which happens when a
     * dashboard's components render.
     */
    private fun configureSwipeRefresh() {
        binding.swipeRefreshLayout.apply {
            setColorSchemeColors(
                ResourcesCompat.getColor(
                    FSM.applicationInstance.resources,
                    R.color.primaryColor,
                    null,
                ),
            )

            setOnRefreshListener {
                onSwipeRefresh()
            }
        }
    }

    private fun onSwipeRefresh() {
        runSafely {
            refreshDashboard()
        }
    }

    /**
     * The viewmodel cache is cleared before initPage runs again, so the reload starts after the
     * clearing.
     */
    private fun refreshDashboard() {
        viewmodel.clearCache()
        loadDashboard()
    }

    private fun setupToolbar(
        activity: AppCompatActivity,
    ) {
        // The fragment's toolbar becomes the action bar, and its home-as-up button shows the menu
        // drawable.
        activity.setSupportActionBar(binding.dashboardToolbar)
        activity.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.dashboard_menu)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // setupViews must run before loadDashboard, because showing the skeleton iterates the
        // skeletons list, and that list is empty until setupViews fills it.
        super.onViewCreated(view, savedInstanceState)

        setupViews()
        setupSwipeRefresh()
        loadDashboard()
        setupLoadingLayout()
    }

    private suspend fun fetchRecentDashboard() {
        viewmodel.fetchAnalyticsMetaData { json ->
            onRecentDashboardFetched(json)
        }
    }

    private fun onRecentDashboardFetched(json: JSONObject?) = runSafely {
        json?.let {
            parseRecentDashboard(it)
        }
    }

    /**
     * A missing analytics_metadata, recently_accessed_dashboard, name or id throws a
     * JSONException. runSafely in onRecentDashboardFetched logs it, the selection stays unset, and
     * parseAnalyticsList then falls back to the first entry.
     */
    private fun parseRecentDashboard(json: JSONObject) {
        val data = AnalyticTempData(
            name = json.getJSONObject("analytics_metadata")
                .getJSONObject("recently_accessed_dashboard")
                .getString("name"),
            id = json.getJSONObject("analytics_metadata")
                .getJSONObject("recently_accessed_dashboard")
                .getString("id"),
        )

        // This sets the selection unconditionally, replacing any first-entry choice that the list
        // response already made.
        viewmodel.setAnalyticTempData(data)

        fetchAnalyticData(data)
        updateTitle()
    }

    fun showKpiContent() = runSafely {
        applyKpiContent()
    }

    /**
     * Hides every skeleton, including the filter bar, and stops the swipe spinner.
     */
    private fun applyKpiContent() {
        binding.kpiViewSkeleton.visibility = View.GONE
        binding.kpiViews.visibility = View.VISIBLE
        skeletons.forEach { it.hide() }
        binding.swipeRefreshLayout.isRefreshing = false
    }

    fun setupViews() {
        runSafely {
            setupDashboardViews()
        }
    }

    private fun setupDashboardViews() {
        // Clearing first keeps repeated calls from stacking duplicate skeletons and keeps the
        // index order described at the field.
        skeletons.clear()
        addKpiSkeleton(binding.firstDashboardTableView, false)
        addKpiSkeleton(binding.secondDashboardTableView, false)
        addKpiSkeleton(binding.thirdDashboardTableView, false)
        addKpiSkeleton(binding.fourthDashboardTableView, false)

        addKpiSkeleton(binding.firstDashboardKPICardView, true)
        addKpiSkeleton(binding.secondDashboardKPICardView, true)
        addKpiSkeleton(binding.thirdDashboardKPICardView, true)
        addKpiSkeleton(binding.fourthDashboardKPICardView, true)

        runSafely {
            addFilterSkeleton()
        }
    }

    fun showKpiSkeleton() = runSafely {
        showSkeletonViews()
    }

    /**
     * Shows every skeleton, including the filter bar. resetSkeleton hides the filter bar again
     * when the user switches dashboards.
     */
    private fun showSkeletonViews() {
        binding.kpiViewSkeleton.visibility = View.VISIBLE
        binding.kpiViews.visibility = View.GONE
        skeletons.forEach { it.show() }
    }

    fun setupSwipeRefresh() {
        runSafely {
            configureSwipeRefresh()
        }
    }

    fun loadDashboard() {
        runSafely {
            initPage()
        }
    }

    fun updateTitle() {
        runSafely {
            updateTitleFromSelection()
        }
    }

    /**
     * With no selection, the title is left unchanged.
     */
    private fun updateTitleFromSelection() {
        viewmodel.getAnalyticTempData()?.let { data ->
            runOnUi {
                setTitleText(data)
            }
        }
    }

    private fun setTitleText(data: AnalyticTempData) {
        binding.filterName.text = data.name
    }

    /**
     * Lets the layout draw behind the system bars, then pads the listed views by the insets, with
     * viewStatusBarSpacer sized for the status bar.
     */
    fun setupLoadingLayout() {
        EdgeToEdgeUtil.enableEdgeToEdge(this)

        EdgeToEdgeUtil.applyInsetPadding(
            binding.displayLayout,
            binding.viewStatusBarSpacer,
            null,
            listOf(binding.mainLay, binding.dashboardToolbar),
            listOf(binding.mainLay),
            emptyList(),
        )
    }

    private fun renderAnalyticsContainer(container: DetailDashboard.AnalyticClass.AnalyticsContainer) {
        runSafely {
            bindAnalyticsContainer(container)
        }
    }

    /**
     * Only the first analytics entry's components are rendered. Null analytics or components
     * returns early and leaves the skeleton showing. An empty analytics list throws on get(0),
     * which renderAnalyticsContainer logs.
     */
    private fun bindAnalyticsContainer(container: DetailDashboard.AnalyticClass.AnalyticsContainer) {
        val component = container.analytics
            ?.get(0)
            ?.components ?: return

        val (kpis, tables) = partitionComponents(component)

        runOnUi {
            showKpiContentOnUi()
        }

        renderCardComponents(kpis)
        renderTableComponents(tables)
    }

    private fun showKpiContentOnUi() {
        showKpiContent()
    }

    /**
     * This may be called off the main thread, so the RecyclerView work is posted to the UI.
     */
    fun renderCardComponents(components: List<DetailDashboard.AnalyticClass.Component>) {
        runOnUi {
            setupCardList(components)
        }
    }

    fun renderTableComponents(components: List<DetailDashboard.AnalyticClass.Component>) {
        runOnUi {
            setupTableList(components)
        }
    }

    private suspend fun fetchAnalyticsList() {
        viewmodel.allAnalyticsList { json ->
            onAnalyticsListLoaded(json)
        }
    }

    /**
     * A null response is ignored, so the filter bar keeps its previous list.
     */
    private fun onAnalyticsListLoaded(json: JSONObject?) = json?.let {
        runSafely {
            parseAnalyticsList(it)
        }
    }

    /**
     * Each entry of the "Analytics" array needs both a name and an id. If one is missing, the
     * exception is logged and the whole response is dropped.
     */
    private fun parseAnalyticsList(json: JSONObject) {
        val array = json.getJSONArray("Analytics")

        val rawList = mutableListOf<AnalyticTempData>()

        for (i in 0 until array.length()) {
            val obj = array.getJSONObject(i)
            rawList.add(
                AnalyticTempData(
                    obj.getString("name"),
                    obj.getString("id"),
                ),
            )
        }

        // When nothing is selected yet, the first entry becomes the selection. An empty array
        // makes rawList[0] throw, so the list is not stored and no filter listener is bound.
        if (viewmodel.getAnalyticTempData() == null) {
            val firstName = rawList[0].name
            val firstId = rawList[0].id
            val first = AnalyticTempData(firstName, firstId)
            viewmodel.setAnalyticTempData(first)
            fetchAnalyticData(first)
            updateTitle()
        }

        // Stored before the UI post, so bindAnalyticsList binds this new list.
        analyticsList = rawList

        runOnUi {
            bindAnalyticsList()
        }
    }

    private fun bindAnalyticsList() {
        bindFilterClickListener(analyticsList)
    }

    /**
     * The response is converted back to a string and parsed with Gson into the container model. A
     * parse failure is logged by the outer runSafely.
     */
    private fun fetchAnalyticData(analytic: AnalyticTempData) {
        runOnBackground {
            viewmodel.fetchAnalyticData(analytic) { json ->
                runSafely {
                    // Data of a dashboard that is no longer selected is not shown, whichever load ends last.
                    json?.takeIf { viewmodel.getAnalyticTempData() == analytic }?.let {
                        val container = Gson().fromJson(
                            it.toString(),
                            DetailDashboard.AnalyticClass.AnalyticsContainer::class.java,
                        )

                        runSafely {
                            renderAnalyticsContainer(container)
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces any earlier listener. The captured list is the one the picker will show.
     */
    fun bindFilterClickListener(modules: List<AnalyticTempData>) {
        binding.customViewBar.setOnClickListener { filterView ->
            onFilterClicked(modules, filterView)
        }
    }

    /**
     * Each render installs a fresh layout manager and adapter, replacing the previous cards. The
     * adapter's callback hands back the card view, and onCardClicked loads that card's KPI data.
     */
    private fun setupCardList(components: List<DetailDashboard.AnalyticClass.Component>) {
        val cards = binding.cardRecycleView

        cards.layoutManager =
            LinearLayoutManager(requireContext())

        val adapter =
            DashboardAdapter(components, false) { component, card, table, _ ->

                onCardClicked(component, card, table)
            }

        cards.adapter = adapter

        cards.invalidate()
    }

    /**
     * The adapter's callback loads each table from page 1, and onPageChange reloads the same table
     * at the requested page.
     */
    private fun setupTableList(components: List<DetailDashboard.AnalyticClass.Component>) {
        val tables = binding.tableRecycleView

        tables.layoutManager =
            LinearLayoutManager(requireContext())

        val adapter =
            DashboardAdapter(components, true) { component, card, table, isClassic ->

                onTableCardClicked(component, card, table, isClassic)
            }

        adapter.onPageChange = { component, table, page ->

            onTableRowClicked(component, table, page)
        }

        tables.adapter = adapter

        tables.invalidate()
    }

    private fun onCardClicked(
        component: DetailDashboard.AnalyticClass.Component,
        card: DashboardKPICardView?,
        table: DashboardKPICustomTableView?,
    ) {
        runSafely {
            bindKpiCard(card, component)
        }
    }

    private fun bindKpiCard(
        card: DashboardKPICardView?,
        component: DetailDashboard.AnalyticClass.Component,
    ) {
        // The callback can pass a null card, and then nothing is fetched.
        card?.let {
            fetchKpiData(component, it)
        }
    }

    /**
     * Open tooltips are dismissed first. Without a selection the analytic id is empty; a component
     * without an id skips the request; a null response leaves the card as it was.
     */
    fun fetchKpiData(
        component: DetailDashboard.AnalyticClass.Component,
        card: DashboardKPICardView,
    ) {
        runOnUi {
            refreshKpiCard(card)
        }

        runOnBackground {
            val analyticId = viewmodel.getAnalyticTempData()?.id ?: ""
            val componentId = component.id ?: return@runOnBackground

            viewmodel.fetchKpiData(analyticId, componentId) { json ->
                if (json != null) {
                    runOnUi {
                        card.bindByVisualization(json, component)
                        card.refresh()
                    }
                }
            }
        }
    }

    private fun refreshKpiCard(card: DashboardKPICardView) {
        card.dismissTooltips()
    }

    private fun onTableCardClicked(
        component: DetailDashboard.AnalyticClass.Component,
        card: DashboardKPICardView?,
        tableView: DashboardKPICustomTableView?,
        isClassic: Boolean,
    ) =
        tableView?.let {
            runSafely {
                onTableCardSelected(isClassic, component, it)
            }
        }

    private fun onTableCardSelected(
        isClassic: Boolean,
        component: DetailDashboard.AnalyticClass.Component,
        tableView: DashboardKPICustomTableView,
    ) {
        // For classic tables, the viewmodel's removeCustomView is called with the custom view id
        // (empty if there is none) before the reload. The table always restarts at page 1.
        if (isClassic) {
            val cvid = component.customView?.id ?: ""
            viewmodel.removeCustomView(cvid)
        }

        fetchCustomViewTable(component, tableView, 1)
    }

    private fun onTableRowClicked(
        component: DetailDashboard.AnalyticClass.Component,
        tableView: DashboardKPICustomTableView,
        page: Int,
    ) =
        runSafely {
            loadTableData(component, tableView, page)
        }

    private fun loadTableData(component: DetailDashboard.AnalyticClass.Component, tableView: DashboardKPICustomTableView, page: Int) =
        fetchCustomViewTable(component, tableView, page)

    /**
     * This catches only what the block throws synchronously. Failures inside coroutines the block
     * launches are handled by runOnUi, runOnBackground or fetchCustomViewTable.
     */
    private fun runSafely(block: () -> Unit) {
        runCatching { block() }.onFailure {
            ZennonixTracker.ERROR_LOGGER.logError(it)
        }
    }

    private fun resetSkeleton() {
        showKpiSkeleton()
        // Brings back the content skeletons but hides index 8, so the filter bar stays usable
        // while the next dashboard loads.
        skeletons.getOrNull(8)?.hide()
    }

    fun selectAnalytic(id: String) =
        runSafely {
            selectAnalyticById(id)
        }

    private fun selectAnalyticById(id: String) {
        runOnUi {
            resetSkeleton()
        }

        runOnBackground {
            viewmodel.setAnalyticsList(id)
        }
    }

    // Runs on the main thread while the view exists; failures are logged
    private fun runOnUi(block: () -> Unit) {
        // The check comes first because viewLifecycleOwner throws when there is no view. Work
        // posted after the view is gone is dropped, and launched work is cancelled with the view's
        // lifecycle.
        if (!isAdded || view == null) return

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            runCatching { block() }.onFailure {
                ZennonixTracker.ERROR_LOGGER.logError(it)
            }
        }
    }

    // Runs off the main thread while the view exists; failures are logged
    private fun runOnBackground(block: suspend () -> Unit) {
        // Like runOnUi, but the block runs on the IO dispatcher and may suspend.
        if (!isAdded || view == null) return

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            runCatching { block() }.onFailure {
                ZennonixTracker.ERROR_LOGGER.logError(it)
            }
        }
    }

    private fun addKpiSkeleton(
        view: View,
        isTile: Boolean,
    ) = runSafely {
        createKpiSkeleton(view, isTile)
    }

    private fun createKpiSkeleton(
        view: View,
        isTile: Boolean,
    ) {
        // A tile gets the card-shaped skeleton layout, and any other view gets the table-shaped
        // one.
        val layout = if (isTile) {
            R.layout.view_dashboard_kpi_custom_card_skeleton
        } else {
            R.layout.view_dashboard_kpi_custom_table_skeleton
        }

        val skeleton = SkeletonFactory.bind(view)
            .layout(layout)
            .build()

        skeletons.add(skeleton)
    }

    fun fetchCustomViewTable(
        component: DetailDashboard.AnalyticClass.Component,
        table: DashboardKPICustomTableView,
        page: Int,
    ) {
        runOnUi {
            refreshTableView(table)
        }

        // This scope is not tied to the view lifecycle, so the request keeps running after the
        // view is destroyed; its UI steps go through runOnUi, which drops them at that point. The
        // custom view and the page data are requested concurrently, with an empty cvid when the
        // component has no custom view.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val cvid = component.customView?.id ?: ""
                val module = component.module?.apiName

                val deferredCv = async {
                    module?.let { viewmodel.fetchCustomView(cvid, it) }
                }

                val deferredData = async {
                    module?.let {
                        viewmodel.fetchCustomTableData(cvid, it, page)
                    }
                }

                val customView = deferredCv.await()
                val data = deferredData.await()

                // Either part missing, including the case where the component has no module, marks
                // the table loaded and shows its empty state.
                if (data == null || customView == null) {
                    runOnUi {
                        resetAndRefreshTable(table)
                    }

                    return@launch
                }

                // Only the first custom view is used. A missing or empty custom_views array
                // throws, and the catch below shows the empty table.
                val cv =
                    customView
                        .getJSONArray("custom_views")
                        .getJSONObject(0)

                component.module?.apiName?.let {
                    table.updateDataJson(it, cv, data)
                }

                runOnUi {
                    bindTableView(table, component)
                }
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logError(e)
                runOnUi {
                    resetAndRefreshTable(table)
                }
            }
        }
    }

    private fun refreshTableView(table: DashboardKPICustomTableView) =
        table.refresh()

    private fun resetTable(table: DashboardKPICustomTableView) {
        table.notifyLoaded()
    }

    /**
     * The count is skipped when the component has no module. The value is written with a leading
     * space after the label.
     */
    private fun fetchTotalCount(
        component: DetailDashboard.AnalyticClass.Component,
        table: DashboardKPICustomTableView,
    ) = runOnBackground {
        val module = component.module?.apiName ?: return@runOnBackground
        val cvid = component.customView?.id ?: ""

        val count = viewmodel.getCountByCvid(module, cvid)

        runOnUi {
            table.binding.totalCountValue.text = " $count"
        }
    }

    private fun resetAndRefreshTable(table: DashboardKPICustomTableView) {
        table.notifyLoaded()
        table.showEmpty()
    }

    /**
     * The count is fetched once now, and tapping it fetches it again.
     */
    private fun bindTableView(
        table: DashboardKPICustomTableView,
        component: DetailDashboard.AnalyticClass.Component,
    ) {
        table.binding.totalCountValue.setOnClickListener { view ->
            onTotalClicked(component, table, view)
        }

        fetchTotalCount(component, table)
    }

    private fun onTotalClicked(
        component: DetailDashboard.AnalyticClass.Component,
        table: DashboardKPICustomTableView,
        view: View,
    ) = runSafely {
        refreshTotal(component, table)
    }

    private fun refreshTotal(component: DetailDashboard.AnalyticClass.Component, table: DashboardKPICustomTableView) {
        fetchTotalCount(component, table)
    }
}
