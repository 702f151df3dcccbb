/*
 * Shows a bottom sheet listing organizations and reports the one the user taps. The constructor
 * does all the setup: it inflates the sheet, attaches an OrgAdapter to the RecyclerView, wires the
 * close button, submits the list and wraps the root view in a BottomSheetDialog, so callers only
 * construct it and then call show(). A row is highlighted when its id equals selectedId, and
 * tapping a row calls onOrgSelected and then closes the sheet. Organization.fromJsonArray builds
 * the list the constructor expects from a JSON array.
 */
package app.storage3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import app.ui.binding2.ItemOrgDetailsBinding
import app.ui.binding2.OrgSwitchBottomDialogBinding
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zoho.platform.fsm.R
import org.json.JSONArray
import org.json.JSONObject

class OrgSwitchBottomDialog(
    activity: FragmentActivity,
    organizations: List<Organization>,
    private val selectedId: String? = null,
    private val onOrgSelected: (Organization) -> Unit
) {

    /**
     * Type-safe Organization data class
     */
    data class Organization(
        val id: String,
        val name: String,
        val imageUrl: String? = null
    ) {
        companion object {

            /**
             * Parse a single JSON object into Organization
             */
            @JvmStatic
            fun fromJson(json: JSONObject): Organization {
                // A missing id or name becomes an empty string through optString; imageUrl reads
                // "company_logo_url", with null as the fallback when the key is absent.
                return Organization(
                    id = json.optString("id"),
                    name = json.optString("name"),
                    imageUrl = json.optString("company_logo_url", null)
                )
            }

            /**
             * Parse list of organizations from JSONArray
             */
            @JvmStatic
            fun fromJsonArray(jsonArray: JSONArray): List<Organization> {
                // Elements that are not JSON objects are skipped, so an array holding two objects
                // and one string yields two organizations; any exception is logged and the entries
                // parsed before it are returned.
                val organizations = mutableListOf<Organization>()
                try {
                    for (i in 0 until jsonArray.length()) {
                        val json = jsonArray.optJSONObject(i)
                        json?.let {
                            organizations.add(fromJson(it))
                        }
                    }
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.e(e)
                }

                return organizations
            }
        }
    }

    /**
     * DiffUtil callback for efficient RecyclerView updates
     */
    class OrgDiffCallback : DiffUtil.ItemCallback<Organization>() {
        /**
         * Rows count as the same item by id, and as unchanged only when id, name and imageUrl all
         * match through data class equality.
         */
        override fun areItemsTheSame(oldItem: Organization, newItem: Organization): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Organization, newItem: Organization): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * RecyclerView Adapter with ViewBinding and ListAdapter
     */
    inner class OrgAdapter : ListAdapter<Organization, OrgAdapter.OrgViewHolder>(OrgDiffCallback()) {

        inner class OrgViewHolder(
            val binding: ItemOrgDetailsBinding
        ) : RecyclerView.ViewHolder(binding.root) {

            /**
             * Sets every field, the image, the background and the click listener on each call, so
             * a recycled holder keeps no state from the organization it showed before; an
             * exception is logged and leaves the row partly bound.
             */
            fun bind(org: Organization) {
                try {
                    binding.orgName.text = org.name
                    binding.orgId.text = org.id
                    binding.orgIdColon.text = ":"

                    // Load organization image with Glide
                    Glide.with(binding.root.context)
                        .load(org.imageUrl)
                        .placeholder(R.drawable.org_default_icon)
                        .error(R.drawable.org_default_icon)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .circleCrop()
                        .into(binding.orgImg)

                 // Both branches set a color, so a recycled view drops the old highlight; with a
                 // null selectedId no row is highlighted, because ids are never null.
                 val backgroundColor =
                        if (org.id == selectedId) R.color.selected_text_background
                        else R.color.White

                    binding.root.setBackgroundColor(binding.root.context.getColor(backgroundColor))

                    // Replaces any earlier listener so the click reports this row's organization.
                    binding.root.setOnClickListener { onItemClick(org, it) }
                } catch (e: Exception) {
                    ZennonixTracker.ERROR_LOGGER.e(e)
                }
            }

            /**
             * The selection callback runs before dismiss; if it throws, the exception is logged
             * and the sheet stays open.
             */
            private fun onItemClick(org: Organization, view: View)
            {
                try{
                    onOrgSelected(org)
                    dismiss()}
                catch ( e : Exception)
                {
                    ZennonixTracker.ERROR_LOGGER.e(e)
                }
            }


        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrgViewHolder {
            // Inflates without attaching, because RecyclerView attaches the row itself.
            return OrgViewHolder(
                ItemOrgDetailsBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )

            )
        }

        override fun onBindViewHolder(holder: OrgViewHolder, position: Int) {
            val org = getItem(position)
            holder.bind(org)
        }

    }

    /**
     * Assigned at the end of init; the close and row listeners use it only on later clicks, after
     * construction has finished.
     */
    private val dialog: BottomSheetDialog

    init {
        val binding = OrgSwitchBottomDialogBinding.inflate(activity.layoutInflater)
        val adapter = OrgAdapter()

        // Setup RecyclerView
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
        }

        // Setup listeners
        binding.closeSheet.setOnClickListener { onCloseClick(it) }

        // Submit data
        adapter.submitList(organizations)

        dialog = BottomSheetDialog(activity).apply {
            setContentView(binding.root)
        }
    }


    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * Nothing appears until this is called; construction only prepares the sheet.
     */
    fun show() {

        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
