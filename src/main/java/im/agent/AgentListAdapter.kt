/*
 * Shows a searchable, paged list of agents in a RecyclerView, ticks the row whose zuid matches the
 * preselected value, and reports taps through a callback. updateAgents stores the full list, the
 * filter derives the shown list from it, and binding reads only the shown list. A scroll listener
 * asks the LoadMoreListener for the next page near the end and raises loadingMore.
 */
package im.agent

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core2.ZohoIMSDK
import attachment.ImageLoader
import attachment.UiUtils
import com.zoho.im.sdk.R
import java.util.Locale

class AgentListAdapter(
    recyclerView: RecyclerView,
    val loadMoreListener: LoadMoreListener?,
    private val selectedZuid:String?,
    private val itemClickListener:(zuid:String)->Unit
) : RecyclerView.Adapter<AgentListAdapter.AgentViewHolder>(),Filterable{

    /**
     * Set true when a page is requested. Nothing in this class clears it, so further requests stay
     * blocked until the owner resets it.
     */
    var loadingMore: Boolean = false
    /**
     * While false, the scroll listener never requests another page.
     */
    var hasMore: Boolean = true
    /**
     * Rows actually bound and counted; replaced by each published filter result.
     */
    var agents: ArrayList<AgentModel> = ArrayList();
    /**
     * Full, unfiltered list that every search runs against; right after updateAgents it is the
     * same ArrayList instance as agents.
     */
    var filteredAgents: ArrayList<AgentModel> = ArrayList();
    var searchQuery: String = ""
    init {
        // Ask for the next page once the list is scrolled close to its end.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private val visibleThreshold = 5
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                val totalItemCount = layoutManager.itemCount
                // Requests a page only when at least 25 items are loaded and fewer than 5 lie past
                // the last visible one. With 30 items, last visible position 26 gives 4 and
                // triggers, but 25 gives 5 and does not.
                if (hasMore && !loadingMore && totalItemCount!=1 && totalItemCount >= 25 && totalItemCount - lastVisibleItem < visibleThreshold) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore()
                        loadingMore = true
                    }
                }
            }
        })
    }


    interface LoadMoreListener {
        fun onLoadMore()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_agentlist,
            parent,
            false
        )

        return AgentViewHolder(view);
    }
    fun updateAgents(agents:List<AgentModel>){
        this.agents = ArrayList(agents)
        filteredAgents = this.agents
        notifyDataSetChanged()
    }
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence): FilterResults? {
                // Filter runs performFiltering on a worker thread, so searchQuery is written off
                // the main thread.
                searchQuery = charSequence.toString()
                val filterResults = FilterResults()
                if (TextUtils.isEmpty(charSequence)) {
                    filterResults.count = filteredAgents.size
                    // An empty query returns the full list itself, so after publishing, agents and
                    // filteredAgents are again one instance.
                    filterResults.values = filteredAgents
                    return filterResults
                } else {
                    val suggestAdapter = ZohoIMSDK.getInstance().imClientInterface.textSearchCallback
                    if (suggestAdapter != null) {
                        val finalList = java.util.ArrayList(filteredAgents)
                        // If the SDK client supplies a search callback, it gets a copy of the full
                        // list, and that copy, as the callback leaves it, becomes the result; the
                        // name match is skipped.
                        suggestAdapter.showSuggestions(charSequence, finalList)
                        filterResults.count = finalList.size
                        filterResults.values = finalList
                        return filterResults
                    }
                    // Case-insensitive substring match on the name in the default locale; for
                    // example, query "An" keeps "Joanna".
                    val queryStr = charSequence.toString().lowercase(Locale.getDefault())
                    val finalList = java.util.ArrayList<AgentModel>()
                    for (agent in filteredAgents) {
                        val text = agent.name.lowercase(Locale.getDefault())
                        if (text.contains(queryStr)) {
                            finalList.add(agent)
                        }
                    }
                    filterResults.count = finalList.size
                    filterResults.values = finalList
                    return filterResults
                }
            }

            override fun publishResults(sequence: CharSequence?, filterResults: FilterResults) {
                // Runs on the main thread. Only agents is replaced, so the next search still
                // starts from the full list.
                agents = filterResults.values as ArrayList<AgentModel>
                notifyDataSetChanged()
            }
        }

    }
    override fun getItemCount(): Int {
        return agents.size
    }

    override fun onBindViewHolder(holder: AgentViewHolder, position: Int) {
        holder.nameText.text = agents[position].name
        holder.emailText.text = agents[position].emailid
        ImageLoader.loadContactImage2(agents[position].zuid,holder.avatarImage)
        holder.itemView.setOnClickListener {
            // The click callback runs 200 ms after the tap with the row read at the tap.
            val zuid = agents[position].zuid
            it.postDelayed({
                itemClickListener(zuid)
            },200)
        }
        holder.tickImage.visibility = View.GONE
        // The tick shows only when a non-empty selectedZuid equals this row's zuid.
        if (selectedZuid.isNullOrEmpty().not() && agents[position].zuid.equals(selectedZuid)){
            holder.tickImage.visibility = View.VISIBLE
        }else{
            holder.tickImage.visibility = View.GONE
        }
        UiUtils.applyBackgroundTint(holder.tickImage.context,holder.tickImage.drawable)
    }
   class AgentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
       val avatarImage: ImageView = view.findViewById(R.id.agentUserImage)
       val nameText: TextView = view.findViewById(R.id.agentName)
       val emailText: TextView = view.findViewById(R.id.emailId)
       val tickImage: ImageView = view.findViewById(R.id.tickIcon)
    }
}
