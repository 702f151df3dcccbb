package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.asap_tickets.entities.DepartmentEntity
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

/**
 * Turns the fetched departments into list rows. With exactly one department it navigates onward
 * instead of calling onLoaded.
 */
internal class DepartmentsListResultHandler(val binder: DepartmentsListBinder, private val onLoaded: (ArrayList<ZPlatformContentPatternData>) -> Unit) : (ArrayList<DepartmentEntity>) -> Unit {

    override fun invoke(response: ArrayList<DepartmentEntity>) {
        val deptList = ArrayList<ZPlatformContentPatternData>()
        response.forEach {
            val id = it.id
            // Departments without an id are dropped, since the id keys each row.
            if (id != null) {
                deptList.add(ZPlatformContentPatternData(id, it))
            }
        }

        binder.totalList.clear()
        binder.totalList.addAll(deptList)

        // A single department is picked directly and the user moves on to the ticket layout screen
        if (deptList.size == 1) {
            // The list loads when its binder initialises and when it renders the list: the
            // answer that comes second finds the department picked and opens no second layout screen.
            if (binder.selectedDepartment != null) return
            val deptEntity = deptList[0].data as DepartmentEntity
            binder.selectedDepartment = deptEntity
            val dataBundle = binder.getBundle("onListItemClick")
            dataBundle.putBoolean("isDeptFinished", true)
            // onLoaded is never called on this path; the bundle carries isDeptFinished.
            binder.navHandler?.startNavigation(ZPlatformNavigationData.invoke().passOn().add().passData(dataBundle)
                .finishCurrentScreen().setNavigationKey("ticketLayoutScreen").build())
        } else {
            // Search and the top bar are set up only on the first multi-item load. Search is
            // offered from six departments up, e.g. 6 > 5.
            if (!binder.isDataLoaded) {
                binder.searchAllowed = deptList.size > 5
                binder.isDataLoaded = true
                binder.uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
            }
            // The previous rows are kept in oldListData before being replaced. An empty response
            // also ends here, with an empty list.
            binder.oldListData.addAll(binder.currentListData)
            binder.currentListData.clear()
            binder.currentListData.addAll(deptList)
            onLoaded(deptList)
        }
    }
}
