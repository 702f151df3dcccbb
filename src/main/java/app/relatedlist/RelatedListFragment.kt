/*
 * A record screen tab that shows one card per related list named in the module's cached layout.
 * Each card watches three LiveData of RelatedListViewModel, keyed by the list's api name: records,
 * a "more" flag and a failure flag. The page each list shows lives in the view model's page map,
 * which load and the More row both write. Adding or editing opens FieldFormDialog with the form
 * pattern loaded through the view model. save marks the record pending and hands the request to a
 * callback class. The top-level helpers at the end give those callbacks the fragment's state;
 * clearPending then drops the pending key and reloads the list from page 1.
 */
package app.relatedlist

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.analytics3.ZennonixTracker
import app.employees.UserDetailViewModel
import app.notes.DataFormatter
import app.permissions.PermissionUtils
import app.strings.ModulesSingleton
import app.ui.binding2.FollowupWoBinding
import app.ui.binding2.WoGarroTorBinding
import com.example.dynamicfields.FieldFormDialog
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.usecase.UseCase.UseCaseCallback
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * The related lists tab of a record detail screen. The lists come from the module's cached
 * related-list layout (the section named by "apiName", fsm_relatedlist by default); each is one
 * card of five records a page, loaded through RelatedListViewModel, with add and edit through the
 * record form dialog.
 */
class RelatedListFragment : Fragment() {

    /**
     * Lookup options of a form field (skills or territories) are delivered through this.
     */
    interface ShiftsSource {
        /**
         * Being a fun interface, it lets a Kotlin lambda or Java lambda stand for the callback.
         */
        fun interface ShiftsCallback {
            fun onShiftsLoaded(shifts: JSONArray)
        }
    }

    /**
     * Set to null in onDestroyView, so the fragment does not keep the view tree once its view is
     * gone.
     */
    private var binding: WoGarroTorBinding? = null
    /**
     * Internal so that the top-level helpers in this file and the save callbacks can reach it.
     */
    internal var viewModel: RelatedListViewModel? = null
    internal var formDialog: FieldFormDialog? = null
    /** Records being saved, keyed "module/id" ("module/" for a new one). */
    internal val pending = HashSet<String>()
    internal var module = ""
    private var recordId = ""

