/*
 * Parses the payload's addInfo entry as JSON and, only when its NotificationCenter value equals
 * "HelpCenter Notification" ignoring case, hands the whole payload with stringified values to a
 * shared TicketNotificationHelper.
 */
package com.zoho.desk.asap.asap_tickets.utils

import android.content.Context
import com.zoho.desk.asap.common.utils.ZDPortalPushNotificationInterface
import org.json.JSONException
import org.json.JSONObject

class PortalPushNotificationHandler : ZDPortalPushNotificationInterface {
    override fun handleNotification(context: Context, data: Map<String, Any?>?, notificationId: Int) {
        val addInfo = data?.get("addInfo") as String?
        if (addInfo.isNullOrEmpty()) return

        try {
            val jsonObject = JSONObject(addInfo)
            if ("HelpCenter Notification".equals(jsonObject.optString("NotificationCenter"), ignoreCase = true)) {
                val appContext = context.applicationContext
                // Lazily create the shared notification helper
                var helper = TicketNotificationHelper.instance
                // Creates the helper once on the application context and stores it, so later
                // pushes reuse it.
                if (helper == null) {
                    helper = TicketNotificationHelper(appContext)
                    TicketNotificationHelper.instance = helper
                }
                // toString turns any null value into the text "null".
                helper.showTicketNotification(context.applicationContext, data.mapValues { it.value.toString() }, notificationId)
            }
        } catch (e: JSONException) {
            // Malformed addInfo is ignored
        }
    }
}
