/*
 * Shows a list of agents for a session and passes the chosen agent's zuid to the listener given at
 * construction. newInstance packs the session, channel and optional assignee into the arguments.
 * onCreateView copies these into the view model, builds the adapter, observes the agents LiveData
 * and starts the fetch. Each emitted list goes to showAgents, which switches between the progress,
 * list and empty views. An adapter data observer repeats the empty-state switch when the adapter
 * reports a full data change.
 */
package im.agent

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.TitledFragment
import attachment.UiUtils
import com.zoho.im.sdk.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@StabilityInferred(parameters = 0)
class AgentsListFragment(
    val agentClickListener: AgentClickListener
) : TitledFragment(),
    AgentListAdapter.LoadMoreListener {
    lateinit var agentListViewModel: AgentsListViewModel
    /**
     * Read from the arguments in onCreateView and handed to the adapter; it is null when
     * newInstance was given no assignee.
     */
    var assigneeZuid: String? =null

    lateinit var agentAdapter: AgentListAdapter

    companion object {
        fun newInstance(
            sessionId: String,
            channelId: String,
            assigneeZuid: String?,
            clickListener: AgentClickListener,
        ): AgentsListFragment {
            val fragment = AgentsListFragment(clickListener)
            val bundle = Bundle()
            bundle.putString("sessionId", sessionId)
            bundle.putString("channelId", channelId)
            // A null or empty assignee is left out of the bundle, so reading it back later yields
            // null rather than an empty string.
            if (!TextUtils.isEmpty(assigneeZuid)) {
                bundle.putString("assigneeZuid", assigneeZuid)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The title text is used as a search constraint and run through the adapter's filter. It needs
     * onCreateView to have run first, or the lateinit agentAdapter throws.
     */
    override fun setTitle(contraint: CharSequence): kotlin.Unit {
        agentAdapter.filter.filter(contraint)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val contentView = View.inflate(context, R.layout.fragment_agentslist, null)
        agentListViewModel =
            ViewModelProvider(this)
                .get(AgentsListViewModel::class.java)
        // The !! makes a missing sessionId or channelId fail here, so the fragment must be built
        // through newInstance or given both arguments another way.
        agentListViewModel.sessionId = arguments?.getString("sessionId")!!
        assigneeZuid = arguments?.getString("assigneeZuid")
        agentListViewModel.channelId = arguments?.getString("channelId")!!
        val convoList = contentView.findViewById(R.id.agentListRecyclerView) as RecyclerView
        convoList.layoutManager = LinearLayoutManager(activity)
        // The click lambda asserts a non-null zuid before forwarding it to onAgentSelected.
        agentAdapter =
            AgentListAdapter(convoList, this, assigneeZuid) { agentZuid: String? ->
                onAgentSelected(
                    agentZuid!!,
                )
            }
        contentView.findViewById<RecyclerView>(R.id.agentListRecyclerView).adapter = agentAdapter
        agentListViewModel.agents.observe(
            viewLifecycleOwner,
            object : Observer<List<AgentModel>?> {
                override fun onChanged(agents: List<AgentModel>?) {
                    // A null emission fails at the !!; any non-null list, including an empty one,
                    // is drawn by showAgents.
                    showAgents(agents!!, contentView)
                }
            },
        )
        // The fetch is moved to the IO dispatcher; its results reach the screen through the
        // observer above, not through this coroutine.
        MainScope().launch {
            withContext(Dispatchers.IO) {
                agentListViewModel.fetchAgents()
            }
        }
        // Only the no-argument onChanged is overridden, so range notifications such as item
        // inserts or removals do not re-run this empty-state check.
        agentAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                contentView.findViewById<RecyclerView>(R.id.agentListRecyclerView).visibility = View.VISIBLE
                contentView.findViewById<FrameLayout>(R.id.agentEmptyContainer).visibility = View.GONE
                if (agentAdapter.itemCount == 0) {
                    contentView.findViewById<RecyclerView>(R.id.agentListRecyclerView).visibility = View.GONE
                    contentView.findViewById<FrameLayout>(R.id.agentEmptyContainer).visibility = View.VISIBLE
                    if (UiUtils.isDarkTheme(contentView.findViewById<ImageView>(R.id.emptyImage).context)) {
                        contentView.findViewById<ImageView>(R.id.emptyImage)
                            .setImageResource(R.drawable.ic_emptyconvo_dark)
                    }
                }
            }
        })
        return contentView
    }

    fun onAgentSelected(zuid: String) {
        agentClickListener.onAgentClick(agentListViewModel.sessionId, zuid)
    }

    /**
     * Load-more requests from the adapter are forwarded to the view model's refresh.
     */
    override fun onLoadMore() = agentListViewModel.refresh()

    interface AgentClickListener {
        fun onAgentClick(sessionId: String, agentZuid: String)
    }

    /**
     * Either branch hides the progress container. The dark empty image is set only when the theme
     * is dark; otherwise the layout's own image stays.
     */
    fun showAgents(list: List<AgentModel>, view: View) {
        if (list.size > 0) {
            view.findViewById<FrameLayout>(R.id.agentProgressContainer).visibility = View.GONE
            view.findViewById<RecyclerView>(R.id.agentListRecyclerView).visibility =
                View.VISIBLE
            view.findViewById<FrameLayout>(R.id.agentEmptyContainer).visibility = View.GONE
            agentAdapter.updateAgents(list)
        } else {
            view.findViewById<FrameLayout>(R.id.agentProgressContainer).visibility = View.GONE
            view.findViewById<RecyclerView>(R.id.agentListRecyclerView).visibility = View.GONE
            view.findViewById<FrameLayout>(R.id.agentEmptyContainer).visibility = View.VISIBLE
            if (UiUtils.isDarkTheme(view.findViewById<ImageView>(R.id.emptyImage).context)
            ) {
                view.findViewById<ImageView>(R.id.emptyImage)
                    .setImageResource(R.drawable.ic_emptyconvo_dark)
            }
        }
    }
}
