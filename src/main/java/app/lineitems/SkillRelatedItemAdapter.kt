/*
 * Shows a list of skill-related JSON records in a RecyclerView, one row per record with a skill
 * name and a service line item name under a field label. ListAdapter diffs each submitted list on
 * a background thread using DIFF_CALLBACK. Rows match by their "id" string, and their content is
 * compared on three fields. Binding reads nested objects from the record, and any error is
 * reported to the tracker instead of crashing the list.
 */
package app.lineitems

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import app.notes.DataFormatter
import app.strings.FieldsSingleton
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.data.model.entity.ServiceTasks
import org.json.JSONObject

class SkillRelatedItemAdapter : ListAdapter<JSONObject, SkillRelatedItemAdapter.SkillViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<JSONObject>() {
            override fun areItemsTheSame(oldItem: JSONObject, newItem: JSONObject): Boolean {
                // Identity uses only the "id" field, so a record keeps its row position across
                // list updates even if other fields change.
                val oldId = DataFormatter.getStringField(oldItem, "id", "")
                val newId = DataFormatter.getStringField(newItem, "id", "")
                return oldId == newId
            }

            // Only Skill, Service_Line_Item and Modified_Time are compared. A change to any other
            // field with an unchanged Modified_Time does not rebind the row.
            override fun areContentsTheSame(oldItem: JSONObject, newItem: JSONObject): Boolean {
                val oldSkill = DataFormatter.getStringField(oldItem, "Skill", "")
                val oldServiceLineItem = DataFormatter.getStringField(oldItem, "Service_Line_Item", "")
                val oldModifiedTime = DataFormatter.getStringField(oldItem, "Modified_Time", "")

                val newSkill = DataFormatter.getStringField(newItem, "Skill", "")
                val newServiceLineItem = DataFormatter.getStringField(newItem, "Service_Line_Item", "")
                val newModifiedTime = DataFormatter.getStringField(newItem, "Modified_Time", "")

                return oldSkill == newSkill && oldModifiedTime == newModifiedTime && oldServiceLineItem == newServiceLineItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SkillViewHolder {
        val holder = LayoutInflater.from(parent.context).inflate(R.layout.skill_related_item, parent, false)
        return SkillViewHolder(holder)
    }

    override fun onBindViewHolder(holder: SkillViewHolder, position: Int) {
        try {
            val item = getItem(position)
            val skill = item.optJSONObject("Skill")
            val serviceLineItem = item.optJSONObject("Service_Line_Item")
            // The name is cleared first because holders are recycled. Without this, a record with
            // no Skill object would show the previous row's skill.
            holder.nameView.text = ""
            skill?.let {
                holder.nameView.text = it.optString("name")
            }
            // A missing Service_Line_Item object shows "--" rather than an empty field.
            if (serviceLineItem != null) {
                holder.serviceView.text = serviceLineItem.optString("name")
            } else {
                holder.serviceView.text = "--"
            }
            // The heading text comes from the Part_Line_Items field metadata, so a label of
            // "Service" is shown as "Service :".
            val texPart = FieldsSingleton.getFieldLabel("Part_Line_Items", ServiceTasks.serviceLineItem)
            holder.serviceHeadView.text = "${texPart} :"
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    /**
     * The three views are looked up once per holder and reused for every bind.
     */
    inner class SkillViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.name)
        val serviceView: TextView = itemView.findViewById(R.id.service)
        val serviceHeadView: TextView = itemView.findViewById(R.id.service_head)
    }
}
