/*
 * Runs block inline in the receiver scope, returning when it finishes.
 */
package com.zoho.desk.platform.sdk.ui.util

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.runScopeBlock(block: suspend CoroutineScope.() -> Unit) {
    block()
}
