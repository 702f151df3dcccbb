/*
 * Asks the view model for more list data when the adapter requests it, passing the current search
 * key.
 */
package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter.OnLoadMoreListener
import com.zoho.desk.platform.sdk.ui.viewmodel.ListDataWithFlagConsumer
import com.zoho.desk.platform.sdk.ui.viewmodel.UiStateWithFlagConsumer

internal class ListRefreshListener(
    private val fragment: ClassicListFragment
) : OnLoadMoreListener<ZPlatformContentPatternData> {
    override fun onLoadMore(lastData: ZPlatformContentPatternData) {
        // lastData is not read. Rows are copied into a fresh ArrayList for the list consumer, and
        // both consumers and the call itself receive true.
        fragment.viewModel.getZPlatformListData(
            { rows -> ListDataWithFlagConsumer(fragment.viewModel, true).invoke(ArrayList<Any>(rows)) },
            UiStateWithFlagConsumer(fragment.viewModel, true),
            fragment.viewModel.searchKey,
            true
        )
    }
}
