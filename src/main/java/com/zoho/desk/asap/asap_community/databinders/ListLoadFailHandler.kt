/*
 * Decides how a list load failure is reported. If items are already shown, error 101 goes to
 * invokeOnFail with the extra true flag, and 104 or 106 on a page past fromIdx 1 only turns off
 * load more. Every other case goes to invokeOnFail plainly.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException

class ListLoadFailHandler(private val listBinder: BaseListBinder, private val onFail: Function1<Any, Unit>):
    (ZDPortalException) -> Unit? {
    override fun invoke(it: ZDPortalException): Unit? {
        return if (listBinder.currentListData.isNotEmpty() && it.errorCode == 101) {
            listBinder.invokeOnFail(onFail, it, true)
        } else if(listBinder.currentListData.isNotEmpty() && listBinder.fromIdx != 1 && (it.errorCode == 106 || it.errorCode == 104)) {
            listBinder.uiHandler?.enableLoadMore(false)
        } else {
            listBinder.invokeOnFail(onFail, it)
        }
    }
}
