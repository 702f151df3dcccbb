package app.modules.list

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import app.workorder.list.EndlessScrollListener
import app.notes.CustomListView
import app.notes.Pref
import app.strings.FieldsSingleton
import app.analytics3.ZennonixTracker
import app.fields.ui.FilterFragment
import app.ui.binding2.ContactListBinding
import billing.payments.PaymentsListAdapter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.entity.CustomView
import com.zoho.platform.fsm.ralriLor.viewmodel.ScheduleViewModel
import com.zoho.platform.fsm.workorder.detail.invoice.CreateGroupedInvoiceActivity
import customview.CustomViewListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import trips.list.TripsAdapter
import workorder.invoice.InvoiceCreateAlert

// Modules list page: the callbacks that receive loaded custom views and list records,
// user preference and list theme handling, pagination setup, and the links to the
// filter, invoice and contact screens.
class ModulesListPageFragment : Fragment() {

    private lateinit var viewBinding: ContactListBinding
    private lateinit var moduleListViewModel: ModulesListPageViewModel
    private var moduleName: String? = null
    private var customViews: List<CustomView> = ArrayList()
    private var currentPage = 1
    private val maxPage = 0
    private var isLoading = false
    private var lastPageReached = false
    private lateinit var paginationListener: EndlessScrollListener
    private var paymentsReceivedAdapter: PaymentsListAdapter? = null
    private var tripsAdapter: TripsAdapter? = null
    private var customListThemeId: String? = null
    private lateinit var saViewModel: ScheduleViewModel

    fun onCustomViewsLoaded(customViews: List<CustomView>) {
        applyCustomViews(customViews)
    }

    /**
     * Drops the module's name fields and the keys of its default fields, then looks up api_name,
     * field_label and data_type for what is left, in the original order. For example, required
     * ["Name","Email","Phone"] with name field "Name" and default key "Email" leaves ["Phone"].
     * Any exception, including a null moduleName, returns an empty array.
     */
    private fun filterNewFields(requiredFields: JSONArray): JSONArray {
        var filteredFields = JSONArray()
        try {
            val fieldsToRemove: ArrayList<String> = ArrayList()
            fieldsToRemove.addAll(
                CustomListView.Companion.nameFieldsFor(
                    moduleName!!
                )
            )

            val newFields = ArrayList<String>()
            val defaultFields = CustomListView.Companion.defaultFieldsFor(moduleName!!)
            if (defaultFields.length() > 0) {
                val keys = defaultFields.keys()
                val keysList = keys.asSequence().toList()
                fieldsToRemove.addAll(keysList)
            }

            for (i in 0 until requiredFields.length()) {
                if (!fieldsToRemove.contains(requiredFields.getString(i))) newFields.add(
                    requiredFields.getString(i)
                )
            }

            //Retrieves field details for the given Module and Filtered Fields
            filteredFields = FieldsSingleton.filterFields(
                moduleName!!, newFields,
                listOf("api_name", "field_label", "data_type")
            )
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logNonFatal(e)
        }
        return filteredFields
    }

    /**
     * A null list means nothing has arrived yet. Only a list that loaded and came back empty
     * switches to the empty state.
     */
    private fun handleEmptyResults(list: List<Any>?) {
        if (list != null && list.isEmpty()) {
            showEmptyOrContent()
        }
    }

    private fun openContactListPage(view: View) {
        val fragmentManager = activity?.supportFragmentManager ?: return

        val fragmentTransaction = fragmentManager.beginTransaction()
        val args = Bundle()

        args.putString("toolbarTitle", arguments?.getString("toolbarTitle"))
        args.putString("module", moduleListViewModel.getModuleName())
        args.putString("selected_cv_name", viewBinding.filterName.text?.toString())
        // The custom views are passed as JSON because the Bundle holds them as a string for
        // CustomViewListFragment.
        args.putString("list", Gson().toJson(customViews))
        // Added rather than replaced, so this list stays underneath and back returns to it.
        fragmentTransaction.add(R.id.fragment_container, CustomViewListFragment::class.java, args)
        fragmentTransaction.addToBackStack("ContactListPage")
        fragmentTransaction.commit()
    }

