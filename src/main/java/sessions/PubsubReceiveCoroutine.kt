/*
 * Runs pubsubBundle on the main dispatcher, so the view model receives the event on the main
 * thread.
 */
package sessions

import android.content.Intent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SessionsFragment.pubsubReceive(data: Intent?) {
    withContext(Dispatchers.Main) {
        pubsubBundle(data)
    }
}
