package com.zoho.platform.fsm.workorder.detail.invoice

import androidx.recyclerview.widget.DiffUtil
import com.zoho.platform.fsm.data.model.responses.WorkOrderList

class WorkOrderDiffCallback : DiffUtil.ItemCallback<WorkOrderList>() {

    /**
     * Contents compare by id alone, so an entry keeping its id gets no change update.
     */
    override fun areContentsTheSame(oldItem: WorkOrderList, newItem: WorkOrderList): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areItemsTheSame(oldItem: WorkOrderList, newItem: WorkOrderList): Boolean {
        return oldItem.id == newItem.id
    }

}
