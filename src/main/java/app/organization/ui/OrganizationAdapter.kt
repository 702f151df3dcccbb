/*
 * Shows ZIMOrganization items in a RecyclerView, one row each with portal name and id, and passes
 * a tapped row's organization to the callback given at construction. replaceOrganizations swaps
 * the whole list and redraws every row.
 */
package app.organization.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zoho.im.sdk.R
import zim.model.ZIMOrganization

class OrganizationAdapter constructor(private val itemClickListener: ((ZIMOrganization) -> Unit)) : RecyclerView.Adapter<OrganizationAdapter.OrganizationViewHolder>() {

	var orgList :  ArrayList<ZIMOrganization> = ArrayList()
	override fun getItemCount(): Int {
		return orgList.size
	}


	override fun onBindViewHolder(holder: OrganizationViewHolder, position: Int) {
		holder.portalNameText.text = orgList[position].portalName
		holder.orgIdText.text=orgList[position].id.toString()
		// The listener is set again on every bind, so a recycled row always targets the position
		// it was last bound to.
		holder.itemView.setOnClickListener{ itemClickListener(orgList[position]) }
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrganizationViewHolder {
		val view = LayoutInflater.from(parent.context).inflate(R.layout.item_organization,parent,false)
		return OrganizationViewHolder(view)
	}

	class OrganizationViewHolder(view: View): RecyclerView.ViewHolder(view){
		val portalNameText: TextView = view.findViewById<TextView>(R.id.portalnameText)
		val orgIdText: TextView = view.findViewById<TextView>(R.id.orgIdText)

	}

	fun replaceOrganizations(newOrgList: List<ZIMOrganization>)
	{
		// Clearing before adding leaves only newOrgList, and notifyDataSetChanged then rebinds all
		// rows because no finer change is reported.
		orgList.clear()
		orgList.addAll(newOrgList)
		notifyDataSetChanged()
	}

}
