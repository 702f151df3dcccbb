/*
 * Shows the time sheets whose service resource id matches the one stored under SERVICE_RESOURCE_ID
 * in Pref, with their summed total time, an empty state, and a per-row action menu. An
 * activity-scoped RalriLorViewModel holds a refreshing flag and the sheet list. onViewCreated and
 * both LiveData observers call reloadTimeSheets, which acts only while that flag is true. It runs
 * the filtering on a single-thread executor and posts the results back through a main-looper
 * handler to the adapter and the total label. Companion methods handle one sheet each way (detail,
 * edit, delete, stop); they take the activity and view model as arguments, so they keep no state
 * of their own. SelfTimeSheetAdapter binds the rows and runs a once-a-second elapsed timer on rows
 * whose sheet is still open.
 */
package timesheet

import config.FeatureFlags
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.offline.source.main.TimeSheet
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel

import app.modules.list.EmptyStateView
import app.notes.ActionListAdapter
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.DateUtils
import app.notes.LoadingDialogs
import app.notes.Pref
import app.permissions.PermissionUtils
import app.strings.FieldsSingleton
import app.strings.ModulesSingleton
import app.ui.binding2.FragmentSelfTimesheetBinding
import app.ui.binding2.SaNosrConfirmationAlertBinding
import app.ui.binding2.TimesheetItemBinding
import app.ui.spinner.SpacingItemDecoration
import app.util.AppSettings
import androidx.core.content.res.ResourcesCompat
import app.analytics3.ZennonixTracker
import androidx.appcompat.widget.ListPopupWindow

import org.json.JSONObject

import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Companion helpers receive this fragment as a parameter and reach its private binding, viewModel,
 * adapter and handler, so those fields are shared state between the instance and the static code.
 */
class SelfTimesheetFragment : Fragment() {

