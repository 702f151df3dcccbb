/*
 * Turns a loaded list of ticket templates into rows for the lookup bottom sheet, narrowing them by
 * the binder's search text when one is set. Each row carries the template id and name. A row is
 * tagged "selectedCell" when the binder reports that id as selected. The rows are appended to the
 * passed list, which then goes to the binder's invokeSuccess.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import android.text.TextUtils
import com.zoho.desk.asap.api.response.TicketTemplate
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

class FilterTemplatesCallback(private val binder: AddEditTicketLookupBottomSheetBinder,
                              private val list : ArrayList<ZPlatformContentPatternData>,
                              private val onSuccess : (ArrayList<ZPlatformContentPatternData>) -> Unit,
                              private val onFailure : (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        // Matching is a case-insensitive substring test, so "tax" keeps a template named "Sales
        // Tax Form".
        val listData = if (!TextUtils.isEmpty(binder.searchString)) {
            (it as ArrayList<TicketTemplate>?)?.filter { template ->
                template.ticketTemplateName.contains(binder.searchString!!, true)
            }
        } else {
            it as ArrayList<TicketTemplate>?
        }
        // A null result adds no rows, but invokeSuccess still runs.
        listData?.let {
            it.forEach { template ->
                list.add(ZPlatformContentPatternData(
                    template.id,
                    template.ticketTemplateName,
                    "selectedCell".takeIf { binder.isSelected(template.id) }
                ))
            }
        }

        // The first argument is true only when searchString is null; an empty string skips
        // filtering above but still passes false here.
        binder.invokeSuccess(binder.searchString == null, list, onSuccess, onFailure)
    }
}
