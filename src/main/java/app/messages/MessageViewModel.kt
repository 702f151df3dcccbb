package app.messages

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core2.ZohoIMSDK
import attachment.AssigneeUtils
import attachment.UiUtils
import im.model.Contact
import im.pubsub.PubSubPayloadParser
import zim.model.ParticipantType
import im.pubsub.PubSubType
import utils.PubSubModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import alnotor.CannedDataModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import sessions.FETCH_ALL
import sessions.FETCH_FILTERED
import sessions.FETCH_SINCE
import sync2.SyncMode
import sync2.SyncTarget
import zim.model.MessageDirection
import zim.model.ZIMSession
import zim.model.ZIMMessage
import zim.model.ZIMOrganization
import zim.repository.ErrorInfo
import zim.repository.SortOrder
import zim.repository.ZimFetchRange

class MessageViewModel : ViewModel() {
	private var typing: Boolean = false

	private var nextPageToken: String? = ""
	var canLoadMore: Boolean = true
		private set

	private var sessionToken: String? = null
	private var departmentId: String? = null

	// Number of incoming messages that have not been read yet
	private var pendingLoads: Int = 0

	private var metadataMap = HashMap<String, String>()

	private fun markRead() {
		repository.markRead(sessionToken, NoOpSourceHandler, LogMarkReadError)
	}

	// Set while a realtime event is being applied to the list; cleared when one fails.
	private var processing = false

	fun setProcessing(value: Boolean) {
		processing = value
	}

	/** A realtime event for the open conversation: a new message joins the list, a status change updates the session state. */
	fun handlePubsubEvent(model: PubSubModel) {
		processing = true
		when (model.type) {
			PubSubType.MESSAGE_ADDED -> {
				val event = model.data as? PubSubPayloadParser.MessageObj
				if (event != null && event.message.sessionId == currentSessionId) {
					handleNewMessage(event)
					// The open conversation shows the customer's message: the session is read.
					if (event.message.direction == MessageDirection.IN) markRead()
					sessionStatus = event.replyStatus.name
					assigneeId.postValue(if (event.assigneeType == ParticipantType.AGENT) event.assigneeId else null)
				}
			}
			PubSubType.SESSION_UPDATE -> {
				val event = model.data as? PubSubPayloadParser.StatusUpdateObj
				if (event != null && event.id == currentSessionId) {
					sessionStatus = event.replyStatus.name
					assigneeId.postValue(if (event.assigneeType == ParticipantType.AGENT) event.assigneeId else null)
				}
			}
			else -> {}
		}
		processing = false
	}

	fun handleNewMessage(message: PubSubPayloadParser.MessageObj) {
		val newObj = message.message
		val latestList = messages.value
		if (latestList == null) return
		if (newObj.direction == MessageDirection.IN) {
			pendingLoads = pendingLoads + 1
			// Only set when the count still falls inside the current list.
			if (pendingLoads < latestList.size) {
				topMessageId = latestList[pendingLoads].id
				nextPageToken = newObj.id
			}
		}
		// A sent message replaces its local placeholder, found through the id mapping
		if (metadataMap.containsKey(newObj.id)) {
			// Only the 50 newest entries are searched for the placeholder.
			for (i in 0 until minOf(50, latestList.size)) {
				val tempMessage = latestList[i]
				if (tempMessage.id == metadataMap[newObj.id]) {
					// The local attachment is looked up by the string hash code of the
					// placeholder's attachment name.
					val tempId = tempMessage.attachment?.name?.hashCode()?.toString()
					renameAttachmentOf(message = tempId, newObj.attachment?.name, newObj.attachment?.id)
					latestList.removeAt(i)
					break
				}
			}
		}
		// Returns the first position whose index is smaller. For example, with indices 30, 20, 10
		// a new 25 goes to position 1, and a new 5 goes to the end.
		val index = indexByTimestamp(latestList, newObj.index)
		val index2 = indexOfMessage(newObj, latestList)
		// A message already in the list is replaced in place rather than added twice.
		if (index2 == -1) latestList.add(index, newObj) else latestList[index2] = newObj
		messages.value = latestList
	}

