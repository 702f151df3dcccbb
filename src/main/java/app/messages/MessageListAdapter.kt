/*
 * Picks view types for the message list. An optional delegate, taken from the SDK singleton's
 * client interface, may claim a message before the base adapter's own mapping applies.
 */
package app.messages

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui2.AttachmentAudioViewHolder
import app.core2.ZohoIMSDK
import im.model.IMMessageAdapter
import zim.model.ZIMMessage

internal class MessageListAdapter(
    recyclerView: RecyclerView,
    scrollToLastButton: View,
    stickyTextHeader: TextView,
    loadMoreListener: MessageAdapter.LoadMoreListener?,
    loadInbetweenListener: MessageAdapter.LoadInbetweenListener,
    itemLongClickListener: (view: View) -> Unit,
    replyMessageClickListener: (ZIMMessage) -> Unit,
    audioPlayer: AttachmentAudioViewHolder.AudioPlayer
) : MessageAdapter(
    recyclerView,
    scrollToLastButton,
    stickyTextHeader,
    loadMoreListener,
    loadInbetweenListener,
    itemLongClickListener,
    replyMessageClickListener,
    audioPlayer
) {

    /**
     * The position just past the last message is the loading footer, but only while one is shown.
     * Other items must be ZIMMessage: each is converted with IMMessageAdapter and offered to the
     * delegate. The delegate's type is used only when canHandle returns true; otherwise the base
     * mapping applies.
     */
    override fun getItemViewType(position: Int): Int {
        // loading footer
        if (position == messageList.size && hasLoadingFooter()) {
            return MessageAdapter.MessageViewType.TYPE_LOADING.ordinal
        }

        return (messageList[position] as ZIMMessage)
            .run { IMMessageAdapter(this).toCurrentMessage() }
            .let { message ->
                ZohoIMSDK.getInstance().imClientInterface.listAdapterDelegate?.let { delegate ->
                    if (delegate.canHandle(message)) {
                        return delegate.getItemViewType(message)
                    }
                }
                super.getItemViewType(position)
            }
    }
}
