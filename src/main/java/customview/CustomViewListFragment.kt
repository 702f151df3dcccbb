/*
 * Shows a searchable list of custom views, passed in as JSON in the fragment arguments, under a
 * toolbar and a button that shows the current view's name. onCreateView sets up insets, the
 * toolbar and the button. onViewCreated builds the adapter and the search box. Choosing a view
 * either returns it to the caller as a fragment result and goes back, or records it in
 * ScheduleActivity's shared view model and swaps the container to SaListFragment. Which path runs
 * depends on the "module" and "navigation" arguments. Both the button and the list read and write
 * the same view model fields.
 */
package customview

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import app.strings.ModulesSingleton
import app.ui.binding2.WoCvFilterBinding
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.data.model.entity.CustomView
import com.zoho.platform.fsm.ralriLor.saListPage.SaListFragment
import com.zoho.platform.fsm.ralriLor.saListPage.ScheduleActivity
import app.notes.JsonUtils
import app.notes.KeyboardUtils
import app.notes.EdgeToEdgeUtil.applyInsetPadding
import app.notes.EdgeToEdgeUtil.enableEdgeToEdge

class CustomViewListFragment: Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val cvFilterBinding = WoCvFilterBinding.inflate(inflater, container, false)
        val view = cvFilterBinding.root
        // Insets are set up inside a try block, so any failure is logged and the screen still
        // opens without them.
        try {
            // Edge To Edge
            enableEdgeToEdge(this)
            val mainLayout = cvFilterBinding.displayLayout
            val statusBarSpacer = cvFilterBinding.viewStatusBarSpacer
            val toolbar = cvFilterBinding.homeToolbar
            val cvFilterLayout = cvFilterBinding.customViewFilterLay
            val searchViewLay = cvFilterBinding.searchViewLay

            applyInsetPadding(
                mainLayout,
                statusBarSpacer,
                null,
                listOf(toolbar, cvFilterLayout, searchViewLay),
                listOf(cvFilterBinding.rvCustomViews),
                null
            )
        } catch (e :Exception) {
            ZennonixTracker.logError(e)
        }

        val homeToolbar: Toolbar = view.findViewById(R.id.home_toolbar)
        // The toolbar becomes the action bar only when the host is an AppCompatActivity. The title
        // and button text are set either way, and a missing argument leaves them null.
        val activity = activity as AppCompatActivity?
        if (activity != null) {
            activity.setSupportActionBar(homeToolbar)
            val actionBar = activity.supportActionBar
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true)
                actionBar.setHomeAsUpIndicator(R.drawable.dashboard_menu)
            }
        }
        homeToolbar.title = arguments?.getString("toolbarTitle")
        val module = arguments?.getString("module")
        val cvFiltercLick = view.findViewById<Button>(R.id.customViewFilter)
        cvFiltercLick.setText(arguments?.getString("selected_cv_name"))
        // List modules go back; otherwise the service appointment list is reopened
        cvFiltercLick.setOnClickListener {
            try {
                // The same nineteen module names appear in the adapter callback in onViewCreated,
                // so a module added here must be added there as well. The test is case-sensitive,
                // and a null module fails every comparison, so it takes the else branch.
                if (module.equals("Work_Orders") || module.equals("Contacts")
                    || module.equals("Assets") || module.equals("Accounts")
                    || module.equals("Products") || module.equals("Requests")
                    || module.equals("Service_Reports") || module.equals("Trips")
                    || module.equals("Estimates") || module.equals("Time_Off")
                    || module.equals("Crews") || module.equals("Attendance")
                    || module.equals("Equipments") || module.equals("Tasks")
                    || module.equals("Reminders") || module.equals("users")
                    || module.equals("Invoices") || module.equals("Payments_Received")
                    || module.equals("Retainer_Invoices")) {
                    if (activity != null) {
                        activity.onBackPressed()
                    }
                } else {
                    // Passes back the id and api name already stored in the view model, since
                    // openRalriLorList writes them there. A null view model throws and
                    // is logged.
                    openRalriLorList(
                        ScheduleActivity.viewModel!!.selectedCv,
                        arguments?.getString("selected_cv_name"),
                        ScheduleActivity.viewModel!!.selectedCvName
                    )
                }
            }catch (e :Exception){
                ZennonixTracker.logError(e)
            }
        }
        return view
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard the search box may have opened, so it does not stay up once the
        // fragment is no longer in front.
        KeyboardUtils.run { hideKeyboardForFragment() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val json = arguments?.getString("list")
        // Keys read from the arguments: "list" holds the JSON, "selected_cv_name" marks the
        // highlighted row, and "module" and "navigation" choose where a tap goes.
        val customViews = JsonUtils.parseJsonList(json, CustomView::class.java)
        val customViewRecyclerView: RecyclerView = view.findViewById(R.id.rv_custom_views)

        // Returns the selected custom view to the caller, or opens the service appointment list
        val customViewAdapter = CustomViewAdapter(customViews,
            arguments?.getString("selected_cv_name")) { item ->
            val module = arguments?.getString("module")
            if (module.equals("Work_Orders") || module.equals("Contacts")
                || module.equals("Assets") || module.equals("Accounts")
                || module.equals("Products") || module.equals("Requests")
                || module.equals("Estimates") || module.equals("Service_Reports")
                || module.equals("Trips") || module.equals("Time_Off")
                || module.equals("Crews") || module.equals("Attendance")
                || module.equals("Equipments") || module.equals("Tasks")
                || module.equals("Reminders") || module.equals("users")
                || module.equals("Invoices") || module.equals("Payments_Received")
                || module.equals("Retainer_Invoices")) {
                val currentArguments = arguments
                // The result path runs only when arguments exist and "navigation" is false. With
                // "navigation" true, or with no arguments, even a listed module falls through and
                // opens the service appointment list.
                if (currentArguments != null && !currentArguments.getBoolean("navigation")) {
                    val bundle = Bundle()
                    bundle.putString("selected_cv_id", item.id)
                    bundle.putString("selected_cv_name", item.displayName)
                    bundle.putString("selected_cv_api_name", item.apiName)
                    // The caller must listen on "req_cv_id_filter" and read the id, display name
                    // and api name from the bundle.
                    setFragmentResult("req_cv_id_filter", bundle)
                    activity?.onBackPressed()
                    // Leaves the lambda so that openRalriLorList below does not also run after the
                    // fragment has gone back.
                    return@CustomViewAdapter
                }
            }
            openRalriLorList(
                item.id, item.displayName,
                item.apiName
            )
        }
        customViewRecyclerView.adapter = customViewAdapter

        // Filters the Custom Views on click of search icon
        var queryTextChangeListener: SearchView.OnQueryTextListener?
        val searchView: SearchView = view.findViewById(R.id.search_view)
        val search_text = searchView.findViewById<EditText>(com.zoho.applock.R.id.search_src_text)
        val textSize =resources.getDimension(R.dimen.text_size_14)
        // getDimension already returns pixels, so the size is set in pixel units to avoid scaling
        // it a second time.
        search_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        val padding = resources.getDimension(R.dimen.chip_gap).toInt()
        searchView.setPadding(0, padding, 0, padding)
        // Filtering runs only when the query is submitted. Typing alone changes nothing, so
        // clearing the text does not restore the list until an empty query is submitted. Returning
        // false lets SearchView carry out its default submit action.
        queryTextChangeListener = object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {
                customViewAdapter.filter.filter(s)
                return false
            }

            override fun onQueryTextChange(s: String): Boolean {
                return false
            }
        }
        searchView.setOnQueryTextListener(queryTextChangeListener)
    }

    private fun openRalriLorList(customViewId: String, cvName: String?, customViewApiName: String?) {
        // Set the schedule state for the selected custom view
        try {
            // Maps the api name to a code. The four built-in service appointment views get 21 to
            // 24, and any other name, including null, gets 45. For example,
            // "My_Overdue_Service_Appointments" fails the first test, so it lands in the else
            // branch and gets 24.
            if (!customViewApiName.equals("All_Service_Appointments")
                && !customViewApiName.equals("My_In_Progress_Service_Appointments")
                && !customViewApiName.equals("My_Overdue_Service_Appointments")
                && !customViewApiName.equals("My_Dispatched_Service_Appointments")) {
                // checkInState is set before positionEvent, so it already holds the new value when
                // positionEvent changes.
                ScheduleActivity.viewModel!!.checkInState = 45
                ScheduleActivity.viewModel!!.getPositionEvent().value = 45
            } else {
                // The first test already ensures exactly one of these four names matches, so one
                // branch always sets the code.
                if (customViewApiName.equals("All_Service_Appointments")) {
                    ScheduleActivity.viewModel!!.checkInState = 21
                    ScheduleActivity.viewModel!!.getPositionEvent().value = 21
                } else if (customViewApiName.equals("My_In_Progress_Service_Appointments")) {
                    ScheduleActivity.viewModel!!.checkInState = 22
                    ScheduleActivity.viewModel!!.getPositionEvent().value = 22
                } else if (customViewApiName.equals("My_Dispatched_Service_Appointments")) {
                    ScheduleActivity.viewModel!!.checkInState = 23
                    ScheduleActivity.viewModel!!.getPositionEvent().value = 23
                } else if (customViewApiName.equals("My_Overdue_Service_Appointments")) {
                    ScheduleActivity.viewModel!!.checkInState = 24
                    ScheduleActivity.viewModel!!.getPositionEvent().value = 24
                }
            }

            val bundle = Bundle()
            bundle.putString("toolbarTitle", ModulesSingleton.getModuleName("Service_Appointments", false))
            // SaListFragment receives the view id under the key "selected_cv_api_name". The api
            // name reaches it only through viewModel.selectedCvName.
            bundle.putString("selected_cv_api_name", customViewId)
            // These two fields are what the top button reads back and passes in again when it
            // reopens this list.
            ScheduleActivity.viewModel!!.selectedCv = customViewId
            ScheduleActivity.viewModel!!.selectedCvName = customViewApiName
            val saListFragment: Fragment = SaListFragment()
            saListFragment.arguments = bundle

            // Open the service appointments list
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, saListFragment, "SaList")
                .commit()
        } catch (e: Exception) {
            // A null view model, or a fragment no longer attached when requireActivity runs, is
            // logged here. Any view model fields set before the failure keep their new values.
            ZennonixTracker.logError(e)
        }
    }
}
