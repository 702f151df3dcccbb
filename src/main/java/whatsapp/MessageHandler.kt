/*
 * Hosts the chat input area for a MessageFragment and decides whether the user sees the send
 * controls or a status panel with an optional action button. findFragmentView inflates the binding
 * and stores the fragment and its view model; that trio is shared by every other method and
 * cleared when the same fragment is destroyed, so most methods null-check it. updateSessionState
 * turns permissions, assignee and session status into one UI state, and it reruns on resume, on
 * assignee changes and whenever requireSendPermission refuses an action. Text, attachment, audio
 * and template sends each recheck permission before acting. Attachments are copied to a cache
 * directory off the UI thread, and template sends post a JSON body through the API client.
 */
package whatsapp

import app.notes.ZgidProvider
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.attachment.AttachmentModuleDialog
import app.attachment.AttachmentPreviewDialog
import attachment.AttachmentSelectorDialog
import app.attachment.WhatsappAudioCaptureHelper
import alnotor.CannedDataModel
import app.messages.DataSync
import app.core2.ResultListener
import app.messages.MessageFragment
import app.messages.MessageViewModel
import com.example.localization.utils.StringUtils
import com.google.android.material.snackbar.Snackbar
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.detailpage.notes.MediaTypeChecker
import ai.assist.ScreenHost
import app.ui.binding2.WhatsappMessageInputBinding
import app.core2.ZohoIMSDK
import imsdk.SessionUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import im.model.Attachment as FileAttachment
import im.model.IMMessage
import app.remote.ApiClient
import app.remote.Remote
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.analytics3.ZennonixTracker
import app.im.template.WhatsappTemplatePreviewDialog
import template.WhatsappTemplate
import template.WhatsappTemplatesListBottomSheet
import attachment.UiUtils
import java.io.File
import java.util.Locale

class MessageHandler : ScreenHost {

    /**
     * Created in findFragmentView and nulled on destroy of the same fragment, so every UI method
     * goes through binding?.let and does nothing once the view is gone.
     */
    private var binding: WhatsappMessageInputBinding? = null

    /**
     * Holds the fragment that last called findFragmentView; callbacks compare against it by
     * identity so an older fragment's observers cannot touch a newer fragment's state.
     */
    private var listener: MessageFragment? = null

    private var viewModel: MessageViewModel? = null

    /**
     * Collects the template selector and preview dialogs; sendTemplateMessage dismisses and clears
     * all of them on success, failure or exception.
     */
    val dialogs = mutableListOf<Dialog>()

    /**
     * Each call replaces binding, listener and viewModel, and the cast throws ClassCastException
     * unless the fragment is a MessageFragment. The view model is scoped to the fragment, so the
     * same fragment always gets the same instance.
     */
    override fun findFragmentView(fragment: Fragment, viewType: Int): View? {

        binding = WhatsappMessageInputBinding.inflate(fragment.layoutInflater)

        listener = fragment as MessageFragment

        viewModel = ViewModelProvider(fragment)[MessageViewModel::class.java]

        // The fragment itself is the lifecycle owner, so a change of assignee re-evaluates the
        // input area while the fragment is at least started.
        viewModel?.assigneeId?.observe(fragment) { if (listener == fragment) updateSessionState() }
        fragment.lifecycle.addObserver(object : androidx.lifecycle.DefaultLifecycleObserver {
            override fun onResume(owner: androidx.lifecycle.LifecycleOwner) {
                if (listener == fragment) updateSessionState()
            }

            // Shared fields are cleared only if this fragment is still current, but the observer
            // always unregisters itself so it cannot fire again.
            override fun onDestroy(owner: androidx.lifecycle.LifecycleOwner) {
                if (listener == fragment) {
                    binding = null
                    listener = null
                    viewModel = null
                }
                owner.lifecycle.removeObserver(this)
            }
        })

        return binding?.root
    }

    override fun openDetails(
        messageId: String?,
        text: String,
        replyMessage: IMMessage?,
        fileDirectory: String,
        fileName: String,
        fileSize: String,
        fileType: String
    ) = Unit

    override fun openDocument(messageId: String?, text: String, replyMessage: IMMessage?) = Unit

    override fun onZensaRioSelected(cannedDataModel: CannedDataModel, languageCode: String) = Unit

