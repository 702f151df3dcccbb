/*
 * Finds the replied-to message's adapter position by its index, scrolls and refreshes that row,
 * then dismisses the progress dialog.
 */
package app.messages

import android.app.ProgressDialog
import kotlin.jvm.internal.Ref
import zim.model.ZIMMessage

class ReplyScrollLambda(
    private val fragment: MessageFragment,
    private val reply: ZIMMessage,
    private val dialog: Ref.ObjectRef<ProgressDialog>
) {
    suspend operator fun invoke() {
        val pos = fragment.getAdapter().findPosition(reply.index.toInt())

        // A -1 position skips scrolling, but the dialog still closes.
        if (pos != -1) {
            fragment.getRecyclerOf().scrollToPosition(pos + 3)
            fragment.getAdapter().replaceItem(pos, fragment.getRecyclerOf())
        }

        dialog.element.dismiss()
    }
}
