/*
 * Shows one related list as a paged RecyclerView. onViewCreated loads page 1, and the
 * EndlessScrollListener asks for the next page only while no fetch is running and the last page
 * came back full. Each page is fetched through UseCaseHandler with RelatedListUseCase and appended
 * to the adapter's current rows. The fields loading, hasMore and currentPage are the state that
 * those callbacks and the scroll listener share. RecordMenus builds the popup menus for editing or
 * removing a linked record, and RecordAdapter chooses each row's layout from the module name and
 * adds a spinner row while a page loads.
 */
package feed.list

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView
import android.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.Toast
import app.analytics3.ZennonixTracker
import app.employees.UserDetailViewModel
import app.fetch.RelatedListUseCase
import app.garrotor.GarroTorViewModel
import app.notes.DataFormatter
import app.notes.LoadingDialogs
import app.permissions.PermissionUtils
import app.territory.SkillsFragment
import app.territory.TerritoryListFragment
import app.ui.binding2.SkillItemBinding
import app.ui.binding2.TerritoryItemBinding
import app.ui.binding2.TerritoryOverviewItemBinding
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import org.json.JSONArray
import request.FlagRequest
import kotlin.jvm.internal.FunctionAdapter
import org.json.JSONObject

/**
 * The tab of a record's detail screen that lists one related list of the record (its skills,
 * territories, crews ...), page by page; the record is the one GarroTorViewModel holds. Its
 * RecordAdapter also draws those rows on the user screens.
 */
class RecordAdapters : Fragment() {

    /** The related list (its api name) the tab shows. */
    var apiName: String = ""
    /**
     * Read from the "module" argument in onCreateView; loadPage takes its module from
     * GarroTorViewModel instead.
     */
    private var module: String = ""
    private var recordAdapter: RecordAdapter? = null
    /**
     * True from the start of a page request until its callback runs; while it is set, the scroll
     * listener asks for no further page.
     */
    private var loading = false
    /**
     * Turns false when a page returns fewer than PAGE_SIZE rows or the fetch fails, so the scroll
     * listener then treats the list as ended.
     */
    private var hasMore = true
    /**
     * 1-based number of the page last requested; loadNextPage increments it before each fetch.
     */
    private var currentPage = 1

    /**
     * Each of these three getters returns apiName.
     */
    fun getModuleName(): String = apiName

    fun getTabName(): String = apiName

    fun getModule(): String = apiName

    /** Drops the rows shown. */
    fun resetList() {
        // setRecords also clears any spinner row.
        recordAdapter?.setRecords(emptyList())
    }

    /** The next load starts again at the first page. */
    fun resetPaging() {
        currentPage = 1
        hasMore = true
        loading = false
    }

    /** Redraws the rows shown. */
    fun refreshItems() {
        recordAdapter?.notifyDataSetChanged()
    }

    /** Loads the list again from its first page. */
    fun reloadData() {
        // Rows and paging state are reset first, so page 1 is fetched and appended as if the tab
        // had just opened.
        resetList()
        resetPaging()
        loading = true
        loadPage(currentPage)
    }

    fun getRecordAdapter(): RecordAdapter? = recordAdapter

    fun isLoadingRecords(): Boolean = loading

    fun hasMoreRecords(): Boolean = hasMore

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun getCurrentPage(): Int = currentPage

    fun setCurrentPage(page: Int) {
        currentPage = page
    }

