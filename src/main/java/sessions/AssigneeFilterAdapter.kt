/*
 * Drives a selectable list of agent views and bots for filtering sessions by assignee, with live
 * text filtering and requests for more bots on scroll. allItems holds the unfiltered entries and
 * viewList the ones on screen. The Filter copies matches from allItems into viewList.
 * populateAssignees rebuilds both lists when bots arrive, then reapplies the last query. Agent
 * entries come from the viewArray string resource with ids equal to their index, the all-bots
 * entry uses id 5, and each bot entry carries its ZIMBot in data. Selection is fixed at
 * construction by selectedType and selectedAssigneeId and is worked out again on every bind.
 */
package sessions

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import attachment.SessionViewModels.SessionDefaultView
import attachment.SessionViewModels.SessionViewItemModel
import attachment.UiUtils
import app.core2.ZohoIMSDK
import com.zoho.im.sdk.R
import java.util.Locale
import zim.model.ZIMBot

/**
 * The caller's click listener receives the tapped item. loadMoreListener, when present, is asked
 * for more bots by the scroll listener added in init.
 */
class AssigneeFilterAdapter(
    context: Context,
    private val recyclerView: RecyclerView,
    private val selectedType: Int?,
    private val selectedAssigneeId: String?,
    private val sessionViewClickListener: (SessionViewItemModel)->Unit,
    private val idMap: HashMap<Int, Int>?,
    val loadMoreListener: LoadMoreListener?
) : RecyclerView.Adapter<AssigneeFilterAdapter.AssigneeViewHolder>(), Filterable {

    /**
     * Unfiltered source for every query; populateAssignees replaces it only when it gets at least
     * one bot.
     */
    var allItems = ArrayList<SessionViewItemModel>()
    /**
     * Entries currently displayed and the only list the binding methods index into; after an empty
     * query it is the same object as allItems.
     */
    var viewList = ArrayList<SessionViewItemModel>()
    /**
     * Last query handed to the filter, kept so populateAssignees can reapply it to the rebuilt
     * list.
     */
    var filterText : String = ""
    /**
     * Set by the caller; while false the scroll listener never asks for more.
     */
    var hasMore = false
    /**
     * Set true right after onLoadMore and not cleared in this class, so the caller must reset it
     * before another request can be made.
     */
    var isLoadingMore = false

    init {
        // Each label becomes an agent entry whose view id is its array index, so the third label
        // gets id 2, which bind compares with selectedType.
        val stringArray = context.resources.getStringArray(R.array.viewArray)
        for(i in stringArray.indices){
            val defaultViewData=SessionDefaultView(i, stringArray[i])
            val sessionViewItemModel = SessionViewItemModel(type= TYPE_AGENT, defaultViewData=defaultViewData, data=null)
            viewList.add(sessionViewItemModel)
            allItems.add(sessionViewItemModel)
        }
        // The bots section is seeded with a placeholder only when a group loader exists. Its label
        // is empty, so any non-empty query drops it until populateAssignees adds the real label.
        if(ZohoIMSDK.instance.imClientInterface.groupLoader != null){
            // View id 5 is the "all bots" entry
            val sessionViewItemModel = SessionViewItemModel(type= TYPE_BOT, defaultViewData=SessionDefaultView(5, ""), data=null)
            viewList.add(sessionViewItemModel)
            allItems.add(sessionViewItemModel)
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private val loadMoreThreshold = 5
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The cast requires the RecyclerView to use a LinearLayoutManager or a subclass of
                // it.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                // Asks for more when more exist, none is pending, at least 25 items are listed and
                // fewer than loadMoreThreshold remain past the last visible one: with 30 items and
                // last visible index 26, 30 - 26 = 4 triggers a load.
                if (hasMore && !isLoadingMore && layoutManager.itemCount != 1 && layoutManager.itemCount >= 25 && layoutManager.itemCount - layoutManager.findLastVisibleItemPosition() < loadMoreThreshold) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore()
                        // Flagged only after a listener was actually called, which blocks repeat
                        // requests on the scroll events that follow.
                        isLoadingMore = true
                    }
                }
            }
        })
    }
    class SessionHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val headerText: TextView = itemView.findViewById(R.id.sessionViewHeader)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                // performFiltering runs on the Filter's worker thread, so filterText is written
                // off the main thread.
                filterText = charSequence.toString()
                val filterResults = FilterResults()
                // An empty query hands back allItems itself rather than a copy.
                if(TextUtils.isEmpty(charSequence)){
                    filterResults.count = allItems.size
                    filterResults.values = allItems
                }else {
                    val filteredList = ArrayList<SessionViewItemModel>()
                    // Matching is a case-insensitive substring test in the default locale, so the
                    // query "li" matches a label "Live".
                    val query = charSequence.toString().lowercase(Locale.getDefault())
                    for (item in allItems){
                        // For the items this class builds, each passes at most one of the three
                        // checks below (agent label, all-bots label or bot name), so no item is
                        // added twice.
                        if(item.type==AssigneeFilterAdapter.getTypeAgent() && item.defaultViewData!=null){
                            val name = item.defaultViewData!!.viewText!!.lowercase(Locale.getDefault())
                            if(name.contains(query)){
                                filteredList.add(item)
                            }
                        }
                        if(item.type==AssigneeFilterAdapter.getTypeBot() && item.defaultViewData!=null){
                            val name = item.defaultViewData!!.viewText!!.lowercase(Locale.getDefault())
                            if(name.contains(query)){
                                filteredList.add(item)
                            }
                        }
                        if(item.type==AssigneeFilterAdapter.getTypeBot() && item.data!=null){
                            val name = item.data!!.name.lowercase(Locale.getDefault())
                            if(name.contains(query)){
                                filteredList.add(item)
                            }
                        }
                    }
                    filterResults.count = filteredList.size
                    filterResults.values = filteredList
                }

                return filterResults
            }

            override fun publishResults(p0: CharSequence?, result: FilterResults) {
                // Runs on the main thread, swaps in the result list and redraws every row.
                viewList= result.values as ArrayList<SessionViewItemModel>
                notifyDataSetChanged()
            }

        }
    }

    /**
     * One holder type serves every row; the header and loader views inside it are shown or hidden
     * per position during bind.
     */
    class AssigneeViewHolder(view: View) : RecyclerView.ViewHolder(view){
        val assigneeFilterText: TextView = itemView.findViewById(R.id.assigneeFilterText)
        val selectionView: ImageView =itemView.findViewById(R.id.assigneeSelection)
        val header: View = itemView.findViewById(R.id.header)
        val sessionViewHeader : TextView = itemView.findViewById(R.id.sessionViewHeader)
        val botsProgress : ProgressBar = itemView.findViewById(R.id.botsProgress)
        val endlessLoader : FrameLayout = itemView.findViewById(R.id.endlessLoader)
    }

    override fun getItemCount(): Int {
        return viewList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AssigneeViewHolder {
        // viewType is ignored, so agent and bot rows share the item_assigneefilter layout.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_assigneefilter, parent, false)
        return AssigneeViewHolder(view)
    }

    /**
     * Returns the item's type constant, which is TYPE_AGENT or TYPE_BOT for entries built here.
     */
    override fun getItemViewType(position: Int): Int {
        return viewList[position].type
    }

    fun getViewTypeAt(position: Int): Int {
        return viewList[position].type
    }

    // Maps known view ids to themselves and falls back to 4
    fun normalizeType(type: Int): Int {
        return hashMapOf(0 to 0, 1 to 1, 2 to 2, 3 to 3, 4 to 4, 5 to 5)[type] ?: 4
    }

    override fun onBindViewHolder(holder: AssigneeViewHolder, position: Int) {
        // Holders are recycled, so the header is hidden first and only the cases below show it
        // again.
        holder.header.visibility = View.GONE
        // The all-bots entry always carries the BOTS header; its progress bar is hidden once bots
        // have been loaded.
        if(viewList[position].defaultViewData?.id == 5) {
            holder.header.visibility = View.VISIBLE
            if(botsLoaded){
                holder.botsProgress.visibility = View.GONE
            }
            val allBotsText = holder.sessionViewHeader.context.getString(R.string.bots).uppercase(Locale.ROOT)
            holder.sessionViewHeader.text = allBotsText
        }
        // The first row always gets a header naming its own section, so after a query that leaves
        // only bots the list still opens with BOTS.
        if (position == 0 && viewList[0].type == AssigneeFilterAdapter.getTypeAgent()) {
            holder.header.visibility = View.VISIBLE
            holder.botsProgress.visibility = View.GONE
            val agentText = holder.sessionViewHeader.context.getString(R.string.agents).uppercase(Locale.ROOT)
            holder.sessionViewHeader.text = agentText
        }
        else if(position == 0 && viewList[0].type == AssigneeFilterAdapter.getTypeBot()){
            holder.header.visibility = View.VISIBLE
            holder.botsProgress.visibility = View.GONE
            val botsTieuText = holder.sessionViewHeader.context.getString(R.string.bots).uppercase(Locale.ROOT)
            holder.sessionViewHeader.text = botsTieuText
        }
        // The first bot after an agent starts the bots section: with agents at 0..4 and a bot at
        // 5, row 5 gets the header.
        if (position > 0 && viewList[position].type == AssigneeFilterAdapter.getTypeBot() && viewList[position - 1].type == AssigneeFilterAdapter.getTypeAgent()) {
            holder.header.visibility = View.VISIBLE
            if(botsLoaded){
                holder.botsProgress.visibility = View.GONE
            }
            val allBotsHeaderText = holder.sessionViewHeader.context.getString(R.string.bots).uppercase(Locale.ROOT)
            holder.sessionViewHeader.text = allBotsHeaderText
        }
        val obj1 = viewList[position]
        // Bot rows show the all-bots label for id 5 and the bot's name otherwise; agent rows show
        // their view label.
        if(obj1.type!=AssigneeFilterAdapter.getTypeAgent()){
            val defaultViewData = obj1.defaultViewData
            if(defaultViewData!=null && defaultViewData.id == 5){
                holder.assigneeFilterText.text = defaultViewData.viewText
            }else{
                val obj=obj1.data
                holder.assigneeFilterText.text = obj?.name
            }
        }else{
            val obj=obj1.defaultViewData
            holder.assigneeFilterText.text = obj?.viewText
        }

        // The click passes the viewList entry at the position bound here, then flips the check
        // mark against the row's isSelected state.
        holder.itemView.setOnClickListener { v ->
            sessionViewClickListener(viewList[position])
            if (holder.itemView.isSelected) {
                holder.selectionView.visibility = View.GONE
            }else{
                holder.selectionView.visibility = View.VISIBLE
            }
        }

        // Selection state is reset before each bind so a recycled row does not keep an earlier
        // check mark.
        holder.itemView.isSelected = false
        holder.selectionView.visibility = View.GONE
        // Type 6 selects a single bot, matched by its id
        if(selectedType != 6){
            val defaultViewData=viewList[position].defaultViewData
            if(defaultViewData!=null){
                if(defaultViewData.id==selectedType){
                    holder.itemView.isSelected = true
                    holder.selectionView.visibility = View.VISIBLE
                }else{
                    holder.itemView.isSelected = false
                    holder.selectionView.visibility = View.GONE
                }
            }else{
                holder.itemView.isSelected = false
                holder.selectionView.visibility = View.GONE
            }
        }else if(selectedType==6){
            // Only rows holding a bot can match. The bot's id is compared with selectedAssigneeId,
            // and no row is checked when that id is null.
            if (viewList[position].type == AssigneeFilterAdapter.getTypeBot() && viewList[position].data != null) {
                val assigneeId = selectedAssigneeId
                if (assigneeId != null) {
                    val botId = viewList[position].data?.id
                    if (assigneeId == botId) {
                        holder.itemView.isSelected = true
                        holder.selectionView.visibility = View.VISIBLE
                    }
                }
            }
        }
        // The check icon is tinted on every bind, whether it is visible or not.
        UiUtils.applyBackgroundTint(holder.selectionView.context, holder.selectionView.drawable)
    }

    /**
     * The type constants are private and reached through the two getters.
     */
    companion object{
        private const val TYPE_AGENT=0
        private const val TYPE_BOT=1
        fun getTypeAgent()= TYPE_AGENT
        fun getTypeBot()= TYPE_BOT

    }

    interface LoadMoreListener {
        fun onLoadMore()
    }
    /**
     * Becomes true on the first populateAssignees call and stays true; bind uses it to hide the
     * bots progress bar.
     */
    var botsLoaded = false
    /**
     * Rebuilds the list from scratch after bots arrive: with three agent labels and two bots,
     * viewList holds 3 agent rows, the all-bots row and 2 bot rows. An empty bot list leaves only
     * agent rows on screen and keeps the previous allItems.
     */
    fun populateAssignees(orgAssignees: List<ZIMBot>) {
        botsLoaded=true
        // viewList is rebuilt as a new list, so allItems is not emptied here even when an empty
        // query has made them the same list. A current filterText is reapplied after the rebuild.
        viewList = ArrayList()
        val stringArray = ZohoIMSDK.instance.appContext.resources.getStringArray(R.array.viewArray)
        for (i in stringArray.indices) {
            val agentData=SessionDefaultView(i, stringArray[i])
            val agentModel = SessionViewItemModel(type= TYPE_AGENT, defaultViewData=agentData, data=null)
            viewList.add(agentModel)
        }
        if (orgAssignees.size > 0) {
            val allBotsData=SessionDefaultView(5, ZohoIMSDK.instance.appContext.getString(
                R.string.all_bots))
            val allBotsModel = SessionViewItemModel(type= TYPE_BOT, defaultViewData=allBotsData, data=null)
            viewList.add(allBotsModel)
            for (zimBot in orgAssignees) {
                val botModel = SessionViewItemModel(type= TYPE_BOT, defaultViewData=null, data=zimBot)
                viewList.add(botModel)
            }
        }
        // allItems gets its own freshly built entries, separate objects from the ones in viewList.
        if (orgAssignees.size > 0) {
            val newAllItems = ArrayList<SessionViewItemModel>()
            for (i in stringArray.indices) {
                val agentData=SessionDefaultView(i, stringArray[i])
                val agentModel = SessionViewItemModel(type= TYPE_AGENT, defaultViewData=agentData, data=null)
                newAllItems.add(agentModel)
            }
            val allBotsData=SessionDefaultView(5, ZohoIMSDK.instance.appContext.getString(
                R.string.all_bots))
            val allBotsModel = SessionViewItemModel(type= TYPE_BOT, defaultViewData=allBotsData, data=null)
            newAllItems.add(allBotsModel)
            for (zimBot in orgAssignees) {
                val botModel = SessionViewItemModel(type= TYPE_BOT, defaultViewData=null, data=zimBot)
                newAllItems.add(botModel)
            }
            allItems = newAllItems
        }

        // The unfiltered list is drawn first. A pending query is then filtered asynchronously, and
        // publishResults redraws with the matches.
        notifyDataSetChanged()
        if (filterText.isNotEmpty()) {
            getFilter().filter(filterText)
        }
    }

    /**
     * Inflates a separate header layout. Only a holder made here suits bindHeaderViewHolder,
     * because that method casts to SessionHeaderViewHolder.
     */
    fun createHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sessionviewheader, parent, false)
        return SessionHeaderViewHolder(view)
    }

    /**
     * pos must index viewList, and any type other than agent is labelled BOTS.
     */
    fun bindHeaderViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        if(viewList.isEmpty()){
            return
        }
        when(viewList[pos].type) {
            AssigneeFilterAdapter.getTypeAgent()
            ->{
                holder as SessionHeaderViewHolder
                holder.headerText.text = ZohoIMSDK.instance.appContext.getString(
                    R.string.agents).uppercase(Locale.ROOT)
            }
            else -> {
                holder as SessionHeaderViewHolder
                holder.headerText.text = ZohoIMSDK.instance.appContext.getString(
                    R.string.bots).uppercase(Locale.ROOT)
            }
        }
    }

}
