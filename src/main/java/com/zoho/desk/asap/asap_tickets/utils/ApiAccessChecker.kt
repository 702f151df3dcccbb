/*
 * Returns true only when the stored org id equals one fixed value and customFieldNames contains
 * the given API name.
 */
package com.zoho.desk.asap.asap_tickets.utils

import android.content.Context
import com.zoho.desk.asap.api.util.ZohoDeskPrefUtil

object ApiAccessChecker {
    fun isApiAllowed(context: Context, apiName: String): Boolean {
        val orgId = ZohoDeskPrefUtil.getInstance(context).orgId
        return orgId == 60006847101L && TicketFormConstants.customFieldNames.contains(apiName)
    }
}