    /**
     * Reads back the arguments that createFragment set and builds the list in code. The scroll
     * listener gets the same LinearLayoutManager the list uses, which its cast requires.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        module = arguments?.getString("module") ?: ""
        apiName = arguments?.getString("apiName") ?: ""
        val list = RecyclerView(inflater.context)
        val layoutManager = LinearLayoutManager(inflater.context)
        list.layoutManager = layoutManager
        // Built with no listener, so rows in this tab ignore taps and their menu icon stays GONE.
        recordAdapter = RecordAdapter(apiName, null)
        list.adapter = recordAdapter
        list.addOnScrollListener(EndlessScrollListener(layoutManager))
        return list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new view restarts at page 1. The flag is set before the fetch, so the scroll
        // listener cannot request page 2 in the meantime.
        currentPage = 1
        loading = true
        loadPage(currentPage)
    }

    /** Fetches one page of the related list of the host's record and appends it to the rows. */
    fun loadPage(page: Int) {
        // The record comes from the activity-scoped GarroTorViewModel, so the fragment must be
        // attached here, because requireActivity throws otherwise.
        val host = ViewModelProvider(requireActivity())[GarroTorViewModel::class.java]
        val request = RelatedListUseCase.RelatedListRequest(host.recordId, host.module, apiName, false)
        request.page = page
        request.perPage = PAGE_SIZE
        val config = FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build()
        UseCaseHandler.getInstance(FSM.getAppContext()).execute(RelatedListUseCase(), config, request,
            object : UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult> {
                override fun onSuccess(response: RelatedListUseCase.RelatedListResult?) {
                    val rows = response?.getJsonArray() ?: JSONArray()
                    // A full page implies more may follow. With PAGE_SIZE 20, a page of 20 rows
                    // keeps hasMore true and a page of 7 sets it false. A list of exactly 40 rows
                    // therefore ends with a third fetch that returns 0 rows.
                    hasMore = rows.length() >= PAGE_SIZE
                    // Copies the rows already shown and appends this page, so earlier pages stay;
                    // entries that are not JSON objects are skipped.
                    val records = ArrayList(recordAdapter?.currentList ?: emptyList())
                    for (i in 0 until rows.length()) rows.optJSONObject(i)?.let { records.add(it) }
                    // loading is cleared before setRecords, which also drops the spinner row that
                    // showLoading added.
                    loading = false
                    recordAdapter?.setRecords(records)
                }

                override fun onError(e: ZennonixTracker) {
                    // On failure paging stops, and resubmitting the current rows only removes the
                    // spinner row.
                    hasMore = false
                    loading = false
                    recordAdapter?.setRecords(ArrayList(recordAdapter?.currentList ?: emptyList()))
                }
            })
    }

    companion object {
        /**
         * Rows asked for per page, and the size a page must reach for hasMore to stay true.
         */
        private const val PAGE_SIZE = 20

        /**
         * RecordMenus keeps no per-instance state, since its dialog lives in its companion, so
         * both instances behave the same.
         */
        @JvmField
        val recordMenus = RecordMenus()

        @JvmField
        val menuHelper = RecordMenus()
    }

    /** The menus of a related record's row: edit it, or remove it from the user. */
    class RecordMenus {

        /** Edit of a territory link, for users who may manage territories. */
        fun show(item: JSONObject, anchor: View, activity: FragmentActivity, currentUser: JSONObject?) =
            showTerritoryMenu(item, anchor, activity, currentUser)

        /** Edit, and removal from the user, of a skill (or another related record of [module]). */
        fun showMenu(item: JSONObject, anchor: ImageView, activity: FragmentActivity, userViewModel: UserDetailViewModel, module: String) =
            showRecordMenu(item, anchor, activity, userViewModel, module)

        companion object {
            // Shared by every caller. Each removal overwrites it, so only the latest dialog can be
            // fetched.
            private var loadingDialog: AlertDialog? = null

            /** The loading dialog of the last removal; its result's observer dismisses it. */
            @JvmStatic
            fun getLoadingDialog(): AlertDialog? = loadingDialog

            /** The tab of [relatedList] of the record of [module]. */
            @JvmStatic
            fun createFragment(module: String, relatedList: String): Fragment = RecordAdapters().apply {
                // The arguments carry both values so onCreateView can read them after the fragment
                // is recreated. apiName is also set directly so it is usable before the view
                // exists.
                arguments = Bundle().apply {
                    putString("module", module)
                    putString("apiName", relatedList)
                }
                apiName = relatedList
            }

            @JvmStatic
            fun showTerritoryMenu(item: JSONObject, anchor: View, activity: FragmentActivity, currentUser: JSONObject?) {
                val popup = PopupMenu(activity, anchor)
                popup.menu.add(StringUtils.getStringValue(activity, R.string.common_action_edit))
                popup.setOnMenuItemClickListener {
                    // Only a true result opens the editor; any other result shows the
                    // no-permission toast.
                    if (PermissionUtils.hasUserPermission(currentUser, "manage_territory") == true) {
                        TerritoryListFragment.openEditPage(item, activity)
                    } else {
                        Toast.makeText(FSM.getAppContext(), R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show()
                    }
                    // Returning true marks the click as handled.
                    true
                }
                popup.show()
            }

            @JvmStatic
            fun showRecordMenu(item: JSONObject, anchor: View, activity: FragmentActivity, userViewModel: UserDetailViewModel, module: String) {
                val popup = PopupMenu(activity, anchor)
                // The edit item is kept so the click listener can tell it apart, and any other
                // item, the delete entry, starts the removal.
                val edit = popup.menu.add(StringUtils.getStringValue(activity, R.string.common_action_edit))
                popup.menu.add(StringUtils.getStringValue(activity, R.string.common_action_delete))
                popup.setOnMenuItemClickListener { menuItem ->
                    if (menuItem == edit) {
                        SkillsFragment.openSkillEditor(item, activity)
                    } else {
                        // The dialog is shown and stored before linkRecord is called with the
                        // record's id and the module.
                        loadingDialog = LoadingDialogs.showLoadingDialog(activity, activity.layoutInflater,
                            StringUtils.getStringValue(activity, R.string.common_info_loading))
                        userViewModel.linkRecord(item.optString("id"), module)
                    }
                    true
                }
                popup.show()
            }
        }
    }

