/*
 * An error callback that ignores the exception, null included, and does nothing.
 */
package com.zoho.desk.asap.asap_community.databinders

import com.zoho.desk.asap.api.ZDPortalException

internal object NoOpErrorCallback : Function1<ZDPortalException?, Unit> {
    override fun invoke(exception: ZDPortalException?) { }
}