    private fun onPageLoaded2(page: List<Any>?) {
        try {
            // A null page is ignored, which also covers the null written back after a page is
            // consumed.
            page?.let {
                if (it.isNotEmpty()) {
                    updateButtonVisibility()
                    viewBinding.rvContacts.visibility = View.VISIBLE
                    viewBinding.emptyLay.root.visibility = View.GONE
                }
                // The loading footer exists only after the first page, so page 1 has none to
                // remove.
                if (currentPage != 1) {
                    paymentsReceivedAdapter!!.removeLoadingFooter()
                }
                paymentsReceivedAdapter!!.appendItems(it)
                if (currentPage >= maxPage) lastPageReached = true
                isLoading = false
                viewBinding.rvContacts.addOnScrollListener(paginationListener)
                viewBinding.loading.visibility = View.GONE
                // Resetting the page to null keeps an already appended page from being handled
                // again.
                moduleListViewModel.paymentsPage.value = null
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logNonFatal(e)
        }
    }

    private fun onRetryClick2(view: View) {
        openSortOptions()
    }

    fun onCustomViewsUpdated(customViews: List<CustomView>) {
        applyCustomViews(customViews)
    }

    fun applyListViewTheme() {
        try {
            // These modules skip list themes entirely and never reach the custom field reload
            // below.
            val blockedModules = listOf("users", "Attendance", "Invoices")
            if (blockedModules.contains(moduleName)) {
                return
            }

            val customListViewJson = Pref.getString4("LIST_VIEW_THEMES", null)
            if (customListViewJson != null) {
                val customListViewObject = JSONObject(customListViewJson)
                val themeJson = customListViewObject.optJSONObject(moduleName!!)
                val selectedListTheme = themeJson?.optString("theme_id", "")
                // The theme is applied only when it is non-empty and differs from the one already
                // set, so calling this again with the same stored theme does not clear the cache
                // or reopen anything.
                if (selectedListTheme != null && selectedListTheme != "" && customListThemeId != selectedListTheme) {
                    customListThemeId = selectedListTheme
                    moduleListViewModel.clearCustomFieldCache()
                    moduleListViewModel.putRequestParam(
                        "Custom_List_View",
                        customListThemeId as String?
                    )
                    openModuleDetail()
                    // Only themes whose id starts with "Custom" send their own field list. Other
                    // themes rely on the theme id alone.
                    if (customListThemeId!!.startsWith("Custom")) {
                        val customListViewFieldsJSON = Pref.getString4("LIST_VIEW_THEMES", "{}")
                        var selectedListThemeObjectFields = ""
                        if (customListViewFieldsJSON != null) {
                            val customListViewFieldsObject = JSONObject(customListViewFieldsJSON)
                            val selectedListThemeObject =
                                customListViewFieldsObject.optJSONObject(moduleName!!)
                            if (selectedListThemeObject != null) {
                                selectedListThemeObjectFields =
                                    selectedListThemeObject.optString("fields", "") ?: ""
                            }
                        }
                        // An empty "fields" string is skipped, so no JSONArray is parsed from "".
                        if (selectedListThemeObjectFields.length > 0) {
                            moduleListViewModel.putRequestParam(
                                "Custom_List_Fields",
                                JSONArray(selectedListThemeObjectFields)
                            )
                        }
                    }
                }
            }
            // Custom fields are reloaded for every module not blocked above, even when no theme is
            // stored or the theme did not change.
            moduleListViewModel.loadModuleCustomFields()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logNonFatal(e)
        }
    }

    fun setupPagination() {
        val layoutManager = viewBinding.rvContacts.layoutManager

        paginationListener = ModuleListPagingListener(this, layoutManager)
        // Only Reminders requests page 1 as soon as the listener is created.
        if (moduleListViewModel.getModuleName() == "Reminders") {
            paginationListener.loadPage(1)
        }
    }

    fun initUserPreferences() {
        try {
            // Request params already set: reuse the loaded custom views instead of fetching preferences
            if (moduleListViewModel.getRequestParams() != null && moduleListViewModel.getRequestParams()
                    ?.toString()?.length != 0
            ) {
                if (customViews.isEmpty()) {
                    refresh()
                    return
                }
                applyCustomViews(customViews)
                return
            }
            // A cached preference is reused only when it is non-empty. An empty object falls
            // through to a new fetch.
            val preferenceMap = FSM.getGlobalViewModel().getPreferenceMap()
            if(preferenceMap.containsKey(moduleListViewModel.getParentModule())
                && (preferenceMap[moduleListViewModel.getParentModule()]?.length()!!>0)){
                moduleListViewModel.getSettingsState().value=FSM.getGlobalViewModel().getPreferenceMap()[moduleListViewModel.getParentModule()]
                return
            }
            val callback = object : Callback<JsonObject> {
                override fun onResponse(
                    call: Call<JsonObject>,
                    response: Response<JsonObject>
                ) {
                    try {
                        // A missing body or an unsuccessful response leaves the preference null. A
                        // successful one is cached even when empty.
                        val preference = if (response.body() != null && response.isSuccessful) {
                            val preferenceResponse = JSONObject(response.body().toString())
                            val preferenceJson = preferenceResponse.optJSONObject("preference")
                                ?: JSONObject()
                            FSM.getGlobalViewModel().getPreferenceMap()[moduleListViewModel.getParentModule()]= preferenceJson
                            preferenceJson
                        } else null

                        if (response.code() <= 200 && response.code() < 299) {
                            moduleListViewModel.getSettingsState().value = preference
                        } else {
                            moduleListViewModel.getSettingsState().clearValue()
                        }

                    } catch (e: java.lang.Exception) {
                        ZennonixTracker.ERROR_LOGGER.logNonFatal(e)
                    }
                }


                // Clearing the state on failure keeps observers from holding a preference left
                // over from an earlier load.
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    moduleListViewModel.getSettingsState().clearValue()
                    ZennonixTracker.ERROR_LOGGER.logThrowable(t)
                }
            }
            moduleListViewModel.viewModelScope.launch(Dispatchers.Main) {
                try {
                    saViewModel.fetchSequenceRecords(
                        moduleListViewModel.getParentModule(),
                        callback,
                        moduleListViewModel.getSettingsState()
                    )
                } catch (e: java.lang.Exception) {
                    ZennonixTracker.ERROR_LOGGER.logNonFatal(e)
                }
            }
        } catch (e: java.lang.Exception) {
            ZennonixTracker.ERROR_LOGGER.logNonFatal(e)
        }
    }

