package com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter

/** Asked for the next page of a classic list when its last item, lastData, comes into view. */
interface OnLoadMoreListener<T> {
    fun onLoadMore(lastData: T)
}
