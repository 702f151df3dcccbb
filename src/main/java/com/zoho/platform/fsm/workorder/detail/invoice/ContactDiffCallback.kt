package com.zoho.platform.fsm.workorder.detail.invoice

import androidx.recyclerview.widget.DiffUtil
import com.zoho.platform.fsm.data.model.responses.ContactList

class ContactDiffCallback : DiffUtil.ItemCallback<ContactList>() {

    /**
     * Contents compare by equality of the whole entry, so changed fields get a change update.
     */
    override fun areContentsTheSame(oldItem: ContactList, newItem: ContactList): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: ContactList, newItem: ContactList): Boolean {
        return oldItem.id == newItem.id
    }

}
