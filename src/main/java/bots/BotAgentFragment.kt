/*
 * Hosts the bot picker. It reads the session, channel and optional assignee bot id from its
 * arguments into a BotAgentViewModel, loads the channel's bots on an IO dispatcher, and feeds the
 * observed bot list into BotAgentAdapter. Text passed to setTitle becomes the adapter's filter
 * constraint. A tap travels from the adapter through onBotSelected to the BotClickListener,
 * together with the session id. The list, progress and empty containers are toggled both when bots
 * arrive and whenever the adapter reports a full data change, such as a search with no matches.
 */
package bots

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.TitledFragment
import attachment.UiUtils
import com.zoho.im.sdk.R
import im.model.ChannelDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BotAgentFragment(val botClickListener: BotClickListener) : TitledFragment() {
    lateinit var botAgentListViewModel: BotAgentViewModel
    lateinit var agentAdapter: BotAgentAdapter
    private var loadJob: Job? = null

    companion object{
        /**
         * The assignee id is stored only when non-empty, so onCreateView reads null for both a
         * missing and an empty id, and the adapter then shows no tick.
         */
        fun newInstance(sessionId: String, channelId: String, assigneeBotId : String?, clickListener: BotClickListener): BotAgentFragment {
           val fragment = BotAgentFragment(clickListener)
           val bundle = Bundle()
           bundle.putString("sessionId",sessionId)
            bundle.putString("channelId",channelId)
            if(!TextUtils.isEmpty(assigneeBotId)){
                bundle.putString("assigneeBotId",assigneeBotId)
            }
           fragment.arguments = bundle
           return fragment
       }
    }

    /**
     * Forwards the text as a search query; call this only after onCreateView has set agentAdapter.
     */
    override fun setTitle(contraint: CharSequence) {
        agentAdapter.filter.filter(contraint)
    }

    interface BotClickListener{
        fun onBotClicked(sessionId : String,botId : String)
    }

    /**
     * Pairs the tapped bot id with the session id held by the view model; the adapter calls this
     * 200 ms after the tap.
     */
    fun onBotSelected(botId : String){
        botClickListener.onBotClicked(botAgentListViewModel.sessionId,botId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val root = View.inflate(context, R.layout.fragment_botagentlist,null)

        botAgentListViewModel = ViewModelProviders.of(this).get(BotAgentViewModel::class.java)

        // sessionId and channelId must be in the arguments, as newInstance always puts them there;
        // a missing value throws here.
        botAgentListViewModel.sessionId = arguments?.getString("sessionId")!!
        botAgentListViewModel.botId = arguments?.getString("assigneeBotId")
        botAgentListViewModel.channelId = arguments?.getString("channelId")!!

        val recyclerView : RecyclerView = root.findViewById(R.id.botAgentListRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        agentAdapter = BotAgentAdapter(botAgentListViewModel.botId) {
            onBotSelected(it)
        }
        recyclerView.adapter = agentAdapter

        botAgentListViewModel.bots.observe(viewLifecycleOwner) {
                list -> showBots(list, root)
        }
            // Any earlier load is cancelled before a new one starts, so recreating the view does
            // not leave two loads running at once; the view model call itself runs on
            // Dispatchers.IO.
            loadJob?.cancel()
            loadJob = MainScope().launch {
                withContext(Dispatchers.IO) {
                    botAgentListViewModel.getAgentBotsList(botAgentListViewModel.channelId)
                }
            }

            //for showing empty view if bots is not present
            agentAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                // Called after every notifyDataSetChanged, whether from submitAgents or a filter
                // result. It shows the list by default and switches to the empty container, with
                // the dark image under a dark theme, when the current result has no rows. It never
                // touches the progress container.
                override fun onChanged() {
                    root.findViewById<RecyclerView>(R.id.botAgentListRecyclerView).visibility = View.VISIBLE
                    root.findViewById<FrameLayout>(R.id.botEmptyContainer).visibility = View.GONE

                    if (agentAdapter.itemCount == 0) {
                        root.findViewById<RecyclerView>(R.id.botAgentListRecyclerView).visibility = View.GONE
                        root.findViewById<FrameLayout>(R.id.botEmptyContainer).visibility = View.VISIBLE
                        val context = root.findViewById<ImageView>(R.id.emptyImage).context
                        if (UiUtils.isDarkTheme(context)) {
                            root.findViewById<ImageView>(R.id.emptyImage).setImageResource(R.drawable.ic_emptyconvo_dark)
                        }
                    }
                }
            })

        return root
    }

    /**
     * Cancelling here keeps the load from outliving the view it was started for.
     */
    override fun onDestroyView() {
        loadJob?.cancel()
        loadJob = null
        super.onDestroyView()
    }

    /**
     * A non-empty list also hides the progress indicator and hands the bots to the adapter. An
     * empty list skips the adapter and shows the empty container directly, since no data change
     * would fire the observer.
     */
    fun showBots(list: List<ChannelDetails>, root: View) {
        if(list.isNotEmpty()){
            root.findViewById<RecyclerView>(R.id.botAgentListRecyclerView).visibility = View.VISIBLE
            root.findViewById<FrameLayout>(R.id.botProgressContainer).visibility = View.GONE
            root.findViewById<FrameLayout>(R.id.botEmptyContainer).visibility = View.GONE
            agentAdapter.submitAgents(list)
        } else{
            root.findViewById<RecyclerView>(R.id.botAgentListRecyclerView).visibility = View.GONE
            root.findViewById<FrameLayout>(R.id.botProgressContainer).visibility = View.GONE
            root.findViewById<FrameLayout>(R.id.botEmptyContainer).visibility = View.VISIBLE
            val context = root.findViewById<ImageView>(R.id.emptyImage).context
            if (UiUtils.isDarkTheme(context)) {
                root.findViewById<ImageView>(R.id.emptyImage).setImageResource(R.drawable.ic_emptyconvo_dark)
            }
        }
    }
}
