/*
 * Shows timesheet records grouped by service resource, with a total duration for each group and
 * for all records. The activity-scoped view model supplies a loading flag and the record list.
 * Whenever loading is true, grouping runs on a single background thread, builds a new adapter and
 * posts UI changes back through the main-thread handler. The overall total is computed in a second
 * task on the same executor, so it runs after grouping finishes. Each group row hosts its own
 * nested list adapter and shows that group's summed duration.
 */
package timesheet

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import app.modules.list.EmptyStateView
import app.strings.FieldsSingleton
import app.ui.binding2.TeamTimesheetBinding
import app.ui.binding2.TeamTimesheetItemBinding
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.TimeSheet
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class TeamTimesheetFragment : Fragment() {

    /**
     * Set in onCreateView; later accesses use !! and assume it has been set.
     */
    private var binding: TeamTimesheetBinding? = null
    /**
     * Replaced by a grouped adapter on the background thread; showTeamList then attaches it on the
     * main thread.
     */
    private var adapter: TeamRecordAdapter? = null
    /**
     * Obtained with ViewModelProvider(requireActivity()), so it is shared at activity scope;
     * TeamTimesheetClickListener also reads it.
     */
    internal var viewModel: RalriLorViewModel? = null
    /**
     * Carries UI updates from executor tasks back to the main thread.
     */
    var mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * A single thread, so grouping and totals tasks run one at a time in submission order.
     */
    var executor: ExecutorService = Executors.newSingleThreadExecutor()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(requireActivity())[RalriLorViewModel::class.java]
    }

    override fun onDestroy() {
        // shutdownNow drops queued tasks and interrupts a running one, so grouping or totals work
        // does not continue after destruction.
        executor.shutdownNow()
        super.onDestroy()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TeamTimesheetBinding.inflate(inflater, container, false)

        // Starts with an empty map so the list has an adapter before any records are grouped.
        adapter = TeamRecordAdapter(LinkedHashMap(), object : SelfTimesheetFragment.SelfTimeSheetAdapter.OnItemClickListener {
            override fun onTimeSheetClick(timeSheet: TimeSheet) {
                SelfTimesheetFragment.openTimeSheetDetail(
                    timeSheet,
                    requireActivity()
                )
            }

            override fun onMenuClick(menu: ImageView, timeSheet: TimeSheet) {
                SelfTimesheetFragment.showActionPopup(
                    menu,
                    timeSheet,
                    requireActivity(),
                    viewModel,
                    false
                )
            }

        })

        binding!!.teamList.adapter = adapter

        if(TimesheetListFragment.isJobCostingEnabled()){
            binding!!.totalHrs.visibility=View.GONE
        }

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Checks once immediately in case loading is already true, then observes for later
        // changes.
        loadRecordsIfReady()

        observeViewModel()
    }


    private fun loadRecordsIfReady() {
        try {
            // Groups only while the flag is exactly true; null or false does nothing.
            if (viewModel!!.loadingLive.value == true) {
                executor.submit{
                    groupRecordsByResource()
                }
            }
        }catch (e:Exception){
            ZennonixTracker.logError(e)
        }
    }


    private fun observeViewModel() {
        // Both observers are tied to the view lifecycle and both go through loadRecordsIfReady, so
        // a records update still triggers grouping only while loading is true.
        viewModel!!.loadingLive.observe(viewLifecycleOwner, FunctionObserver{loading ->
            if(loading == true)loadRecordsIfReady()
        })

        viewModel!!.getTrackingEnabled().observe(viewLifecycleOwner, FunctionObserver{records ->
            if(records != null)loadRecordsIfReady()
        })
    }

    private fun groupRecordsByResource(){
        try {
            val records = viewModel!!.getTrackingEnabled().value
            // A null record list or a grouping failure stops here without changing the UI.
            val grouped=groupByServiceResource(records) ?: return

            // No groups, or a fragment no longer attached to a context, shows the empty state
            // instead of the list.
            if(grouped.isEmpty() || context==null) {
                mainHandler.post {
                    showEmptyPage()
                }
                return
            }

            // records is non-null here because grouping returned a map; the totals task is queued
            // behind this one on the single thread.
            computeTotalsAsync(records!!)

            // Built off the main thread but attached only inside showTeamList on the main thread.
            adapter=TeamRecordAdapter(grouped, TeamTimesheetClickListener(this))

            mainHandler.post {
                showTeamList()
            }

        }catch (e:Exception){
            ZennonixTracker.logError(e)
        }
    }

    /**
     * Queues on the same executor, so it runs after whatever task is current.
     */
    fun computeTotalsAsync(records:ArrayList<TimeSheet>){
        executor.submit {
            computeTotalDuration(records)
        }
    }
    private fun computeTotalDuration(records: ArrayList<TimeSheet>) {
        try {
            val totalSec = TimesheetListFragment.sumDurations(records)

            // Example: 5430 seconds gives 5430/60 = 90 minutes, 90 % 60 = 30 minutes and 90/60 = 1
            // hour, shown as 01:30; a null sum shows 00:00.
            val totalMin = totalSec?.div(60)?.rem(60) ?: 0
            val totalHr = totalSec?.div(60)?.div(60) ?: 0
            mainHandler.post {
                showTotalHours(totalHr, totalMin)
            }

        }catch (e:Exception)
        {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * Show grouped Team records
     */
    private fun showTeamList() {
        // Swaps in the grouped adapter, then hides the empty and loading views and reveals the
        // list.
        binding!!.teamList.adapter = adapter
        binding!!.emptyListView.root.visibility = View.GONE
        binding!!.loading.visibility=View.GONE
        binding!!.scroll.visibility=View.VISIBLE
    }

    private fun showTotalHours(totalHr: Int, totalMin: Int) {
        // Uses the first configured locale, zero-padding hours and minutes to two digits each.
        binding!!.groupTotalHrs.text=
            String.format(FSM.applicationContext.resources.configuration.locales[0], "%02d:%02d", totalHr, totalMin)
    }

    fun showEmptyPage() {
        try {
            // Any failure while filling the empty state is reported rather than thrown.
            EmptyStateView(
                "Time_Sheets", binding?.emptyListView!!,"EmptyPage" ,requireActivity())
            binding!!.scroll.visibility=View.GONE
            binding!!.loading.visibility=View.GONE
            binding!!.emptyListView.root.visibility=View.VISIBLE
        } catch (e: Exception) {
            ZennonixTracker.logError(e)
        }
    }

    /**
     * Group records by Service Resource
     */
    fun groupByServiceResource(
        records: ArrayList<TimeSheet>?
    ) : Map<String?, List<TimeSheet>>? {

        // Null input yields null, which the caller treats as a reason to stop.
        if (records == null) return null

        try {
            // A LinkedHashMap keeps groups in the order each resource name first appears, and
            // records without a service resource share the null key. Example: records for A, B, A
            // give {A: [1st, 3rd], B: [2nd]}.
            return records.fold(LinkedHashMap<String?, MutableList<TimeSheet>>()) { acc, ts ->
                val key = ts.serviceResource?.getName()

                acc.getOrPut(key) { ArrayList() }.add(ts)

                acc
            }
        }catch (e:Exception){
            ZennonixTracker.logError(e)
            return null
        }
    }

    class TeamRecordAdapter(
        private val teamRecords: Map<String?, List<TimeSheet>>,
        private val onItemClickListener: SelfTimesheetFragment.SelfTimeSheetAdapter.OnItemClickListener
    ) : RecyclerView.Adapter<TeamRecordAdapter.TeamRecordViewHolder>() {

        inner class TeamRecordViewHolder(val binding: TeamTimesheetItemBinding) :
            RecyclerView.ViewHolder(binding.root)

        /**
         * One row per resource group, not per record.
         */
        override fun getItemCount() = teamRecords.size

        override fun onBindViewHolder(holder: TeamRecordViewHolder, position: Int) {
            try {
                // The position picks the nth key in the map's insertion order; elementAt walks the
                // keys on each bind.
                val resourceName = teamRecords.keys.elementAt(position)
                val records = teamRecords[resourceName]

                holder.binding.resourceValue.text = resourceName

                holder.binding.resourceHead.text=FieldsSingleton.getFieldLabel("Time_Sheets",
                    "Service_Resource")

                // Reuses a recycled row's nested adapter when present, otherwise creates one with
                // the shared click listener.
                val currentAdapter = holder.binding.teamTimesheetList.adapter
                if (currentAdapter is SelfTimesheetFragment.SelfTimeSheetAdapter) {
                    currentAdapter.submitList(records)
                } else {
                    val newAdapter = SelfTimesheetFragment.SelfTimeSheetAdapter(onItemClickListener)
                    holder.binding.teamTimesheetList.adapter = newAdapter
                    newAdapter.submitList(records)
                }

                // Example: 7325 seconds gives 7325/3600 = 2 hours and (7325 % 3600)/60 = 125/60 =
                // 2 minutes, shown as 02:02 hrs; a null sum counts as zero.
                val totalSec = TimesheetListFragment.sumDurations(records)
                val totalSeconds = totalSec ?: 0
                val hours = totalSeconds / 3600
                val minutes = (totalSeconds % 3600) / 60

                holder.binding.durationValue.text = String.format(FSM.applicationContext.resources.configuration.locales[0],"%02d:%02d hrs", hours, minutes)
            }catch (e:Exception){
                ZennonixTracker.logError(e)
            }
        }


        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): TeamRecordViewHolder {
            val itemBinding = TeamTimesheetItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )

            return TeamRecordViewHolder(itemBinding)
        }
    }
}
