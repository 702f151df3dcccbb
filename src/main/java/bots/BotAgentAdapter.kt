/*
 * Shows a searchable list of bot channels in a RecyclerView, marks the preselected bot with a tick
 * and reports taps by bot id. submitAgents loads the full list, the Filter narrows it, and
 * publishResults swaps in the list that is displayed. Binding, item count and click lookup all
 * read agents, the displayed list. Filtering always reads filteredAgents, so each search starts
 * from the last submitted list, not from the previous result.
 */
package bots

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core2.ZohoIMSDK
import attachment.ImageLoader
import attachment.UiUtils
import com.zoho.im.sdk.R
import im.model.ChannelDetails
import java.util.Locale

class BotAgentAdapter(private val selectedBotId : String?,private val itemClickListener: (String) -> Unit) : RecyclerView.Adapter<BotAgentAdapter.BotAgentViewHolder>(), Filterable{
    /**
     * Rows currently shown; each filter result replaces this list, so it may be a subset of the
     * submitted list.
     */
    var agents = ArrayList<ChannelDetails>()
    /**
     * Holds the last submitted list and is the source for every filter pass; after submitAgents it
     * is the same list object as agents until a filter result replaces agents.
     */
    var filteredAgents = ArrayList<ChannelDetails>()
    /**
     * Records the last constraint given to the filter; it is written from performFiltering, which
     * Filter runs on a worker thread.
     */
    var searchQuery : String = ""
    var allowSelection : Boolean = true
    var loading = false
    class BotAgentViewHolder(view: View) : RecyclerView.ViewHolder(view){
        val botIcon : ImageView = view.findViewById(R.id.botIcon)
        val botName : TextView = view.findViewById(R.id.botName)
        val tickIcon : ImageView = view.findViewById(R.id.tickIcon)
    }
    fun submitAgents(list: List<ChannelDetails>){
        agents.clear()
        agents.addAll(list)
        filteredAgents = agents
        notifyDataSetChanged()
    }

    private fun handleItemClick(position: Int, view: View){
        // The callback fires 200 ms after the tap, with the id of the bot that was tapped.
        val botId = agents[position].id
        view.postDelayed({
            itemClickListener(botId)
        }, 200L)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BotAgentViewHolder {
       return BotAgentViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_botagent,parent,false))
    }

    override fun getFilter(): Filter {
        return object : Filter(){
            override fun performFiltering(charSequence: CharSequence): FilterResults? {
                searchQuery = charSequence.toString()
                val filterResults = FilterResults()
                // An empty constraint returns the whole submitted list, which clears any earlier
                // search.
                if (TextUtils.isEmpty(charSequence)) {
                    filterResults.count = filteredAgents.size
                    filterResults.values = filteredAgents
                } else {
                    val textSearchCallback =
                        ZohoIMSDK.getInstance().imClientInterface.textSearchCallback
                    if (textSearchCallback != null) {
                        // The SDK search callback gets a copy of the submitted list, so it cannot
                        // alter filteredAgents; whatever the copy holds after showResults returns
                        // becomes the result.
                        val processedResults = ArrayList(filteredAgents)
                        textSearchCallback.showResults(charSequence, processedResults)
                        filterResults.count = processedResults.size
                        filterResults.values = processedResults
                    } else {
                        // Without a callback, the filter keeps agents whose name contains the
                        // query, ignoring case under the default locale; for example the query
                        // "sup" keeps "Support Bot".
                        val query = charSequence.toString().lowercase(Locale.getDefault())
                        val filteredList = ArrayList<ChannelDetails>()
                        for (agent in filteredAgents) {
                            if (agent.name.lowercase(Locale.getDefault()).contains(query)) {
                                filteredList.add(agent)
                            }
                        }
                        filterResults.count = filteredList.size
                        filterResults.values = filteredList
                    }
                }
                return filterResults
            }

            override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults) {
                // This runs on the main thread. Replacing agents and notifying a full change also
                // triggers any registered AdapterDataObserver, which the fragment uses to show its
                // empty view.
                agents = filterResults.values as ArrayList<ChannelDetails>
                notifyDataSetChanged();
            }

        }
    }

    override fun getItemCount(): Int {
        return agents.size
    }

    override fun onBindViewHolder(holder: BotAgentViewHolder, position: Int) {
    val botName = agents[position].name
        holder.botName.text = botName
        ImageLoader.setBotAvatar(holder.botIcon)
        holder.itemView.setOnClickListener(){
            // Reads the position at click time instead of capturing the bound position, so a tap
            // after the list was refiltered still maps to the right row; NO_POSITION means the
            // item is gone and the tap is ignored.
            val currentPosition = holder.adapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                handleItemClick(currentPosition,it)
            }
        }
        // The tick is reset on every bind because holders are recycled; it shows only when a
        // selected id was given and it equals this row's id.
        holder.tickIcon.visibility = View.GONE
        if(!TextUtils.isEmpty(selectedBotId) && agents[position].id == selectedBotId){
            holder.tickIcon.visibility = View.VISIBLE
        } else{
            holder.tickIcon.visibility = View.GONE
        }

        UiUtils.applyBackgroundTint(holder.tickIcon.context, holder.tickIcon.drawable)

    }
}
