/*
 * Converts any portal exception into an onFail call with a pattern whose id and data are both
 * empty strings; the exception itself is dropped.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData

class EmptyPatternFailHandler(private val onFail: Function1<ZPlatformContentPatternData, Unit>) :
    Function1<ZDPortalException, Unit> {
    override fun invoke(exception: ZDPortalException) {
        onFail(ZPlatformContentPatternData("", ""))
    }
}