    /**
     * Wraps a Kotlin function as a LiveData Observer. Equality and hash follow the wrapped
     * function, so two wrappers of the same function count as one observer, for example in
     * removeObserver.
     */
    class FunctionObserver<T>(private val function: Function1<T, Unit>) : Observer<T>, FunctionAdapter {
        override fun onChanged(value: T) {
            function.invoke(value)
        }

        override fun getFunctionDelegate(): Function<*> = function

        override fun equals(other: Any?): Boolean {
            // Any other Observer that also implements FunctionAdapter is equal when its delegate
            // function is equal.
            if ((other is Observer<*>) && other is FunctionAdapter) {
                return this.getFunctionDelegate() == other.getFunctionDelegate()
            }
            return false
        }

        override fun hashCode(): Int {
            return getFunctionDelegate().hashCode()
        }
    }

    /**
     * Inner, so it reads and changes the fragment's paging state through the fragment's accessors.
     */
    inner class EndlessScrollListener(layoutManager: RecyclerView.LayoutManager?) :
        app.workorder.list.EndlessScrollListener(layoutManager as LinearLayoutManager) {
        /**
         * No new page is requested while one is being fetched.
         */
        override fun isLoading(): Boolean {
            return isLoadingRecords()
        }

        override fun isLastPage(): Boolean {
            return !hasMoreRecords()
        }

        override fun loadNextPage() {
            // The spinner row and the loading flag are raised before the fetch, so a repeated
            // scroll event sees isLoading true. The page number is advanced before it is
            // requested. The adapter exists here because the listener is only attached in
            // onCreateView after the adapter is made.
            getRecordAdapter()!!.showLoading()
            setLoading(true)
            setCurrentPage(getCurrentPage() + 1)
            loadPage(getCurrentPage())
        }

        /**
         * Both footer hooks do nothing; progress shows through the adapter's spinner row.
         */
        override fun showFooter() {

        }

        override fun hideFooter() {

        }
    }

