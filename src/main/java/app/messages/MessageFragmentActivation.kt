package app.messages

import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.SwipeReplyCallback
import app.chat.ui2.AttachmentAudioViewHolder
import app.core2.ZohoIMSDK
import alnotor.CannedDataModel
import app.status.StateListener
import app.status.StatusCodes
import app.ui.binding.MessagesBinding
import attachment.MessageUtils
import attachment.UiUtils
import attachment.Utils
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.chatinfo.ChatInfoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import im.model.Attachment
import kotlin.jvm.internal.Ref
import valnelio.ValneLio
import zim.model.MessageDirection
import zim.model.MessageStatus
import zim.model.ZIMMessageType
import zim.model.ZIMMessage
import zim.model.ZIMSession
import zim.repository.MessageTemplateUtils

/**
 * The conversation screen (MessageFragment's base): the message list of the session named in its
 * arguments, and the composer, which the host's screen handler supplies (findFragmentView) or the
 * screen's own input row. It binds the view model to the session the list handed over.
 */
abstract class MessageFragmentActivation : Fragment() {

    private var binding: MessagesBinding? = null

    private var adapter: MessageAdapter? = null

    /** The session as last loaded; the composer's handler reads it before offering session actions. */
    var chatDetails: ZIMSession? = null

    private val viewModel: MessageViewModel get() = (this as MessageFragment).messageViewModel

