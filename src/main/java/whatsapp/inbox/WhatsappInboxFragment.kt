/*
 * Runs the WhatsApp inbox screen. onViewCreated wires the list and its adapter, the state and
 * error observers, the search field and the realtime helper, and calls initialize last so the
 * observers are in place for its first results. Each state change gives the adapter the agents
 * keyed by zuid and the view model's filtered conversations. The realtime helper is made in
 * onViewCreated, subscribes in onStart and unsubscribes in onStop, so realtime refreshes reach the
 * view model only while the screen is started.
 */
package whatsapp.inbox

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core2.ZohoIMSDK
import app.notes.ZgidProvider
import app.permissions.PermissionUtils
import app.records.RecordSelectorBottomSheet
import app.strings.ModulesSingleton
import com.zoho.platform.fsm.R
import org.json.JSONObject

/**
 * The WhatsApp inbox page (the home drawer's WhatsApp entry): the conversations of the selected
 * channel from WhatsappInboxViewModel, paged as the list scrolls and refreshed by the realtime
 * events. A conversation opens in the chat SDK; the assign action picks one of the agents. The
 * search field narrows the list to the conversations that match its text.
 */
class WhatsappInboxFragment : Fragment() {

    /**
     * The view model is scoped to this fragment, so it keeps its state through view recreation.
     */
    private val viewModel: WhatsappInboxViewModel by viewModels()
    /**
     * Null until the view is created.
     */
    private var realtime: WhatsappInboxRealtime? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_whatsapp_inbox, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.whatsappInboxList)
        val empty = view.findViewById<TextView>(R.id.whatsappInboxEmpty)
        val progress = view.findViewById<ProgressBar>(R.id.whatsappInboxProgress)
        // A blank mapped record id opens the customer picker; otherwise the linked session's
        // detail opens.
        val adapter = ConversationAdapter(
            onConversationClick = { ZohoIMSDK.getInstance().openIMConversation(activity, it.conversationId, false) },
            onAssignClick = ::chooseAgent,
            onMappedRecordClick = { if (it.mappedRecordId.isBlank()) chooseCustomer(it) else WhatsappInboxUtils.openSessionDetail(requireContext(), it) },
            scope = viewLifecycleOwner.lifecycleScope,
            canAssign = viewModel::canUseWhatsapp
        )
        val layoutManager = LinearLayoutManager(requireContext())
        list.layoutManager = layoutManager
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Near the end of what is shown, the next page is asked for.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 5) {
                    // Runs only while scrolling down. With 40 items, it fires once the last
                    // visible position reaches 35.
                    viewModel.loadMoreConversations()
                }
            }
        })
        // The list comes from getFilteredConversations, so the current search text also applies to
        // new state.
        viewModel.getUiState().observe(viewLifecycleOwner) { state ->
            adapter.setAgents(agentsByZuid(state.agents))
            adapter.submitList(viewModel.getFilteredConversations())
            progress.visibility = if (state.isLoading) View.VISIBLE else View.GONE
            // The empty message shows only after loading ends with nothing to list.
            empty.visibility = if (!state.isLoading && adapter.itemCount == 0) View.VISIBLE else View.GONE
        }
        // Each error event appears as a short toast with its message.
        viewModel.getEvents().observe(viewLifecycleOwner) { error ->
            Toast.makeText(requireContext(), error.message, Toast.LENGTH_SHORT).show()
        }
        // Passes the full field text on each edit; a null editable counts as an empty search.
        view.findViewById<EditText>(R.id.whatsappInboxSearch).doAfterTextChanged { viewModel.searchConversations(it?.toString().orEmpty()) }
        realtime = WhatsappInboxRealtime(requireContext(), viewLifecycleOwner.lifecycleScope, viewModel::requestRealtimeRefresh)
        // Called after the observers are registered, so the first state they receive comes from
        // this load.
        viewModel.initialize()
    }

    override fun onStart() {
        super.onStart()
        // Subscribes on each start and unsubscribes in onStop, so events only arrive while the
        // screen is started.
        realtime?.subscribe()
    }

    override fun onStop() {
        realtime?.unsubscribe()
        super.onStop()
    }

    private fun chooseAgent(conversation: WhatsappConversation) {
        val agents = viewModel.getAgents()
        val choices = (0 until agents.length()).map { agents.getJSONObject(it) }
        // The dialog lists agents by full_name, and the chosen index maps back to the same entry
        // in choices.
        AlertDialog.Builder(requireContext())
            .setItems(choices.map { it.optString("full_name") }.toTypedArray()) { _, which ->
                viewModel.assignAgent(conversation, choices[which])
            }
            .show()
    }

    /** An unlinked conversation's link icon: the Contacts or Accounts record picked is linked to it. */
    private fun chooseCustomer(conversation: WhatsappConversation) {
        // Only modules the user can view or create are offered; when neither applies, the dialog
        // has no items.
        val modules = listOf("Contacts", "Accounts").filter { PermissionUtils.isModuleViewable(it) || PermissionUtils.isModuleCreatable(it) }
        // The chosen record's id, module and the conversation's ids go to linkCustomer.
        AlertDialog.Builder(requireContext())
            .setItems(modules.map { ModulesSingleton.getModuleName(it, false) }.toTypedArray()) { _, which ->
                RecordSelectorBottomSheet.show(requireActivity(), modules[which], lifecycleOwner = viewLifecycleOwner) { record ->
                    viewModel.linkCustomer(ZgidProvider.getZgid(), conversation.conversationId, conversation.actorId, modules[which], record.optString("id"))
                }
            }
            .show()
    }

    private fun agentsByZuid(agents: org.json.JSONArray): Map<String, JSONObject> =
        (0 until agents.length()).map { agents.getJSONObject(it) }.associateBy { it.optString("zuid") }
}
