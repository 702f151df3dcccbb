/*
 * Fetches one page of the current session's messages. The start index and count come from whatever
 * range the shared Ref holds at the moment this runs.
 */
package app.messages

import zim.repository.ZimFetchRange as FetchRange
import kotlin.jvm.internal.Ref

internal suspend fun headerClickInnerLaunch(
    fragment: MessageFragment,
    ref: Ref.ObjectRef<FetchRange>
) {
    val vm = fragment.messageViewModel
    vm.fetchMessages(
        fragment.messageViewModel.getSessionId(),
        ref.element.getFromIndex(),
        ref.element.getLimitCount()
    )
}