    fun openAdvancedFilter() {
        val filter = Bundle()
        filter.putString("Module", moduleListViewModel.getModuleName())
        filter.putString("cvid", saViewModel.getSelectedCv())
        filter.putBoolean("isAdvanced", moduleListViewModel.isAdvanced())
        // Replaces the list with slide animations. The back stack entry lets back return to the
        // list.
        requireActivity().supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.slide_from_right,
                R.anim.slide_to_left,
                R.anim.slide_from_left,
                R.anim.slide_to_right
            )
            .replace(
                R.id.fragment_container,
                FilterFragment::class.java,
                filter
            )
            .addToBackStack(null)
            .commit()
    }

    fun openGroupedInvoice() {
        val invoiceCreateIntent = Intent(
            activity,
            CreateGroupedInvoiceActivity::class.java
        )
        invoiceCreateIntent.putExtra("isGroupInvoice", true)
        // The intent is not started here. It is posted through saViewModel's intent event for its
        // observer to start.
        saViewModel.getIntentEvent().value = invoiceCreateIntent
    }

    fun showInvoiceFilterPicker() {
        InvoiceCreateAlert(
            requireActivity(),
            viewBinding.modulesListPage,
            "Invoices"
        ).setListener { data ->
            openCreateInvoice(data)
        }
    }

}