	private fun renameAttachmentOf(message: String?, newName: String?, convId: String?) {
		viewModelScope.launch {
			repository
				.renameAttachment(UiUtils.getLocalAttachmentPath(message ?: ""), newName ?: "", convId ?: "")
				.collectLatest {}
		}
	}

	private fun indexOfMessage(outgoingMsg: ZIMMessage, localList: List<ZIMMessage>): Int {
		for ((i, text) in localList.withIndex()) {
			if (text.id == outgoingMsg.id) {
				return i
			}
		}

		return -1
	}

	// Messages are kept newest first
	private fun indexByTimestamp(existingMessages: List<ZIMMessage>, timestamp: Long): Int {
		for ((i, z) in existingMessages.withIndex()) {
			if (z.index < timestamp) {
				return i
			}
		}
		return if (existingMessages.isEmpty()) 0 else existingMessages.size
	}

	val messages = MutableLiveData<MutableList<ZIMMessage>>()
	private var repository: ChatsRepository = ChatsRepository()
	val errorData = MutableLiveData<ErrorInfo>()
	private val channelEvents = MutableLiveData<ErrorInfo>()

	var topMessageId = ""

	// The open conversation: its session, assignee, reply status and channel, as the session list
	// hands them over and as session actions change them.
	private var currentSessionId: String = ""
	val assigneeId = MutableLiveData<String?>()
	var sessionStatus: String = ""
	var channelType: String = ""
	var channel: String = ""
	var chatSession: ZIMSession? = null
	var pendingMessage: ZIMMessage? = null

	/** The message the next one replies to: the pending message, as the composer names it. */
	var replyMessage: ZIMMessage?
		get() = pendingMessage
		set(value) { pendingMessage = value }

	@get:JvmName("chatIdValue")
	val chatId: String get() = currentSessionId

	fun getChatId(): String = currentSessionId

	fun getSessionId(): String = currentSessionId

	fun getChannelId(): String = channel

	/** The contact's name as the session list showed it. */
	var visitorName: String? = null

	@JvmName("pendingMessageValue")
	fun getPendingMessage(): ZIMMessage? = pendingMessage

	@JvmName("updatePendingMessage")
	fun setPendingMessage(message: ZIMMessage?) {
		pendingMessage = message
	}

	/** Takes the conversation the screen was opened with (the fragment's arguments). */
	fun bindSession(sessionId: String, replyStatus: String?, assignee: String?, channelId: String?, type: String?) {
		currentSessionId = sessionId
		sessionToken = sessionId
		sessionStatus = replyStatus ?: ""
		assigneeId.postValue(assignee)
		channel = channelId ?: ""
		channelType = type ?: ""
	}

	private fun onSessionChanged(session: ZIMSession) {
		chatSession = session
		sessionStatus = session.replyStatus.name
		channel = session.channelId
		assigneeId.postValue(session.agentId2)
	}

	private val sessionApi get() = ZohoIMSDK.instance.chatManager?.sessionApi

	suspend fun endChat() {
		ZohoIMSDK.instance.chatManager?.watchEndedSession(currentSessionId, ZohoIMSDK.instance.zuid,
			{ session, _, _ -> onSessionChanged(session) }, { errorData.postValue(it) })
	}

	suspend fun blockUser() {
		ZohoIMSDK.instance.chatManager?.watchBlockedSession(currentSessionId, ZohoIMSDK.instance.zuid,
			{ session, _, _ -> onSessionChanged(session) }, { errorData.postValue(it) })
	}

	suspend fun reopenSession() {
		sessionApi?.resumeSession(SyncMode.REMOTE_ONLY, currentSessionId, ZohoIMSDK.instance.zuid,
			{ session, _ -> onSessionChanged(session) }, { errorData.postValue(it) })
	}

	/** Unblocks the session's contact (the session API's findSession is its unblock call). */
	fun unblockSession() {
		viewModelScope.launch {
			sessionApi?.findSession(SyncMode.REMOTE_ONLY, currentSessionId, ZohoIMSDK.instance.zuid,
				{ session, _ -> onSessionChanged(session) }, { errorData.postValue(it) })
		}
	}

	/** Sends a message that failed to go out again; the server's copy is saved in its place. */
	suspend fun resendMessage(sessionId: String, messageId: String) {
		ZohoIMSDK.instance.chatManager?.messageDataSource?.resendMessage(sessionId, messageId, SyncMode.REMOTE_ONLY,
			{ message, _ -> ZohoIMSDK.instance.chatManager?.saveMessage(message); replaceMessage(message) }, { errorData.postValue(it) })
	}

