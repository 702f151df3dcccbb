package app.messages

import kotlin.math.min
import zim.model.ZIMMessage

/**
 * Looks through the first fifty entries of [messageList]; as soon as both
 * [idProp] and [idsToMatch] have been seen there, removes the entry matching
 * [idProp] and hands the list to the view model's messages.
 */
internal class RemoveMatchingPairAction(
    private val messageList: MutableList<ZIMMessage>,
    private val idProp: String,
    private val idsToMatch: String,
    private val fragment: MessageFragment
) : () -> Unit {

    override fun invoke() {
        // Only the first fifty entries are searched.
        val limit = min(50, messageList.size)
        var firstIndex = -1
        var secondIndex = -1
        for (i in 0 until limit) {
            if (messageList[i].id == idProp) firstIndex = i
            if (messageList[i].id == idsToMatch) secondIndex = i
            // Stops once both are seen; the latest idProp match up to there is removed.
            if (firstIndex != -1 && secondIndex != -1) {
                messageList.removeAt(firstIndex)
                fragment.messageViewModel.messages.setValue(messageList)
                return
            }
        }
    }
}
