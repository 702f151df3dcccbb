package com.zoho.platform.fsm.workorder.detail.invoice

import androidx.recyclerview.widget.DiffUtil
import com.zoho.platform.fsm.data.model.responses.ContactList

class ContactDiffCallback : DiffUtil.ItemCallback<ContactList>() {

    /**
     * Contents compare by id alone, so an entry keeping its id gets no change update.
     */
    override fun areContentsTheSame(oldItem: ContactList, newItem: ContactList): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areItemsTheSame(oldItem: ContactList, newItem: ContactList): Boolean {
        return oldItem.id == newItem.id
    }

}