	/** Deletes a message on the chat server; the list takes the server's (deleted) record in its place. */
	suspend fun deleteMessage(sessionId: String, messageId: String) {
		ZohoIMSDK.instance.chatManager?.messageDataSource?.deleteMessage(sessionId, messageId, SyncMode.REMOTE_ONLY,
			{ message, _ -> replaceMessage(message) }, { errorData.postValue(it) })
	}

	private fun replaceMessage(message: ZIMMessage) {
		messages.value?.let { list -> messages.postValue(list.map { if (it.id == message.id) message else it }.toMutableList()) }
	}

	/** Sends a text message in this session, as a reply to the given message when one is set. */
	fun sendMessage(text: String, reply: ZIMMessage?) {
		ZohoIMSDK.instance.chatManager?.sendTextMessage(text, "", currentSessionId, reply,
			{ _, _, _ -> if (replyMessage == reply) replyMessage = null },
			{ _, error -> errorData.postValue(error) })
	}

	/** Sends a file of the local attachment folder with its caption, as a reply when one is set. */
	fun sendAttachment(text: String, reply: ZIMMessage?, fileName: String, displayName: String, filePath: String) {
		ZohoIMSDK.instance.chatManager?.sendAttachmentMessage(currentSessionId, text, reply, fileName, displayName, filePath,
			{ _, _, _ -> }, { _, error -> errorData.postValue(error) })
	}

	/** The newest page of the session's messages, from the store and then the server. */
	suspend fun syncMessages(sessionId: String) {
		ZohoIMSDK.instance.chatManager?.fetchMessages(ZimFetchRange(1, PAGE_SIZE), null, SortOrder.DESC, sessionId,
			MessageListUpdater(this), MessageErrorHandler(this))
	}

	/** The page older than the oldest message shown, added at the end of the (newest-first) list. */
	suspend fun loadMoreMessages(chatId: String) {
		if (!canLoadMore) return
		loadRange(chatId, ZimFetchRange((messages.value?.size ?: 0) + 1, PAGE_SIZE))
	}

	/** Messages from index start to end that the list skipped (a gap after a reconnect). */
	suspend fun loadInBetween(chatId: String, start: Int, end: Int) {
		if (end >= start) loadRange(chatId, ZimFetchRange(start, end - start + 1))
	}

	/** The messages of a range (a tapped date header's, or those around a quoted message); returns once the server's page is in the list. */
	suspend fun fetchMessages(sessionId: String, fromIndex: Int, limit: Int) {
		ZohoIMSDK.instance.chatManager?.messageDataSource?.getMessages(SyncMode.REMOTE_ONLY, ZimFetchRange(fromIndex, limit), null, SortOrder.DESC, sessionId,
			::mergePage, MessageErrorHandler(this))
	}

	private fun loadRange(chatId: String, range: ZimFetchRange) {
		ZohoIMSDK.instance.chatManager?.fetchMessages(range, null, SortOrder.DESC, chatId, ::mergePage, MessageErrorHandler(this))
	}

	private fun mergePage(page: List<ZIMMessage>, more: Boolean, source: SyncTarget) {
		if (source == SyncTarget.REMOTE) {
			val merged = (messages.value ?: mutableListOf()).filter { old -> page.none { it.id == old.id } }.toMutableList()
			for (message in page) merged.add(indexByTimestamp(merged, message.index), message)
			canLoadMore = more
			messages.postValue(merged)
		}
	}

	fun onMoreMessagesLoaded() {
		updatePagination()
	}

	/** Loads the session again (the banner's retry) and takes its status. */
	suspend fun handleSessionStatus() {
		ZohoIMSDK.instance.chatManager?.getSession(currentSessionId,
			{ session, _ -> session?.let { onSessionChanged(it) } }, { errorData.postValue(it) })
	}

