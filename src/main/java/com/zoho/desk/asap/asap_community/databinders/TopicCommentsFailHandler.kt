/*
 * Failure callback that hands the exception and the onFail callback to the comments binder's
 * checkDataAndInvokeOnFail.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException

class TopicCommentsFailHandler(private val commentsBinder: TopicCommentsListBinder, private val onFail: Function1<Any, Unit>): (ZDPortalException) -> Unit {
    override fun invoke(it: ZDPortalException) {
        commentsBinder.checkDataAndInvokeOnFail(onFail, it)
    }
}
