package com.zoho.desk.platform.sdk.ui.classic.recyclerview.adapter

/** Asked to load a classic list's data again after lastData, its last loaded item. */
interface RefreshCallback {
    fun refresh(lastData: Any?)
}
