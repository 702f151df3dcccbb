package com.zoho.desk.asap.asap_tickets.databinders

import com.zoho.desk.asap.api.ZDPortalException

/**
 * Error handler that ignores the exception.
 */
val IgnoreErrorCallback: Function1<ZDPortalException, Unit> = { _: ZDPortalException -> }
