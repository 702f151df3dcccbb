/*
 * Runs a multi-select pick list in a bottom sheet and keeps the chosen values as strings in
 * selectedItemsList. initialize seeds that list from a comma-separated bundle value and asks for a
 * Done button. Each selectLookupItem action toggles one row in or out of the list and redraws it,
 * and doneSelection returns the whole list to the caller. isSelected answers from the same list.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.common.databinders.ZDPBottomSheetPickListBinder
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnBottomSheetUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants

class AddEditTicketMultiSelectBottomSheetBinder(con : Context) : ZDPBottomSheetPickListBinder(con) {
    var con = con
    /**
     * Holds each selected row's data string, in the order it was seeded or picked.
     */
    private val selectedItemsList = arrayListOf<String>()
    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        when(actionKey) {
            "selectLookupItem" -> {
                (data as? ZPlatformContentPatternData)?.let{ item ->
                    getOldListData().clear()
                    getOldListData().addAll(getCurrentListData())
                    // The tapped row is located by equal data, not by uniqueId or by reference.
                    val index = getCurrentListData().indexOf(getCurrentListData().find {
                        it.data ==item.data
                    }).takeIf { it >= 0 } ?: 0

                    // A new object is built instead of editing item, so item itself, and any list
                    // still holding it, keeps its earlier pattern key.
                    val updatedItem = ZPlatformContentPatternData(item.uniqueId, item.data, item.patternKey, item.section)
                    (item.data as? String)?.let {
                        // This toggles the row: a selected value is removed and its highlight
                        // cleared, otherwise it is added and marked selectedCell. Rows whose data
                        // is not a String keep their old pattern key and leave the list unchanged.
                        if(selectedItemsList.contains(it)) {
                            updatedItem.patternKey = null
                            selectedItemsList.remove(it)
                        } else {
                            updatedItem.patternKey = "selectedCell"
                            selectedItemsList.add(it)
                        }
                    }
                    // Replacing the row at the same index keeps the list order, and updateData
                    // redraws just that row.
                    getCurrentListData().removeAt(index)
                    getCurrentListData().add(index, updatedItem)
                    getUiHandler()?.updateData(updatedItem, index)
                }
            }
            "doneSelection" -> {
                getNavHandler()?.run {
                    setResultAndFinish(getReqKey(), Bundle().apply {
                        // The list goes back under selectedValues with the request key; without a
                        // navigation handler, nothing is returned.
                        putStringArrayList("selectedValues", selectedItemsList)
                    })
                }
            }
            else -> {
                super.doPerform(actionKey, data)
            }
        }
    }

    override fun initialize(bundle: Bundle?, onSuccess: () -> Unit, onFail: (type: ZPlatformUIProtoConstants.ZPUIStateType) -> Unit, bottomSheetUIHandler: ZPlatformOnBottomSheetUIHandler, navigationHandler: ZPlatformOnNavigationHandler) {
        setNeedDoneBtn(true)
        bundle?.getString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_ID)?.run {
            // This guard is needed because splitting an empty string yields one empty entry, which
            // would otherwise count as a selected value.
            if (isNotEmpty()) {
                selectedItemsList.addAll(split(","))
            }
        }
        super.initialize(bundle, onSuccess, onFail, bottomSheetUIHandler, navigationHandler)
    }

    override fun isSelected(key: String): Boolean {
        return selectedItemsList.contains(key)
    }

}
