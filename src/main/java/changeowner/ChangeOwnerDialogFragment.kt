/*
 * Lets the user pick a new Owner for one record from the org's users and saves the change online.
 * onCreateView wires both the search field and the LookupViewModel's user list to showUsers, which
 * filters the shared users array and rebuilds the list. A tapped row goes to changeOwner, which
 * sends an update of that record's Owner through UseCaseHandler. The binding exists only between
 * onCreateView and onDestroyView, so each later use checks it for null. Build the dialog with
 * newInstance, because changeOwner reads the module and record id from the arguments.
 */
package changeowner

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import app.fetch.UpdateRecordsUseCase
import app.lookup3.LookupViewModel
import app.ui.binding2.ChangeOwnerDialogFragmentBinding
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import org.json.JSONArray
import org.json.JSONObject
import request.PayloadRequest

/**
 * The detail screens' "Change Owner" action: lists the org's users, filtered by the search field,
 * and makes the picked user the record's Owner; the page is told through the fragment result RESULT_KEY.
 */
class ChangeOwnerDialogFragment : DialogFragment() {

    /**
     * Null outside the view's lifetime, so a search or request callback arriving after
     * onDestroyView does nothing.
     */
    private var binding: ChangeOwnerDialogFragmentBinding? = null
    /**
     * The latest user list from the view model, replaced whole on each result; it starts empty, so
     * filtering before the load shows no rows.
     */
    private var users = JSONArray()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = ChangeOwnerDialogFragmentBinding.inflate(inflater, container, false)
        binding = view
        view.lookupToolbar.title = getString(R.string.common_action_record_change_owner)
        view.lookupToolbar.subtitle = arguments?.getString(RECORD_NAME)
        view.lookupToolbar.setNavigationOnClickListener { dismiss() }
        view.availableResultList.layoutManager = LinearLayoutManager(requireContext())
        view.editField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit refilters from the full list, so clearing the field brings back all
            // users.
            override fun afterTextChanged(s: Editable?) = showUsers(s?.toString().orEmpty())
        })
        val lookupViewModel = ViewModelProvider(this).get(LookupViewModel::class.java)
        // Observing with viewLifecycleOwner stops delivery once the view is gone; a null result
        // counts as an empty list, and the current search text is reapplied so a query typed
        // before the load still filters.
        lookupViewModel.getUsersResults().observe(viewLifecycleOwner) { result ->
            users = result ?: JSONArray()
            showUsers(view.editField.text?.toString().orEmpty())
        }
        // Hidden again by the first showUsers call, which a text change can trigger before any
        // result arrives.
        view.loading.visibility = View.VISIBLE
        lookupViewModel.loadUsers()
        return view.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Case-insensitive substring match on the display name: the query "an" keeps "Anna" and
     * "Brian", and an empty query keeps every user; entries that are not objects are skipped, and
     * a new adapter is set each time.
     */
    private fun showUsers(query: String) {
        val view = binding ?: return
        val shown = ArrayList<JSONObject>()
        for (i in 0 until users.length()) {
            val user = users.optJSONObject(i) ?: continue
            if (query.isEmpty() || userName(user).contains(query, ignoreCase = true)) shown.add(user)
        }
        view.loading.visibility = View.GONE
        view.noResultLay.visibility = if (shown.isEmpty()) View.VISIBLE else View.GONE
        view.availableResultList.adapter = UserAdapter(shown) { changeOwner(it) }
    }

    /**
     * Does nothing, not even show the spinner, unless both module and record id are in the
     * arguments; it sends {"data":[{"id":recordId,"Owner":{"id":userId}}]}, with "" as the user id
     * when the user has none.
     */
    private fun changeOwner(user: JSONObject) {
        val module = arguments?.getString(MODULE) ?: return
        val recordId = arguments?.getString(RECORD_ID) ?: return
        binding?.loading?.visibility = View.VISIBLE
        val record = JSONObject().put("id", recordId).put("Owner", JSONObject().put("id", user.optString("id")))
        val requestValues = UpdateRecordsUseCase.UpdateRecordsRequestValues(null, module)
        requestValues.setFinalData(JSONObject().put("data", JSONArray().put(record)))
        val request = PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build()
        UseCaseHandler.getInstance(requireContext().applicationContext).execute(UpdateRecordsUseCase(), request, requestValues,
            object : UseCase.UseCaseCallback<UpdateRecordsUseCase.UpdateRecordsResponseValues> {
                override fun onSuccess(response: UpdateRecordsUseCase.UpdateRecordsResponseValues?) {
                    // When the fragment is already detached this returns before the toast, the
                    // result and the dismiss, so the page is not told.
                    val context = context ?: return
                    Toast.makeText(context, getString(R.string.common_info_record_update_success, arguments?.getString(RECORD_NAME).orEmpty()), Toast.LENGTH_SHORT).show()
                    // The bundle is empty: the key alone signals the change.
                    parentFragmentManager.setFragmentResult(RESULT_KEY, Bundle())
                    // The success can arrive after the state is saved, when a plain dismiss would
                    // throw.
                    dismissAllowingStateLoss()
                }

                // The spinner is hidden before the context check, and the toast falls back to the
                // action's title when the error has no message.
                override fun onError(errorResponse: ZennonixTracker) {
                    binding?.loading?.visibility = View.GONE
                    val context = context ?: return
                    Toast.makeText(context, errorResponse.message ?: getString(R.string.common_action_record_change_owner), Toast.LENGTH_SHORT).show()
                }
            })
    }

    private class UserAdapter(private val users: List<JSONObject>, private val onPick: (JSONObject) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val row = TextView(parent.context)
            // 16 dp in pixels; at density 2.0 that is 32 px on every side.
            val padding = (16 * parent.resources.displayMetrics.density).toInt()
            row.setPadding(padding, padding, padding, padding)
            return object : RecyclerView.ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val user = users[position]
            (holder.itemView as TextView).text = userName(user)
            holder.itemView.setOnClickListener { onPick(user) }
        }

        override fun getItemCount(): Int = users.size
    }

    companion object {
        /** The result that the dialog sets once the owner is changed; the page that shows it reloads the record on it */
        const val RESULT_KEY = "ChangeOwnerDialogFragment"
        private const val MODULE = "module"
        private const val RECORD_ID = "recordId"
        private const val RECORD_NAME = "recordName"

        /**
         * Falls back field by field: an empty full_name and a name of "Sam" gives "Sam", and with
         * all three missing the result is "", which only an empty query matches.
         */
        private fun userName(user: JSONObject): String =
            user.optString("full_name").ifEmpty { user.optString("name").ifEmpty { user.optString("email") } }

        /**
         * recordId and recordName may be null; a null recordId makes changeOwner return without a
         * request.
         */
        fun newInstance(module: String, recordId: String?, recordName: String?): ChangeOwnerDialogFragment {
            val fragment = ChangeOwnerDialogFragment()
            fragment.arguments = Bundle().apply {
                putString(MODULE, module)
                putString(RECORD_ID, recordId)
                putString(RECORD_NAME, recordName)
            }
            return fragment
        }
    }
}
