package com.zoho.desk.platform.sdk.v2.ui.viewmodel

/** The bound list's load-more interval, 0 (no paging) while no list is bound. */
class LoadMoreIntervalInitializer(private val viewModel: ScreenViewModel) : () -> Int {
    override fun invoke(): Int = viewModel.listView?.getLoadMoreIntervalCount() ?: 0
}
