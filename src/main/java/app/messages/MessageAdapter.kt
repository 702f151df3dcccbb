/*
 * Turns a list of chat messages into RecyclerView rows, with one extra row at the end that shows
 * the loading indicator. getItemViewType maps each message's type, deleted status and attachment
 * MIME prefix to a MessageViewType ordinal. onCreateViewHolder and both onBindViewHolder overloads
 * switch on that same ordinal, and any type they do not handle goes to the client's list adapter
 * delegate or to UnhandledViewHolder. A scroll listener set up in init updates the sticky date
 * label and the scroll-to-last button, and asks for more messages near the end, with loadingMore
 * blocking repeat requests until finishLoadingMore runs. updateMessages replaces messageList
 * through DiffUtil, and the RecyclerAdapter overrides use the same list to decide which positions
 * get extra header, footer or empty rows.
 */
package app.messages

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.chat.ui2.AttachmentAudioViewHolder
import app.chat.ui2.AttachmentAudioViewHolder.AudioPlayer
import app.chat.ui2.AttachmentFileViewHolder
import app.chat.ui2.AttachmentImageViewHolder
import app.chat.ui2.AttachmentVideoViewHolder
import app.chat.ui2.AttachmentViewHolder
import app.chat.ui2.DeletedMessageViewHolder
import app.chat.ui2.ExternalInfoViewHolder
import app.chat.ui2.InfoViewHolder
import app.chat.ui2.LoadingViewHolder
import app.chat.ui2.LocationViewHolder
import app.chat.ui2.MessageHeaderViewHolder
import app.chat.ui2.MessageLoadViewHolder
import app.chat.ui2.MessageViewHolder
import app.chat.ui2.TemplateMessageViewHolder
import app.chat.ui2.LayoutMessageViewHolder
import app.chat.ui2.NewMessageHeaderViewHolder
import app.chat.ui2.PaddingViewHolder
import app.chat.ui2.UnhandledViewHolder
import app.core2.ZohoIMSDK
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import attachment.RecyclerAdapter
import attachment.UiUtils
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.utils.views.ChatItemLayout
import im.model.IMMessageAdapter
import zim.model.MessageStatus
import zim.model.ZIMMessageType
import zim.model.ZIMMessage
import zim.repository.ZimFetchRange

/**
 * The init block casts recyclerView's layout manager to LinearLayoutManager, so it must be one.
 * scrollToLastButton and stickyTextHeader are used only by the scroll listener set up there. When
 * loadMoreListener is null, no load-more request is ever made. audioPlayer is passed only to audio
 * attachment holders.
 */