    // Realtime events (new messages, status changes) broadcast by the chat SDK's PubSub handler.
    private val pubsubReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            (this@MessageFragmentActivation as MessageFragment).pubsubReceiveCoroutine(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragment = this as MessageFragment
        fragment.messageViewModel = ViewModelProvider(this)[MessageViewModel::class.java]
        arguments?.let {
            fragment.messageViewModel.bindSession(
                it.getString("sessionId") ?: "",
                it.getString("KEY_REPLYSTATUS"),
                it.getString("assigneeZuid"),
                it.getString("channelId"),
                it.getString("KEY_CHANNEL_TYPE")
            )
            fragment.messageViewModel.visitorName = it.getString("sessionName")
        }
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(pubsubReceiver, IntentFilter("pubsubReceiver"))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val views = MessagesBinding.inflate(inflater, container, false)
        binding = views
        return views.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val views = binding ?: return
        // A host composer (the WhatsApp input) replaces the screen's own input row.
        val composer = ZohoIMSDK.instance.imClientInterface.screenHost?.findFragmentView(this, 0)
        if (composer != null) {
            views.sendContainer.visibility = View.GONE
            views.bottomContainer.addView(composer)
        } else {
            views.sendButton.setOnClickListener {
                val input = inputView() ?: return@setOnClickListener
                val text = input.text.toString()
                if (text.isNotBlank()) {
                    sendMessage(text)
                    input.text.clear()
                }
            }
            views.attachButton.setOnClickListener { openFilePicker() }
        }
        views.messagesRecyclerView.layoutManager = LinearLayoutManager(context).apply { reverseLayout = true }
        val fragment = this as MessageFragment
        val messageAdapter = MessageAdapter(
            views.messagesRecyclerView,
            views.scrollToLastButton,
            views.stickyMessageHeaderView,
            object : MessageAdapter.LoadMoreListener {
                override fun onLoadMore() = fragment.onLoadMore()
            },
            object : MessageAdapter.LoadInbetweenListener {
                override fun onLoadRange(start: Int, end: Int) = fragment.onLoadInbetween(start, end)
            },
            { row -> showMessageOptions(row) },
            { reply -> scrollToReply(reply) },
            AudioPlayer(requireContext(), HashMap<String, AttachmentAudioViewHolder.AudioPlayer.State>(), viewLifecycleOwner)
        )
        adapter = messageAdapter
        views.messagesRecyclerView.adapter = messageAdapter
        ItemTouchHelper(SwipeReplyCallback(requireContext(), this).apply { enabled = true }).attachToRecyclerView(views.messagesRecyclerView)
        viewModel.assigneeId.observe(viewLifecycleOwner) { refreshHeader() }
        viewModel.messages.observe(viewLifecycleOwner) { list ->
            views.messageEmptyContainer.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            messageAdapter.updateMessages(list, viewModel.canLoadMore, null, viewModel.channelType)
        }
        // What onActivityCreated started: the session with its newest messages, and the
        // organization whose realtime channel the conversation subscribes to.
        fragment.onActivityCreatedCoroutine()
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) { activityCreated7Launch(fragment) }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(pubsubReceiver)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        adapter = null
    }

    // A view of the composer in use: the host's (in the bottom container), else the screen's own input row; both use these ids.
    private fun <T : View> composerView(id: Int): T? = binding?.bottomContainer?.findViewById(id) ?: view?.findViewById(id)

    private fun inputView(): EditText? = composerView(R.id.textInputLayout)

    /**
     * Sends a picked template in this conversation in the chosen language, addressed to the
     * contact's external id (the arguments' KEY_ACTOR_EXTID and its type).
     */
    fun sendZensaRio(data: CannedDataModel, languageCode: String) {
        val vm = viewModel
        ZohoIMSDK.instance.sendZensaRio(
            vm.getSessionId(), vm.getChannelId(), data,
            arguments?.getString("KEY_ACTOR_EXTID") ?: "",
            arguments?.getString("KEY_ACTOR_EXTID_TYPE") ?: "",
            languageCode,
            { _, _ -> },
            { _, error ->
                lifecycleScope.launch(Dispatchers.Main) {
                    context?.let { Toast.makeText(it, it.getString(com.zoho.platform.fsm.R.string.whatsapp_info_failed_send_template, error.message), Toast.LENGTH_SHORT).show() }
                }
            }
        )
    }

    fun getViewModelOf(): MessageViewModel = viewModel

    fun getAdapter(): MessageAdapter = adapter ?: throw IllegalStateException("The conversation has no list")

    fun getRecyclerOf(): RecyclerView = getAdapter().recyclerView

    /**
     * A row swiped far enough, or its Reply option: its message becomes the one the next message
     * replies to, shown in the composer's reply bar until it is sent or the bar is closed.
     */
    fun showReplyBar(position: Int) {
        val message = getAdapter().getMessage(position)
        viewModel.pendingMessage = message
        val bar = composerView<View>(R.id.replyTextContainer) ?: return
        MessageUtils.bindReplyPreview(message, bar, bar.findViewById(R.id.replyTextImage), bar.findViewById(R.id.replyTextSender), bar.findViewById(R.id.replyTextMessage))
        bar.findViewById<View>(R.id.cancelReplyButton).setOnClickListener {
            viewModel.pendingMessage = null
            bar.visibility = View.GONE
        }
        inputView()?.requestFocus()
    }

    /** A long press on a row: the options its message allows, above the row. */
    private fun showMessageOptions(row: View) {
        val message = row.getTag(R.string.all_channels) as? ZIMMessage ?: return
        val outgoing = message.direction == MessageDirection.OUT
        val options = Bundle().apply {
            putBoolean("isReply", message.status != MessageStatus.FAILED && message.status != MessageStatus.DELETED)
            putBoolean("isCopy", message.type == ZIMMessageType.TEXT)
            putBoolean("isDownload", message.type == ZIMMessageType.ATTACHMENT)
            putBoolean("isResend", outgoing && message.status == MessageStatus.FAILED)
            putBoolean("isDelete", outgoing && message.status != MessageStatus.DELETED)
        }
        UiUtils.setupMessageOptionsPopup(row, requireContext(), options, object : StateListener {
            override fun onStateChanged(status: Int) = onMessageOption(message, status)
            override fun onReset() {}
        })
    }

    private fun onMessageOption(message: ZIMMessage, option: Int) {
        val fragment = this as MessageFragment
        when (option) {
            StatusCodes.STATUS_NONE -> download(message)
            StatusCodes.STATUS_PENDING -> (requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newPlainText(message.displayMessage, message.displayMessage))
            StatusCodes.STATUS_ACTIVE -> showReplyBar(getAdapter().findPosition(message.index.toInt()))
            StatusCodes.STATUS_DONE -> {
                val replyTarget = viewModel.pendingMessage
                viewModel.pendingMessage = message
                lifecycleScope.launch(Dispatchers.IO) {
                    MessageOptionClickLambda(fragment)()
                    viewModel.pendingMessage = replyTarget
                }
            }
            StatusCodes.STATUS_FAILED -> lifecycleScope.launch(Dispatchers.IO) { viewModel.deleteMessage(message.sessionId, message.id) }
        }
    }

    /** Fetches an attachment's file into the attachment cache; its row then shows it. */
    private fun download(message: ZIMMessage) {
        val fileId = message.attachment?.id ?: return
        ZohoIMSDK.instance.chatManager?.getAttachmentFromRemote(message.sessionId, fileId, { bytes ->
            Utils.writeFile(UiUtils.getAttachmentPath(fileId), bytes)
            lifecycleScope.launch(Dispatchers.Main) { adapter?.notifyDataSetChanged() }
        }, {
            lifecycleScope.launch(Dispatchers.Main) {
                context?.let { Toast.makeText(it, it.getString(R.string.file_not_saved, message.attachment?.name), Toast.LENGTH_SHORT).show() }
            }
        })
    }

    /** A tap on a message's quoted reply: the page around the quoted message loads and the list scrolls to it. */
    private fun scrollToReply(reply: ZIMMessage) {
        val dialog = Ref.ObjectRef<ProgressDialog>()
        dialog.element = ProgressDialog.show(requireContext(), null, null)
        lifecycleScope.launch(Dispatchers.IO) { ReplyToMessageLambda(this@MessageFragmentActivation as MessageFragment, reply, dialog)() }
    }

    /** The composer's input; the action menu refines or reads its text. */
    fun getTextInputLayoutOf(): EditText = inputView() ?: throw IllegalStateException("The conversation has no input")

    /** Appends a picked canned message (its placeholders filled in) to the input and focuses it. */
    fun insertCannedText(cannedText: String) {
        val input = inputView() ?: return
        input.append(MessageTemplateUtils.replacePlaceholders(MessageTemplateUtils.extractPlaceholders(cannedText), cannedText))
        input.append(" ")
        input.requestFocus()
    }

    /** Sends a text message in this session (the composer's send button). */
    fun sendMessage(text: String) {
        lifecycleScope.launch { (this@MessageFragmentActivation as MessageFragment).sendMessageCoroutine(text) }
    }

    fun updateInputText(text: String) {
        inputView()?.setText(text)
    }

    /** After an attachment went out: the list shows the new message at the bottom. */
    fun onAttachmentSent() {
        binding?.messagesRecyclerView?.scrollToPosition(0)
    }

    /**
     * The conversation's title mode of the SDK's toolbar (the client's dialog host, or the toolbar
     * the session list fills too): the contact's name, the assignee's avatar, which opens the
     * transfer sheet, and more options, which open the chat info screen.
     */
    fun refreshHeader() {
        chatDetails = viewModel.chatSession
        val session = chatDetails ?: return
        val transfer = View.OnClickListener {
            ValneLio.newInstance(session.id, session.channelId, session.actor2.channelType != "WECHAT", session.agentId2, session.botId2,
                object : ValneLio.DismissListener {
                    override fun onDismiss(sessionID: String, agentID: String?, botId: String?) {
                        lifecycleScope.launch(Dispatchers.IO) {
                            if (!agentID.isNullOrEmpty()) assignAgentLaunch(this@MessageFragmentActivation as MessageFragment, agentID, sessionID)
                            else if (!botId.isNullOrEmpty()) assignBotLaunch(this@MessageFragmentActivation as MessageFragment, botId, sessionID)
                        }
                    }
                }).show(parentFragmentManager, "bottom")
        }
        val chatInfo = View.OnClickListener {
            startActivity(Intent(requireContext(), ChatInfoActivity::class.java)
                .putExtra("KEY_SESSIONID", session.id).putExtra("KEY_CONTACTID", session.contactId))
        }
        ZohoIMSDK.instance.imClientInterface.dialogHost?.showAlertDialog(session.actor2.name ?: "", session.actor2.photoURL, session.contactId, transfer, chatInfo)
        val toolbar = ZohoIMSDK.instance.toolbar ?: return
        if (toolbar.findViewById<View>(R.id.messageTitleContainer) == null) toolbar.addView(layoutInflater.inflate(R.layout.layout_toolbar_im, toolbar, false))
        for (id in intArrayOf(R.id.organisationTitle, R.id.channelTitle, R.id.chatInfoTitle, R.id.sessionStatusFilter)) toolbar.findViewById<View>(id).visibility = View.GONE
        toolbar.findViewById<View>(R.id.messageTitleContainer).visibility = View.VISIBLE
        toolbar.findViewById<TextView>(R.id.messageTitle).text = session.actor2.name
        toolbar.findViewById<View>(R.id.assigneeImage).setOnClickListener(transfer)
        toolbar.findViewById<View>(R.id.moreOptionsItem).setOnClickListener(chatInfo)
    }

    /** The chat info screen's news that the session was ended, blocked, accepted or unblocked there. */
    fun updateStatus(status: String) {
        viewModel.sessionStatus = status
        refreshStatus()
    }

    /** Redraws the composer state after the session's status changed. */
    fun refreshStatus() {
        refreshHeader()
        adapter?.notifyDataSetChanged()
    }

    /** Opens the system's document picker; the result comes back to onActivityResult. */
    fun openFilePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(intent, REQUEST_PICK_FILE)
    }

    /** Sends a picked file (stored under its name in the local attachment folder) with its caption. */
    fun sendAttachmentMessage(text: String, fileName: String, attachment: Attachment?) {
        val stored = attachment ?: Attachment(fileName, null, null, null)
        viewModel.sendAttachment(text, viewModel.replyMessage, fileName, fileName, UiUtils.getLocalAttachmentPath(stored.fileNameHash))
    }

    /** Queues a picked file for the host to send (when the host isn't ready), returning the local message id. */
    fun fetchRecords(text: String, attachment: Attachment): String {
        val messageId = "local_" + attachment.fileNameHash
        sendAttachmentMessage(text, attachment.fileName, attachment)
        return messageId
    }

    companion object {
        const val REQUEST_PICK_FILE = 1001
    }
}
