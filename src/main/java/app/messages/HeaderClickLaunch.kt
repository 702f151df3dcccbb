/*
 * Switches to the main dispatcher, runs the inner page fetch there, and resumes the caller once it
 * finishes.
 */
package app.messages

import zim.repository.ZimFetchRange as FetchRange
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun headerClickLaunch(fragment: MessageFragment, ref: Ref.ObjectRef<FetchRange>) {
    withContext(Dispatchers.Main) {
        headerClickInnerLaunch(fragment, ref)
    }
}
