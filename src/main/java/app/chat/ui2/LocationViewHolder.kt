/*
 * Shows a shared location message in a chat row and opens it in a maps view when tapped. The
 * constructor looks up each child view once. bind fills status, avatar, bubble and the location
 * text, and attaches the long press to the row, the container and the text. It also wires the tap
 * to openMap and binds the quoted reply through MessageUtils. Selection mode comes from
 * SelectionState based on direction, and setupMapIcon runs at the end of every bind.
 */
package app.chat.ui2

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.SelectionState
import attachment.MessageUtils
import attachment.UiUtils
import com.zoho.im.sdk.R
import zim.model.MessageDirection
import zim.model.ZIMMessage
import java.util.Locale

class LocationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    val locationText: TextView =
        itemView.findViewById(R.id.locationText)
    val locationContainer: FrameLayout =
        itemView.findViewById(R.id.locationcontainer)
    val locationTime: TextView =
        itemView.findViewById(R.id.locationTime)
    var chatLayout: com.zoho.im.sdk.ui.utils.views.ChatItemLayout
    var senderImage: ImageView
    var locationChatLayout: FrameLayout
    var replyContainer: View
    var replyImage: ImageView
    var replySender: TextView
    var replyMessage: TextView
    val mapIconContainer: FrameLayout =
        itemView.findViewById(R.id.mapIconContainer)


    val fileContainer: FrameLayout =
        itemView.findViewById(R.id.fileContainer)

    val borderLine: View


    init {
        chatLayout =
            itemView.findViewById(R.id.chatLayout)
        senderImage =
            itemView.findViewById(R.id.senderImage)
        locationChatLayout =
            itemView.findViewById(R.id.locationChatLayout)

        replyContainer =
            itemView.findViewById(R.id.replyContainer)

        replyImage =
            itemView.findViewById(R.id.replyImage)

        replySender =
            itemView.findViewById(R.id.replySender)

        replyMessage =
            itemView.findViewById(R.id.replyMessage)

        // borderLine is looked up inside replyContainer rather than the whole row, so this step
        // must come after replyContainer is assigned.
        this.borderLine = replyContainer.findViewById(R.id.borderLine)
    }


    /**
     * Runs on every bind. It tints the icon frame's current background drawable and gives the
     * location text the accent link color.
     */
    fun setupMapIcon() {
        mapIconContainer.context.let { context ->
            UiUtils.applyBackgroundTint(context, mapIconContainer.background)
            UiUtils.setLinkColorAccent(locationText)
        }
    }


    fun bind(
        message: ZIMMessage,
        showAvatar: Boolean,
        isFirst: Boolean,
        isLast: Boolean,
        itemLongClickListener: (android.view.View) -> Unit,
        replyMessageClickListener: (ZIMMessage) -> Unit,

        ) {

        MessageUtils.bindStatus(locationTime, message)


        MessageUtils.bindAvatar(senderImage, message, showAvatar)

        MessageUtils.applyBubbleBackground(locationChatLayout, message)

        MessageUtils.bindItemLongClick(itemView, itemLongClickListener, message)

        UiUtils.getLocationMessageText(message).also {
            locationText.text = it
        }

        // The container gets a click listener just below, which makes it take touches itself, so
        // the long press is bound on it and on the text directly as well as on the row.
        MessageUtils.bindItemLongClick(locationContainer, itemLongClickListener, message)
        MessageUtils.bindItemLongClick(locationText, itemLongClickListener, message)

        locationContainer.setOnClickListener {
            openMap(message, this, it)

        }


        MessageUtils.bindReplyView(
            message.replyToMessage,
            message.direction,
            replyContainer,
            replyImage,
            replySender,
            replyMessage,
            replyMessageClickListener,
            borderLine
        )


        // Runs after bindReplyView with the same reply message and reply container, plus the
        // location text.
        MessageUtils.bindReplyPlaceholder(
            message.replyToMessage,
            replyContainer,
            locationText)


        if (message.direction == MessageDirection.OUT) {
            chatLayout.chatMode = SelectionState.currentIndex
        } else {
            chatLayout.chatMode = SelectionState.defaultIndex
        }


        // Margins go on the location container, and isFirst and isLast choose the spacing for the
        // row's place in its group.
        MessageUtils.setContainerMargins(locationContainer, isFirst, isLast)


        setupMapIcon()

    }

    /**
     * Builds a maps URL from the message's coordinates and starts an ACTION_VIEW intent from the
     * container's context, so the system picks an app that handles the URL.
     */
    private fun openMap(message: ZIMMessage, vh: LocationViewHolder, it: android.view.View) {

        // The string has no format specifiers, so the coordinates are joined as they are. For
        // example, 12.5 and 77.1 give "...q=loc:12.5,77.1". With no location, both parts read
        // "null".
        val uri = java.lang.String.format(
            Locale.ENGLISH, "http://maps.google.com/maps?q=loc:"
                    + message.location?.latitude + ","
                    + message.location?.longitude
        )
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        vh.locationContainer.context.startActivity(intent)

    }


    /**
     * The layout is inflated against the parent for its layout params but not attached, because
     * RecyclerView adds the row itself.
     */
    companion object Factory {
        fun create(parent: ViewGroup): LocationViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_location, parent, false)
            return LocationViewHolder(view)
        }
    }
}
