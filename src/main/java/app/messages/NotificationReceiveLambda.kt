/*
 * Runs the notification refresh on the IO dispatcher, suspending the caller until the sync
 * finishes.
 */
package app.messages

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NotificationReceiveLambda(
    private val fragment: MessageFragment
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) {
            NotificationRefreshLambda(fragment)()
        }
    }
}
