package app.messages

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs [onChangedRefreshCoroutine] on [Dispatchers.IO].
 */
internal suspend fun MessageFragment.onChangedLaunchCoroutine() =
    withContext(Dispatchers.IO) { onChangedRefreshCoroutine() }