open class MessageAdapter(
    val recyclerView: RecyclerView,
    scrollToLastButton: View,
    stickyTextHeader: TextView,
    val loadMoreListener: LoadMoreListener?,
    val loadInbetweenListener: LoadInbetweenListener,
    private val itemLongClickListener: (View) -> Unit,
    val replyMessageClickListener: (ZIMMessage) -> Unit,
    val audioPlayer: AudioPlayer
) : RecyclerView.Adapter<ViewHolder>(), RecyclerAdapter<ViewHolder> {

    // Enum to define message types
    enum class MessageViewType {
        /**
         * Each constant's ordinal is the int view type that RecyclerView passes around, and
         * values()[viewType] turns it back into the enum, so reordering these constants changes
         * every view type. getItemViewType never returns TYPE_NONE or TYPE_CAROUSEL. Those two and
         * TYPE_UNHANDLED reach the else branches of onCreateViewHolder and onBindViewHolder.
         */
        TYPE_NONE,
        TYPE_TEXT,
        TYPE_LOCATION,
        TYPE_UNHANDLED,
        TYPE_TEMPLATE,
        TYPE_CAROUSEL,
        TYPE_LAYOUT,
        TYPE_LOADING,
        TYPE_INFO,
        TYPE_ATTACHMENT,
        TYPE_ATTACHMENT_IMAGE,
        TYPE_ATTACHMENT_FILE,
        TYPE_ATTACHMENT_AUDIO,
        TYPE_ATTACHMENT_VIDEO,
        TYPE_DELETED,
        TYPE_EXTERNAL_INFO;
    }

    interface LoadInbetweenListener {
        fun onLoadRange(start : Int, end : Int)
    }

    interface LoadMoreListener {
        /**
         * The scroll listener calls this when fewer than five rows lie past the last visible one,
         * then sets loadingMore. Further calls stay blocked until finishLoadingMore clears it.
         */
        fun onLoadMore()
    }

    // Store the highlighted position and other state
    var messageList = arrayListOf<ZIMMessage>()
    /**
     * Set by updateMessages to the first position whose id matches highlightMessageId. If the id
     * is empty or matches nothing, it keeps whatever value it had before. isHeaderType compares
     * positions against it.
     */
    var highlightedPosition = -1

    // Cache of formatted dates per position
    val dateHeaderCache = HashMap<Int, String>()
    
    /**
     * Last value passed to updateMessages. Only layout and template holders receive it.
     */
    var channelType: String? = null
    
    // Initialize scroll-related fields
    var threshold = -1
    /**
     * Replaced by moreAvailable on each updateMessages call. When false, the scroll listener
     * requests nothing, and the loading row binds with setLoading(false).
     */
    var hasMore = true
    /**
     * Set to true right after onLoadMore returns. If the listener calls finishLoadingMore
     * synchronously, the flag still ends up true, because it is assigned after the call.
     */
    var loadingMore = false

    init {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // For example, with itemCount 40 and last visible position 36, 40 - 36 = 4 is under 5,
            // so a load is requested.
            private val loadMoreThreshold = 5
            
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Update the sticky date header for the last visible message
                (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    .takeIf { it > 0 && it < messageList.size }
                    ?.let {
                        // takeIf leaves out position 0 and the trailing loading row (position ==
                        // size), so the label shows the createdTime of a real message other than
                        // the first.
                        stickyTextHeader.text = UiUtils.formatChatTimestamp(messageList[it].createdTime)
                        if (stickyTextHeader.visibility == View.GONE) {
                            stickyTextHeader.visibility = View.VISIBLE
                        }
                    }

                // Scroll to bottom button logic
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                if (layoutManager.findFirstVisibleItemPosition() == 0) {
                    // The threshold is recomputed only while position 0 is visible, as the last
                    // visible position plus three. Until that happens it stays -1, so any
                    // visible item counts as being past it. When the last visible position equals
                    // the threshold, the button keeps its current state.
                    threshold = layoutManager.findLastVisibleItemPosition() + 3
                }

                // A button in INVISIBLE state matches neither flag, so the code below never
                // toggles it.
                val previouslyHadScrollButton = scrollToLastButton.visibility == View.VISIBLE
                val previouslyDoesNotHaveScrollButton = scrollToLastButton.visibility == View.GONE
                
                val shouldHaveThis = lastVisibleItemPosition > threshold
                val shouldNotHaveThis = lastVisibleItemPosition < threshold

                // Show or hide scroll-to-bottom button based on scroll position and current state
                if (shouldHaveThis && previouslyDoesNotHaveScrollButton) {
                    // Example: with position 0 visible and last visible 7, threshold becomes 10.
                    // Scrolling until the last visible position is 11 shows the button, and
                    // returning to 9 hides it.
                    animateScrollToLastButton(scrollToLastButton, true)
                } else if (shouldNotHaveThis && previouslyHadScrollButton) {
                    animateScrollToLastButton(scrollToLastButton, false)
                }
                
                // "Load more" logic
                val itemCount = layoutManager.itemCount
                
                // 20 messages plus the loading row give itemCount 21. That is under 25, so no load
                // is requested, however near the end the user scrolls.
                if (!hasMore || loadingMore || itemCount == 1 || itemCount < 25) {
                    return
                }
                
                if (itemCount - lastVisibleItemPosition < loadMoreThreshold && loadMoreListener != null) {
                    loadMoreListener.onLoadMore()
                    loadingMore = true
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The label reappears on the next onScrolled that finds a valid last visible
                // message.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Hide the chat header date fragment when not scrolling
                    stickyTextHeader.visibility = View.GONE
                }
            }
        })
    }

    // Binds with payload support for image and video updates
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // Payloads change only the image and video branches. Every other type does a full bind,
        // whatever the payloads hold. updateMessages sends the "hasSenderImage" payload to
        // position 1.
        val type = MessageViewType.values()[getItemViewType(position)]

        when (type) {
            MessageViewType.TYPE_TEXT -> (holder as MessageViewHolder).bind(
                messageList[position],
                isStartOfSection(position),
                isGroupStart(position),
                isGroupEnd(position),
                itemLongClickListener,
                replyMessageClickListener
            )
            MessageViewType.TYPE_ATTACHMENT -> (holder as AttachmentViewHolder).bind(
                messageList[position],
                isStartOfSection(position),
                isGroupStart(position),
                isGroupEnd(position),
                itemLongClickListener,
                replyMessageClickListener
            )
            MessageViewType.TYPE_ATTACHMENT_IMAGE -> {
                val imgHolder = holder as AttachmentImageViewHolder
                if (payloads.isEmpty()) {
                    imgHolder.bind(
                        messageList[position], isStartOfSection(position), isGroupStart(position), isGroupEnd(
                            position
                        ), itemLongClickListener, replyMessageClickListener
                    )
                } else {
                    // A partial update gets the payloads, the whole list and the position instead
                    // of the single message, so the holder can look at neighbouring messages.
                    imgHolder.updateMessageList(payloads, messageList, position)
                }
            }
            MessageViewType.TYPE_ATTACHMENT_FILE -> (holder as AttachmentFileViewHolder).bind(
                messageList[position],
                isStartOfSection(position),
                isGroupStart(position),
                isGroupEnd(position),
                itemLongClickListener,
                replyMessageClickListener
            )
            MessageViewType.TYPE_ATTACHMENT_AUDIO -> (holder as AttachmentAudioViewHolder).bind(
                messageList[position],
                isStartOfSection(position),
                isGroupStart(position),
                isGroupEnd(position),
                itemLongClickListener,
                replyMessageClickListener,
                audioPlayer
            )
            MessageViewType.TYPE_ATTACHMENT_VIDEO -> {
                val vidHolder = holder as AttachmentVideoViewHolder
                if (payloads.isEmpty()) {
                    vidHolder.bind(
                        messageList[position], isStartOfSection(position), isGroupStart(position), isGroupEnd(
                            position
                        ), itemLongClickListener, replyMessageClickListener
                    )
                } else {
                    // Same partial path as images, going through bindSenderImage.
                    vidHolder.bindSenderImage(payloads, messageList, position)
                }
            }
            MessageViewType.TYPE_LOCATION -> (holder as LocationViewHolder).bind(
                messageList[position],
                isStartOfSection(position),
                isGroupStart(position),
                isGroupEnd(position),
                itemLongClickListener,
                replyMessageClickListener
            )
            MessageViewType.TYPE_INFO -> (holder as InfoViewHolder).bind(messageList[position])
            // With an empty messageList the loading row sits at position 0, so it binds with
            // setLoading(false) even when hasMore is true.
            MessageViewType.TYPE_LOADING -> (holder as LoadingViewHolder).setLoading((position != 0 && hasMore))
            // LayoutMessageViewHolder.bind takes the reply listener before the long-click listener, the
            // reverse of TemplateMessageViewHolder.
            MessageViewType.TYPE_LAYOUT -> (holder as LayoutMessageViewHolder).bind(
                messageList[position],
                isStartOfSection(position),
                isGroupStart(position),
                isGroupEnd(position),
                channelType,
                replyMessageClickListener,
                itemLongClickListener
            )
            MessageViewType.TYPE_DELETED -> (holder as DeletedMessageViewHolder).bind(
                messageList[position],
                isStartOfSection(position),
                isGroupStart(position),
                isGroupEnd(position),
                replyMessageClickListener
            )
            MessageViewType.TYPE_TEMPLATE -> (holder as TemplateMessageViewHolder).bind(
                messageList[position],
                isStartOfSection(position),
                isGroupStart(position),
                isGroupEnd(position),
                channelType,
                itemLongClickListener,
                replyMessageClickListener
            )
            MessageViewType.TYPE_EXTERNAL_INFO -> (holder as ExternalInfoViewHolder).bind(messageList[position])
            else -> {
                // The delegate gets the raw view type and a message converted through
                // IMMessageAdapter. Without a delegate, the holder must be the UnhandledViewHolder
                // that onCreateViewHolder creates in that case. The delegate must therefore be
                // present or absent both when a holder is created and when it is bound.
                val listAdapterDelegate =
                    ZohoIMSDK.instance.imClientInterface.listAdapterDelegate
                if (listAdapterDelegate != null) {
                    listAdapterDelegate.onBindViewHolder(
                        holder,
                        getItemViewType(position),
                        IMMessageAdapter(messageList[position]).toCurrentMessage()
                    )
                } else {
                    val unhandledViewHolder = holder as UnhandledViewHolder
                    unhandledViewHolder.bind(messageList[position])
                }
            }
        }
    }

    /**
     * Full bind, used when RecyclerView has no payloads. A new view type has to be added here, in
     * the payload overload and in onCreateViewHolder, or it falls into the else branch.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val type = MessageViewType.values()[getItemViewType(position)]

        when (type) {
            MessageViewType.TYPE_TEXT -> (holder as MessageViewHolder).bind(messageList[position], isStartOfSection(position), isGroupStart(position), isGroupEnd(position), itemLongClickListener, replyMessageClickListener)
            MessageViewType.TYPE_ATTACHMENT -> (holder as AttachmentViewHolder).bind(messageList[position], isStartOfSection(position), isGroupStart(position), isGroupEnd(position), itemLongClickListener, replyMessageClickListener)
            MessageViewType.TYPE_ATTACHMENT_IMAGE -> (holder as AttachmentImageViewHolder).bind(messageList[position], isStartOfSection(position), isGroupStart(position), isGroupEnd(position), itemLongClickListener, replyMessageClickListener)
            MessageViewType.TYPE_ATTACHMENT_FILE -> (holder as AttachmentFileViewHolder).bind(messageList[position], isStartOfSection(position), isGroupStart(position), isGroupEnd(position), itemLongClickListener, replyMessageClickListener)
            MessageViewType.TYPE_ATTACHMENT_AUDIO -> (holder as AttachmentAudioViewHolder).bind(messageList[position], isStartOfSection(position), isGroupStart(position), isGroupEnd(position), itemLongClickListener, replyMessageClickListener, audioPlayer)
            MessageViewType.TYPE_ATTACHMENT_VIDEO -> (holder as AttachmentVideoViewHolder).bind(messageList[position], isStartOfSection(position), isGroupStart(position), isGroupEnd(position), itemLongClickListener, replyMessageClickListener)
            MessageViewType.TYPE_LOCATION -> (holder as LocationViewHolder).bind(messageList[position], isStartOfSection(position), isGroupStart(position), isGroupEnd(position), itemLongClickListener, replyMessageClickListener)
            MessageViewType.TYPE_INFO -> (holder as InfoViewHolder).bind(messageList[position])
            MessageViewType.TYPE_LOADING -> (holder as LoadingViewHolder).setLoading((position != 0 && hasMore))
            MessageViewType.TYPE_LAYOUT -> (holder as LayoutMessageViewHolder).bind(messageList[position], isStartOfSection(position), isGroupStart(position), isGroupEnd(position), channelType, replyMessageClickListener, itemLongClickListener)
            MessageViewType.TYPE_DELETED -> (holder as DeletedMessageViewHolder).bind(messageList[position], isStartOfSection(position), isGroupStart(position), isGroupEnd(position), replyMessageClickListener)
            MessageViewType.TYPE_TEMPLATE -> (holder as TemplateMessageViewHolder).bind(messageList[position], isStartOfSection(position), isGroupStart(position), isGroupEnd(position), channelType, itemLongClickListener, replyMessageClickListener)
            MessageViewType.TYPE_EXTERNAL_INFO -> (holder as ExternalInfoViewHolder).bind(messageList[position])
            else -> {
                val listAdapterDelegate =
                    ZohoIMSDK.instance.imClientInterface.listAdapterDelegate
                if (listAdapterDelegate != null) {
                    listAdapterDelegate.onBindViewHolder(
                        holder,
                        getItemViewType(position),
                        IMMessageAdapter(messageList[position]).toCurrentMessage()
                    )
                } else {
                    val unhandledViewHolder = holder as UnhandledViewHolder
                    unhandledViewHolder.bind(messageList[position])
                }
            }
        }
    }

    fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
    }

    /**
     * itemCount is size + 1, so the bound admits every message index and returns 0 for the loading
     * row and for -1.
     */
    fun getSenderHash(position: Int): Int {
        return if (position < itemCount - 1 && position > -1) messageList[position].direction.hashCode() else 0
    }

    /**
     * Returns a date hash, not a view type. Each position's formatted date string is cached on
     * first use, and the string's hash is returned, so two messages on the same calendar day give
     * equal values. The loading row and out-of-range positions give 0. updateMessages clears the
     * cache because positions move.
     */
    override fun getItemViewTypeAt(position: Int): Int {
        return if (position < itemCount - 1 && position > -1) {
            if (dateHeaderCache[position]==null) dateHeaderCache.put(position,UiUtils.formatDateOnly(messageList[position].createdTime))
            dateHeaderCache[position].hashCode()
        } else 0
    }

    override fun bindMessageViewHolder(holder: ViewHolder, position: Int) {
        val paddingViewHolder = holder as PaddingViewHolder
        // The holder must be a PaddingViewHolder. reset() runs on every bind.
        paddingViewHolder.reset()
    }

    override fun createMessageViewHolder(parent: ViewGroup): ViewHolder {
       return NewMessageHeaderViewHolder.create(parent)
    }

    override fun createHeaderViewHolder(parent: ViewGroup): ViewHolder {
        return PaddingViewHolder.create(parent)
    }

    // Bind data to the ViewHolder for a new message header
    override fun bindHeaderViewHolder(holder: ViewHolder, position: Int) {
        // The text comes from the new_messages string resource through the SDK's application
        // context, not from the message at this position.
        val newMessageHeaderViewHolder = holder as NewMessageHeaderViewHolder
        newMessageHeaderViewHolder.bind(
            ZohoIMSDK.instance.appContext
                .getString(R.string.new_messages)
        )
    }

    // Create new ViewHolder for footer
    override fun createFooterViewHolder(parent: ViewGroup): ViewHolder {
        // attachToRoot is false so that RecyclerView itself adds the view to the list.
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.item_messageheader,
                parent,
                false
            )
        return MessageHeaderViewHolder(view)
    }

    // Bind data to footer
    override fun bindFooterViewHolder(holder: ViewHolder, position: Int) {
        (holder as MessageHeaderViewHolder)
            .setHeaderText(messageList[position].createdTime)
    }

    override fun createEmptyViewHolder(parent: ViewGroup): ViewHolder {
       // Creates a MessageLoadViewHolder, which bindEmptyViewHolder resets on every bind.
       return MessageLoadViewHolder.create(parent)
    }

    override fun bindEmptyViewHolder(holder: ViewHolder, position: Int) {
        (holder as MessageLoadViewHolder).reset()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // An int that is not a valid ordinal throws here, before the else branch. A delegate can
        // therefore only serve view types that match one of the enum ordinals.
        return when (MessageViewType.values()[viewType]) {
            MessageViewType.TYPE_TEXT -> {
                MessageViewHolder.create(parent)
            }
            MessageViewType.TYPE_ATTACHMENT -> {
                AttachmentViewHolder.create(parent)
            }
            MessageViewType.TYPE_ATTACHMENT_IMAGE -> {
                AttachmentImageViewHolder.create(parent)
            }
            MessageViewType.TYPE_ATTACHMENT_FILE -> {
                AttachmentFileViewHolder.create(parent)
            }
            MessageViewType.TYPE_ATTACHMENT_AUDIO -> {
                AttachmentAudioViewHolder.create(parent)
            }
            MessageViewType.TYPE_ATTACHMENT_VIDEO -> {
                AttachmentVideoViewHolder.create(parent)
            }
            MessageViewType.TYPE_LOCATION -> {
                LocationViewHolder.create(parent)
            }
            MessageViewType.TYPE_INFO -> {
                InfoViewHolder.create(parent)
            }
            MessageViewType.TYPE_LOADING -> LoadingViewHolder.create(parent)
            MessageViewType.TYPE_LAYOUT -> LayoutMessageViewHolder.create(parent)
            MessageViewType.TYPE_DELETED -> DeletedMessageViewHolder.create(parent)
            MessageViewType.TYPE_TEMPLATE -> TemplateMessageViewHolder.create(parent)
            MessageViewType.TYPE_EXTERNAL_INFO -> ExternalInfoViewHolder.create(parent)
            else -> {
                val listAdapterDelegate =
                    ZohoIMSDK.instance.imClientInterface.listAdapterDelegate
                // When there is no delegate, or the delegate returns null, UnhandledViewHolder is
                // used.
                listAdapterDelegate?.onCreateViewHolder(parent, viewType) ?: UnhandledViewHolder.create(parent)
            }
        }
    }

    /**
     * Position 0 is always an empty type, and the loading row never is. Otherwise the position
     * qualifies only when an INFO or EXTERNAL_INFO message follows a TEXT, ATTACHMENT, LAYOUT,
     * LOCATION or TEMPLATE message. For example, [TEXT, INFO] gives true at position 1, and [INFO,
     * INFO] gives false.
     */
    override fun isEmptyType(position: Int): Boolean {
        if (position == 0)
            return true
        if (position == messageList.size)
            return false
        val messageItem = messageList[position]
        val lastMessageItem = messageList[position - 1]
        return (messageItem.type == ZIMMessageType.INFO || messageItem.type == ZIMMessageType.EXTERNAL_INFO) && (lastMessageItem.type == ZIMMessageType.TEXT || lastMessageItem.type == ZIMMessageType.ATTACHMENT || lastMessageItem.type == ZIMMessageType.LAYOUT || lastMessageItem.type == ZIMMessageType.LOCATION || lastMessageItem.type == ZIMMessageType.TEMPLATE)
    }


    /**
     * Marks a gap between this message and the next one, given that index counts down by one as
     * position rises. Example: index 120 at p and 117 at p+1 gives 120 != 118, so p is a footer.
     * getMessagePageRange uses the same pair to size the fetch. Position 0, the last message and
     * the loading row are never footers.
     */
    override fun isFooterType(position: Int): Boolean {
        if (position == -1) {
            return false
        }
        if (position == 0 || position >= messageList.size - 1) {
            return false
        }

        // Check if the message is a local message, which should not be treated as an item to load inbetween messages
        if (messageList[position].id.startsWith("LOCAL")) {
            return false
        }

        // Check if there is a difference between message indices greater than 1, which indicates missing messages
        return if (messageList[position].index.toInt() != messageList[position + 1].index.toInt() + 1) {
            true
        } else {
            false
        }
    }

    override fun isHeaderType(position: Int): Boolean {
        // The highlighted message is not marked when it is INFO or EXTERNAL_INFO.
        return position == highlightedPosition && messageList[position].type != ZIMMessageType.EXTERNAL_INFO && messageList[position].type != ZIMMessageType.INFO
    }

    override fun getItemCount(): Int {
        // The extra row is the loading row that getItemViewType returns for position ==
        // messageList.size.
        return messageList.size + 1
    }

    /**
     * A DELETED status turns every message type except INFO into TYPE_DELETED. Types not listed
     * fall to TYPE_UNHANDLED.
     */
    override fun getItemViewType(position: Int): Int {
        // Return the loading view type if position is the last item and there is a loading footer
        return if (position == messageList.size && hasLoadingFooter())
            MessageViewType.TYPE_LOADING.ordinal
        else {
            when (messageList[position].type) {
                ZIMMessageType.TEXT -> {
                    if (messageList[position].status == MessageStatus.DELETED) {
                        MessageViewType.TYPE_DELETED.ordinal
                    } else {
                        MessageViewType.TYPE_TEXT.ordinal
                    }
                }
                ZIMMessageType.ATTACHMENT -> if (messageList[position].status == MessageStatus.DELETED) {
                    MessageViewType.TYPE_DELETED.ordinal
                } else if (messageList[position].attachment?.type!!.startsWith("image")) {
                    MessageViewType.TYPE_ATTACHMENT_IMAGE.ordinal
                } else if (messageList[position].attachment?.type!!.startsWith("text") || messageList[position].attachment?.type!!.startsWith("application")) {
                    MessageViewType.TYPE_ATTACHMENT_FILE.ordinal
                } else if (messageList[position].attachment?.type!!.startsWith("audio")) {
                    MessageViewType.TYPE_ATTACHMENT_AUDIO.ordinal
                } else if (messageList[position].attachment?.type!!.startsWith("video")) {
                    MessageViewType.TYPE_ATTACHMENT_VIDEO.ordinal
                } else {
                    MessageViewType.TYPE_ATTACHMENT.ordinal
                }
                ZIMMessageType.LAYOUT -> if (messageList[position].status == MessageStatus.DELETED) {
                    MessageViewType.TYPE_DELETED.ordinal
                } else {
                    MessageViewType.TYPE_LAYOUT.ordinal
                }
                ZIMMessageType.TEMPLATE -> if (messageList[position].status == MessageStatus.DELETED) {
                    MessageViewType.TYPE_DELETED.ordinal
                } else {
                    MessageViewType.TYPE_TEMPLATE.ordinal
                }
                ZIMMessageType.LOCATION -> if (messageList[position].status == MessageStatus.DELETED) {
                    MessageViewType.TYPE_DELETED.ordinal
                } else {
                    MessageViewType.TYPE_LOCATION.ordinal
                }
                ZIMMessageType.EXTERNAL_INFO -> if (messageList[position].status == MessageStatus.DELETED) {
                    MessageViewType.TYPE_DELETED.ordinal
                } else {
                    MessageViewType.TYPE_EXTERNAL_INFO.ordinal
                }
                ZIMMessageType.INFO -> {
                    MessageViewType.TYPE_INFO.ordinal
                }
                else ->
                    MessageViewType.TYPE_UNHANDLED.ordinal
            }
        }
    }

    /**
     * A change of direction right after an INFO or EXTERNAL_INFO message does not start a group.
     * For example, [incoming TEXT, INFO, outgoing TEXT] gives false at position 2.
     */
    fun isGroupStart(position: Int): Boolean {
        if (position == 0)
            return true
        return messageList[position].direction !=
                messageList[position - 1].direction && messageList[position - 1].type != ZIMMessageType.INFO && messageList[position - 1].type != ZIMMessageType.EXTERNAL_INFO
    }

    fun getMessage(position: Int): ZIMMessage {
        // Throws for the loading row position, which has no message.
        return messageList[position]
    }

    /** The list position of the message with this index (its place in the session), or -1. */
    fun findPosition(index: Int): Int {
        // Compares each message's index truncated to Int, and returns the first match.
        return messageList.indexOfFirst { it.index.toInt() == index }
    }

    /** The row at this position flashes its highlight (a reply's original after a jump to it). */
    fun replaceItem(position: Int, list: RecyclerView) = scrollToPositionDelayed(position, list)

    /**
     * A false result makes the row continue the previous row's section. There are two rule sets,
     * and the one used depends on whether the client's screenHost is selected. When it is
     * selected, the row continues only if the direction and date match, the previous row is TEXT
     * or ATTACHMENT, and the current row is not TEMPLATE. Otherwise the row continues when the
     * direction and date match and the previous row is TEXT, ATTACHMENT or TEMPLATE. So TEXT
     * followed by TEMPLATE on the same day starts a section in the first mode but not in the
     * second.
     */
    fun isStartOfSection(position: Int): Boolean {
        if (position == 0)
            return true
        val screenHost = ZohoIMSDK.instance.imClientInterface.screenHost
        if (screenHost != null && screenHost.isSelected) {
            if (messageList[position].direction == messageList[position - 1].direction
                && getItemViewTypeAt(position) == getItemViewTypeAt(position - 1)
                && ((messageList[position - 1].type == ZIMMessageType.TEXT
                        || messageList[position - 1].type == ZIMMessageType.ATTACHMENT
                        || messageList[position - 1].type == ZIMMessageType.TEMPLATE)
                        && (!(messageList[position].type == ZIMMessageType.TEMPLATE
                        || messageList[position - 1].type == ZIMMessageType.TEMPLATE)))
            )
                return false
            return true
        }
        if (messageList[position].direction != messageList[position - 1].direction || getItemViewTypeAt(
                position
            ) != getItemViewTypeAt(position - 1)
        ) return true
        return !((messageList[position - 1].type == ZIMMessageType.TEXT) || (messageList[position - 1].type == ZIMMessageType.ATTACHMENT) || (messageList[position - 1].type == ZIMMessageType.TEMPLATE))
    }

    /**
     * True only when the next message is INFO or EXTERNAL_INFO. Position 0 and the last message
     * always give false.
     */
    fun isGroupEnd(position: Int): Boolean {
        if (position == 0)
            return false
        if (position + 1 >= messageList.size)
            return false
        return messageList[position + 1].type == ZIMMessageType.INFO || messageList[position + 1].type == ZIMMessageType.EXTERNAL_INFO
    }

    fun hasLoadingFooter(): Boolean {
        // The list always ends with a loading item
        return true
    }
    fun animateScrollToLastButton(scrollToLastButton: View, shouldAppear: Boolean) {
        // Setting alpha and visibility before animating makes an appearing button start fully
        // transparent but laid out. A hiding button becomes GONE at once, so the scroll listener's
        // next check already sees the new state and does not start the animation again.
        scrollToLastButton.alpha = if (shouldAppear) 0f else 1f
        scrollToLastButton.visibility = if (shouldAppear) View.VISIBLE else View.GONE

        scrollToLastButton.animate()
            .alpha(if (shouldAppear) 1f else 0f)
            .scaleX(if (shouldAppear) 1f else 0f)
            .scaleY(if (shouldAppear) 1f else 0f)
            .setDuration(100)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                // Visibility is applied again after the 100 ms animation. The same animator
                // listener is reused on each call, so the last call's direction wins.
                override fun onAnimationEnd(animation: Animator) {
                    if (shouldAppear) {
                        scrollToLastButton.visibility = View.VISIBLE
                        scrollToLastButton.clearAnimation()
                    } else {
                        scrollToLastButton.visibility = View.GONE
                        scrollToLastButton.clearAnimation()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
    }

    // Method to finish loading more messages
    fun finishLoadingMore() {
        // Callers must call this once a requested page has been applied. Otherwise the loadingMore
        // guard blocks every later load-more request.
        loadingMore = false
    }

    /**
     * Update message list using DiffUtil
     */
    fun updateMessages(
        message: List<ZIMMessage>,
        moreAvailable: Boolean,
        highlightMessageId: String?,
        channelType: String
    ) {
        // Store channel type
        this.channelType = channelType

        // Save scroll position to restore after update
        val layoutManager = recyclerView.layoutManager
        // The layout manager must already be set, or the !! throws. The state is saved before the
        // changes are dispatched and restored afterwards, so the visible rows stay in place when
        // items are inserted.
        val savedState = layoutManager?.onSaveInstanceState()!!

        // Calculate diff and dispatch updates
        val diffResult = DiffUtil.calculateDiff(MessageDiffCallback(messageList, message))

        // Dispatch updates to adapter
        diffResult.dispatchUpdatesTo(this)

        // Update state
        this.hasMore = moreAvailable
        // The contents are replaced inside the same ArrayList object, so any other reference to
        // messageList sees the new messages.
        this.messageList.clear()
        this.messageList.addAll(message)

        // Restore scroll position
        recyclerView.layoutManager?.onRestoreInstanceState(savedState)

        // Clear caches
        dateHeaderCache.clear()

        // Handle highlighted message
        if (!TextUtils.isEmpty(highlightMessageId)) {
            // Only the first matching id is used. highlightedPosition is not reset when nothing
            // matches.
            for (i in messageList.indices) {
                if (messageList[i].id == highlightMessageId) {
                    highlightedPosition = i
                    break
                }
            }
        }

        // Update loading indicator
        try {
            // message.size is the new position of the loading row. Rebinding it makes setLoading
            // pick up the new hasMore.
            notifyItemChanged(message.size)
            // Position 1 gets the "hasSenderImage" payload. Image and video holders handle it with
            // a partial update, and other holders do a full rebind. Any exception from either
            // notify call is caught and dropped.
            notifyItemChanged(1, "hasSenderImage")
        } catch (e: Exception) {

        }
    }

    /**
     * DiffUtil Callback comparing messages by id and content
     */
    class MessageDiffCallback(
        private val oldItems: List<ZIMMessage>,
        private val newItems: List<ZIMMessage>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldItems.size

        override fun getNewListSize(): Int = newItems.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            if (oldItems[oldItemPosition] == null || newItems[newItemPosition] == null) {
                return false
            }
            // Items are the same when their id values match. Contents are the same when the
            // messages are equal by equals().
            return oldItems[oldItemPosition].id == newItems[newItemPosition].id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldItems[oldItemPosition] == newItems[newItemPosition]
        }
    }

    /**
     * Determines the page range for loading messages, with a maximum size limit.
     *
     * @param position The position in the message list to base the page range on.
     * @return A ZimFetchRange object with the calculated start key and limit.
     */
    fun getMessagePageRange(position: Int): ZimFetchRange {
        // Example: index 120 at position and 117 at position + 1 gives startKey 117 and a limit of
        // 3. Indices 300 and 100 give a difference of 200, which is capped at 50. position + 1
        // must be a message, not the loading row.
        val maxPageSize = 50
        val startKey = messageList[position + 1].index
        val endKey = messageList[position].index

        // Calculate range size with a cap on the maximum number of messages
        val range = if (endKey - startKey > maxPageSize.toLong()) {
            maxPageSize.toLong()
        } else {
            endKey - startKey
        }

        return ZimFetchRange(startKey.toInt(), range.toInt())
    }

    // Helper function to find position by timestamp
    fun findPositionByTimestamp(timestamp: Int): Int {
        // Matches the index field truncated to Int, exactly as findPosition does, and returns the
        // first match or -1.
        for (i in messageList.indices) {
            if (messageList[i].index.toInt() == timestamp) {
                return i
            }
        }
        return -1
    }

    /**
     * Schedules a highlight animation for a specific position after a delay
     */
    open fun scrollToPositionDelayed(position: Int, listView: RecyclerView) {
        // Handler() uses the calling thread's Looper, so this must run on a thread that has one.
        // flashHighlight only looks the row up when the 200 ms delay ends, so a row laid out
        // during that time is still found.
        val handler = Handler()
        handler.postDelayed({ flashHighlight(listView, position) }, 200)
    }

    companion object {
        /**
         * Applies a highlight animation to a message view
         */
        private fun flashHighlight(listView: RecyclerView, i: Int) {
            // Both colours are theme attributes. The animation fades from the accent colour to the
            // background colour over 700 ms.
            val hilightColor = UiUtils.resolveThemeAttr(listView.context, R.attr.imAccentLight)
            val normalColor = UiUtils.resolveThemeAttr(listView.context, R.attr.imBackground)

            val layoutManager = listView.layoutManager
            // If the row is not attached, or has no chatLayout, layout is null. The animation
            // still runs, but updateHighlightColor changes nothing.
            val view: View? = if (layoutManager != null) layoutManager.findViewByPosition(i) else null
            val layout = view?.findViewById<ChatItemLayout?>(R.id.chatLayout)

            val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), hilightColor, normalColor)

            colorAnimation.setDuration(700)
            colorAnimation.addUpdateListener { animator: ValueAnimator ->
                updateHighlightColor(layout, animator)
            }
            colorAnimation.start()
        }

        /**
         * Updates the highlight color animation
         */
        private fun updateHighlightColor(layout: ChatItemLayout?, animator: ValueAnimator) {
            // ArgbEvaluator produces packed ARGB Int values, which is why the cast to Int holds.
            layout?.setBackgroundColor(animator.animatedValue as Int)
        }
    }
}