    /**
     * The rows of a related list of [module]: a territory link, a skill, or (otherwise) a record
     * with its period; a tap and the row's menu go to [listener]. showLoading adds a spinner row
     * until the next setRecords.
     */
    class RecordAdapter(val module: String, private val listener: RecordAdapterListener?) :
        ListAdapter<JSONObject, RecyclerView.ViewHolder>(RecordAdapters.RecordAdapter.JsonDiffCallback()) {

        /**
         * isMenuEnabled defaults to isEnabled, which defaults to true, so an implementation that
         * overrides only isEnabled also controls the menu icon.
         */
        interface RecordAdapterListener {
            fun onItemClick(item: JSONObject)

            fun onMenuClick(item: JSONObject, v: ImageView)

            fun isMenuEnabled(): Boolean = isEnabled()

            fun isEnabled(): Boolean = true
        }

        /**
         * True while a spinner row follows the records; getItemCount and getItemViewType count it
         * as one extra position.
         */
        private var loadingRow = false

        fun setRecords(records: List<JSONObject>) {
            loadingRow = false
            // A new list is submitted because ListAdapter ignores the same list instance it
            // already holds. notifyDataSetChanged then redraws every row, including the spinner
            // row dropped by resetting the flag.
            submitList(ArrayList(records))
            notifyDataSetChanged()
        }

        fun setItems(records: List<JSONObject>) = setRecords(records)

        fun showLoading() {
            // Repeated calls add at most one spinner row, inserted at position currentList.size,
            // just after the last record.
            if (!loadingRow) {
                loadingRow = true
                notifyItemInserted(currentList.size)
            }
        }

        /**
         * For example, 20 records with the spinner showing give 21 positions, and position 20 is
         * the spinner.
         */
        override fun getItemCount(): Int = currentList.size + if (loadingRow) 1 else 0

        /**
         * For every record position the type depends on the module, not on the item; any position
         * at or past the records is the spinner.
         */
        override fun getItemViewType(position: Int): Int = when {
            position >= currentList.size -> LOADING
            module == "Service_Resource_X_Territory" -> TERRITORY
            module == "Service_Resource_X_Skills" -> SKILL
            else -> RECORD
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                TERRITORY -> RowHolder(TerritoryItemBinding.inflate(inflater, parent, false).root)
                SKILL -> RowHolder(SkillItemBinding.inflate(inflater, parent, false).root)
                RECORD -> RowHolder(TerritoryOverviewItemBinding.inflate(inflater, parent, false).root)
                else -> RowHolder(FrameLayout(parent.context).apply {
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    addView(ProgressBar(parent.context), FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
                })
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The spinner row has nothing to bind.
            if (position >= currentList.size) return
            val item = getItem(position)
            val view = holder.itemView
            // Each branch binds its layout and yields its menu icon; the generic record layout
            // yields null, so its rows get no menu.
            val menu: ImageView? = when (getItemViewType(position)) {
                TERRITORY -> TerritoryItemBinding.bind(view).run {
                    territoryName.text = lookupName(item, "Territory")
                    timeValue.text = DataFormatter.getStringField(item, "End_Date_Time", "-")
                    menu
                }
                SKILL -> SkillItemBinding.bind(view).run {
                    srSkillName.text = lookupName(item, "Skill")
                    // The skill's name fills both the title and the value field.
                    skillValue.text = lookupName(item, "Skill")
                    levelValue.text = DataFormatter.getStringField(item, "Skill_Level", "-")
                    issueValue.text = DataFormatter.getStringField(item, "Issue_Date", "-")
                    expiryValue.text = DataFormatter.getStringField(item, "Expiry_Date", "-")
                    status.text = DataFormatter.getStringField(item, "Status", "")
                    menu
                }
                else -> TerritoryOverviewItemBinding.bind(view).run {
                    // A crew's member row names the member (its service resource), other rows their territory or crew
                    name.text = item.optString("Name").ifEmpty { lookupName(item, if (module == "fsm_crew_members") "Service_Resource" else "Territory").ifEmpty { lookupName(item, "Crew") } }
                    shiftType.text = DataFormatter.getStringField(item, "Type", "")
                    startTimeValue.text = DataFormatter.getStringField(item, "Start_Date_Time", "-")
                    endTimeValue.text = DataFormatter.getStringField(item, "End_Date_Time", "-")
                    null
                }
            }
            // Listeners are set on every bind because a recycled view still carries the previous
            // row's listeners.
            view.setOnClickListener { listener?.onItemClick(item) }
            // With no listener, or one whose isMenuEnabled is false, the icon is GONE.
            menu?.visibility = if (listener?.isMenuEnabled() == true) View.VISIBLE else View.GONE
            menu?.setOnClickListener { listener?.onMenuClick(item, menu) }
        }

        /** The name of the record's [lookup] field, else its Name. */
        private fun lookupName(item: JSONObject, lookup: String): String =
            item.optJSONObject(lookup)?.optString("name")?.takeIf { it.isNotEmpty() } ?: item.optString("Name")

        /**
         * A bare holder: each bind calls the binding's bind on itemView again instead of keeping
         * the binding.
         */
        private class RowHolder(view: View) : RecyclerView.ViewHolder(view)

        companion object {
            // View-type codes; LOADING is used only for the spinner position.
            private const val RECORD = 0
            private const val TERRITORY = 1
            private const val SKILL = 2
            private const val LOADING = 3
        }

        /**
         * Rows are matched by their id field, and a matched row counts as unchanged while its
         * Modified_Time text is equal.
         */
        class JsonDiffCallback : DiffUtil.ItemCallback<JSONObject>() {
            override fun areItemsTheSame(oldItem: JSONObject, newItem: JSONObject): Boolean =
                oldItem.optString("id") == newItem.optString("id")

            override fun areContentsTheSame(oldItem: JSONObject, newItem: JSONObject): Boolean =
                DataFormatter.getStringField(oldItem, "Modified_Time", "") == DataFormatter.getStringField(newItem, "Modified_Time", "")
            }
        }
}
