package com.zoho.desk.platform.sdk.v2.ui.viewmodel

/** The item count after which the screen's list asks for more: the load-more interval. */
class ItemCountLimitInitializer(private val viewModel: ScreenViewModel) : () -> Int {
    override fun invoke(): Int = viewModel.loadMoreInterval.value
}
