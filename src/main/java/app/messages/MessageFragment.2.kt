package app.messages

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MessageFragment{

    private lateinit var messageViewModel: MessageViewModel

    private suspend fun updateStatus() {
        // Finishes syncing the current session before the status refresh below runs.
        messageViewModel.syncMessages(messageViewModel.getSessionId())
        // Back on the main thread once the view model has finished
        withContext(Dispatchers.Main) {
            refreshStatus()
        }

    }

}
