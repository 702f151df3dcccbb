/*
 * Builds an ActivityCreatedInnerLambda for the fragment and invokes it on the IO dispatcher.
 */
package app.messages

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadOnIoCoroutine(fragment: MessageFragment) =
    withContext(Dispatchers.IO) { ActivityCreatedInnerLambda(fragment)() }
