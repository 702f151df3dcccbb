/*
 * A ViewModel holding an observable list of organizations plus one late-initialized organization
 * that must be assigned before it is read.
 */
package app.organization.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import zim.model.ZIMOrganization

class OrgListViewModel : ViewModel() {
    var organizations = MutableLiveData<List<ZIMOrganization>>()
    lateinit var organization: ZIMOrganization

    suspend fun fetchOrganizations() {
    }
}
