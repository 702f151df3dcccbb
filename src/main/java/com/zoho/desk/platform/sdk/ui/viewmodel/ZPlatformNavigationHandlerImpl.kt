/*
 * Implements the navigation handler interface by turning each call into an event on the view model
 * it wraps, for the observing screen to act on. Navigation, back, restart and set-and-finish go
 * through LiveData postValue, so they may be called off the main thread and the latest value waits
 * for an observer. Results, parent results and result subscriptions go through PublishSubjects, so
 * only current subscribers receive them.
 */
package com.zoho.desk.platform.sdk.ui.viewmodel

import android.os.Bundle
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler

class ZPlatformNavigationHandlerImpl(private val viewModel: ZPlatformBaseViewModel):
    ZPlatformOnNavigationHandler {

    override fun startNavigation(builder: ZPlatformNavigationData) {
        viewModel.navigationEvent.postValue(builder)
    }

    override fun startNavigation() {
        viewModel.navigationEvent.postValue(
            ZPlatformNavigationData.invoke().build())
    }

    /**
     * Notifies the ViewModel that the back button was pressed
     */
    override fun onBackPressed() {
        viewModel.backPressedEvent.postValue(true)
    }

    override fun restartFragment() {
        viewModel.fragmentRestartEvent.postValue(true)
    }

    override fun setParentResult(requestKey: String, data: Bundle) {
        viewModel.parentResultEvent.onNext(requestKey to data)
    }

    override fun setResult(requestKey: String, data: Bundle) {
        viewModel.resultEvent.onNext(Pair(requestKey,data))
    }

    override fun setResultAndFinish(requestKey: String, data: Bundle) {
        viewModel.resultAndFinishEvent.postValue(Pair(requestKey,data))
    }

    override fun subscribeForResult(requestKey: String) {
        viewModel.subscribeResultKey.onNext(requestKey)
    }
}