    override fun setDataSync(localMessageHandler: DataSync) = Unit

    /**
     * true shows the send container and false the status container, but updateSessionState runs
     * last and may override both visibilities from the session state.
     */
    override fun setFullscreen(isWindowIncomplete: Boolean) {
        binding?.apply {
            sendContainer.visibility = if (isWindowIncomplete) View.VISIBLE else View.GONE
            statusContainer.visibility = if (!isWindowIncomplete) View.VISIBLE else View.GONE
            updateSessionState()
        }
    }

    override fun isSelected(): Boolean = true

    override fun isSaved(): Boolean = true

    override fun isActive(): Boolean = true

    override fun isVisible(): Boolean = true

    override fun isEditable(): Boolean = true

    override fun isExpanded(): Boolean = false

    override fun applyFilter(sessionStatusListener: ResultListener, refresh: Boolean): Boolean = false

    /**
     * Returns a fresh 1×1 ARGB bitmap instead of a real capture of the view.
     */
    override fun getSnapshot(): Bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)

    override fun createPopup(view: View, message: IMMessage): PopupWindow? = null

    // The interface's optional members keep their default bodies.
    override fun isEnabled(): Boolean = ScreenHost.Defaults.isDefaultEnabled(this)

    override fun getMaxWidth(): Int = ScreenHost.Defaults.defaultMaxWidth(this)

    override fun getPrimaryAnchorId(): Int? = ScreenHost.Defaults.defaultPrimaryAnchorId(this)

    override fun getSecondaryAnchorId(): Int? = ScreenHost.Defaults.defaultSecondaryAnchorId(this)

    override fun getAnchorId(): Int? = ScreenHost.Defaults.defaultFooterId(this)

    override fun setLoading(isVisible: Boolean) = Unit

    override fun setTitle(rootPath: String) = Unit

    /**
     * Runs each time updateSessionState reaches the accepted-assignee branch. setOnClickListener
     * replaces any earlier listener, so repeated calls do not stack handlers. The end-chat buttons
     * have no local try because endCurrentChat catches its own errors.
     */
    private fun setupClickListeners(inputBinding: WhatsappMessageInputBinding) {
        try {
            inputBinding.sendButton.setOnClickListener {
                try {
                    // Permission may have been lost since the listener was attached;
                    // requireSendPermission then re-renders the session panel and the typed text
                    // stays in the input.
                    if (!requireSendPermission()) return@setOnClickListener
                    listener?.sendMessage(inputBinding.textInputLayout.text.toString())
                    inputBinding.textInputLayout.text.clear()
                    inputBinding.replyTextContainer.root.visibility = View.GONE
                } catch (exception: Exception) {
                    FsmImSdkManager.logError("MessageHandler", "Error sending message", exception)
                    ZennonixTracker.ERROR_LOGGER.log(exception)
                }
            }
            inputBinding.templateButton.setOnClickListener {
                try {
                    showTemplateSelector()
                } catch (exception: Exception) {
                    FsmImSdkManager.logError("MessageHandler", "Error showing template selector", exception)
                    ZennonixTracker.ERROR_LOGGER.log(exception)
                }
            }
            inputBinding.attachButton.setOnClickListener {
                try {
                    showAttachmentSelector()
                } catch (exception: Exception) {
                    FsmImSdkManager.logError("MessageHandler", "Error showing attachment selector", exception)
                    ZennonixTracker.ERROR_LOGGER.log(exception)
                }
            }
            inputBinding.micButton.setOnClickListener {
                try {
                    openMicRecorder()
                } catch (exception: Exception) {
                    FsmImSdkManager.logError("MessageHandler", "Error opening mic recorder", exception)
                    ZennonixTracker.ERROR_LOGGER.log(exception)
                }
            }
            inputBinding.endChatButton.setOnClickListener { endCurrentChat() }
            inputBinding.endChatButtonOnMessage.setOnClickListener { endCurrentChat() }
        } catch (exception: Exception) {
            FsmImSdkManager.logError("MessageHandler", "Error setting up click listeners", exception)
            ZennonixTracker.ERROR_LOGGER.log(exception)
        }
    }

    /**
     * The checks run in order and the first match wins. For example, with send permission,
     * "SESSION_EXPIRED" on channel "WHATSAPP" shows the choose-template panel, while the same
     * status on another channel falls through to the final check and shows the message status. Any
     * exception is logged and leaves the UI as it was.
     */
    private fun updateSessionState() {
        try {
            // Runs before the view model null check; it returns on its own when no fragment is
            // attached.
            scheduleAssigneeUpdate()
            val currentViewModel = viewModel ?: return
            if (!WhatsappPermissions.canAccess(currentViewModel.assigneeId.value)) {
                showNoPermission()
                return
            }
            // An unassigned session offers pick-up only to users who may assign; everyone else
            // sees the no-permission panel.
            if (currentViewModel.sessionStatus.contains("UNASSIGNED") || currentViewModel.sessionStatus.contains("NOT_AN_ASSIGNEE")) {
                if (WhatsappPermissions.canAssign()) {
                    showErrorWithAction(R.string.pickUp)
                    return
                }
                showNoPermission()
                return
            }
            if (!WhatsappPermissions.canSend()) {
                showNoPermission()
                return
            }
            if (currentViewModel.channelType == "WHATSAPP" && currentViewModel.sessionStatus.contains("SESSION_EXPIRED")) {
                handleExpiredSession(currentViewModel)
                return
            }
            if (currentViewModel.sessionStatus.contains("SESSION_BLOCKED")) {
                showErrorWithAction(R.string.unblock)
                return
            }
            // An ended IM_TALK session gets no reopen action and falls through to the assignee and
            // ACCEPTED check.
            if (currentViewModel.sessionStatus.contains("SESSION_ENDED") && currentViewModel.channelType != "IM_TALK") {
                showErrorWithAction(R.string.reopen)
                return
            }
            if (currentViewModel.sessionStatus.contains("UNASSIGNED") || currentViewModel.sessionStatus.contains("NOT_AN_ASSIGNEE")) {
                showErrorWithAction(R.string.pickUp)
                return
            }
            // Only the current assignee of an accepted session gets the input area
            if (currentViewModel.assigneeId.value != ZohoIMSDK.getInstance().zuid || !currentViewModel.sessionStatus.contains("ACCEPTED")) {
                showMessageStatus()
                return
            }
            // This is the only place click listeners are attached, so the input buttons stay inert
            // until an accepted session assigned to the current user has been seen.
            binding?.let {
                it.sendContainer.visibility = View.VISIBLE
                it.statusContainer.visibility = View.GONE
                setupClickListeners(it)
            }
        } catch (exception: Exception) {
            FsmImSdkManager.logError("MessageHandler", "Error in session handling", exception)
            ZennonixTracker.ERROR_LOGGER.log(exception)
        }
    }

    private fun showSendContainer(inputBinding: WhatsappMessageInputBinding) {
        inputBinding.statusContainer.visibility = View.GONE
        inputBinding.sendContainer.visibility = View.VISIBLE
    }

    /**
     * The current input text is passed to the selector as notes, and the chosen file goes through
     * handleFileAttachment.
     */
    private fun showAttachmentSelector() {
        if (requireSendPermission()) {
            try {
                val activity = listener?.requireActivity() ?: return
                val selector = AttachmentSelectorDialog.show(activity) { file, notes -> handleFileAttachment(file, notes) }
                selector.setNotes(binding?.textInputLayout?.text.toString())
            } catch (exception: Exception) {
                ZennonixTracker.ERROR_LOGGER.log(exception)
            }
        }
    }

    private fun showStatusContainer(inputBinding: WhatsappMessageInputBinding, error: SessionUiState.Error) {
        inputBinding.sendContainer.visibility = View.GONE
        inputBinding.statusContainer.visibility = View.VISIBLE
        bindErrorState(inputBinding, error)
    }

    /**
     * The panel shows only an action label, so the title and description are hidden and only the
     * button remains. The action runs on a background task and rechecks canTakeAction, because
     * permission or assignment may change between rendering and tapping; on refusal it returns to
     * the UI thread to show the no-permission panel.
     */
    private fun showErrorWithAction(actionTextRes: Int) {
        if (!canTakeAction()) {
            showNoPermission()
            return
        }
        binding?.let {
            renderSessionState(it, SessionUiState.Error(null, null, null, getString(actionTextRes)) {
                FsmImSdkManager.runBg {
                    if (canTakeAction()) {
                        viewModel?.performSessionAction()
                    } else {
                        FsmImSdkManager.runUi { showNoPermission() }
                    }
                }
            })
        }
    }

    /**
     * Description-only state: the icon, title and action button are hidden, and
     * alignDescriptionGravity centers the text.
     */
    private fun showNoPermission() {
        binding?.let {
            renderSessionState(
                it,
                SessionUiState.Error(null, null, FSM.getLocalizedString(R.string.common_info_no_permission_to_access_this), null, null)
            )
        }
    }

    private fun showMessageStatus() {
        binding?.let {
            renderSessionState(it, SessionUiState.Error(null, null, getString(R.string.message_status), null, null))
        }
    }

    /**
     * The template error text gets up to five lines, and a null error falls back to the
     * unknown-error string. Failures here are only logged locally and not sent to the tracker.
     */
    private fun showTemplateError(error: String?) {
        try {
            val view = listener?.requireView() ?: return
            val context = FSM.getApplicationInstance()
            val snackbar = Snackbar.make(
                view,
                StringUtils.getStringValue(
                    context,
                    R.string.whatsapp_info_failed_send_template,
                    error ?: StringUtils.getStringValue(context, R.string.whatsapp_text_unknown_error)
                ),
                Snackbar.LENGTH_LONG
            )
            snackbar.setTextMaxLines(5)
            snackbar.show()
        } catch (exception: Exception) {
            FsmImSdkManager.logError("MessageHandler", "Error showing template error", exception)
        }
    }

    /**
     * template.json is parsed once and the same object feeds both the preview and the later send;
     * a parse failure is caught and no dialog opens. On confirmation the send runs in the
     * background, and the module is "" when the JSON has none.
     */
    private fun showTemplatePreview(activity: FragmentActivity, template: WhatsappTemplate) {
        try {
            val templateJson = JSONObject(template.json)
            val preview = WhatsappTemplatePreviewDialog(activity, template.templateId, template.id, template.name, templateJson) { _, record ->
                FsmImSdkManager.runBg {
                    sendTemplateMessage(template.id, templateJson.optString("module", ""), record)
                }
            }
            dialogs.add(preview.show())
        } catch (exception: Exception) {
            FsmImSdkManager.logError("MessageHandler", "Error showing template preview", exception)
            ZennonixTracker.ERROR_LOGGER.log(exception)
        }
    }

    /**
     * Passes true so an expired WhatsApp session that has not sent a template yet may still open
     * the template list.
     */
    private fun showTemplateSelector() {
        if (requireSendPermission(true)) {
            try {
                val activity = listener?.requireActivity() ?: return
                val selector = WhatsappTemplatesListBottomSheet(activity) { template -> showTemplatePreview(activity, template) }
                dialogs.add(selector.show())
            } catch (exception: Exception) {
                FsmImSdkManager.logError("MessageHandler", "Error showing template selector", exception)
                ZennonixTracker.ERROR_LOGGER.log(exception)
            }
        }
    }

    /**
     * Posting to the toolbar defers the work to the UI thread after pending layout work, so the
     * fragment is rechecked as current, added and still holding a view. The assignee image is
     * clickable only when canChangeAssignee holds and chat details are loaded; with no toolbar
     * nothing happens.
     */
    private fun scheduleAssigneeUpdate() {
        val fragment = listener ?: return
        ZohoIMSDK.getInstance().toolbar?.post {
            if (listener == fragment && fragment.isAdded && fragment.view != null) {
                val clickable = canChangeAssignee() && fragment.chatDetails != null
                ZohoIMSDK.getInstance().toolbar?.findViewById<View>(R.id.assigneeImage)?.isClickable = clickable
            }
        }
    }

    /**
     * Each field drives its own view's visibility, and the text container hides only when both
     * title and description are empty. The button appears only when it has both a label and an
     * action, and a tap hides it before running the action so it cannot be pressed twice before
     * the next render.
     */
    private fun bindErrorState(inputBinding: WhatsappMessageInputBinding, error: SessionUiState.Error) {
        inputBinding.sessionErrorIcon.isVisible = error.icon != null
        error.icon?.let { inputBinding.sessionErrorIcon.setImageDrawable(it) }
        inputBinding.sessionErrorTitle.isVisible = !error.title.isNullOrEmpty()
        error.title?.let { inputBinding.sessionErrorTitle.text = it }
        inputBinding.sessionErrorDescription.isVisible = !error.description.isNullOrEmpty()
        error.description?.let { inputBinding.sessionErrorDescription.text = it }
        inputBinding.sessionErrorContainer.isVisible = !(error.description.isNullOrEmpty() && error.title.isNullOrEmpty())
        val hasAction = !error.actionText.isNullOrEmpty() && error.action != null
        inputBinding.sessionErrorRetry.isVisible = hasAction
        if (hasAction) {
            inputBinding.sessionErrorRetry.text = error.actionText
            inputBinding.sessionErrorRetry.setOnClickListener {
                inputBinding.sessionErrorRetry.visibility = View.GONE
                error.action?.invoke()
            }
        }
        alignDescriptionGravity(inputBinding)
    }

    // Centers a lone description, otherwise follows the title's gravity
    private fun alignDescriptionGravity(inputBinding: WhatsappMessageInputBinding) {
        // Without LinearLayout params there is no gravity to set, so the method stops.
        val descriptionParams = inputBinding.sessionErrorDescription.layoutParams as? LinearLayout.LayoutParams ?: return
        if (!inputBinding.sessionErrorDescription.isVisible) return
        val targetGravity = if (!inputBinding.sessionErrorTitle.isVisible && !inputBinding.sessionErrorRetry.isVisible) {
            Gravity.CENTER_HORIZONTAL
        } else {
            (inputBinding.sessionErrorTitle.layoutParams as? LinearLayout.LayoutParams)?.gravity ?: descriptionParams.gravity
        }
        // layoutParams are reassigned only on a real change, which avoids a needless relayout.
        if (descriptionParams.gravity != targetGravity) {
            descriptionParams.gravity = targetGravity
            inputBinding.sessionErrorDescription.layoutParams = descriptionParams
        }
    }

    /**
     * Hidden shows the input controls; Error hides them and binds the status panel.
     */
    private fun renderSessionState(inputBinding: WhatsappMessageInputBinding, state: SessionUiState) {
        when (state) {
            SessionUiState.Hidden -> showSendContainer(inputBinding)
            is SessionUiState.Error -> showStatusContainer(inputBinding, state)
        }
    }

    /**
     * Decides whether the toolbar's assignee image accepts taps; it needs both assign permission
     * and access to the current assignee, and is false without a view model.
     */
    private fun canChangeAssignee(): Boolean {
        val currentViewModel = viewModel ?: return false
        return WhatsappPermissions.canAssign() && WhatsappPermissions.canAccess(currentViewModel.assigneeId.value)
    }

    /**
     * File size and type are checked first, then the notes length. A 1600-character note is
     * rejected with a snackbar and 1599 passes. The method still returns false when there is no
     * binding to anchor the snackbar.
     */
    fun isAttachmentSendable(text: String?, attachment: FileAttachment): Boolean {
        if (!isFileAllowed(attachment)) return false
        if (text != null && text.length >= 1600) {
            binding?.sendContainer?.let {
                Snackbar.make(
                    it,
                    StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.text_limit_message, 1600),
                    Snackbar.LENGTH_SHORT
                ).show()
            }
            return false
        }
        return true
    }

    /**
     * For unassigned or not-an-assignee sessions the only action is pick-up, so assign permission
     * decides. Any other status needs send permission and the current user as assignee; for
     * example "SESSION_BLOCKED" assigned to the user's zuid with send permission returns true.
     */
    private fun canTakeAction(): Boolean {
        val currentViewModel = viewModel ?: return false
        if (!WhatsappPermissions.canAccess(currentViewModel.assigneeId.value)) return false
        if (!currentViewModel.sessionStatus.contains("UNASSIGNED") && !currentViewModel.sessionStatus.contains("NOT_AN_ASSIGNEE")) {
            if (WhatsappPermissions.canSend()) {
                val assignee = currentViewModel.assigneeId.value
                if (!assignee.isNullOrBlank() && assignee == ZohoIMSDK.getInstance().zuid) {
                    return true
                }
            }
            return false
        }
        return WhatsappPermissions.canAssign()
    }

    /**
     * Needs send and access permissions and the current user as the non-blank assignee. An
     * ACCEPTED session always passes; any other status passes only in the expired-WhatsApp
     * template case below. Returns false without a view model.
     */
    private fun canSend(allowExpiredSession: Boolean = false): Boolean {
        val currentViewModel = viewModel ?: return false
        if (WhatsappPermissions.canSend() && WhatsappPermissions.canAccess(currentViewModel.assigneeId.value)) {
            val assignee = currentViewModel.assigneeId.value
            if (!assignee.isNullOrBlank() && assignee == ZohoIMSDK.getInstance().zuid) {
                if (!currentViewModel.sessionStatus.contains("ACCEPTED")) {
                    // An expired WhatsApp session may still send a template
                    if (!allowExpiredSession || currentViewModel.channelType != "WHATSAPP" || !currentViewModel.sessionStatus.contains("SESSION_EXPIRED")) {
                        return false
                    }
                    // After one template has been sent in an expired session, further sends are
                    // refused.
                    if (currentViewModel.chatSession?.isTemplateSent == true) {
                        return false
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Builds {"message_sessions":[{...}]} with one session object. org.json drops keys whose value
     * is null, so a null templateId or module is omitted, recordId is added only when a record was
     * chosen, and channel defaults to "".
     */
    private fun buildTemplateRequestBody(templateId: String?, module: String?, record: AttachmentModuleDialog.ModuleRecord?): RequestBody {
        val body = JSONObject()
        val sessions = JSONArray()
        val session = JSONObject()
        session.put("templateId", templateId)
        if (record != null) {
            session.put("recordId", record.id)
        }
        session.put("module", module)
        session.put("channel", viewModel?.channel ?: "")
        sessions.put(session)
        body.put("message_sessions", sessions)
        return body.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    /**
     * Permission is checked on the caller's thread and again inside the background task before
     * endChat. The default canSend refuses expired sessions, so only accepted sessions can be
     * ended here.
     */
    private fun endCurrentChat() {
        try {
            val currentViewModel = viewModel ?: return
            if (!requireSendPermission()) return
            FsmImSdkManager.runBg {
                if (canSend()) {
                    currentViewModel.endChat()
                }
            }
        } catch (exception: Exception) {
            FsmImSdkManager.logError("MessageHandler", "Error ending chat", exception)
            ZennonixTracker.ERROR_LOGGER.log(exception)
        }
    }

    /**
     * The extension is lowercased first, so "VOICE.OGG" maps to audio/ogg; other extensions are
     * resolved by UiUtils from the path.
     */
    private fun getMimeType(file: File): String {
        val extension = file.extension.lowercase(Locale.ROOT)
        if (extension == "ogg") return "audio/ogg"
        if (extension == "mp3") return "audio/mpeg"
        return UiUtils.getMimeType(file.path)
    }

    private fun getString(resId: Int): String = FSM.getLocalizedString(resId)

    /**
     * Renders the expired panel with a choose-template action first; if a template was already
     * sent, it is immediately replaced by the action-less message-status panel.
     */
    private fun handleExpiredSession(currentViewModel: MessageViewModel) {
        binding?.let {
            renderSessionState(
                it,
                SessionUiState.Error(
                    null,
                    getString(R.string.cannot_send_message),
                    getString(R.string.session_expired),
                    getString(R.string.choose_template)
                ) { handleExpiredSessionAction() }
            )
        }
        if (currentViewModel.chatSession?.isTemplateSent == true) {
            showMessageStatus()
        }
    }

    /**
     * Hides the keyboard, then opens the template selector on the UI thread. The action button was
     * hidden by the click in bindErrorState and is shown again so the user can reopen the selector
     * after dismissing it.
     */
    private fun handleExpiredSessionAction() {
        try {
            val inputMethodManager = FSM.getApplicationInstance().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            val windowToken = binding?.textInputLayout?.windowToken
            if (windowToken != null && inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
            }
            FsmImSdkManager.runUi {
                binding?.sessionErrorRetry?.visibility = View.GONE
                showTemplateSelector()
                binding?.sessionErrorRetry?.visibility = View.VISIBLE
            }
        } catch (exception: Exception) {
            FsmImSdkManager.logError("MessageHandler", "Error handling expired session action", exception)
            ZennonixTracker.ERROR_LOGGER.log(exception)
        }
    }

    /**
     * Returning true means only that the copy and send were scheduled; the real outcome happens
     * later on a background task. The size is capped before toInt so a file of 3,000,000,000 bytes
     * becomes 2147483647 instead of wrapping to a negative number.
     */
    private fun handleFileAttachment(file: File, notes: String): Boolean {
        if (!requireSendPermission()) return false
        return try {
            if (!file.exists()) {
                FsmImSdkManager.logError("MessageHandler", "File does not exist: ${file.path}")
                return false
            }
            val attachment = FileAttachment(file.name, getMimeType(file), file.length().coerceAtMost(Int.MAX_VALUE.toLong()).toInt(), file.path)
            if (!isAttachmentSendable(notes, attachment)) {
                return false
            }
            FsmImSdkManager.runBg {
                // The copy keeps the original file name inside the WhatsApp cache directory, and
                // that cached path is what gets sent.
                val cacheDir = UiUtils.getWhatsappCacheDir()
                val targetFile = File(cacheDir, file.name)
                val copied = MediaTypeChecker.copyFile(file, targetFile)
                // On a failed copy the send is skipped and only a log entry is written; the caller
                // has already returned true.
                if (!copied) {
                    FsmImSdkManager.logError("MessageHandler", "Failed to copy file to cache: ${file.path}")
                } else {
                    handleSendFile(notes, targetFile.name, targetFile.path)
                    // The cached copy is sent, so the original file is removed
                    WhatsappCacheManager.deleteCachedFile(file)
                }
            }
            true
        } catch (exception: Exception) {
            FsmImSdkManager.logError("MessageHandler", "Error handling file attachment", exception)
            ZennonixTracker.ERROR_LOGGER.log(exception)
            false
        }
    }

    /**
     * Permission is checked on the calling thread, where a refusal also posts a UI refresh, and
     * checked again on the IO dispatcher just before sending. The file name is passed for two
     * parameters, and the current reply message goes with the file.
     */
    suspend fun handleSendFile(text: String, fileName: String, filePath: String) {
        if (!requireSendPermission()) return
        val currentViewModel = viewModel ?: return
        withContext(Dispatchers.IO) {
            if (!canSend()) return@withContext
            currentViewModel.sendAttachment(text, currentViewModel.replyMessage, fileName, fileName, filePath)
            // The UI cleanup runs on the main dispatcher. The reply is cleared only when its
            // container still exists, then the input is emptied and the fragment is told the
            // attachment was sent.
            withContext(Dispatchers.Main) {
                val replyContainer = binding?.replyTextContainer?.root
                val messageInput = binding?.textInputLayout
                if (replyContainer != null) {
                    replyContainer.visibility = View.GONE
                    currentViewModel.replyMessage = null
                }
                messageInput?.text?.clear()
                listener?.onAttachmentSent()
            }
        }
    }

    /**
     * A null attachment or unknown size is rejected. An oversize file shows the configured toast,
     * or otherwise an OK dialog in the light or dark style. With an allow-list set, a type not in
     * it is rejected; for example ["image/png"] rejects "audio/ogg", with a toast only if a
     * message is configured.
     */
    fun isFileAllowed(attachment: FileAttachment?): Boolean {
        if (attachment == null) return false
        val size = attachment.fileSize ?: return false
        if (size > ZohoIMSDK.getInstance().imsdkConfiguration.maxFileSize) {
            if (ZohoIMSDK.getInstance().imsdkConfiguration.toastMessage != null) {
                Toast.makeText(getContext(), ZohoIMSDK.getInstance().imsdkConfiguration.toastMessage, Toast.LENGTH_LONG).show()
            } else {
                var builder = AlertDialog.Builder(getContext(), R.style.IMAlertDialogLight)
                if (UiUtils.isDarkTheme(getContext())) {
                    builder = AlertDialog.Builder(getContext(), R.style.IMAlertDialogDark)
                }
                builder.setTitle(null)
                builder.setMessage(getString(R.string.file_limit_message))
                builder.setPositiveButton(android.R.string.ok) { _, _ -> }
                builder.show()
            }
            return false
        }
        if (ZohoIMSDK.getInstance().imsdkConfiguration.allowedFileTypes != null) {
            val allowedFileTypes = ZohoIMSDK.getInstance().imsdkConfiguration.allowedFileTypes
            if (allowedFileTypes != null && !allowedFileTypes.contains(attachment.fileType)) {
                ZohoIMSDK.getInstance().imsdkConfiguration.unsupportedFileTypeMessage?.let {
                    Toast.makeText(getContext(), it, Toast.LENGTH_LONG).show()
                }
                return false
            }
        }
        return true
    }

    /**
     * Uses one capture helper per fragment. The captured file opens in a preview prefilled with
     * the current input text, and confirming goes through handleFileAttachment like any picked
     * file.
     */
    private fun openMicRecorder() {
        if (requireSendPermission()) {
            val fragment = listener ?: return
            val activity = fragment.requireActivity()
            WhatsappAudioCaptureHelper.getOrCreate(fragment).startCapture { file ->
                AttachmentPreviewDialog.show(activity, file) { selectedFile, notes -> handleFileAttachment(selectedFile, notes) }
                    ?.notesText = binding?.textInputLayout?.text?.toString() ?: ""
            }
        }
    }

    /**
     * Uses the fragment's context when one is attached and the application context when no
     * fragment is set; requireContext throws if the fragment is set but detached.
     */
    fun getContext(): Context = listener?.requireContext() ?: FSM.getApplicationInstance()

    /**
     * On refusal, a session-state refresh is posted to the UI thread so the panel shows why, and
     * callers just return.
     */
    private fun requireSendPermission(allowExpiredSession: Boolean = false): Boolean {
        if (canSend(allowExpiredSession)) return true
        FsmImSdkManager.runUi { updateSessionState() }
        return false
    }

    /**
     * Called from a background task, because the call runs synchronously with execute. A null call
     * counts as a failure with no message, so the unknown-error text appears. Every outcome
     * dismisses the tracked dialogs; only success also clears the input text.
     */
    private suspend fun sendTemplateMessage(templateId: String?, module: String?, record: AttachmentModuleDialog.ModuleRecord?) {
        if (!requireSendPermission(true)) return
        val requestBody = buildTemplateRequestBody(templateId, module, record)
        try {
            val api = ApiClient.getBaseService()
            val token = Remote.getAuthToken()
            // A missing chat id is sent as "".
            val call = api.sendTemplateMessage(token, ZgidProvider.getZgid(), viewModel?.chatId ?: "", requestBody)
            val response = call?.execute()
            if (response != null && response.isSuccessful) {
                FsmImSdkManager.runUi {
                    listener?.updateInputText("")
                    dialogs.forEach { it.dismiss() }
                    dialogs.clear()
                }
                return
            }
            // Only a non-success response reaches this line; its error body is searched for a
            // message that can be shown.
            val errorMessage = parseErrorMessage(response?.errorBody()?.string())
            FsmImSdkManager.runUi {
                dialogs.forEach { it.dismiss() }
                dialogs.clear()
                showTemplateError(errorMessage)
            }
        } catch (exception: Exception) {
            FsmImSdkManager.logError("MessageHandler", "Error sending template", exception)
            FsmImSdkManager.runUi {
                dialogs.forEach { it.dismiss() }
                dialogs.clear()
                showTemplateError(null)
            }
        }
    }

    companion object {

        // Looks for a readable message at the top level, then in data[0], then in error
        private fun parseErrorMessage(body: String?): String? {
            // A null or blank body, and any body that is not valid JSON, yields null, which
            // becomes the unknown-error text.
            if (body == null || body.isBlank()) return null
            return try {
                // For example, {"data":[{"message":"Template not approved"}]} has no top-level
                // message, so data[0] supplies "Template not approved".
                val json = JSONObject(body)
                extractMessage(json)
                    ?: json.optJSONArray("data")?.optJSONObject(0)?.let { extractMessage(it) }
                    ?: json.optJSONObject("error")?.let { extractMessage(it) }
            } catch (exception: JSONException) {
                null
            }
        }

        /**
         * Only string values count, and they are trimmed. Empty text, the literal "null" in any
         * case, and text starting with "{", "[" or "<" are rejected; for example "  {\"code\":1}"
         * trims to a string starting with "{", so the caller tries the next location.
         */
        private fun extractMessage(json: JSONObject): String? {
            val message = (json.opt("message") as? String)?.trim() ?: return null
            if (message.isNotEmpty() &&
                !message.equals("null", true) &&
                !message.startsWith("{") &&
                !message.startsWith("[") &&
                !message.startsWith("<")
            ) {
                return message
            }
            return null
        }
    }
}
