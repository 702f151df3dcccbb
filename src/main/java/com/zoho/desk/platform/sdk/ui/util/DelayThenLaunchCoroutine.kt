/*
 * Suspends the caller for delayMillis, then starts block as a main-dispatcher child coroutine
 * without awaiting it.
 */
package com.zoho.desk.platform.sdk.ui.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.delayThenLaunch(
    delayMillis: Long,
    block: suspend CoroutineScope.() -> Unit
) {
    delay(delayMillis)
    launch(Dispatchers.Main) { block() }
}
