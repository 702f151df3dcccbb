package com.zoho.platform.fsm.workorder.detail.invoice

import androidx.recyclerview.widget.DiffUtil
import com.zoho.platform.fsm.data.model.responses.WorkOrderList

class WorkOrderDiffCallback : DiffUtil.ItemCallback<WorkOrderList>() {

    /**
     * Contents compare by equality of the whole entry, so changed fields get a change update.
     */
    override fun areContentsTheSame(oldItem: WorkOrderList, newItem: WorkOrderList): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: WorkOrderList, newItem: WorkOrderList): Boolean {
        return oldItem.id == newItem.id
    }

}
