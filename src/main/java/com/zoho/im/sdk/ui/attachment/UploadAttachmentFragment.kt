/*
 * Shows a preview of one attachment with a caption field, then returns the attachment, the caption
 * and any reply id to the host activity. onCreate copies the arguments that newInstance builds
 * into a ChatViewModel, and onCreateView inflates the binding. onActivityCreated fills the
 * preview, wires the send button, starts loading the reply message and observes the view model for
 * canned suggestions and the reply preview. Typing '#' in the caption shows canned suggestions
 * through HashTokenizer. Picking one opens a preview activity, and its result under request code
 * 101 replaces the '#' query with the canned text.
 */
package com.zoho.im.sdk.ui.attachment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.MultiAutoCompleteTextView
import androidx.appcompat.widget.AppCompatMultiAutoCompleteTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import im.model.Attachment
import app.ui.binding.UploadAttachmentBinding
import alnotor.CannedDataModel
import alnotor.CannedFilterAdapter
import alnotor.MessageUpdateListener
import com.google.android.material.snackbar.Snackbar
import com.zoho.im.sdk.R
import com.zoho.im.sdk.ui.alnotor.CannedPreviewActivity
import com.zoho.im.sdk.ui.utils.views.IMTextView
import app.core2.ZohoIMSDK
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import media.MediaLinkHelper
import zim.model.ZIMMessage
import zim.repository.MessageTemplateUtils
import attachment.MessageUtils
import attachment.UiUtils
import attachment.Utils
import attachments2.ChatViewModel

class UploadAttachmentFragment : Fragment(), MessageUpdateListener {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the
     * fragment's view exists.
     */
    private var binding: UploadAttachmentBinding? = null
    /**
     * Throws when called before onCreateView or after onDestroyView; every view getter below goes
     * through it.
     */
    fun getBinding() = binding!!