    companion object {
        @JvmStatic
        fun newInstance(module: String, recordId: String, apiName: String, title: String?): RelatedListFragment {
            val fragment = RelatedListFragment()
            fragment.arguments = Bundle().apply {
                putString("module", module)
                putString("id", recordId)
                putString("apiName", apiName)
                putString("name", title)
            }
            return fragment
        }

        /** The cached related-list layout of a module, under the key its detail screen reads. */
        fun layoutKey(module: String): String = when (module) {
            "Work_Orders" -> "Wo related lists_New"
            "Service_Appointments" -> "Sa related lists_New"
            "Accounts" -> "Company related lists_New"
            "Contacts" -> "Contact related lists_New"
            "Assets" -> "Asset related lists_New"
            "Estimates" -> "Estimate related lists_New"
            "Products" -> "Product related lists_New"
            "Requests" -> "Request related lists_New"
            "Service_Reports" -> "Service Report related lists_New"
            "Trips" -> "Trips related lists_New"
            "Service_Resources", "users" -> "users_related_lists"
            else -> module + "_related_lists"
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = WoGarroTorBinding.inflate(inflater, container, false)
        binding = b
        module = arguments?.getString("module") ?: ""
        recordId = arguments?.getString("id") ?: ""
        // The view model is scoped to this fragment. Its parent module and id are set before any
        // list loads, because every request depends on them.
        val vm = ViewModelProvider(this).get(RelatedListViewModel::class.java)
        vm.relatedModule = module
        vm.parentRecordId = recordId
        // This must be assigned before the card loop. addCard returns at once when viewModel is
        // null, and pages dereferences it with !!.
        viewModel = vm
        val section = arguments?.getString("apiName") ?: "fsm_relatedlist"
        val lists = DataFormatter.getRelatedListFields(layoutKey(module), section)
        for (i in 0 until lists.length()) {
            val list = lists.optJSONObject(i) ?: continue
            val apiName = list.optString("api_name")
            // Lists with no api name are skipped, because that name keys the LiveData, the page
            // map and the permission checks.
            if (apiName.isNotEmpty()) addCard(inflater, b, apiName, list)
        }
        // Only service resources listen to the activity's UserDetailViewModel. Each new page count
        // reloads every list, and a null page count means page 1.
        if (module == "Service_Resources") {
            // An update through the user detail screen asks for the lists again from page 1.
            ViewModelProvider(requireActivity()).get(UserDetailViewModel::class.java).pageCount
                .observe(viewLifecycleOwner) { page -> reloadAll(page) }
        }
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun addCard(inflater: LayoutInflater, b: WoGarroTorBinding, apiName: String, list: JSONObject) {
        val vm = viewModel ?: return
        // The card is inflated without attaching and then added explicitly, so it is added exactly
        // once.
        val card = FollowupWoBinding.inflate(inflater, b.relatedDetails, false)
        b.relatedDetails.addView(card.root)
        card.followupWoTitle.text = list.optString("display_label", list.optString("name", apiName))
        // The permission result is nullable. Null, like false, hides the add button.
        card.newFollowupWo.visibility =
            if (PermissionUtils.isModuleCreatable(apiName) == true) View.VISIBLE else View.GONE
        card.newFollowupWo.setOnClickListener { openForm(apiName, null) }
        card.followupWoSkeleton.visibility = View.VISIBLE
        // New records hide the skeleton and redraw the card. The current "more" flag decides
        // whether a More row is added.
        vm.getOrCreateRecords(apiName).observe(viewLifecycleOwner) { records ->
            card.followupWoSkeleton.visibility = View.GONE
            showRecords(card, apiName, records, vm.getOrCreateSaving(apiName).value == true)
        }
        // A change of the "more" flag alone redraws with the records already held. Before the
        // first records arrive, it does nothing.
        vm.getOrCreateSaving(apiName).observe(viewLifecycleOwner) { hasMore ->
            vm.getOrCreateRecords(apiName).value?.let { showRecords(card, apiName, it, hasMore == true) }
        }
        // A true flag replaces the skeleton with an error line. A false one changes nothing; the
        // next showRecords resets that line's text.
        vm.getOrCreateLoading(apiName).observe(viewLifecycleOwner) { failed ->
            if (failed == true) {
                card.followupWoSkeleton.visibility = View.GONE
                card.noFollowupWo.visibility = View.VISIBLE
                card.noFollowupWo.text =
                    StringUtils.getStringValue(FSM.instance, R.string.common_info_internal_error)
            }
        }
        // Each card starts on page 1 and records that page in the page map.
        load(apiName, 1)
    }

    /** The page shown of each list, kept in the view model so that it outlives the view. */
    private val pages: HashMap<String, Int>
        get() = viewModel!!.pageCounts.value ?: HashMap<String, Int>().also { viewModel!!.pageCounts.value = it }

    private fun load(apiName: String, page: Int) {
        // The page is stored before the request, so the More row computes the next page from it.
        pages[apiName] = page
        viewModel?.loadRelatedList(apiName, null, module, recordId, page)
    }

    private fun reloadAll(page: Int?) {
        viewModel?.resetPageCounts()
        // Reloads every list already in the page map at the given page, or 1 when null. It loops
        // over a copy of the keys, so the writes that load makes do not affect the loop.
        for (apiName in pages.keys.toList()) load(apiName, page ?: 1)
    }

    private fun showRecords(card: FollowupWoBinding, apiName: String, records: JSONArray, hasMore: Boolean) {
        val container = card.followupWoContainer
        container.removeAllViews()
        // The no-records line is visible only for an empty list. Its text is set every time, which
        // also overwrites an earlier error text.
        card.noFollowupWo.visibility = if (records.length() == 0) View.VISIBLE else View.GONE
        card.noFollowupWo.text = StringUtils.getStringValue(FSM.instance, R.string.common_info_no_records)
        for (i in 0 until records.length()) {
            val record = records.optJSONObject(i) ?: continue
            val row = TextView(requireContext())
            row.setPadding(32, 24, 32, 24)
            // The row shows the record's Name and falls back to its id when there is none.
            row.text = DataFormatter.getStringField(record, "Name", record.optString("id"))
            // Rows open the edit form only when the module is editable; otherwise they are plain
            // text.
            if (PermissionUtils.isModuleEditable(apiName) == true) {
                row.setOnClickListener { openForm(apiName, record) }
            }
            container.addView(row)
        }
        if (hasMore) {
            val more = TextView(requireContext())
            more.setPadding(32, 24, 32, 24)
            more.setTextColor(resources.getColor(R.color.primaryColor, null))
            more.text = StringUtils.getStringValue(FSM.instance, R.string.common_action_more_small)
            more.setOnClickListener {
                // Shown page plus one: after page 1 a click asks for page 2 and stores it, so the
                // next click asks for 3.
                val next = (pages[apiName] ?: 1) + 1
                pages[apiName] = next
                viewModel?.showPage(apiName, next)
            }
            container.addView(more)
        }
    }

    /**
     * Opens the record form of the related module; a null record adds one under the parent.
     */
    private fun openForm(apiName: String, record: JSONObject?) {
        val vm = viewModel ?: return
        // The form pattern is looked up under the related module's name plus " layout pattern",
        // for example "Contacts layout pattern".
        vm.loadFormByPattern("$apiName layout pattern", apiName, "", object : UseCaseCallback<JSONObject> {
            override fun onSuccess(pattern: JSONObject?) {
                // A detached fragment has no activity, so a late result opens no dialog.
                val activity = activity ?: return
                val title = ModulesSingleton.getModuleName(apiName, true)
                // A missing pattern gives an empty form. A new record starts from the fields
                // buildRelatedFields fills for the parent. The boolean is true only when editing
                // an existing record, whose id then goes to save.
                val dialog = FieldFormDialog.show(activity, pattern ?: JSONObject(), title,
                    record ?: vm.buildRelatedFields(apiName, null), record != null) { result ->
                    save(apiName, record?.optString("id"), result.recordData)
                }
                dialog.setLookupClickListener(object : FieldFormDialog.LookupClickListener {
                    override fun onLookupClick(field: JSONObject?, record: JSONObject?, callback: (JSONObject) -> Unit) {
                        // Lookups are searched by the related list's module name and answered
                        // through the form's callback.
                        pickLookup(apiName, callback)
                    }
                })
                // The dialog is kept so that save can show its loading state and the callbacks can
                // reach it through findFormDialog.
                formDialog = dialog
            }

            override fun onError(error: ZennonixTracker) {
                // Falls back to the generic error text when the error has no message.
                Toast.makeText(context, error.message ?: StringUtils.getStringValue(FSM.instance,
                    R.string.common_info_internal_error), Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun pickLookup(apiName: String, callback: (JSONObject) -> Unit) {
        // The coroutine is bound to the view's lifecycle and is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            searchLookup(apiName, this@RelatedListFragment) { options ->
                if (options.length() == 0) return@searchLookup
                // The names keep the option order, so the tapped index "which" maps back to the
                // same option.
                val names = Array(options.length()) { options.getJSONObject(it).optString("name") }
                AlertDialog.Builder(requireContext())
                    .setItems(names) { _, which -> callback(options.getJSONObject(which)) }
                    .show()
            }
        }
    }

    private fun save(apiName: String, relatedId: String?, data: JSONObject) {
        val vm = viewModel ?: return
        formDialog?.showLoading()
        // The key must match the one clearPending removes. A new record uses "apiName/", which the
        // create callbacks get back because they are given "" as the id.
        pending.add("$apiName/${relatedId ?: ""}")
        // Shifts get their own callbacks; the module name is compared ignoring case.
        val shifts = apiName.equals("Shifts", true)
        if (relatedId != null) {
            vm.updateRelatedRecord(module, recordId, apiName, relatedId, data,
                (if (shifts) UpdateShiftRecordCallback(this, apiName, relatedId)
                else UpdateRecordCallback(this, apiName, relatedId)).forViewModel())
        } else {
            // The first create passes false. retryWithDuplicate sends the same data again with
            // true once the user confirms.
            vm.createRelatedRecord(module, recordId, apiName, data, false,
                (if (shifts) CreateShiftRecordCallback(this, apiName, "")
                else CreateRecordDuplicateCallback(this, apiName, "", data)).forViewModel())
        }
    }

    /**
     * Only lists this fragment shows, which are those in the page map, are reloaded, starting
     * again from page 1.
     */
    internal fun reload(apiName: String) {
        if (viewModel != null && pages.containsKey(apiName)) load(apiName, 1)
    }
}

/**
 * Lets the callbacks reach the open form dialog.
 */
internal fun findFormDialog(fragment: RelatedListFragment): FieldFormDialog? = fragment.formDialog

internal fun getRelatedListViewModel(fragment: RelatedListFragment): RelatedListViewModel? = fragment.viewModel

/**
 * Returns null for any module other than Service_Resources, and when the fragment has no activity.
 */
internal fun getUserViewModel(fragment: RelatedListFragment): UserDetailViewModel? =
    if (fragment.module != "Service_Resources") null
    else fragment.activity?.let { ViewModelProvider(it).get(UserDetailViewModel::class.java) }

/**
 * An unchecked cast that generics erasure makes no check of at runtime. It passes callbacks typed
 * with a nullable JSONObject where the view model expects a non-null one.
 */
@Suppress("UNCHECKED_CAST")
private fun UseCaseCallback<JSONObject?>.forViewModel() = this as UseCaseCallback<JSONObject>

/**
 * The record is saved: it is no longer pending and its list is loaded again.
 */
internal fun clearPending(fragment: RelatedListFragment, moduleApiName: String, recordId: String) {
    // The key is rebuilt exactly as save built it; a different module name or id leaves the record
    // pending.
    fragment.pending.remove("$moduleApiName/$recordId")
    fragment.reload(moduleApiName)
}

/**
 * The server found the record a duplicate: after the user confirms, it is created again with the
 * connection to the existing one.
 */
internal fun retryWithDuplicate(
    fragment: RelatedListFragment,
    moduleApiName: String,
    data: JSONObject,
    recordId: String,
    message: String,
    viewModel: RelatedListViewModel?,
    parentModule: String?,
    parentId: String?
) {
    // Cancel only closes the dialog. OK creates the record again with the duplicate flag set,
    // using empty strings for a null parent module or id.
    AlertDialog.Builder(fragment.requireContext())
        .setMessage(message)
        .setNegativeButton(StringUtils.getStringValue(FSM.instance, R.string.common_action_cancel), null)
        .setPositiveButton(StringUtils.getStringValue(FSM.instance, R.string.common_action_ok)) { _, _ ->
            viewModel?.createRelatedRecord(parentModule ?: "", parentId ?: "", moduleApiName, data, true,
                CreateRecordFallbackCallback(fragment, moduleApiName, recordId).forViewModel())
        }
        .show()
}
