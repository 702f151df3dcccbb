/*
 * Emits each list it receives on the ListDataViewModel's resultDataSubject as LoadSuccess, tagged
 * with the flag fixed at construction.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel

import com.zoho.desk.platform.sdk.util.LoadSuccess

class ListDataWithFlagConsumer(val viewModel: ListDataViewModel, val flag: Boolean) : (ArrayList<*>) -> Unit {

    override fun invoke(items: ArrayList<*>) {
        viewModel.resultDataSubject.onNext(LoadSuccess(items, flag))
    }
}
