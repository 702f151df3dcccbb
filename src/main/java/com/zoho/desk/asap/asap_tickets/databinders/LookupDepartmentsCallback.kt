/*
 * Turns fetched departments into lookup rows for the bottom sheet. When a search is active, it
 * keeps only departments whose customer-portal name contains the binder's search text, ignoring
 * case. Departments without an id are skipped. Each kept department is appended to the supplied
 * list and tagged as a selected cell when the binder reports its id as chosen. The binder's
 * invokeSuccess then receives the filled list along with both handlers.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import android.text.TextUtils
import com.zoho.desk.asap.asap_tickets.entities.DepartmentEntity
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

class LookupDepartmentsCallback(
    private val binder: AddEditTicketLookupBottomSheetBinder,
    private val list: ArrayList<ZPlatformContentPatternData>,
    private val onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
    private val onFailure: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
) : (ArrayList<DepartmentEntity>) -> Unit {

    override fun invoke(departmentsList: ArrayList<DepartmentEntity>) {
        departmentsList
            .filter {
                // A null or empty search keeps every department, while a department with no portal
                // name never matches a non-empty search.
                if (!TextUtils.isEmpty(binder.searchString)) {
                    if (it.nameInCustomerPortal != null) {
                        it.nameInCustomerPortal?.contains(binder.searchString!!, true) ?: false
                    } else {
                        false
                    }
                } else {
                    true
                }
            }.map { department ->
                department.id?.let { departmentId ->
                    list.add(
                        ZPlatformContentPatternData(
                            departmentId,
                            department.nameInCustomerPortal, if (binder.isSelected(departmentId)) "selectedCell" else null
                        )
                    )
                }
            }

        // The first argument is true only when the search string is null. An empty string counts
        // as a search here, although it filters nothing.
        binder.invokeSuccess(binder.searchString == null, list, onSuccess, onFailure)
    }

}
