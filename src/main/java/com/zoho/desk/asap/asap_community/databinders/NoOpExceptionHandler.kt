/*
 * Exception callback that ignores every exception and does nothing.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException

object NoOpExceptionHandler: (ZDPortalException) -> Unit {
    override fun invoke(exception: ZDPortalException) = Unit
}
