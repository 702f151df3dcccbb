/*
 * Turns IM pub/sub events into calls to a refresh callback. subscribe registers a local broadcast
 * receiver, starts a background job that subscribes the SDK to pub/sub, and refreshes once;
 * unsubscribe unregisters the receiver and cancels that job. The receiver calls onRefresh for
 * message-added, session-update and session-read events and ignores meta updates. The job uses the
 * SDK's user id when it is set and otherwise looks up an organization id first. isSubscribed keeps
 * repeated subscribe calls from registering the receiver twice.
 */
package whatsapp.inbox

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import utils.PubSubModel as PubSubObject
import sync2.SyncTarget
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import app.core2.ZohoIMSDK
import app.analytics3.ZennonixTracker
import im.pubsub.PubSubType

class WhatsappInboxRealtime(
    context: Context,
    private val scope: CoroutineScope,
    private val onRefresh: () -> Unit
) {

    private val localBroadcastManager = LocalBroadcastManager.getInstance(context.applicationContext)

    private var subscriptionJob: Job? = null
    /**
     * Tracks receiver registration, so unregisterReceiver is only called while the flag is true.
     */
    private var isSubscribed = false

    private val pubSubReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val bundle = intent?.getBundleExtra("bundle")
            // Broadcasts with no bundle, or whose pubSubObj is not a PubSubObject, are dropped
            // here.
            val pubSubTypeObj = bundle?.getSerializable("pubSubObj") as? PubSubObject ?: return

            when (pubSubTypeObj.type) {
                PubSubType.MESSAGE_ADDED,
                PubSubType.SESSION_UPDATE,
                PubSubType.SESSION_READ -> onRefresh.invoke()

                PubSubType.MESSAGE_META_UPDATE -> Unit
            }
        }
    }

    fun subscribe() {
        // Repeated calls do nothing until unsubscribe resets the flag.
        if (isSubscribed) return

        localBroadcastManager.registerReceiver(
            pubSubReceiver,
            IntentFilter("pubsubReceiver"),
        )
        isSubscribed = true

        restartImEventsJob()
        // Refreshes right away instead of waiting for the first event.
        onRefresh.invoke()
    }

    fun unsubscribe() {
        if (isSubscribed) {
            localBroadcastManager.unregisterReceiver(pubSubReceiver)
        }
        isSubscribed = false
        // Cancels the job even when not subscribed, which also cancels a pending organization
        // lookup.
        subscriptionJob?.cancel()
    }

    private fun restartImEventsJob() {
        // Cancels any earlier attempt before launching a new one.
        subscriptionJob?.cancel()
        subscriptionJob = scope.launch {
            try {
                withContext(Dispatchers.IO) {
                    subscribeToImEvents()
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancellation from unsubscribe is not reported to the tracker.
                throw e
            } catch (t: Exception) {
                ZennonixTracker.e(t)
            }
        }
    }

    private suspend fun CoroutineScope.subscribeToImEvents() {
        val sdk = ZohoIMSDK.getInstance()
        // A non-blank userId is subscribed directly, skipping the organization lookup.
        if (sdk.userId.isNotBlank()) {
            sdk.subscribePubSub(sdk.userId, sdk.zuid)
            return
        }

        val chatSdk = sdk.chatManager ?: return
        // Waits for the remote organization list and takes the first organization's id
        val orgId = suspendCancellableCoroutine<String?> { continuation ->
            chatSdk.getAllOrganizations(
                { organizations, src ->
                    if (src == SyncTarget.REMOTE && continuation.isActive) {
                        // Results from non-remote sources are skipped. An empty list resumes with
                        // null, which skips the subscription below. The isActive check keeps a
                        // second callback from resuming twice.
                        continuation.resume(organizations.firstOrNull()?.id)
                    }
                },
                { error ->
                    if (continuation.isActive) {
                        // The error is wrapped in an IOException, which restartImEventsJob catches
                        // and tracks.
                        continuation.resumeWithException(IOException(error.message))
                    }
                },
            )
        }

        // The isActive check skips storing and subscribing if the job was cancelled during the
        // lookup.
        if (orgId != null && orgId.isNotBlank() && isActive) {
            // Storing orgId as userId lets the next run take the direct path above.
            sdk.userId = orgId
            sdk.subscribePubSub(orgId, sdk.zuid)
        }
    }
}
