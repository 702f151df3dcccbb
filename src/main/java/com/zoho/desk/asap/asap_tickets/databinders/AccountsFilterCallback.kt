/*
 * Callback for an accounts lookup. It turns each returned account into a list row, using the
 * account id as the key and the account name as the text. It then hands the accumulated list to
 * the binder's invokeSuccess.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import android.text.TextUtils
import com.zoho.desk.asap.api.response.ASAPAccount
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

internal class AccountsFilterCallback(private val binder: AddEditTicketLookupBottomSheetBinder, private val list: ArrayList<ZPlatformContentPatternData>, private val onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit, private val onFailure: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit): (ArrayList<ASAPAccount>, String?) -> Unit {
    override fun invoke(accountsList: ArrayList<ASAPAccount>, searchStr: String?) {
        // Results are used only when no search is active or the search string still equals the one
        // the request was made with. Stale responses are dropped without calling onSuccess or
        // onFailure.
        if (TextUtils.isEmpty(binder.getSearchString()) || binder.getSearchString() == searchStr) {
            accountsList.forEach { item ->
                list.add(
                    ZPlatformContentPatternData(
                        item.id,
                        item.accountName,
                        if(binder.isSelected(item.id)) "selectedCell" else null
                    )
                )
            }
            binder.invokeSuccess(true,list, onSuccess, onFailure)
        }
    }
}
