/*
 * Forwards a topic-details failure, along with the optional caller callback, to the binder's
 * invokeOnFail.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException

internal class TopicDetailsFailureHandler(
    private val binder: TopicDetailsBinder,
    private val callback: ((ZDPortalException)-> Unit)?
) : Function1<ZDPortalException, Unit> {
    override fun invoke(exception: ZDPortalException) {
        binder.invokeOnFail(callback, exception)
    }

}
