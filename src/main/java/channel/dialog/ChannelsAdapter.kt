/*
 * Shows a selectable list of messaging channels, with an optional leading "All channels" row, and
 * filters it by a search string. updateChannels groups incoming channels by service code, sorts
 * the groups by code and fills both channelList, which the rows display, and filteredList, which
 * keeps the full grouped list. The Filter always searches filteredList and puts its result into
 * channelList. searchQuery is set only when a filter result is published. While it is empty, row 0
 * is the "All channels" entry and every channel row reads channelList at position minus one.
 */
package channel.dialog

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import attachment.ImageLoader
import attachment.UiUtils
import app.core2.ZohoIMSDK
import com.zoho.im.sdk.R
import java.util.Collections
import zim.model.IntegrationServiceId
import zim.model.ZIMChannel

class ChannelsAdapter(
    val itemClickListener: (ZIMChannel) -> Unit,
    val allChannelsClickListener: () -> Unit,
    var selectedChannelId: String
) :
    RecyclerView.Adapter<ChannelsAdapter.ChannelViewHolder>(), Filterable {
    /**
     * Backs every channel row; updateChannels fills it and publishResults replaces it with the
     * filter result, so a clear() here after a filter does not touch the list it replaced.
     */
    var channelList: ArrayList<ZIMChannel> = ArrayList<ZIMChannel>()
    /**
     * Holds the full grouped list, not a filtered one; performFiltering reads it, so each query
     * runs against all channels rather than the previous result.
     */
    var filteredList: ArrayList<ZIMChannel> = ArrayList<ZIMChannel>()

    /**
     * Maps a service code to the header title; bindHeaderViewHolder shows the raw code for any
     * code missing here.
     */
    val channelTypeLabels: HashMap<String, String> = HashMap<String, String>().apply {
        put("WHATSAPP", "Whatsapp")
        put("TWILIO", "Twilio")
        put("TELEGRAM", "Telegram")
        put("LINE", "Line")
        put("IM_TALK", "Business Messenger")
        put("WECHAT", "WeChat")
        put("FACEBOOKMESSENGER", "Messenger")
    }

    /**
     * Empty means no search is applied, which adds the "All channels" row and shifts channel
     * indices by one in getItemCount, getItemViewType and onBindViewHolder.
     */
    var searchQuery: String=""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChannelViewHolder {
        return ChannelsAdapter.ChannelViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_channel, parent, false)
        )
    }

    /**
     * Groups the channels by service code and keeps input order inside a group; it does not change
     * searchQuery, so the current index offset still applies.
     */
    fun updateChannels(newOrgList: List<ZIMChannel>) {

        channelList.clear();
        filteredList.clear();
        val orgDetailList: MutableMap<String, MutableList<ZIMChannel>> = HashMap<String, MutableList<ZIMChannel>>()
        UiUtils.logWithTag(" department map : " +  ZohoIMSDK.getInstance().departmentMap, null)
        // Group channels by their service code
        for (account: ZIMChannel in newOrgList) {
            // The first channel with a code starts a new group, and later channels with that code
            // are appended to it.
            if (orgDetailList[account.integrationService.id.code] == null) {
                val awaitingChannels = ArrayList<ZIMChannel>()
                awaitingChannels.add(account)
                orgDetailList[account.integrationService.id.code] = awaitingChannels
            } else {
                val awaitingChannels = orgDetailList[account.integrationService.id.code]!!
                awaitingChannels.add(account)
                orgDetailList[account.integrationService.id.code] = awaitingChannels
            }
        }

        // Codes sort as plain strings, so for inputs coded TELEGRAM, LINE, TELEGRAM the list
        // becomes LINE, TELEGRAM, TELEGRAM.
        val roles = orgDetailList.keys.toMutableList()
        Collections.sort(roles)
        for (role in roles) {
            val zimAccountList = orgDetailList[role]
            if(zimAccountList != null)
            channelList.addAll(zimAccountList)
        }

        // filteredList gets the same grouped order, so a cleared search restores exactly this
        // list.
        filteredList.addAll(channelList)
        notifyDataSetChanged()
    }

    fun createHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ChannelHeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_channelheader, parent, false))
    }

    fun bindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(channelList.isEmpty()){
            return
        }
        // Uses the same offset as onBindViewHolder: with no search, position 1 reads
        // channelList[0].
        var index=if(TextUtils.isEmpty(searchQuery)) position-1 else position
        val serviceid = channelList[index].integrationService.id.code;
        val headertitleHolder = holder as ChannelHeaderViewHolder
        var labeledText = channelTypeLabels[serviceid]
        if (labeledText != null) {
           headertitleHolder.headerTitle.setText(labeledText)
        } else {
            headertitleHolder.headerTitle.text = serviceid
        }
        ImageLoader.setChannelIcon(serviceid,headertitleHolder.headerLogo)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            /**
             * Runs off the main thread; the result list is new, so the source list is never
             * changed here.
             */
            override fun performFiltering(searchText: CharSequence): FilterResults? {
                val results = FilterResults()
                // An empty query returns a copy of the full list, which undoes any earlier
                // narrowing.
                if(TextUtils.isEmpty(searchText)) {
                    results.count=filteredList.size
                    results.values=ArrayList(filteredList)
                    return results
                }
                val search = searchText.toString().lowercase()

                val result = ArrayList<ZIMChannel>()

                for (channel in filteredList) {
                    // Keeps a channel whose name or service code contains the query, ignoring
                    // case; for example, "line" matches a channel coded LINE whatever its name.
                    if (!channel.name.lowercase().contains(search)&&!channel.integrationService.id.code.lowercase().contains(search)) {
                        continue
                    } else {
                        result.add(channel)
                    }
                }
                results.count = result.size
                results.values = result
                return results
            }

            override fun publishResults(charSequence: CharSequence?, results: FilterResults) {
                // Setting this before notifyDataSetChanged makes the row count and view types
                // follow the published query.
                searchQuery = charSequence?.toString() ?: ""
                channelList = results.values as ArrayList<ZIMChannel>
                notifyDataSetChanged()
            }

        }
    }

    /**
     * With no search, three channels give four rows, the extra one being "All channels" at row 0.
     */
    override fun getItemCount(): Int {
        if(TextUtils.isEmpty(searchQuery)) {
            return channelList.size + 1;
        }
        return channelList.size
    }
     /**
      * Returns 0 for the leading "All channels" row when no search is active, 1 for channel rows.
     */
    override fun getItemViewType(position: Int): Int {
        return if(position==0&&TextUtils.isEmpty(searchQuery))
        {
            0;
        }
        else {
            1
        }
    }


    /**
     * Applies the background tint to the image's drawable.
     */

    fun tintLogo(view:ImageView){
        val drawable = view.drawable
        UiUtils.applyBackgroundTint(view.context, drawable)
    }

    /**
     * Converts an adapter position to a channel index with the same search-dependent offset as the
     * bind methods.
     */
    fun getServiceKeyAt(position: Int): String {
        var index=if(TextUtils.isEmpty(searchQuery)) position-1 else position
        return channelList[index].integrationService.id.code;
    }



    /**
     * Both view types use ChannelViewHolder; type 0 fills it as the "All channels" row.
     */
    override fun onBindViewHolder(holder: ChannelViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                holder.nameText.setText(holder.itemView.context.getString(R.string.all_channels))
                holder.itemView.setOnClickListener {
                    allChannelsClickListener()
                }
                // The "All channels" row counts as selected only while selectedChannelId is empty.
                if (TextUtils.isEmpty(selectedChannelId)) {
                    holder.itemView.isSelected = true
                    holder.selectionIcon.visibility = View.VISIBLE
                } else {
                    holder.itemView.isSelected = false
                    holder.selectionIcon.visibility = View.GONE
                }
                holder.accountText.visibility = View.GONE
                holder.logoView.visibility = View.VISIBLE
            }
            1 -> {
                // With no search, position 3 binds channelList[2]; during a search positions map
                // directly.
                var index=if(TextUtils.isEmpty(searchQuery)) position-1 else position
                holder.nameText.text=channelList[index].name
               // The listener reads channelList when tapped, using the index fixed at bind time.
               holder.itemView.setOnClickListener {
                   holder.selectionIcon.visibility = View.VISIBLE;
                   itemClickListener(channelList[index]);
               }
                if (selectedChannelId == channelList[index].id) {
                    holder.itemView.isSelected = true
                    holder.selectionIcon.visibility = View.VISIBLE
                } else {
                    holder.itemView.isSelected = false
                    holder.selectionIcon.visibility = View.GONE
                }
                // The account name line appears only for non-IM_TALK channels that have a
                // non-empty account name.
                if(channelList[index].integrationService.id!=IntegrationServiceId.IM_TALK&&!TextUtils.isEmpty(
                        channelList[index].accountName))
                {
                    holder.accountText.visibility = View.VISIBLE
                    holder.accountText.text = channelList[index].accountName
                }
                else {
                    holder.accountText.visibility = View.GONE
                }
                holder.logoView.visibility = View.INVISIBLE
            }
        }
        // Runs for both row types, so the selection icon is tinted whether it is shown or hidden.
        tintLogo(holder.selectionIcon)
    }

    /**
     * Holds the title and service icon that bindHeaderViewHolder fills for one service-code group.
     */
    class ChannelHeaderViewHolder(view: View):RecyclerView.ViewHolder(view) {
        val headerTitle: TextView = view.findViewById(R.id.channelHeader)
        val headerLogo: ImageView = view.findViewById(R.id.headerChannelLogo)
    }

    /**
     * Looks up all four child views once, when the row is created, so binding does not search the
     * layout again.
     */
    class ChannelViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText: TextView = view.findViewById(R.id.channelNameText)
        val accountText: TextView = view.findViewById(R.id.channelAccountName)
        val logoView: ImageView = view.findViewById(R.id.channelLogo)
        val selectionIcon: ImageView = view.findViewById(R.id.channelSelection)
    }


}