    private lateinit var attachmentViewModel: ChatViewModel
    /**
     * MainScope is not tied to the fragment's lifecycle, so onDestroyView cancels this job by
     * hand.
     */
    private var replyJob: Job? = null
    companion object {
        /**
         * The keys must match those read in onCreate, which requires the attachment to be present
         * and falls back to "" or false for the other values.
         */
        fun newInstance(
            attachment: Attachment,
            sessionId: String,
            replyToMessageId: String,
            channelId: String,
            contactId: String,
            typedText: String,
            isBusy: Boolean
        ): UploadAttachmentFragment {
            val fragment = UploadAttachmentFragment()

            val args = Bundle().apply {
                putString("KEY_CHANNELID", channelId)
                putString("KEY_CONTACTID", contactId)
                putString("KEY_SESSIONID", sessionId)
                putString("KEY_TYPEDTEXT", typedText)
                putParcelable("KEY_ATTACHOBJ", attachment)
                putString("replyToMessageId", replyToMessageId)
                putBoolean("KEY_IS_ACTIVE_WHATSAPP", isBusy)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The field, the item click listener and the 101 result branch share this one instance, so
     * they all agree on where a '#' query starts.
     */
    private val hashTokenizer: MultiAutoCompleteTextView.Tokenizer = HashTokenizer()

    /**
     * Starts from the file layout and switches to the image layout when fileType contains "image".
     * The image is decoded from the local path for fileNameHash; if decoding fails the image view
     * is left empty. Throws if the attachment or its fileType is null.
     */
    fun showAttachmentPreview() {
        val attachment = attachmentViewModel.attachment
        val fileName = attachment?.fileName
        getBinding().uploadImage.visibility = View.GONE
        getBinding().uploadFile.visibility = View.VISIBLE

        val fileType = attachment?.fileType!!
        if (fileType.contains("image")) {
            getBinding().uploadImage.visibility = View.VISIBLE
            getBinding().uploadFile.visibility = View.GONE

            val path = UiUtils.getLocalAttachmentPath(attachment.fileNameHash)
            val bitmap = BitmapFactory.decodeFile(path)
            if (bitmap != null) {
                getBinding().uploadImage.setImageBitmap(bitmap)
            }
        } else {
            val icon = getBinding().fileIcon
            val context = icon.context
            val drawable = UiUtils.getFileIconDrawable(fileType, context)

            icon.setImageDrawable(drawable)

            getBinding().fileNameText.text = attachment?.fileName
            // A non-image attachment must also have a fileSize, which is shown as formatted bytes.
            getBinding().fileSize.text =
                UiUtils.formatBytes(attachment?.fileSize!!.toLong())
        }
    }

    /**
     * A caption of 1600 characters or more shows a snackbar and keeps the screen open. Otherwise
     * the result intent goes to the activity with result code 100 and the activity finishes. An
     * empty text argument means the field's current contents are used.
     */
    fun sendResult(text: String = "") {
        if (getBinding().textInputLayout.getText().length >= 1600) {
            Snackbar.make(
                getBinding().sendContainer,
                getString(R.string.text_limit_message, 1600),
                Snackbar.LENGTH_SHORT
            ).show()

            return
        }
        val returnIntent = Intent()

        val resultText =
            if (text.isEmpty() && getBinding().textInputLayout != null)
                getBinding().textInputLayout.getText().toString()
            else
                text
        returnIntent.putExtra("attachmentText", resultText)
        returnIntent.putExtra("KEY_ATTACHOBJ", attachmentViewModel.attachment)
        // The reply id is left out when it is empty, for example after the cancel button in
        // showReplyMessage has cleared it.
        if (!TextUtils.isEmpty(attachmentViewModel.replyToMessageId)) {
            returnIntent.putExtra("replyToMessageId", attachmentViewModel.replyToMessageId)
        }
        activity?.setResult(100, returnIntent)
        activity?.finish()
    }

    fun insertCannedText(cannedText: String) {
        // The placeholders are found first and then substituted into the same canned text. The
        // result is appended at the end of the field, not at the cursor.
        val updatedText = MessageTemplateUtils.replacePlaceholders(
            MessageTemplateUtils.extractPlaceholders(cannedText), cannedText
        )
        getBinding().textInputLayout.append(updatedText)
        getBinding().textInputLayout.append(" ")
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Forces the keyboard open and focuses the field so the user can keep editing the inserted
        // text.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        getBinding().textInputLayout.requestFocus()
    }

    /**
     * Called from the messageLiveData observer. Cancelling hides the preview and clears
     * replyToMessageId, so sendResult no longer includes it.
     */
    fun showReplyMessage(message: ZIMMessage) {
        MessageUtils.bindReplyPreview(
            message,
            getBinding().attachReplyTextContainer.replyContainer,
            getBinding().attachReplyTextContainer.replyTextImage,
            getBinding().attachReplyTextContainer.replyTextSender,
            getBinding().attachReplyTextContainer.replyTextMessage
        )
        getBinding().attachReplyTextContainer.replyContainer.visibility = View.VISIBLE
        getBinding().attachReplyTextContainer.cancelReplyButton.setOnClickListener {
            getBinding().attachReplyTextContainer.replyContainer.visibility = View.GONE
            attachmentViewModel.replyToMessageId = ""
        }
    }

    /**
     * Each list emission builds a new adapter that reports selections back to this fragment. With
     * threshold 1, suggestions appear after one character of the '#' query.
     */
    fun showAlnoTor(alnoTor: List<CannedDataModel>) {
        val cannedFilterAdapter = CannedFilterAdapter(
            alnoTor, requireContext(), this, attachmentViewModel.contactId
        )
        getBinding().textInputLayout.setAdapter(cannedFilterAdapter)
        getBinding().textInputLayout.threshold = 1
        getBinding().textInputLayout.setTokenizer(hashTokenizer)
        getBinding().textInputLayout.onItemClickListener =
            AdapterView.OnItemClickListener { _: AdapterView<*>?, _: View?, _: Int, _: Long ->
                val text = getBinding().textInputLayout.getText()
                val cursorPosition = getBinding().textInputLayout.getSelectionStart()
                val queryStart = hashTokenizer.findTokenStart(text, cursorPosition)

                // Drop the '#' that started the query
                val replaceStart = queryStart - 1

                // Guards the case where the query starts at index 0 and there is no character
                // before it to drop.
                if (replaceStart >= 0) {
                    text.replace(replaceStart, queryStart, "")
                }
            }
    }


    /**
     * These getters read through getBinding, so they are valid only while the view exists.
     */
    val cancelReplyButton: Button
        get() = getBinding().attachReplyTextContainer.cancelReplyButton
    val fileIconView: ImageView
        get() = getBinding().fileIcon
    val fileNameView: IMTextView
        get() = getBinding().fileNameText
    val fileSizeView: IMTextView
        get() = getBinding().fileSize
    val replyContainer: FrameLayout
        get() = getBinding().attachReplyTextContainer.replyContainer
    val replyImageView: ImageView
        get() = getBinding().attachReplyTextContainer.replyTextImage
    val replyMessageView: IMTextView
        get() = getBinding().attachReplyTextContainer.replyTextMessage
    val replySenderView: IMTextView
        get() = getBinding().attachReplyTextContainer.replyTextSender
    val sendButton: ImageView
        get() = getBinding().sendButton
    val sendContainer: FrameLayout
        get() = getBinding().sendContainer
    val textInputView: AppCompatMultiAutoCompleteTextView
        get() = getBinding().textInputLayout
    val uploadFileContainer: FrameLayout
        get() = getBinding().uploadFile
    val uploadImageView: ImageView
        get() = getBinding().uploadImage

    /**
     * Called back by CannedFilterAdapter. mid is sent as the contact id, and the preview's result
     * comes back under request code 101.
     */
    override fun onMessageUpdated(mid: String?, zensaRio: CannedDataModel) {
        val intent = Intent(activity, CannedPreviewActivity::class.java)

        intent.putExtra("KEY_CANNEDID", zensaRio.idValue)
        intent.putExtra("KEY_CONTACTID", mid)
        intent.putExtra("KEY_SESSIONID", attachmentViewModel.sessionId)
        intent.putExtra("KEY_CHANNELID", attachmentViewModel.channelId)
        intent.putExtra("KEY_TITLE", zensaRio.titleValue)
        intent.putExtra("KEY_TAGS", zensaRio.tagsValue)

        startActivityForResult(intent, 101)
    }

    override fun onMessageRead(message: CannedDataModel) {
        TODO("Not yet implemented")
    }

    override fun onMessageRemoved(message: CannedDataModel) {
        TODO("Not yet implemented")
    }

    /**
     * Tints the current drawable only when the screen host supplies no primaryAnchorId; otherwise
     * onActivityCreated has already set that resource on the button.
     */
    fun setSendButtonIcon() {
        val primaryAnchorId = ZohoIMSDK.getInstance().imClientInterface.screenHost?.primaryAnchorId
        if (primaryAnchorId == null) {
            val context = sendButton.context
            val drawable = sendButton.drawable

            UiUtils.applyBackgroundTint(context, drawable)
        }
    }

    fun requestFileSelection() {
        // Passes this fragment with request code 4, the code that onActivityResult answers by
        // inserting the returned URI as a media link.
        MessageUtils.addBottomView(sendContainer, this, 4)
    }

    fun showSnackbar(message: String) {
        Snackbar.make(sendContainer, message, Snackbar.LENGTH_LONG).show()
    }

    /**
     * The preview is filled before the listeners and observers are set up, so the attachment must
     * already be in the view model from onCreate.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        showAttachmentPreview()
        val primaryAnchorId = ZohoIMSDK.getInstance().imClientInterface.screenHost?.primaryAnchorId
        primaryAnchorId?.let {
            sendButton.setImageResource(it)
        }

        getBinding().sendButton.setOnClickListener {
            sendResult()
        }

        // The load runs on the IO dispatcher only when a reply id exists. Its result reaches the
        // screen through the messageLiveData observer below, not through this coroutine.
        replyJob = MainScope().launch {
            if (!TextUtils.isEmpty(attachmentViewModel.replyToMessageId)) {
                withContext(Dispatchers.IO) {
                    attachmentViewModel.loadReplyMessage(
                        attachmentViewModel.sessionId, attachmentViewModel.replyToMessageId
                    )
                }
            }
        }
        attachmentViewModel.attachmentsLiveData.observe(viewLifecycleOwner, Observer {
            showAlnoTor(it)
        })
        attachmentViewModel.messageLiveData.observe(viewLifecycleOwner) {
            it?.let { message -> showReplyMessage(message) }
        }

        setSendButtonIcon()

        // With no screen host, or with a visible one, only file selection starts. The caption
        // setup in the else branch (hint, character limit, restored text) runs only when the host
        // exists but is not visible.
        val imClientInterface = ZohoIMSDK.getInstance().imClientInterface.screenHost
        if (imClientInterface == null) {
            requestFileSelection()
        } else if (imClientInterface.isVisible) {
            requestFileSelection()
        } else {
            val secondaryAnchorId = imClientInterface.secondaryAnchorId
            if (secondaryAnchorId != null) {
                textInputView.hint = getString(secondaryAnchorId)
            }

            val maxLength = MessageUtils.getMaxLength()
            // The warning shows the same count as the limit, which comes from
            // MessageUtils.getMaxLength().
            val warningText = requireContext().getString(
                R.string.text_limit_message, maxLength
            )

            with(MessageUtils) { textInputView.addCharacterLimit(maxLength, warningText) }
            Utils.configureSecureEditText(textInputView)
            Utils.applyEditTextRestrictions(textInputView)

            // Text saved under "TYPED_TEXT" in onSaveInstanceState is put back first.
            if (savedInstanceState != null) {
                val typedText = savedInstanceState.getString("TYPED_TEXT")
                getBinding().textInputLayout.setText(typedText)
            }

            // Non-empty typed text from the arguments then overwrites it; saved "abc" and typed
            // "hi" leave "hi".
            if (!TextUtils.isEmpty(attachmentViewModel.typedText)) {
                textInputView.setText(attachmentViewModel.typedText)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Case 4 expects a non-null data URI. Case 5 takes a non-blank refined message. Case 101
        // returns early, so super is not called for it.
        when (requestCode) {
            4 -> if (resultCode == Activity.RESULT_OK) {
                MediaLinkHelper.insertMediaLink(getBinding().textInputLayout, data!!.data.toString())
            }

            5 -> if (resultCode == Activity.RESULT_OK && data != null) {
                val refinedMessage = data.getStringExtra("ai-refined-msg")

                if (!refinedMessage.isNullOrBlank()) {
                    // When text is selected, only the selection is replaced: "hello world" with
                    // 6..11 selected and refined "there" becomes "hello there". Otherwise the
                    // whole field is replaced and the cursor moves to its end.
                    if (getBinding().textInputLayout.hasSelection()) {
                        getBinding().textInputLayout.getText().replace(
                            getBinding().textInputLayout.selectionStart,
                            getBinding().textInputLayout.selectionEnd,
                            refinedMessage
                        )
                    } else {
                        getBinding().textInputLayout.setText(refinedMessage)
                        getBinding().textInputLayout.setSelection(refinedMessage.length)
                    }
                }
            }

            101 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val text: Editable = getBinding().textInputLayout.getText()
                    val cursorPosition: Int = getBinding().textInputLayout.getSelectionStart()
                    val queryStart: Int = hashTokenizer.findTokenStart(text, cursorPosition)

                    // For "hi #ab" with the cursor at 6, queryStart is 4 and replaceStart is 3, so
                    // 3..6 is removed and "hi " is left before the canned text is appended.
                    val replaceStart = queryStart - 1

                    if (replaceStart >= 0) {
                        text.replace(replaceStart, cursorPosition, "")
                    }

                    // The preview must return a "message" extra, or this line throws.
                    val cannedText = data?.getExtras()?.getString("message")!!

                    insertCannedText(cannedText)
                }
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this fragment. The argument values are
        // copied into it on every onCreate.
        attachmentViewModel = ViewModelProvider(this).get(ChatViewModel::class.java)
        val parcelable: Attachment
        // On API 33 and above the typed getParcelable overload is used; earlier versions use the
        // untyped one. Either way, a missing attachment throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcelable = arguments?.getParcelable("KEY_ATTACHOBJ", Attachment::class.java)!!
        } else {
            parcelable = arguments?.getParcelable("KEY_ATTACHOBJ")!!
        }
        attachmentViewModel.attachment = parcelable
        attachmentViewModel.replyToMessageId =
            arguments?.getString("replyToMessageId", "")!!
        attachmentViewModel.channelId = arguments?.getString("KEY_CHANNELID", "")!!
        attachmentViewModel.contactId = arguments?.getString("KEY_CONTACTID", "")!!
        attachmentViewModel.sessionId = arguments?.getString("KEY_SESSIONID", "")!!
        attachmentViewModel.typedText = arguments?.getString("KEY_TYPEDTEXT", "")!!
        attachmentViewModel.isBusy = arguments?.getBoolean("KEY_IS_ACTIVE_WHATSAPP", false)!!

        // Needed so that onOptionsItemSelected receives the toolbar home item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = UploadAttachmentBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops any reply load that is still running, then drops the binding so getBinding cannot
        // reach views that are gone.
        replyJob?.cancel()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            // The home button is handled like a system back press.
            requireActivity().onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Gives the SDK singleton this fragment's parent manager each time the fragment resumes.
        ZohoIMSDK.getInstance().fragmentManager = parentFragmentManager
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Skipped when the view is gone. The saved caption is read back in onActivityCreated.
        if (binding?.textInputLayout != null) {
            outState.putString("TYPED_TEXT", getBinding().textInputLayout.getText().toString())
        }
        super.onSaveInstanceState(outState)
    }
}
