/*
 * Tells DiffUtil how to match CompanyList entries, using id for both identity and content checks.
 */
package com.zoho.platform.fsm.workorder.detail.invoice

import androidx.recyclerview.widget.DiffUtil
import com.zoho.platform.fsm.data.model.responses.CompanyList

class CompanyDiffCallback : DiffUtil.ItemCallback<CompanyList>() {

    /**
     * Entries with the same id count as unchanged, even if other fields differ.
     */
    override fun areContentsTheSame(oldItem: CompanyList, newItem: CompanyList): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areItemsTheSame(oldItem: CompanyList, newItem: CompanyList): Boolean {
        return oldItem.id == newItem.id
    }

}
