package com.zoho.desk.asap.common.utils

import android.content.Context

/** A module that shows the portal's push messages (the tickets module shows a ticket's reply). */
interface ZDPortalPushNotificationInterface {
    fun handleNotification(context: Context, data: Map<String, Any?>?, notificationId: Int)
}