	/** The action of the composer's banner: pick up an unassigned chat, unblock, or reopen an ended one. */
	suspend fun performSessionAction() {
		val repository = ZohoIMSDK.instance.chatManager ?: return
		val onSuccess: (ZIMSession, ZIMMessage?, SyncTarget) -> Unit = { session, _, _ -> onSessionChanged(session) }
		val onError: (ErrorInfo) -> Unit = { errorData.postValue(it) }
		when {
			sessionStatus.contains("UNASSIGNED") || sessionStatus.contains("NOT_AN_ASSIGNEE") ->
				repository.watchAcceptedSession(currentSessionId, ZohoIMSDK.instance.zuid, onSuccess, onError)
			sessionStatus.contains("SESSION_BLOCKED") ->
				repository.watchUnblockedSession(currentSessionId, ZohoIMSDK.instance.zuid, onSuccess, onError)
			sessionStatus.contains("SESSION_ENDED") -> reopenSession()
		}
	}

	/**
	 * Opens the conversation: the department permissions (the host's tag loader fills
	 * departmentMap and picks the list filter), then the organization whose realtime channel it
	 * subscribes to.
	 */
	suspend fun initializeSession() {
		val sdk = ZohoIMSDK.instance
		val tagLoader = sdk.imClientInterface.tagLoader
		val serviceOrgId = sdk.serviceOrgId
		if (tagLoader != null && serviceOrgId != null) {
			suspendCoroutine<Int> { cont ->
				val failure = CheckImPermissionFailure(cont)
				tagLoader.loadTags(2, serviceOrgId, PermissionCheckCallback(cont)) { code, message -> failure(code, message ?: "") }
			}
		} else {
			sdk.selectedIndex = FETCH_ALL
		}
		sdk.chatManager?.getAllOrganizations(SubscribePubsubHandler, LogSubscribePubsubError)
	}

	/** Loads the session (its status, channel and assignee) and the page of its newest messages. */
	suspend fun fetchChannelDetails() {
		updateSessionObject(currentSessionId)
		suspendCoroutine<Int> { cont ->
			ZohoIMSDK.instance.chatManager?.fetchMessages(ZimFetchRange(1, PAGE_SIZE), null, SortOrder.DESC, currentSessionId,
				MessagesWithLimitHandler(cont, this), { LogMessagesWithLimitError(it); cont.resume(0) }) ?: cont.resume(0)
		}
	}

	/** Loads the session again and takes its status, channel and assignee. */
	suspend fun updateSessionObject(sessionId: String) {
		ZohoIMSDK.instance.chatManager?.getSession(sessionId,
			{ session, _ -> session?.let { onSessionChanged(it) } }, NoOpErrorEventHandler)
	}

	/** Assigns the session to the agent (the agent picker). */
	suspend fun assignAgent(agentId: String, sessionId: String) {
		ZohoIMSDK.instance.chatManager?.watchAcceptedSession(sessionId, agentId,
			{ session, _, _ -> onSessionChanged(session) }, { errorData.postValue(it) })
	}

	/** Hands the session to the bot (the bot picker). */
	suspend fun assignAgentToSession(botId: String, sessionId: String) {
		sessionApi?.createSession(SyncMode.REMOTE_ONLY, sessionId, botId,
			{ session, _ -> onSessionChanged(session) }, { errorData.postValue(it) })
	}

	/**
	 * Sends a picked file: it is copied into the local attachment folder under its name hash, then
	 * goes out with its caption, as a reply to the given message when one is set.
	 */
	fun sendMessageWithFile(realPath: String, reply: ZIMMessage?, caption: String, fileNameHash: String, path: String) {
		val source = java.io.File(realPath)
		if (source.absolutePath != java.io.File(path).absolutePath) source.copyTo(java.io.File(path), overwrite = true)
		sendAttachment(caption, reply, fileNameHash, source.name, path)
	}

	/** Sends the picked template to the session's contact in the given language. */
	fun sendMessageWithData(zensaRio: CannedDataModel, language: String) {
		val actor = chatSession?.actor2
		ZohoIMSDK.instance.sendZensaRio(currentSessionId, channel, zensaRio, actor?.extId ?: "", actor?.extIdType?.name ?: "",
			language, { _, _ -> }, { _, error -> errorData.postValue(ErrorInfo(ErrorInfo.ErrorType.UNKNOWN_ERROR, error.message, SyncTarget.REMOTE)) })
	}

	private fun updateMessageList(list: MutableList<ZIMMessage>) {
		messages.value = list
	}

