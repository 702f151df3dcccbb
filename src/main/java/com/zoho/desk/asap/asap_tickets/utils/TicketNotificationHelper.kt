/*
 * Posts ticket push messages as grouped Android notifications on one channel, which init creates
 * if it is missing. showTicketNotification reads the ticket number, id and subject from the JSON
 * in the message's addInfo entry. It stores each message text under its ticket number in
 * pendingNotifications. It then posts two notifications: one for the ticket, which lists the new
 * text and the earlier ones, and a group summary with fixed id 105. createContentIntent builds the
 * tap action for both, which opens ZDPBaseActivity with the ticket extras.
 */
package com.zoho.desk.asap.asap_tickets.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.SparseArray
import androidx.core.app.NotificationCompat
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.activities.ZDPBaseActivity
import java.util.Random
import kotlin.math.abs

class TicketNotificationHelper(val context: Context?){

    companion object {
        @JvmField
        var instance: TicketNotificationHelper? = null
    }

    /**
     * Keyed by ticket number as an Int. Each list holds that ticket's message texts oldest first.
     * Nothing in this class removes entries, so the texts pile up for as long as the helper lives.
     */
    val pendingNotifications = SparseArray<ArrayList<String>>()
    val notificationManager: NotificationManager?
    val random = Random()

    init {
        notificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel is created only when it does not exist yet. Every builder below must pass
        // this same channel id.
        if (notificationManager?.getNotificationChannel("DESK_PORTAL_TICKET_NOTIFICATION") == null) {
            val channel = android.app.NotificationChannel(
                    "DESK_PORTAL_TICKET_NOTIFICATION",
                    context?.getString(R.string.DeskPortal_Dashboard_myticket_title),
                    NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.setShowBadge(true)
            notificationManager?.createNotificationChannel(channel)
        }
    }

    fun createContentIntent(id: String?, notificationTag: String?, isSingleNotification: Boolean): PendingIntent {
        val intent = Intent(context, ZDPBaseActivity::class.java)
        intent.putExtra("ticketId", id)
        intent.putExtra("ticketNumber", notificationTag)
        // The ticket number is sent twice, as ticketNumber and as notifId.
        intent.putExtra("notifId", notificationTag)
        intent.putExtra("onLangChanged", "tickets")
        intent.putExtra("singleNotif", isSingleNotification)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // FLAG_UPDATE_CURRENT is combined with FLAG_MUTABLE on API 31 (S) and later, and with
        // FLAG_IMMUTABLE on older versions.
        var flag = PendingIntent.FLAG_UPDATE_CURRENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag = flag.or(PendingIntent.FLAG_MUTABLE)
        } else {
            flag = flag.or(PendingIntent.FLAG_IMMUTABLE)
        }
        // A random request code makes it unlikely that two calls match the same PendingIntent.
        // Without it, FLAG_UPDATE_CURRENT would overwrite the extras of an earlier notification's
        // intent.
        val pendingIntent = PendingIntent.getActivity(
                context,
                abs(random.nextInt()),
                intent,
                flag
        )
        return pendingIntent
    }

    fun showTicketNotification(context: Context, message: Map<String, String>, smallIcon: Int) {
        val builder = NotificationCompat.Builder(context, "DESK_PORTAL_TICKET_NOTIFICATION")
        val msg = message["msg"]
        val jsonString = message["addInfo"]
        // If a key is missing, get returns null and the asString calls below throw.
        val jsonObject = Gson().fromJson(jsonString, JsonObject::class.java)
        val ticketNumber = jsonObject.get("ticketNumber").asString
        val ticketId = jsonObject.get("ticketId").asString
        val ticketSubject = jsonObject.get("ticketSubject").asString
        // ticketNumber must be an integer string, or toInt throws NumberFormatException. The
        // number serves as the key in pendingNotifications and as the notification id.
        val count = ticketNumber.toInt()
        var pendingItems = pendingNotifications[count]
        val pendingNotificationSize = if(pendingItems == null) 0 else pendingItems.size
        if(pendingItems == null) {
            pendingItems = arrayListOf()
        }
        var style: NotificationCompat.Style
        // The first message for a ticket uses plain big text. Later messages use an inbox that
        // lists the new text first and then the stored ones, newest first. Example: stored [a, b]
        // and new c give the lines c, b, a.
        if (pendingNotificationSize == 0) {
            style = NotificationCompat.BigTextStyle()
        } else {
            val inboxStyle = NotificationCompat.InboxStyle()
            inboxStyle.addLine(msg)
            for (i in pendingNotificationSize - 1 downTo 0) {
                inboxStyle.addLine(pendingItems[i])
            }
            inboxStyle.setBigContentTitle(ticketSubject)
            style = inboxStyle
        }
        builder.setStyle(style)
                .setContentTitle(ticketSubject).setContentText(msg).setSmallIcon(smallIcon)
                .setContentIntent(createContentIntent(ticketId, ticketNumber, true))
                .setAutoCancel(true)
        msg?.let {
            // Inserting at index pendingNotificationSize appends to the end. A null msg is shown
            // but not stored.
            pendingItems.add(pendingNotificationSize, it)
        }
        pendingNotifications.put(count, pendingItems)
        // With GROUP_ALERT_CHILDREN, the individual notifications sound their alerts and the group
        // summary stays silent.
        builder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)
        builder.setGroup("TICKETSNOTIIFICATION")
        builder.setGroupSummary(false)

        // The summary notification is built only when this helper holds a context
        val groupNotification = this.context?.let { appContext ->
            val groupNotificationBuilder = NotificationCompat.Builder(appContext, "DESK_PORTAL_TICKET_NOTIFICATION")
                    .setAutoCancel(true)
                    .setContentIntent(createContentIntent(ticketId, ticketNumber, false))
                    .setSmallIcon(smallIcon)
                    .setGroupSummary(true)
                    .setGroup("TICKETSNOTIIFICATION")
                    .setContentTitle(ticketSubject)
                    .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN)

            // pendingItems already holds the new msg at this point, so the summary lists all of
            // the ticket's texts newest first.
            val groupInboxStyle = NotificationCompat.InboxStyle()
            for (i in pendingItems.size - 1 downTo 0) {
                groupInboxStyle.addLine(pendingItems[i])
            }
            groupNotificationBuilder.setContentTitle(ticketSubject)
            groupNotificationBuilder.setStyle(groupInboxStyle)
            groupNotificationBuilder.build()
        }
        groupNotification?.let {
            // The summary is posted before the child, always with id 105 and the shared tag. Each
            // new message replaces the previous summary, and the summary shows only the current
            // ticket's texts.
            notificationManager!!.notify("deskPortalNotificationTag", 105, it)
        }

        val notification = builder.build()
        // Because the id is the ticket number, a later message for the same ticket replaces its
        // earlier notification instead of adding a new one.
        notificationManager!!.notify("deskPortalNotificationTag", count, notification)
    }
}
