/*
 * Passes fetched topics and both flags unchanged to the binder, which converts them and renders
 * the list through the optional callback.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

internal class MostPopDisTopicsResultCallback(
    private val binder: MostPopDisTopicsListBinder,
    private val callback: ((ArrayList<ZPlatformContentPatternData>) -> Unit)?
) : (List<Any?>, Boolean, Boolean) -> Unit {

    override fun invoke(topicsList: List<Any?>, others: Boolean, newVersion: Boolean) {
        binder.convertDataAndRenderList(topicsList, callback, others, newVersion)
    }
}