	fun updatePagination() {
		// Elvis binds tighter than >=, so a missing list counts as 0 and disables loading more.
		canLoadMore = messages.value?.size ?: 0 >= 50
		// The newest message's id, or empty when there are no messages.
		nextPageToken = messages.value?.getOrNull(0)?.id ?: ""
	}

	// Callbacks for repository and pub-sub results
	class MessagesWithLimitHandler(
		private val continuation: Continuation<Int>,
		private val viewModel: MessageViewModel
	) : Function3<List<ZIMMessage>, Boolean, SyncTarget, Unit> {
		override fun invoke(response: List<ZIMMessage>, p2: Boolean, source: SyncTarget) {
			val remote = SyncTarget.REMOTE
			// A continuation can be resumed only once, so a second REMOTE result for the same
			// handler would throw.
			if (source == remote) {
				continuation.resume(0)
			}
			if (viewModel.messages.value == null) {
				// With no list yet, only a REMOTE result or a non-empty LOCAL result seeds it.
				// Other results are dropped.
				if (source != remote && (source != SyncTarget.LOCAL || response.size <= 0)) {
					return
				}
				viewModel.messages.value = response.toMutableList()
				if (source == remote) viewModel.updatePagination()
				return
			}
			val list = viewModel.messages.value
			val set = HashMap<String, ZIMMessage>()
			// The response is appended to the live list, and later entries win in the map, so a
			// fetched copy replaces an existing message with the same id.
			list?.addAll(response.toMutableList())
			// Drop duplicates by id
			for (message in list!!) {
				set[message.id] = message
			}
			val sorted = set.values.toMutableList()
			// Larger index first. For example, 30, 10, 20 becomes 30, 20, 10.
			sorted.sortByDescending { it.index }
			viewModel.messages.value = sorted
			if (source == remote) viewModel.updatePagination()
		}
	}

	object LogMarkReadError : Function1<ErrorInfo, Unit> {
		override fun invoke(it: ErrorInfo) {
			UiUtils.logMessage("markRead -> ${it.message}")
		}
	}

	class PermissionCheckCallback(
		private val continuation: Continuation<Int>
	) : Function2<Map<String, ArrayList<String>>?, Int, Unit> {
		override fun invoke(map: Map<String, ArrayList<String>>?, p2: Int) {
			ZohoIMSDK.instance.departmentMap = map
			// A null map leaves permission unset. A map with no permitted departments denies it.
			if (map == null) {
				ZohoIMSDK.instance.selectedIndex = FETCH_ALL
			} else if (AssigneeUtils.permittedDepartments(map).isEmpty()) {
				ZohoIMSDK.instance.selectedIndex = FETCH_SINCE
			} else {
				ZohoIMSDK.instance.selectedIndex = FETCH_FILTERED
			}
			UiUtils.logMessage(" xxx department id and map on permission chk -> ${ZohoIMSDK.instance.departmentMap}")
			continuation.resume(1)
		}
	}

	class CheckImPermissionFailure(
		private val continuation: Continuation<Int>
	) : Function2<Int, String, Unit> {
		override fun invoke(p1: Int, errorMessage: String) {
			UiUtils.logMessage(" checkIMPermission : $errorMessage")
			ZohoIMSDK.instance.selectedIndex = FETCH_SINCE
			// Failure resumes with the same value as success, so callers cannot tell them apart by
			// the result.
			continuation.resume(1)
		}
	}

	object LogMessagesWithLimitError : Function1<ErrorInfo, Unit> {
		override fun invoke(it: ErrorInfo) {
			UiUtils.logMessage("getMessagesWithLimit -> ${it.message}")
		}
	}

	object NoOpMessageSourceHandler : Function2<ZIMMessage?, SyncTarget, Unit> {
		override fun invoke(p1: ZIMMessage?, sorurce: SyncTarget) {
			// Nothing to do
		}
	}

	object NoOpErrorEventHandler : Function1<ErrorInfo, Unit> {
		override fun invoke(it: ErrorInfo) {
			// Nothing to do
		}
	}

