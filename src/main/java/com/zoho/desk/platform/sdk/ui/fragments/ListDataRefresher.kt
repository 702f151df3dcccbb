/*
 * Refresh callback that reloads the alert fragment's list through its view model, starting from
 * the latest list data.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.RefreshCallback
import com.zoho.desk.platform.sdk.ui.viewmodel.ListUpdateAction
import com.zoho.desk.platform.sdk.ui.viewmodel.UiStateAction

class ListDataRefresher(private val bottomFragment: AlertFragment) : RefreshCallback {
    override fun refresh(lastData: Any?) {
        (lastData as ZPlatformContentPatternData)
        bottomFragment.viewModel.getZPlatformListData(
            ListUpdateAction(bottomFragment.viewModel, true),
            UiStateAction(bottomFragment.viewModel, true),
            true
        )
    }
}
