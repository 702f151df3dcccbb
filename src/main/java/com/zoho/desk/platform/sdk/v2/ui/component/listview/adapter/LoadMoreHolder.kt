package com.zoho.desk.platform.sdk.v2.ui.component.listview.adapter

/** Made on an adapter's first attach when its list loads more pages; the scroll listener asks its adapter for more. */
internal class LoadMoreHolder(val adapter: BaseListAdapter)
