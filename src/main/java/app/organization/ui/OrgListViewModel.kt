package app.organization.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import zim.model.ZimOrganization

class OrgListViewModel : ViewModel() {
    var organizations = MutableLiveData<List<ZimOrganization>>()
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var organization: ZimOrganization

    suspend fun fetchOrganizations() {
    }
}