    /**
     * Set in onCreateView; every companion helper that touches views reads it with !!, so they
     * assume onCreateView has already run for this fragment.
     */
    private var binding: FragmentSelfTimesheetBinding? = null
    private var viewModel: RalriLorViewModel? = null
    private var timeSheetAdapter: SelfTimeSheetAdapter? = null
    /**
     * Background tasks post their view updates here, because views may only be touched on the main
     * thread.
     */
    var handler = Handler(Looper.getMainLooper())
    /**
     * One worker thread, so the loading and total-time tasks run one at a time in the order they
     * are submitted.
     */
    var executor: ExecutorService = Executors.newSingleThreadExecutor()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so this is the same instance other fragments of that activity
        // get, and the one passed on to the companion action methods.
        viewModel = ViewModelProvider(requireActivity())[RalriLorViewModel::class.java]
    }

    override fun onDestroy() {
        // After shutdown, tasks already queued still run, but any new submit throws
        // RejectedExecutionException; reloadTimeSheets catches and logs it.
        executor.shutdown()
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSelfTimesheetBinding.inflate(inflater,container,false)

        // Decorate the items in the list
        context?.let {
            val itemSpacing = SpacingItemDecoration(it)
            binding!!.selfTimesheetList.addItemDecoration(itemSpacing)
        }

        // Create an adapter and include a click listener to enable selecting the sheet.
        timeSheetAdapter = SelfTimeSheetAdapter(object : SelfTimeSheetAdapter.OnItemClickListener {
            // A row tap replaces the detail_page container with that sheet's detail screen.
            override fun onTimeSheetClick(timeSheet: TimeSheet) {
                openTimeSheetDetail(timeSheet, requireActivity())
            }
            override fun onMenuClick(menu: ImageView, timeSheet: TimeSheet) {
                // Passes false as timeSheetEdit, so dismissing the popup restores the not-selected
                // menu icon rather than the white one.
                showActionPopup(menu, timeSheet, requireActivity(), viewModel, false)
            }
        })
        binding!!.selfTimesheetList.adapter = timeSheetAdapter
        // Only the total label is hidden here; computeTotalTime still runs and writes
        // groupTotalHrs.
        if (TimesheetListFragment.isJobCostingEnabled()) {
            binding!!.totalHrs.visibility = View.GONE
        }
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first load happens here, but like every reload it does nothing unless the refreshing
        // flag is currently true.
        reloadTimeSheets()
        observeViewModel()
    }

    private fun reloadTimeSheets() {
        try {
            // The refreshing flag gates every reload: with false or null, nothing is submitted,
            // even when the sheet list has changed.
            if (viewModel!!.getRefreshing().value == true) {
                // The filtering runs off the main thread; the task only reads LiveData values and
                // posts any view work back through the handler.
                executor.submit { loadTimeSheetsForResource(this@SelfTimesheetFragment) }
            }
        }
        catch (e: Exception){
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    private fun observeViewModel() {
        // A new observer receives the current value once the view lifecycle is active, so either
        // observer can trigger another reload right after the one made in onViewCreated.
        viewModel!!.getRefreshing().observe(viewLifecycleOwner) { loading -> onRefreshRequested(this, loading) }

        // Any non-null list emission asks for a reload, which is still gated by the refreshing
        // flag.
        viewModel!!.getTrackingEnabled().observe(viewLifecycleOwner) { data -> onTimeSheetsChanged(this, data) }
    }

    private fun scheduleEmptyState() {
        // This is called from the executor thread, so the view changes are posted to the main
        // looper.
        handler.post { showEmptyState(this@SelfTimesheetFragment) }
    }

    fun computeTotalTimeAsync(filteredList: List<TimeSheet>) {
        // While a load task is running, this task queues behind it on the single thread, so the
        // total is shown after the submitTimeSheets post made by that same load.
        executor.submit { computeTotalTime(filteredList, this@SelfTimesheetFragment) }
    }
    companion object {

        /**
         * Opens the detail screen for one sheet in the activity's detail_page container; failures
         * are logged and nothing is shown.
         */
        @JvmStatic fun openTimeSheetDetail(timeSheet: TimeSheet, activity: FragmentActivity) {
            try {
                val bundle = Bundle()
                // The detail fragment gets only the sheet id, under the key sheetId.
                bundle.putString("sheetId", timeSheet.id)
                val sheetDetailFragment = TimeSheetDetailFragment()
                sheetDetailFragment.arguments = bundle
                // The four animations are enter, exit, pop-enter and pop-exit; addToBackStack
                // makes Back return to the list.
                activity.supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(
                        R.anim.slide_from_right,
                        R.anim.slide_to_left,
                        R.anim.slide_from_left,
                        R.anim.slide_to_right
                    )
                    .replace(R.id.detail_page, sheetDetailFragment)
                    .addToBackStack(null)
                    .commit()
            }
            catch (e: Exception){
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }
        /**
         * Checks delete permission from the sheet's rawJson: a null rawJson passes null to the
         * check, and invalid JSON throws JSONException, which is logged.
         */
        @JvmStatic fun deleteTimeSheet(sheet: TimeSheet, activity: FragmentActivity, viewModel: RalriLorViewModel?, timeSheetEdit: Boolean?) {
            try {
                val json = if (sheet.rawJson != null) JSONObject(sheet.rawJson) else null
                val canDelete = PermissionUtils.isDeletePermittedByJson(json)
                if (!canDelete) {
                    Toast.makeText(activity, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show()
                }
                else {
                    // Counts the view model's whole list, not the filtered rows. With two or more
                    // entries the confirmation dialog opens. With one, zero or a null list a toast
                    // explains instead, so the last remaining sheet is not deleted from here.
                    val timeSheetList = viewModel!!.getTrackingEnabled().value
                    if (timeSheetList != null && timeSheetList.size > 1){
                        showDeleteConfirmation(sheet.id, activity, viewModel, timeSheetEdit, sheet.name)
                    }
                    else {
                        val message = StringUtils.getStringValue(FSM.applicationInstance, R.string.timesheet_info_last_value_delete_alert)
                        // The message takes three module names, in this order: time sheets,
                        // service appointments, time sheets.
                        val formattedMessage = String.format(
                            message,
                            ModulesSingleton.getModuleName("Time_Sheets", true),
                            ModulesSingleton.getModuleName("Service_Appointments", true),
                            ModulesSingleton.getModuleName("Time_Sheets", true)
                        )

                        Toast.makeText(activity, formattedMessage, Toast.LENGTH_LONG).show()
                    }
                }
            }
            catch (e: Exception){
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }
        /**
         * Builds the per-row popup of actions, anchored to the tapped menu icon.
         */
        @JvmStatic fun showActionPopup(menu: ImageView, sheet: TimeSheet, activity: FragmentActivity, viewModel: RalriLorViewModel?, timeSheetEdit: Boolean) {
            try {
                // The icon shows its selected state while the popup is open; the dismiss listener
                // swaps it back.
                menu.setImageDrawable(ResourcesCompat.getDrawable(FSM.applicationInstance.resources, R.drawable.menu_selected, null))
                //Show stop active timesheet alone when user click menu button
                val popup = ListPopupWindow(activity)
                // ListPopupWindow width is in pixels.
                popup.width = 450
                val actions = ArrayList<String>()

                // Add "Stop" option if endDateTime is null or empty
                if (sheet.endDateTime.isNullOrEmpty()) {
                    actions.add(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_stop))
                }

                actions.add(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_edit))
                actions.add(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_delete))
                // The lambda captures the same actions list the adapter shows, so position indexes
                // that list directly.
                popup.setOnItemClickListener { parent, view1, position, id ->
                        handleActionSelected(actions, sheet, viewModel, activity, timeSheetEdit, popup, parent, view1, position, id)
                    }
                popup.anchorView = menu
                // Aligns the popup to the end edge of the anchor icon.
                popup.setDropDownGravity(Gravity.END)
                popup.setAdapter(
                    ActionListAdapter(
                        activity,
                        actions,
                        R.layout.sheet_action_popup
                    )
                )
                popup.setOnDismissListener {
                    updateMenuIcon(timeSheetEdit, menu)
                }
                popup.show()
            }
            catch (e: Exception){
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }
        /**
         * Looks up the tapped text in actions and compares it case-insensitively with the
         * localized Edit, Delete and Stop strings. Text that matches none of them only dismisses
         * the popup.
         */
        private fun handleActionSelected(actions: ArrayList<String>, timeSheet: TimeSheet, viewModel: RalriLorViewModel?, activity: FragmentActivity, timeSheetEdit: Boolean, popup: ListPopupWindow, parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            try {
                val selectedAction = actions[position]
                if (selectedAction.equals(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_edit), ignoreCase = true)) {
                    val json = if (timeSheet.rawJson != null) JSONObject(timeSheet.rawJson) else null
                    val canEdit = PermissionUtils.isEditPermittedByJson(json)
                    if (!canEdit) {
                        Toast.makeText(activity, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show()
                    }
                    else {
                        // Turning refreshing off makes every reloadTimeSheets call skip its work.
                        // The sheet to edit is put into the view model before the edit screen
                        // opens.
                        viewModel!!.getRefreshing().value = false
                        viewModel.setTimeSheetEdit(timeSheet)
                        val bundle = Bundle()
                        // The edit screen is told it is editing through the isEdit argument.
                        bundle.putBoolean("isEdit", true)
                        val sheetFieldFragment = TimesheetFragment()
                        sheetFieldFragment.arguments = bundle
                        activity.supportFragmentManager
                            .beginTransaction()
                            .setCustomAnimations(
                                R.anim.slide_from_right,
                                R.anim.slide_to_left,
                                R.anim.slide_from_left,
                                R.anim.slide_to_right
                            )
                            .replace(R.id.detail_page, sheetFieldFragment)
                            .addToBackStack(null)
                            .commit()
                    }
                }
                else if (selectedAction.equals(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_delete), ignoreCase = true)) {
                    deleteTimeSheet(timeSheet, activity, viewModel, timeSheetEdit)
                }
                else if (selectedAction.equals(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_stop), ignoreCase = true)) {
                    stopTimeSheetWithPermission(timeSheet, activity, viewModel)
                }
                // Dismissing after any branch runs the dismiss listener, which restores the menu
                // icon.
                popup.dismiss()
            }
            catch (e: Exception){
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }
        /**
         * A menu on an edit screen goes back to the white icon; a list row's menu goes back to the
         * not-selected icon.
         */
        private fun updateMenuIcon(timeSheetEdit: Boolean, menu: ImageView) {
            try {
                if (timeSheetEdit) {
                    menu.setImageDrawable(ResourcesCompat.getDrawable(FSM.applicationInstance.resources, R.drawable.menu_white, null))
                }
                else {
                    menu.setImageDrawable(ResourcesCompat.getDrawable(FSM.applicationInstance.resources, R.drawable.menu_not_selected, null))
                }
            }
            catch (e: java.lang.Exception){
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }
        /**
         * Runs when Delete is tapped in the confirmation dialog: swaps that dialog for a loading
         * dialog, then starts the delete.
         */
        private fun showDeletingDialog(dialog: AlertDialog, activity: FragmentActivity, viewModel: RalriLorViewModel?,id: String, timeSheetEdit: Boolean?, view: View?) {
            dialog.dismiss()
            // The loading dialog is kept in TimesheetListFragment's static progressDialog field,
            // so code outside this method can reach it.
            TimesheetListFragment.progressDialog = LoadingDialogs.showLoadingDialog(
                activity,
                activity.layoutInflater,
                StringUtils.getStringValue(
                    FSM.applicationInstance,
                    R.string.common_info_deleting
                )
            )
            if (TimesheetListFragment.progressDialog != null) {
                // Not cancelable, by tap or by Back, so it stays up while the delete is pending.
                TimesheetListFragment.progressDialog!!.setCanceledOnTouchOutside(false)
                TimesheetListFragment.progressDialog!!.setCancelable(false)
            }
            // The delete runs on a later turn of the main looper, after this click callback has
            // returned.
            Handler(Looper.getMainLooper())
                .post { deleteTimeSheetById(viewModel,id, timeSheetEdit) }
        }
        private fun deleteTimeSheetById(viewModel: RalriLorViewModel?,id: String, timeSheetEdit: Boolean?) {
            // timeSheetEdit is passed through to the view model unchanged.
            viewModel!!.deleteTimeSheet(id, timeSheetEdit)
        }
        private fun dismissDialog(dialog: AlertDialog, view: View) {
            dialog.dismiss()
        }
        /**
         * Builds a custom confirmation dialog naming the sheet; only its Delete button goes on to
         * delete.
         */
        @JvmStatic fun showDeleteConfirmation(id: String, activity: FragmentActivity,viewModel: RalriLorViewModel?, timeSheetEdit: Boolean?, timeSheetName: String?) {
            try {
                val alt = AlertDialog.Builder(activity)
                val confirmationAlertBinding =
                    SaNosrConfirmationAlertBinding.inflate(activity.layoutInflater)
                confirmationAlertBinding.summary.text =
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_info_message_confirm_delete_des
                    )
                confirmationAlertBinding.dispatch.text =
                    StringUtils.getStringValue(
                        FSM.applicationInstance,
                        R.string.common_action_delete
                    )
                // The sheet name fills the placeholder in the localized item-delete text; a null
                // name is passed as is.
                val deleteItemStr = StringUtils.getStringValue(
                    FSM.applicationInstance, R.string.common_info_delete_item, timeSheetName
                )
                confirmationAlertBinding.apName.text = deleteItemStr
                confirmationAlertBinding.alertImg.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        FSM.applicationInstance.resources,
                        R.drawable.wo_info_alert,
                        null
                    )
                )
                // The timing row of the shared alert layout is hidden, because it is not used
                // here.
                confirmationAlertBinding.timing.visibility = View.GONE
                alt.setView(confirmationAlertBinding.root)
                val dialog = alt.create()
                val dialogBackground = ColorDrawable(Color.TRANSPARENT)
                // A transparent background inset 50 px on each side leaves only the custom layout
                // visible, with a margin around it.
                val inset = InsetDrawable(dialogBackground, 50)
                dialog.window?.setBackgroundDrawable(inset)
                // Delete passes the sheet id and timeSheetEdit along to showDeletingDialog.
                confirmationAlertBinding.dispatch.setOnClickListener { view: View? ->
                    showDeletingDialog(
                        dialog, activity, viewModel, id,timeSheetEdit, view)
                }
                // Cancel only closes the dialog.
                confirmationAlertBinding.cancel.setOnClickListener { view: View -> dismissDialog(dialog, view) }
                dialog.show()
            }
            catch (e: Exception){
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }
        /**
         * Decides whether Stop may open the partial summary dialog. Every other outcome shows a
         * toast.
         */
        fun stopTimeSheetWithPermission(timeSheet: TimeSheet, activity: FragmentActivity, viewModel: RalriLorViewModel?) {
            try {
                // Both message strings are built up front, whichever branch uses them.
                val enableJc = AppSettings.getBooleanSetting("TIMESHEETS_START_STOP")
                val json = if (timeSheet.rawJson != null) JSONObject(timeSheet.rawJson) else null
                val noPermission = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_info_no_permission_contact_admin)
                val srError = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_info_no_sr_permission, ModulesSingleton.getModuleName("Service_Resources", true))
                // With the TIMESHEETS_START_STOP setting off, edit permission is checked first,
                // then whether a service resource exists. Without edit permission, the
                // no-permission toast shows even if a resource exists.
                if (!enableJc) {
                    val canEdit = PermissionUtils.isEditPermittedByJson(json)
                    when {
                        !canEdit -> Toast.makeText(activity, noPermission, Toast.LENGTH_SHORT).show()
                        PermissionUtils.hasServiceResource() -> TimesheetListFragment.showPartialSummaryDialog(activity, timeSheet.id, viewModel!!)
                        else -> Toast.makeText(activity, srError, Toast.LENGTH_SHORT).show()
                    }
                }
                else {
                    // With the setting on, the feature flag of the same key alone decides;
                    // permission is not checked on this branch.
                    if (FeatureFlags.isEnabled("TIMESHEETS_START_STOP")) {
                        TimesheetListFragment.showPartialSummaryDialog(activity, timeSheet.id, viewModel!!)
                    }
                    else {
                        Toast.makeText(activity, srError, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            catch (e: Exception){
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }
        /**
         * Builds the time sheet empty page into emptyListView and shows only that, hiding the
         * spinner and the list.
         */
        private fun showEmptyState(fragment: SelfTimesheetFragment) {
            try {
                EmptyStateView("Time_Sheets", fragment.binding!!.emptyListView, "EmptyPage", fragment.requireActivity())
                fragment.binding!!.loading.visibility = View.GONE
                fragment.binding!!.scrollView.visibility = View.GONE
                fragment.binding!!.emptyListView.root.visibility = View.VISIBLE
            }
            catch (e : Exception){
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }
        /**
         * Sums the filtered sheets on the executor thread. A null sum leaves both values at 0,
         * which shows 00:00.
         */
        private fun computeTotalTime(filteredList: List<TimeSheet>, fragment: SelfTimesheetFragment) {
            try {
                val totalDuration: Int? = TimesheetListFragment.sumDurations(filteredList)
                var formattedHours = 0
                var formattedMinutes = 0

                totalDuration?.let {
                    // The sum is treated as seconds: 5430 gives 5430/60 = 90 minutes, so 1 hour
                    // and 90 % 60 = 30 minutes, which shows 01:30.
                    formattedHours = (totalDuration / 60) / 60
                    formattedMinutes = (totalDuration / 60) % 60
                }
                // The label is written on the main thread.
                fragment.handler.post { showTotalTime(fragment,formattedHours,formattedMinutes) }
            }
            catch (e: Exception){
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }
        /**
         * Formats with the app's first configured locale; %02d pads to two digits, so 125 hours
         * still shows as 125.
         */
        private fun showTotalTime(fragment: SelfTimesheetFragment, formattedHours: Int, formattedMinutes: Int) {
            fragment.binding!!.groupTotalHrs.text = String.format(
                FSM.applicationInstance.resources.configuration.locales[0],
                "%02d:%02d",
                formattedHours,
                formattedMinutes
            )
        }
        /**
         * Filters the view model list down to this resource's sheets, then posts either the list
         * or the empty state.
         */
        private fun loadTimeSheetsForResource(fragment: SelfTimesheetFragment) {
            try {
                if (fragment.viewModel!!.getTrackingEnabled().value != null) {
                    // The id saved under SERVICE_RESOURCE_ID is compared with each sheet's
                    // serviceResource id; sheets with no serviceResource never match.
                    val serviceResourceId = Pref.getString("SERVICE_RESOURCE_ID", "")
                    val filteredList = fragment.viewModel!!.getTrackingEnabled().value?.filter { sheet ->
                        sheet.serviceResource?.id == serviceResourceId
                    }
                    // A non-empty list with the fragment attached is shown. An empty list goes to
                    // the empty state, and so does a non-empty list when context is null.
                    if (!filteredList.isNullOrEmpty() && fragment.context != null)  {
                        fragment.computeTotalTimeAsync(filteredList)
                        // Posted after queueing the total task, so the rows are usually submitted
                        // before the total is written.
                        fragment.handler.post { submitTimeSheets(fragment,filteredList) }
                    }
                    else if (filteredList != null) {
                        fragment.scheduleEmptyState()
                    }
                }
            }catch (e: Exception){
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }
        /**
         * Hands the list to ListAdapter, which diffs it against the current rows with
         * DIFF_CALLBACK, then shows the list and hides the empty view and spinner.
         */
        private fun submitTimeSheets(fragment: SelfTimesheetFragment, filteredList: List<TimeSheet>) {
            fragment.timeSheetAdapter!!.submitList(filteredList)
            fragment.binding!!.emptyListView.root.visibility = View.GONE
            fragment.binding!!.loading.visibility = View.GONE
            fragment.binding!!.scrollView.visibility = View.VISIBLE
        }
        /**
         * Only a true emission reloads; false and null are ignored.
         */
        private fun onRefreshRequested(fragment: SelfTimesheetFragment, loading: Boolean?) {
            if (loading == true) {
                fragment.reloadTimeSheets()
            }
        }
        /**
         * The local named loading only records whether data is non-null; the reload is still gated
         * by the refreshing flag.
         */
        private fun onTimeSheetsChanged(fragment: SelfTimesheetFragment, data: java.util.ArrayList<TimeSheet>?) {
            val loading = data != null
            if (loading) {
                fragment.reloadTimeSheets()
            }
        }
    }

    /**
     * Rows are diffed with DIFF_CALLBACK. Clicks are forwarded to the listener with the bound
     * TimeSheet.
     */
    class SelfTimeSheetAdapter(private val onItemClickListener: OnItemClickListener) : ListAdapter<TimeSheet, SelfTimeSheetAdapter.TimeSheetViewHolder?>(DIFF_CALLBACK) {
        interface OnItemClickListener {
            fun onTimeSheetClick(timeSheet: TimeSheet)
            fun onMenuClick(menu: ImageView, timeSheet: TimeSheet)
        }
        inner class TimeSheetViewHolder internal constructor(val binding: TimesheetItemBinding) :
            RecyclerView.ViewHolder(binding.root) {
            /**
             * One handler per holder, so clearing its queue stops only this row's timer.
             */
            val handler: Handler = Handler(Looper.getMainLooper())
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeSheetViewHolder {
            val binding = TimesheetItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TimeSheetViewHolder(binding)
        }

        /**
         * Fills one row. Open sheets get a live timer; closed sheets get a start–end range and a
         * fixed duration. Any exception is logged, and the row keeps whatever it showed before.
         */
        override fun onBindViewHolder(holder: TimeSheetViewHolder, position: Int) {
            try {
                val timeSheet = getItem(position)
                val pattern = DateUtils.getDatePattern()
                holder.binding.sheetName.text = timeSheet.name

                if (!timeSheet.description.isNullOrEmpty()) {
                    holder.binding.sheetDesc.text = timeSheet.description
                    holder.binding.sheetDesc.visibility = View.VISIBLE
                    holder.binding.divider.visibility = View.VISIBLE
                } else {
                    holder.binding.sheetDesc.visibility = View.GONE
                    holder.binding.divider.visibility = View.GONE
                }

                // The menu is only ever hidden here; this method never sets it back to visible.
                if (ApplicationUtil.isUserInactive) {
                    holder.binding.menu.visibility = View.GONE
                }
                // The listeners are set on every bind, so they capture the sheet now at this
                // position.
                holder.binding.menu.setOnClickListener { view ->
                    onItemClickListener.onMenuClick(holder.binding.menu, timeSheet)
                }
                holder.itemView.setOnClickListener { view ->
                    onItemClickListener.onTimeSheetClick(timeSheet)
                }
                // Open means a start time and no end time; such a row shows the progress chip, the
                // started-at text and a ticking elapsed value.
                if (!timeSheet.startDateTime.isNullOrEmpty() && (timeSheet.endDateTime.isNullOrEmpty())) {
                    holder.binding.progressChip.visibility = View.VISIBLE
                    holder.binding.timingHead.text = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_started_work_at)
                    val startDate = DateUtils.convertDateString(
                        timeSheet.startDateTime, "dd MMM, hh:mm ", "yyyy-MM-dd'T'HH:mm:ssZ")
                    // The am/pm marker is formatted on its own and uppercased, so the text reads
                    // like 09:15 AM whatever case the formatter returns.
                    val startsAt = startDate +
                            DateUtils.convertDateString(timeSheet.startDateTime, "a", "yyyy-MM-dd'T'HH:mm:ssZ").replace("am", "AM").replace("pm", "PM")
                    holder.binding.timingValue.text = startsAt
                    holder.binding.durationHead.text = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_label_time_elapsed_hyphen)
                    // If parsing yields null, startElapsedTimer does nothing and the duration text
                    // is left as it was.
                    val startTime = DateUtils.parseServerDateTime(timeSheet.startDateTime)
                    startElapsedTimer(startTime, holder)
                } else {
                    holder.binding.progressChip.visibility = View.GONE
                    holder.binding.timingHead.text = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_start_end_time)
                    val startDate = DateUtils.convertDateString(timeSheet.startDateTime, "yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ssZ")
                    val endDate = DateUtils.convertDateString(timeSheet.endDateTime, "yyyy-MM-dd", "yyyy-MM-dd'T'HH:mm:ssZ")
                    // The day parts are compared as yyyy-MM-dd strings; on the same day the end
                    // shows only its time, otherwise both show day, month and time.
                    val isSameDate = startDate.equals(endDate, ignoreCase = true)
                    if (isSameDate) {
                        val startsAt = DateUtils.convertDateString(
                            timeSheet.startDateTime, "$pattern, hh:mm ", "yyyy-MM-dd'T'HH:mm:ssZ") +
                                DateUtils.convertDateString(timeSheet.startDateTime, "a", "yyyy-MM-dd'T'HH:mm:ssZ").replace("am", "AM").replace("pm", "PM")
                        val endsAt = DateUtils.convertDateString(timeSheet.endDateTime,
                            "hh:mm ", "yyyy-MM-dd'T'HH:mm:ssZ") +
                                DateUtils.convertDateString(timeSheet.endDateTime, "a", "yyyy-MM-dd'T'HH:mm:ssZ").replace("am", "AM").replace("pm", "PM")
                        val formattedTimings = "$startsAt - $endsAt"
                        holder.binding.timingValue.text = formattedTimings
                    } else {
                        val startsAt = DateUtils.convertDateString(
                            timeSheet.startDateTime, "dd MMM, hh:mm ", "yyyy-MM-dd'T'HH:mm:ssZ") +
                                DateUtils.convertDateString(timeSheet.startDateTime, "a", "yyyy-MM-dd'T'HH:mm:ssZ").replace("am", "AM").replace("pm", "PM")
                        val endsAt = DateUtils.convertDateString(timeSheet.endDateTime, "dd MMM, hh:mm ", "yyyy-MM-dd'T'HH:mm:ssZ") +
                                DateUtils.convertDateString(timeSheet.endDateTime, "a", "yyyy-MM-dd'T'HH:mm:ssZ").replace("am", "AM").replace("pm", "PM")
                        // The two ends are joined by the localized "to" string rather than a
                        // hyphen.
                        val formattedTimings = startsAt + " " + StringUtils.getStringValue(FSM.applicationInstance, R.string.common_send_mail_field_to) + " " + endsAt
                        holder.binding.timingValue.text = formattedTimings
                    }
                    // The duration comes from the Duration field of rawJson in one of three forms,
                    // tried in order.
                    val durationObj = if (timeSheet.rawJson != null) JSONObject(timeSheet.rawJson) else null
                    var durationStr = DataFormatter.getStringField(durationObj, "Duration", "")
                    holder.binding.durationHead.text = FieldsSingleton.getFieldLabel("Time_Sheets", "Duration")
                    // A plain value is read as minutes: "90" becomes 5,400,000 ms before
                    // formatting. A non-numeric value throws, and the exception is logged.
                    if (durationStr!!.length > 0 && !durationStr.contains("formattedString")){
                        durationStr = DataFormatter.formatMillisDifference(TimeUnit.MINUTES.toMillis(durationStr.toLong()))
                        holder.binding.durationValue.text = durationStr
                    } else if (durationStr.length > 0) {
                        val json = JSONObject(durationStr)
                        durationStr = json.optString("formattedString")
                        holder.binding.durationValue.text = durationStr
                    } else {
                        // With no Duration, the value is computed from start to end, or to now
                        // when the end is empty.
                        val start = DateUtils.parseServerDateTime(timeSheet.startDateTime)
                        val end = if (!timeSheet.endDateTime.isNullOrEmpty()) {
                            DateUtils.parseServerDateTime(timeSheet.endDateTime)!!
                        } else {
                            Date()
                        }
                        val diffInMillis = end.time - start.time
                        val formattedDuration = DataFormatter.formatMillisDifference(diffInMillis)
                        holder.binding.durationValue.text = formattedDuration
                    }
                    // A recycled holder may still have a timer from an open sheet; clearing it
                    // stops that timer from overwriting this closed sheet's duration.
                    stopElapsedTimer(holder)
                }
            }
            catch (e: Exception){
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }

        /**
         * Shows hours:minutes:seconds since startTime and repeats every second until
         * stopElapsedTimer clears the holder's handler.
         */
        private fun startElapsedTimer(startTime: Date?, holder: TimeSheetViewHolder) {
            if (startTime != null) {
                val updateElapsedTime = object : Runnable {
                    override fun run() {
                        // The repost is inside the try after the text update, so an exception logs
                        // once and ends the ticking for this holder.
                        try {
                            val currentTime = Date(System.currentTimeMillis())
                            // Calculate the difference in milliseconds
                            val elapsedTime = currentTime.time - startTime.time
                            // Convert milliseconds to hours, minutes, and seconds
                            val hours = TimeUnit.MILLISECONDS.toHours(elapsedTime)
                            // Minutes and seconds are remainders: 3,725,000 ms gives 1 hour, 62 -
                            // 60 = 2 minutes and 3725 - 3720 = 5 seconds, which shows 01:02:05.
                            val minutes = TimeUnit.MILLISECONDS.toMinutes(elapsedTime) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(elapsedTime))
                            val seconds = TimeUnit.MILLISECONDS.toSeconds(elapsedTime) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(elapsedTime))
                            // Update the TextView with the formatted elapsed time
                            holder.binding.durationValue.text =
                                String.format(FSM.applicationInstance.resources.configuration.locales[0], "%02d:%02d:%02d", hours, minutes, seconds)
                            // Schedule the next update after 1 second
                            holder.handler.postDelayed(this, 1000)
                        }
                        catch (e: Exception){
                            ZennonixTracker.ERROR_LOGGER.logException(e)
                        }
                    }
                }
                // Schedule the first update, after any tick still pending on this holder's handler
                // is removed. The first tick runs as soon as the main looper gets to it, so the
                // value is filled without waiting one second.
                stopElapsedTimer(holder)
                holder.handler.post(updateElapsedTime)
            }
        }

        /**
         * A null token removes every pending callback and message on this holder's handler,
         * including a queued timer tick.
         */
        private fun stopElapsedTimer(holder: TimeSheetViewHolder) {
            try {
                holder.handler.removeCallbacksAndMessages(null)
            }
            catch (e: Exception){
                ZennonixTracker.ERROR_LOGGER.logException(e)
            }
        }

        /**
         * Called when RecyclerView recycles the holder, which ends its timer.
         */
        override fun onViewRecycled(holder: TimeSheetViewHolder) {
            super.onViewRecycled(holder)
            // Stop the timer when the ViewHolder is recycled
            stopElapsedTimer(holder)
        }

        companion object {
            /**
             * Decides which rows moved, changed or stayed the same when submitList gets a new
             * list.
             */
            val DIFF_CALLBACK: DiffUtil.ItemCallback<TimeSheet?> =
                object : DiffUtil.ItemCallback<TimeSheet?>() {
                    // The id alone makes two entries the same row, so an edited sheet is updated
                    // in place rather than removed and re-added.
                    override fun areItemsTheSame(oldItem: TimeSheet, newItem: TimeSheet): Boolean {
                        return oldItem.id == newItem.id
                    }

                    override fun areContentsTheSame(oldItem: TimeSheet, newItem: TimeSheet): Boolean {
                        val isSameName = oldItem.name == newItem.name
                        val isSameStartDateTime = oldItem.startDateTime == newItem.startDateTime
                        val isSameEndDateTime = oldItem.endDateTime == newItem.endDateTime
                        val isSameDescription = oldItem.description == newItem.description
                        // rawJson is not compared: a change only in its Duration, with the same
                        // modifiedTime and other fields, does not rebind the row.
                        val isSameModifiedTime = oldItem.modifiedTime == newItem.modifiedTime

                        // Compare the 'id' fields of the TimeSheet objects
                        val isSameId = oldItem.id == newItem.id

                        // Return true only if all fields are the same
                        return isSameId
                                && isSameName
                                && isSameStartDateTime
                                && isSameEndDateTime
                                && isSameModifiedTime
                                && isSameDescription
                    }
                }
        }
    }
}
