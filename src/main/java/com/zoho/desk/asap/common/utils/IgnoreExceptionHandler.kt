/*
 * Exception callback that discards any ZDPortalException it receives without acting on it.
 */
package com.zoho.desk.asap.common.utils

object IgnoreExceptionHandler : (com.zoho.desk.asap.api.ZDPortalException) -> Unit {
        override fun invoke(p1: com.zoho.desk.asap.api.ZDPortalException) {}
}
