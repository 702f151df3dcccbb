/*
 * A function value that emits each item list it receives on resultDataSubject as LoadSuccess, with
 * the flag fixed at false.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel

import com.zoho.desk.platform.sdk.util.LoadSuccess

class ListDataConsumer(val viewModel: EditListViewModel) : (ArrayList<Any>) -> Unit {
    override fun invoke(items: ArrayList<Any>) {
        viewModel.resultDataSubject.onNext(LoadSuccess(items, false))
    }
}