	class MessageErrorHandler(private val viewModel: MessageViewModel) : Function1<ErrorInfo, Unit> {
		override fun invoke(it: ErrorInfo) {
			viewModel.errorData.postValue(it)
			// Channel events are posted only for remote errors, and only while the list is missing
			// or empty.
			if (it.source == SyncTarget.REMOTE) {
				if (viewModel.messages.value != null) {
					val list = viewModel.messages.value
					if (list?.isEmpty()!!) {
						viewModel.channelEvents.postValue(it)
					}
				} else {
					viewModel.channelEvents.postValue(it)
				}
			}
			UiUtils.logWithTag(" error : ${it.message} : ${it.type}", null)
		}
	}

	class MessageListUpdater(private val viewModel: MessageViewModel) : Function3<List<ZIMMessage>, Boolean, SyncTarget, Unit> {
		override fun invoke(response: List<ZIMMessage>, b: Boolean, source: SyncTarget) {
			// Local results of two messages or fewer are not published.
			if (source == SyncTarget.LOCAL && response.size > 2) {
				viewModel.messages.postValue(response.toMutableList())
			}
			if (source == SyncTarget.REMOTE) {
				// A remote page of fewer than 45 messages is taken as the last one.
				if (response.size < 45) {
					viewModel.canLoadMore = false
				}
				viewModel.messages.postValue(response.toMutableList())
				if (response.size > 0) {
					viewModel.nextPageToken = response[0].id
				}
				if (viewModel.pendingLoads > 0) {
					viewModel.markRead()
				}
				// The typing flag limits this to the first remote result handled.
				if (!viewModel.typing) {
					viewModel.typing = true
					// The position must lie inside the response, or the lookup would go out of
					// bounds.
					if (viewModel.sessionToken != null && viewModel.sessionToken.equals(ZohoIMSDK.instance.zuid) && viewModel.pendingLoads > 0 && viewModel.pendingLoads < response.size) {
						viewModel.topMessageId = response[viewModel.pendingLoads].id
					}
				}
			}
		}
	}

	class SetDepartmentIdCallback(
		private val viewModel: MessageViewModel,
		private val session: ZIMSession?
	) : Function2<Map<String, Contact>?, Int, Unit> {
		override fun invoke(p1: Map<String, Contact>?, p2: Int) {
			// Throws if the session, its department or the department id is null.
			viewModel.departmentId = ZohoIMSDK.instance.departmentMap?.entries?.firstOrNull { session!!.channelId in it.value }?.key!!
		}
	}

	object NoOpErrorCallback : Function2<Int, String, Unit> {
		override fun invoke(p1: Int, errorMessage: String) {
			// Nothing to do
		}
	}

	object NoOpSourceHandler : Function1<SyncTarget, Unit> {
		override fun invoke(it: SyncTarget) {
			// Nothing to do
		}
	}

	object NoOpIntErrorCallback : Function2<Int, String, Unit> {
		override fun invoke(p1: Int, errorMessage: String) {
			// Nothing to do
		}
	}

	class MessageReplaceUpdater(
		private val list: MutableList<ZIMMessage>,
		private val index: Int,
		private val viewModel: MessageViewModel
	) : Function2<ZIMMessage?, SyncTarget, Unit> {
		override fun invoke(p1: ZIMMessage?, source: SyncTarget) {
			list.removeAt(index)
			// A null message throws after the old entry has already been removed.
			list.add(index, p1!!)
			// A copy is published so observers receive a new list instance.
			viewModel.updateMessageList(list.toMutableList())
		}
	}

	object SubscribePubsubHandler : Function2<List<ZIMOrganization>, SyncTarget, Unit> {
		override fun invoke(list: List<ZIMOrganization>, source: SyncTarget) {
			if (source == SyncTarget.REMOTE) {
				MainScope().launch {
					withContext(Dispatchers.IO) {
						// A REMOTE result must contain at least one organization; only the first
						// is used.
						ZohoIMSDK.instance.orgId = list[0].id
						ZohoIMSDK.instance.subscribePubSub(list[0].id, ZohoIMSDK.instance.zuid)
					}
				}
			}
		}
	}

	companion object {
		const val PAGE_SIZE = 50
	}

	object LogSubscribePubsubError : Function1<ErrorInfo, Unit> {
		override fun invoke(it: ErrorInfo) {
			UiUtils.logMessage("subscribePubsub :${it.message}")
		}
	}
}
