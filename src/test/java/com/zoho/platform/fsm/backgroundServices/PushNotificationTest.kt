/*
 * Feeds pushes straight into the app's messaging service, NotificationChannels, built with
 * Robolectric, and checks what each kind of push produces. A record push is shown as a
 * notification with a group summary, and its tap intent opens the record's page through
 * BaseActivity. A note mention and a chat message each build a tap intent with their own extras, a
 * trip update starts TripUploadService, and a cache push runs the SyncLocalData worker. Each test
 * first turns on the "push notifications" Pref, and the record, mention and chat tests also grant
 * POST_NOTIFICATIONS, before delivering anything.
 */
package com.zoho.platform.fsm.backgroundServices

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import androidx.startup.InitializationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.notes.Pref
import com.zoho.platform.fsm.backgroundServices.sync.SyncLocalData
import com.zoho.platform.fsm.backgroundServices.upload.TripUploadService
import com.google.firebase.messaging.RemoteMessage
import com.zoho.platform.fsm.home.BaseActivity
import com.zoho.platform.fsm.ralriLor.saDetailPage.ScheduleDetailActivity
import app.workorder.SignedInApp
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StandIns

/** A push reaches the app's messaging service (the manifest's FSM hosts it), shows on its channel and opens its record when tapped. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    /**
     * The push carries a single data entry, "addInfo", holding the given JSON as a string; the
     * builder's argument is the message's recipient.
     */
    private fun push(addInfo: JSONObject) =
        RemoteMessage.Builder("fcm@example").addData("addInfo", addInfo.toString()).build()

    @Test
    fun aRecordPushIsShownGroupedUnderItsRecordOpensItWhenTappedAndAnotherOrgsPushIsDropped() {
        // StandIns gives a home activity whose application hosts the notifications, and it signs
        // in the record's owner.
        StandIns().use { stand ->
            val app = stand.home().application
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
            Pref.putBoolean("push notifications", true)
            // The service is only created, not bound, and onMessageReceived is then called on it
            // directly, as the messaging library would.
            val service = Robolectric.buildService(NotificationChannels::class.java).create().get()
            val manager = shadowOf(app.getSystemService(NotificationManager::class.java))

            // An appointment's push (AP-1 of stubs/data/api.json) for the signed-in user
            val record = JSONObject().put("notification", JSONObject().put("title", "Appointment"))
                .put("zgid", StandIns.ORG).put("Owner", "4000000000401").put("Record_Reference", "4000000001301").put("Record_Name", "AP-1")
                .put("Notification_Message", "Assigned to you").put("Notification_Id", "7")
            service.onMessageReceived(push(record))

            // The record's group summary and the notification itself, on the low-priority channel FSM creates.
            val shown = manager.allNotifications
            // One push gives two notifications: the record's group summary and the notification
            // itself.
            assertEquals(2, shown.size)
            // Masking the flags with FLAG_GROUP_SUMMARY leaves 0 only on the non-summary; single
            // fails unless exactly one matches.
            val notification = shown.single { it.flags and Notification.FLAG_GROUP_SUMMARY == 0 }
            assertEquals("AP-1", notification.extras.getString(Notification.EXTRA_TITLE))
            assertEquals("Assigned to you", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
            assertEquals(NotificationChannels.CHANNEL_ID_LOW_PRIORITY, notification.channelId)
            // The channel must exist on the manager; if getNotificationChannel returns null,
            // reading .id throws.
            assertEquals(NotificationChannels.CHANNEL_ID_LOW_PRIORITY, app.getSystemService(NotificationManager::class.java).getNotificationChannel("003").id)

            // Tapped, the launcher opens the appointment's page.
            val launcher = Robolectric.buildActivity(BaseActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
            // The launcher does not show the record itself; it forwards to ScheduleDetailActivity,
            // which is built next from the forwarded intent.
            val opened = shadowOf(launcher).nextStartedActivity
            assertEquals(ScheduleDetailActivity::class.java.name, opened.component!!.className)
            SignedInApp.awaitText(Robolectric.buildActivity(ScheduleDetailActivity::class.java, opened).setup().get(), "AP-1")

            // put changes the same JSONObject, so this push is the first one with only zgid and
            // Notification_Id changed; the count staying at 2 means it showed nothing.
            service.onMessageReceived(push(record.put("zgid", "org2").put("Notification_Id", "8")))
            assertEquals(2, manager.allNotifications.size)
        }
    }

    @Test
    fun aNoteMentionOpensTheRecordsNotesAndAWhatsAppMessageItsConversation() {
        // No StandIns and no sign-in here: the mention and chat pushes are turned into
        // notifications from their own data alone.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        Pref.putBoolean("push notifications", true)
        val service = Robolectric.buildService(NotificationChannels::class.java).create().get()
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))

        service.onMessageReceived(push(JSONObject().put("notification", JSONObject().put("type", "notes_user_mention")
            .put("Notification_Title", "Mentioned in a note").put("Notification_Message", "@you check the pump")
            .put("module", "Work_Orders").put("recordId", "42").put("noteId", "9001").put("Notification_Id", "11"))))
        // single fails if the mention made more than one notification, such as a summary.
        val mention = manager.allNotifications.single()
        assertEquals("@you check the pump", mention.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val notes = shadowOf(mention.contentIntent).savedIntent
        assertEquals(BaseActivity::class.java.name, notes.component!!.className)
        assertEquals("Notes", notes.getStringExtra("TAB_NAME"))
        assertEquals("42", notes.getStringExtra("SA_ID"))
        assertEquals("9001", notes.getStringExtra("RELATED_ID"))
        // getIntExtra defaults to 0, so a missing extra fails the assertion rather than passing by
        // chance.
        assertEquals(105, notes.getIntExtra("Activity", 0))

        // A WhatsApp message: no "notification" part, the click configuration names the module and the session.
        val whatsApp = RemoteMessage.Builder("fcm@example").addData("msg", "Is the technician on the way?")
            .addData("addInfo", JSONObject().put("onClickConf", JSONObject().put("module", "WhatsApp")
                .put("sessionId", "S-7").put("messageId", "M-3")).toString()).build()
        // Lacking a "notification" object, this push is routed by the onClickConf inside addInfo
        // and shows its "msg" data as the text.
        service.onMessageReceived(whatsApp)
        assertEquals(2, manager.allNotifications.size)
        // The chat notification is picked by its text, since the mention's notification is still
        // showing.
        val message = manager.allNotifications.single { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() == "Is the technician on the way?" }
        val conversation = shadowOf(message.contentIntent).savedIntent
        assertEquals("S-7", conversation.getStringExtra("sessionId"))
        // The default of false means the extra must be present and true.
        assertTrue(conversation.getBooleanExtra("IsWhatsAppNotification", false))
    }

    @Test
    fun aTripUpdatePushStartsTheTripsUpload() {
        Pref.putBoolean("push notifications", true)
        val service = Robolectric.buildService(NotificationChannels::class.java).create().get()
        service.onMessageReceived(push(JSONObject().put("notification", JSONObject().put("type", "trip_update").put("recordId", "77"))))

        // nextStartedService returns the service intent the push handler started.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(TripUploadService::class.java.name, started.component!!.className)
        assertEquals("77", started.getStringExtra("recordId"))
    }

    @Test
    fun aCachePushRunsTheLocalDataSyncWorkerAgainstTheServer() {
        // WorkManager needs the startup provider for the worker to be enqueued and run in this
        // test.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.zoho.platform.fsm.androidx-startup")
        StandIns().use { stand ->
            stand.signIn()
            Pref.putBoolean("push notifications", true)
            val service = Robolectric.buildService(NotificationChannels::class.java).create().get()
            service.onMessageReceived(push(JSONObject().put("notification", JSONObject().put("type", "cache_notification"))))

            val work = WorkManager.getInstance(RuntimeEnvironment.getApplication())
            // WorkManager tags each request with its worker's class name, so this finds the sync's
            // runs; get blocks on the query's future.
            StandIns.idleUntil { work.getWorkInfosByTag(SyncLocalData::class.java.name).get().any { it.state == WorkInfo.State.SUCCEEDED } }
            // The worker's first sync stores the org that the server answers.
            StandIns.idleUntil { !Pref.getString("ORG_ID", "").isNullOrEmpty() }
        }
    }
}
