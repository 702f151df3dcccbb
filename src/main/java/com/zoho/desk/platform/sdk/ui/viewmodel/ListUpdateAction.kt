/*
 * Wraps the received list in LoadSuccess on the view model's resultDataSubject, with isLoadMore
 * fixed when the action was built; a non-list value fails the cast.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel

import com.zoho.desk.platform.sdk.util.LoadSuccess

internal class ListUpdateAction(private val viewModel: BottomSheetViewModel, private val isLoadMore: Boolean) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        viewModel.resultDataSubject.onNext(LoadSuccess(value as ArrayList<*>, isLoadMore))
    }

}
