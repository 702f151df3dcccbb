/*
 * Hosts a feedback form where the user picks a sender account from a spinner, writes a message,
 * sets log and diagnostic switches, attaches up to five images or a screen recording, and then
 * sends it all through ZennonixFeedbackViewModel. The view model holds the shared state: the
 * accounts list, selected index, guest accounts, attachments and the isActivityInProgress flag.
 * The adapters read that state directly, onStop saves it as a draft and onCreate restores it.
 * Attachments arrive as activity results (request codes 500 for the picker, 501 for the annotation
 * screen, 502 for the account chooser) or as launch extras. On send, any video attachment is
 * uploaded first and its link is passed to sendFeedback while a progress dialog stays up.
 */
package com.zoho.zennonix.feedback.ui

import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.os.Parcelable
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Patterns
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.feedback.model.Attachment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.zoho.zennonix.core.ZennonixModule
import com.zoho.zennonix.core.LocaleContextWrapper
import com.zoho.zennonix.core.isDarkModeEnabled
import com.zoho.zennonix.core.newUniqueId
import com.zoho.zennonix.feedback.ZennonixFeedback
import com.zoho.zennonix.feedback.R
import com.zoho.quartz.Quartz
import com.zoho.quartz.core.exception.ErrorCode
import com.zoho.quartz.core.model.RecordingResult
import com.zoho.quartz.ui.helper.QuartzVideoHelper
import app.feedback.ZennonixLogs
import app.feedback2.DeviceMeta
import app.feedback2.FeedbackViewModelFactory
import app.feedback2.SelectionStateImpl
import com.zoho.zennonix.feedback.ui.ZennonixFeedbackViewModel.ResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import zennonix.debug.DebugLogger
import app.tracking.ZennonixSettings
import app.notes.EdgeToEdgeUtil.enableEdgeToEdge as applyEdgeToEdge
import com.google.android.material.color.DynamicColors as ThemeColors
import java.io.File
import java.io.IOException

/**
 * Each coroutine here runs on lifecycleScope or lifecycle.coroutineScope, so work started from
 * onCreate or a menu click is cancelled when the activity is destroyed.
 */
class IZAFeedbackActivity : AppCompatActivity() {
    /**
     * Outcome of the recording upload, built inside the IO block of handleOptionsItemSelected. A
     * Failed value stops the send before the text feedback goes out.
     */
    private interface FeedbackResult {
        data class Success(val feedbackLink: String) : FeedbackResult
        data class Failed(val error: ErrorCode) : FeedbackResult
    }

    /**
     * Thrown by createAttachment when no thumbnail can be decoded from the picked content.
     * addAttachment maps it to the invalid-format toast.
     */
    private inner class InvalidFileFormatException : Exception() {
    }

    /**
     * addAttachment catches this type and shows the maximum-file-size toast for it.
     */
    private inner class MaxFileSizeException : Exception() {

    }

    /**
     * Passed to FeedbackViewModelFactory in onCreate, so the view model is built with this
     * selection state.
     */
    private val appDependencies = SelectionStateImpl()

    /**
     * Set through ViewModelProvider in onCreate, so it outlives configuration changes. The
     * adapters, listeners and callbacks below read its lists directly, so it must be assigned
     * before any of them run.
     */
    internal lateinit var viewModel: ZennonixFeedbackViewModel
    /**
     * The helper exists only when ZennonixModule.isDataPurged. While it is null, screen recording,
     * video editing and video playback are all skipped.
     */
    val quartzVideoHelper = if (ZennonixModule.isDataPurged) Quartz.getQuartzVideoHelper(this, null) else null
    /**
     * Spinner of sender accounts. Its last row opens the account chooser when popups are enabled,
     * and its tag is read as the account for the recording upload.
     */
    private lateinit var mailLayout: AppCompatSpinner
    /**
     * These views are bound with findViewById in onCreate. Reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var feedbackMessage: AppCompatEditText
    private lateinit var attachmentHeader: TextView
    private lateinit var attachmentsList: RecyclerView
    private lateinit var diagnosticInfoLayout: Group
    private lateinit var systemLogsLayout: Group
    private lateinit var systemLogsViewButton: TextView
    private lateinit var diagnosticViewButton: TextView
    private lateinit var systemLogsSwitch: SwitchCompat
    private lateinit var diagnosticInfoSwitch: SwitchCompat
    private lateinit var toolbar: Toolbar
    private lateinit var toolbarTitle: TextView
    private lateinit var toolbarBackAction: ImageView



    /**
     * Shows the anonymous-sending notice with a single dismiss button. If the Material dialog
     * classes cannot be loaded at runtime, the NoClassDefFoundError is logged and a plain
     * AppCompat AlertDialog with the same text is shown instead.
     */
    internal fun showAnonymousAlert() {
        try {
            MaterialAlertDialogBuilder(this@IZAFeedbackActivity).setMessage(getString(R.string.zennonix_anonymous_alert)).setPositiveButton(getString(R.string.zennonix_no_txt_warning_action)) { _, _ -> }.create().show()
        } catch (e: NoClassDefFoundError) {
            DebugLogger.log("ZennonixFeedback:\n ${e.stackTraceToString()}")
            AlertDialog.Builder(this@IZAFeedbackActivity).setMessage(getString(R.string.zennonix_anonymous_alert)).setPositiveButton(getString(R.string.zennonix_no_txt_warning_action)) { _, _ -> }.create().show()
        }
    }
    /**
     * Anchors a popup to the toolbar's attachment item and offers two choices: the image picker or
     * a Quartz screen recording. Returning true marks a handled choice; false leaves unknown items
     * to the popup.
     */
    private fun showAttachmentMenu() {
        val popup = PopupMenu(this, findViewById<View>(R.id.attachmentItem))
        popup.menuInflater.inflate(R.menu.attachment_menu, popup.menu)
        popup.setOnMenuItemClickListener {
            return@setOnMenuItemClickListener when (it.itemId) {
                R.id.file_attachment -> {
                    launchImagePicker()
                    true
                }
                R.id.screen_record -> {
                    Quartz.navigateToQuartzActivity(this)
                    true
                }
                else -> {
                    false
                }
            }
        }
        popup.show()
    }
    /**
     * Applies an edited image that comes back with an intent, either as a new attachment or over
     * an existing one. Nothing happens when the intent has no URI or no thumbnail can be decoded
     * from it.
     */
    private fun handleAttachmentResult(
        intent: Intent,
        attachmentHeaderViewCpy: TextView,
        rvAttachmentsCpy: RecyclerView,
    ) {
        if (intent.data != null) {
            val thumbnail = decodeThumbnail(intent.data!!)
            if (thumbnail != null) {
                // A missing extra also reads as -1, so an intent without a position is treated as
                // a new attachment.
                val position = intent.getIntExtra("attachmentPosition", -1)
                if (position == -1) {
                    val uri = intent.data!!
                    // The fileName extra must be present, or the !! throws NullPointerException. A
                    // missing fileSize is passed to formatFileSize as the string "-1".
                    val attachment = Attachment.FileAttachment(
                        uri,
                        intent.getStringExtra("fileName")!!,
                        viewModel.formatFileSize(
                            intent.getLongExtra("fileSize", -1L).toString()
                        ),
                        thumbnail,
                        intent.data!!
                    )
                    viewModel.attachments.add(attachment)
                    updateAttachmentViews(
                        attachmentHeaderViewCpy,
                        rvAttachmentsCpy
                    )
                } else {
                    // Any other position replaces the thumbnail and size of the entry at that
                    // index. Only FileAttachment entries are updated; a VideoAttachment there is
                    // left as it is.
                    val attachment = viewModel.attachments[position]
                    if (attachment is Attachment.FileAttachment) {
                        attachment.thumbnail = thumbnail
                        attachment.subtitle = viewModel.formatFileSize(
                            intent.getLongExtra("fileSize", -1L).toString()
                        )
                        updateAttachmentViews(
                            attachmentHeaderViewCpy,
                            rvAttachmentsCpy
                        )
                    }
                }
            }
        }
    }
    /**
     * Builds one attachment from a picked URI and appends it. Each failure is logged and turned
     * into a toast, so one bad item in a multi-select does not stop the loop in
     * handleActivityResultCode. The specific exception types are matched before the Exception
     * catch-all, which also receives the IllegalStateException that createAttachment throws for a
     * blank size.
     */
    private fun addAttachment(uri: Uri) {
        try {
            val attachment = createAttachment(uri)
            viewModel.attachments.add(attachment)
        } catch (e: InvalidFileFormatException) {
            DebugLogger.logWithThrowable("ZennonixFeedback", e)
            showToast(getString(R.string.zennonix_invalid_file_format))
        } catch (e: MaxFileSizeException) {
            DebugLogger.logWithThrowable("ZennonixFeedback", e)
            showToast(getString(R.string.zennonix_max_file_size))
        } catch (e: IOException) {
            DebugLogger.logWithThrowable("ZennonixFeedback", e)
            showToast(getString(R.string.zennonix_invalid_file))
        } catch (e: Exception) {
            DebugLogger.logWithThrowable("ZennonixFeedback", e)
            showToast(getString(R.string.zennonix_something_went_wrong))
        }
    }
    /**
     * Routes results by request code: 500 for the image picker, 501 for the annotation screen, 502
     * for the account chooser. The view arguments are the activity's own views, passed in from
     * onActivityResult. On a non-OK result only 502 and 500 get any handling.
     */
    private fun handleActivityResultCode(
        requestCode: Int, resultCode: Int, data: Intent?,
        attachmentHeaderViewCpy: TextView,
        rvAttachmentsCpy: RecyclerView,
        spinnerCpy: AppCompatSpinner,
    ) {
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                500 -> {
                    // The picker was opened after booleanCallback(true). False is sent on every OK
                    // return, even when the picked items are refused below.
                    ZennonixFeedback.booleanCallback?.invoke(false)
                    if (data != null) {
                        // Limit of five attachments: with five already present, nothing is added.
                        if (viewModel.attachments.size >= 5) {
                            showToast(getString(R.string.zennonix_attachment_limit_exceeded))
                            return
                        }
                        if (data.clipData != null) {
                            // A multi-select is taken all or nothing. With 3 attachments present
                            // and 3 items picked, 3 + 3 = 6 > 5, so none are added.
                            if (data.clipData!!.itemCount + viewModel.attachments.size > 5) {
                                showToast(getString(R.string.zennonix_attachment_limit_exceeded))
                                return
                            }
                            // Items with a null URI are skipped. A failing item shows its toast
                            // inside addAttachment while the other items are still added.
                            for (i in 0 until data.clipData!!.itemCount) {
                                val uri = data.clipData!!.getItemAt(i).uri
                                if (uri != null) {
                                    addAttachment(uri)
                                }
                            }
                            // The views are refreshed once after the whole batch rather than once
                            // per item.
                            updateAttachmentViews(
                                attachmentHeaderViewCpy,
                                rvAttachmentsCpy
                            )
                        } else {
                            // A single pick arrives in data.data rather than in clipData. With 4
                            // attachments present, 4 + 1 = 5 is still allowed.
                            if (viewModel.attachments.size + 1 > 5) {
                                showToast(getString(R.string.zennonix_attachment_limit_exceeded))
                                return
                            }
                            val uri: Uri? = data.data
                            if (uri != null) {
                                addAttachment(uri)
                            }
                            updateAttachmentViews(
                                attachmentHeaderViewCpy,
                                rvAttachmentsCpy
                            )
                        }
                    }
                }

                // The annotation screen returns the edited image together with the
                // attachmentPosition it was started with.
                501 -> if (data != null) {
                    handleAttachmentResult(
                        data,
                        attachmentHeaderViewCpy,
                        rvAttachmentsCpy
                    )
                }

                502 -> {
                    // The OK result is expected to carry data, or the !! throws. The chosen name
                    // is read from the standard AccountManager account-name key.
                    val account: String? =
                        data!!.getStringExtra(AccountManager.KEY_ACCOUNT_NAME)
                    // No account was returned. Without anonymous sending and with one entry or
                    // none in the list, there is nothing to send from, so the screen closes.
                    if (account == null) {
                        if (!ZennonixFeedback.isAnonymousAlertsAllowed) {
                            if (viewModel.accountsList.size <= 1) {
                                finish()
                            }
                        }
                    } else {
                        // An account already in the list is just selected. If the name appears
                        // twice, lastIndexOf picks the later copy.
                        val userPosition = viewModel.accountsList.lastIndexOf(account)
                        if (userPosition != -1) {
                            viewModel.selectedIndex = userPosition
                            spinnerCpy.setSelection(viewModel.selectedIndex)
                        } else {
                            // A new account is inserted just before the last entry so the chooser
                            // row stays at the end. For example, [anonymous, user1, choose]
                            // becomes [anonymous, user1, new, choose], and size - 2 = 2 points at
                            // the new row.
                            viewModel.accountsList.add(
                                viewModel.accountsList.size - 1, account
                            )
                            if (spinnerCpy.adapter is AccountsAdapter) {
                                (spinnerCpy.adapter as AccountsAdapter).notifyDataSetChanged()
                                // The selection is posted, so the spinner has taken the
                                // notifyDataSetChanged update and knows the new item count when
                                // the index is set.
                                spinnerCpy.post {
                                    viewModel.selectedIndex = viewModel.accountsList.size - 2
                                    spinnerCpy.setSelection(viewModel.selectedIndex)
                                }
                            }
                            // Accounts added here are also kept as guest accounts, which onCreate
                            // restores from feedbackState.
                            viewModel.guestAccounts.add(account)
                        }
                    }
                }
            }
        } else {
            // Chooser cancelled: the same close rule as an empty pick applies. Then the spinner
            // goes back to the stored index, because picking the chooser row left that row on
            // screen without changing selectedIndex.
            if (requestCode == 502) {
                if (!ZennonixFeedback.isAnonymousAlertsAllowed) {
                    if (viewModel.accountsList.size <= 1) {
                        finish()
                    }
                }
                spinnerCpy.setSelection(viewModel.selectedIndex)
            }
            // A cancelled picker still reports false, matching the true sent before launch.
            if (requestCode == 500) {
                ZennonixFeedback.booleanCallback?.invoke(false)
            }
        }
    }
    /**
     * Decodes a bitmap scaled toward the thumbnail dimension in two passes over the same file
     * descriptor. The first pass, with inJustDecodeBounds set, fills only the size fields;
     * calculateSampleSize turns those into inSampleSize. The second pass decodes the pixels.
     * Returns null when decoding throws or BitmapFactory yields no bitmap. A null descriptor
     * throws NullPointerException through the !! to the caller.
     */
    private fun decodeThumbnail(uri: Uri): Bitmap? {
        val pfd: ParcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r")!!
        val fd = pfd.fileDescriptor
        val size = resources.getDimensionPixelSize(R.dimen.zennonix_attachment_thumb_size)
        try {
            val bounds = Rect(-1, -1, -1, -1)
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFileDescriptor(fd, bounds, options)
            // The same size is used for width and height, so the target is a square of the
            // thumbnail dimension.
            options.inSampleSize = viewModel.calculateSampleSize(options, size, size)
            // This must be reset, or the second call would again decode only the bounds and return
            // no bitmap.
            options.inJustDecodeBounds = false
            val thumbnail = BitmapFactory.decodeFileDescriptor(fd, bounds, options)
            pfd.close()
            return thumbnail
        } catch (e: Exception) {
            DebugLogger.log("ZennonixFeedback:\n ${e.stackTraceToString()}")
        }
        pfd.close()
        return null
    }
    /**
     * Turns a picked URI into a FileAttachment whose first URI points at a copy in the cache
     * directory and whose last argument keeps the source URI. The thumbnail is decoded first, so
     * content that is not an image fails with InvalidFileFormatException before any query or copy
     * happens.
     */
    private fun createAttachment(uri: Uri): Attachment {
        val thumbnail =
            decodeThumbnail(uri) ?: throw InvalidFileFormatException()
        val proj: Array<String> = arrayOf(
            OpenableColumns.DISPLAY_NAME,
            OpenableColumns.SIZE
        )
        // query may return null, and the !! turns that into a NullPointerException for
        // addAttachment to report.
        val (fileName, fileSize) = contentResolver.query(
            uri, proj, null, null, null, null
        )!!.use {
            it.moveToNext()
            // The stored name is always a fresh newUniqueId-based name ending in
            // -zennonix-attachment.png, whatever the source is called.
            val fileName: String =
                "${newUniqueId()}-zennonix-attachment.png"
            val fileSizeIdx = it.getColumnIndex(OpenableColumns.SIZE)
            // A null size column becomes an empty string, which leads to the IllegalStateException
            // at the end instead of a copy.
            val fileSize: String = if (it.isNull(fileSizeIdx)) ""
            else it.getString(fileSizeIdx)
            it.close()
            Pair(fileName, fileSize)
        }
        if (fileSize.isNotBlank()) {
            val file = File(cacheDir, fileName)

            val inputStream = contentResolver.openInputStream(uri)!!
            val buf = ByteArray(1024)
            // The copy is launched on Dispatchers.IO and is not awaited. The attachment is
            // returned while the copy is still in progress.
            lifecycle.coroutineScope.launch(Dispatchers.IO) {
                inputStream.use { input ->
                    file.outputStream().use { out ->
                        var count: Int
                        // read returns -1 at end of stream, which ends the loop. A return of 0
                        // also ends it.
                        while (input.read(buf).also { rd -> count = rd } > 0) {
                            out.write(buf, 0, count)
                        }
                    }
                }
            }
            return Attachment.FileAttachment(
                Uri.fromFile(file),
                fileName,
                viewModel.formatFileSize(fileSize),
                thumbnail,
                uri
            )
        }
        throw java.lang.IllegalStateException()
    }
    /**
     * Builds a dialog that shows a progress indicator and the given message, with the track colour
     * taken from the feedbackProgressTrackColor theme attribute. If building the Material version
     * throws, it falls back to an AppCompat layout with a ProgressBar tinted the same colour. The
     * caller shows and dismisses the dialog.
     */
    private fun createProgressDialog(
        @StringRes
        msg: Int,
    ): AlertDialog {
        val dialog = try {
            val view = layoutInflater.inflate(R.layout.progress_loader, null)
            view.findViewById<TextView>(R.id.progress_title).setText(msg)
            val loader = view.findViewById<CircularProgressIndicator>(R.id.loader)
            val typedValue = TypedValue()
            theme.resolveAttribute(R.attr.feedbackProgressTrackColor, typedValue, true)
            loader.setTrackColor(typedValue.data)
            // The dialog is not cancelable, so only the send code paths close it.
            MaterialAlertDialogBuilder(this@IZAFeedbackActivity)
                .setView(view)
                .setCancelable(false)
                .create()
        } catch (e: Exception) {
            DebugLogger.log("ZennonixFeedback:\n ${e.stackTraceToString()}")
            val view = layoutInflater.inflate(R.layout.appcompat_progress_loader, null)
            view.findViewById<TextView>(R.id.progress_title).setText(msg)
            val loader = view.findViewById<ProgressBar>(R.id.loader)
            val typedValue = TypedValue()
            theme.resolveAttribute(R.attr.feedbackProgressTrackColor, typedValue, true)
            loader.setProgressTintList(ColorStateList.valueOf(typedValue.data))
            AlertDialog.Builder(this@IZAFeedbackActivity)
                .setView(view)
                .setCancelable(false)
                .create()
        }
        return dialog
    }
    /**
     * Null or blank text is ignored, so an existing message is not wiped. Otherwise the text is
     * set, the field is focused and the cursor is moved to the end of the text.
     */
    private fun setFeedbackMessage(feedbackMessage: String?) {
        if (!feedbackMessage.isNullOrBlank()) {
            feedbackMessage.let {
                this.feedbackMessage.setText(it)
                this.feedbackMessage.requestFocus()
                this.feedbackMessage.setSelection(it.length)
            }
        }
    }
    /**
     * Opens a content picker for images that allows several selections; the result comes back
     * under request code 500. booleanCallback(true) is sent before launch, and
     * handleActivityResultCode sends false when the picker returns.
     */
    private fun launchImagePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.setDataAndType(
            MediaStore.Images.Media.INTERNAL_CONTENT_URI, "image/*"
        )
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        Intent.createChooser(intent, "Select Picture")
        ZennonixFeedback.booleanCallback?.invoke(true)
        startActivityForResult(intent, 500)
    }
    /**
     * Loads the current user off the main thread and fills the accounts list if it is empty. It
     * then binds the spinner adapter and listener and chooses the starting selection. A freshly
     * built list is ordered: anonymous entry (when allowed), the current user, then the chooser
     * row (when popups are enabled).
     */
    private fun prepareAccountsList() {
        lifecycleScope.launch {
            val user: String? = withContext(Dispatchers.IO) {
                LoadCurrentUser(this@IZAFeedbackActivity).execute()
            }
            // A non-empty list came from a restored draft or an earlier pass, so it is not
            // rebuilt.
            if (viewModel.accountsList.isEmpty()) {
                if (ZennonixFeedback.isAnonymousAlertsAllowed) {
                    viewModel.accountsList.add(getString(R.string.zennonix_feedback_label_title_anonymous))
                }
                if (!user.isNullOrBlank()) {
                    // The user name must match the email pattern only when isLoadingState is set.
                    // Otherwise any non-blank name is added.
                    if (ZennonixFeedback.isLoadingState) {
                        // check if user email is valid.
                        val matcher = Patterns.EMAIL_ADDRESS.matcher(user)
                        if (matcher.matches()) {
                            viewModel.accountsList.add(user)
                        }
                    } else {
                        viewModel.accountsList.add(user)
                    }
                }
                // With no account to send from and no chooser to add one, the screen closes.
                if (ZennonixFeedback.isAnonymousAlertsAllowed.not() && !ZennonixFeedback.isPopupEnabled && viewModel.accountsList.isEmpty()) {
                    finish()
                }
                if (ZennonixFeedback.isPopupEnabled) {
                    // The chooser row goes last, the position that onItemSelected and the 502
                    // result handling depend on.
                    viewModel.accountsList.add(getString(R.string.zennonix_choose_account_name))
                }
            }
            mailLayout.adapter = AccountsAdapter()
            mailLayout.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    parent!!
                    // logic to handle multi account selection
                    if (position == parent.count - 1) {
                        // The last row opens the chooser under request code 502 and leaves
                        // selectedIndex unchanged, so a cancel can restore it. Clearing
                        // isActivityInProgress keeps onStop from saving a draft while the chooser
                        // is open; onResume sets the flag back. With popups disabled, the last row
                        // is still never stored as selected.
                        if (ZennonixFeedback.isPopupEnabled) {
                            val intent = Intent(this@IZAFeedbackActivity, IZAChooseAccountActivity::class.java)
                            startActivityForResult(
                                intent, 502
                            )
                            viewModel.isActivityInProgress = false
                        }
                        return
                    }
                    viewModel.selectedIndex = position
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // With popups disabled, a lost selection puts the spinner back on the stored
                    // index.
                    if (!ZennonixFeedback.isPopupEnabled) {
                        parent!!
                        parent.setSelection(viewModel.selectedIndex)
                    }
                }
            }
            // A saved index, from a draft or a previous pass, wins, and the default choice below
            // is skipped.
            if (viewModel.selectedIndex != -1) {
                mailLayout.setSelection(viewModel.selectedIndex)
                return@launch
            } else {
                viewModel.selectedIndex = 0
            }
            // Without anonymous sending, the first row is the current user or the chooser row, so
            // index 0 is used.
            if (ZennonixFeedback.isAnonymousAlertsAllowed.not()) {
                viewModel.selectedIndex = 0
            } else {
                // With anonymous sending, row 0 is the anonymous entry. Size 3 means [anonymous,
                // user, chooser], and size 2 without the chooser row means [anonymous, user]; both
                // select the user at index 1. Any other case, such as [anonymous, chooser], stays
                // on 0.
                val size = viewModel.accountsList.size
                viewModel.selectedIndex = if (
                    size == 3 || (size == 2 && !viewModel.accountsList.contains(getString(R.string.zennonix_choose_account_name)))
                ) 1 else 0
            }
            mailLayout.setSelection(viewModel.selectedIndex)
        }
    }
    /**
     * Forwards the result together with this activity's own views, so the handler can refresh
     * them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleActivityResultCode(
            requestCode, resultCode, data,
            attachmentHeader,
            attachmentsList,
            mailLayout,
        )
    }
    /**
     * At start, shows the anonymous alert only when isAnonymousAlertByDefault is set and the IO
     * lookup finds no current user.
     */
    private fun verifyDefaultAnonymousAlert() {
        lifecycleScope.launch {
            val currentUser: String? = withContext(Dispatchers.IO) {
                LoadCurrentUserForAlert(this@IZAFeedbackActivity).execute()
            }
            if (ZennonixFeedback.isAnonymousAlertByDefault && currentUser == null) {
                showAnonymousAlert()
            }
        }
    }

    /**
     * The order of setup matters. The theme is applied before super.onCreate so the layout
     * inflates with it. The view model is created before any view wiring. The draft is restored
     * before prepareAccountsList so a restored list is kept. Launch extras are handled last so a
     * recording or an edited image is added to the restored attachments.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onCreate(savedInstanceState: Bundle?) {
        // A non-zero userPlan is passed to setTheme as a theme resource. Zero skips setTheme and
        // clears the option flag instead.
        val plan = ZennonixModule.userPlan
        if (plan != 0) {
            setTheme(ZennonixModule.userPlan)
            if (ZennonixModule.isDataSyncEnabled) {
                // Dynamic colours are applied only on top of that explicit theme, and only when
                // isDataSyncEnabled is set.
                ThemeColors.applyToActivityIfAvailable(this)
            }
        } else {
            ZennonixSettings.setOptionFlag(false)
        }
        super.onCreate(savedInstanceState)
        applyEdgeToEdge(this)
        setContentView(R.layout.activity_zennonix_feedback_activity)
        val factory = FeedbackViewModelFactory(appDependencies)
        viewModel = ViewModelProvider(this, factory).get(ZennonixFeedbackViewModel::class.java)
        verifyDefaultAnonymousAlert()
        val rootLayout = findViewById<View>(R.id.root_view)
        toolbar = findViewById(R.id.toolbar)
        toolbarTitle = findViewById(R.id.toolbar_title)
        toolbarBackAction = findViewById(R.id.toolbar_back_action)
        mailLayout = findViewById(R.id.mailLayout)
        feedbackMessage = findViewById(R.id.feedbackMessage)
        attachmentHeader = findViewById(R.id.attachmentHeader)
        attachmentsList = findViewById(R.id.attachments_list)
        diagnosticInfoLayout = findViewById(R.id.diagnosticInfoLayout)
        systemLogsViewButton = findViewById(R.id.systemLogsViewButton)
        diagnosticViewButton = findViewById(R.id.diagnosticViewButton)
        systemLogsSwitch = findViewById(R.id.systemLogsSwitch)
        diagnosticInfoSwitch = findViewById(R.id.diagnosticInfoSwitch)
        systemLogsLayout = findViewById(R.id.systemLogsLayout)
        val listener = ZennonixSettings.darkModeListener
        // The dark mode listener is told the current state on every creation.
        listener?.onDarkModeChanged(isDarkModeEnabled(this))
        // The content draws behind the system bars, so the two listeners below add the bar sizes
        // back as padding.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        WindowCompat.getInsetsController(window, rootLayout).isAppearanceLightStatusBars =
            ZennonixModule.isDeveloperMode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.setNavigationBarContrastEnforced(false);
        }
        // The bottom padding is the navigation bar height plus the keyboard height, which keeps
        // the form above both. For example, a 48 px bar and a 700 px keyboard give 748 px.
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val imeBars = insets.getInsets(WindowInsetsCompat.Type.ime())
            val bottomPadding =
                bars.bottom + imeBars.bottom
            v.setPadding(bars.left, v.paddingTop, bars.right, bottomPadding)
            insets
        }
        // Only the toolbar takes the status bar height as top padding; the root keeps its own top
        // padding.
        ViewCompat.setOnApplyWindowInsetsListener(
            toolbar
        ) { v, windowInsets ->
            val statusBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.setPadding(
                v.paddingLeft,
                statusBarInsets.top, v.paddingRight,v.paddingBottom
            )
            windowInsets
        }
        // Leaving through the back action discards an empty draft. A non-empty one is left for
        // onStop to save.
        toolbarBackAction.setOnClickListener {
            if (viewModel.isFeedbackEmpty) {
                viewModel.clearFeedback()
            }
            finish()
        }
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        run {
            // Restores a saved draft: the message, switches, selection, accounts, guest accounts
            // and attachments are copied back, replacing whatever the view model held.
            val feedbackState = viewModel.feedbackState
            feedbackState?.let {
                setFeedbackMessage(it.feedbackMessage)
                this.systemLogsSwitch.setChecked(it.logsEnabled)
                this.diagnosticInfoSwitch.setChecked(it.diagnosticsEnabled)
                viewModel.selectedIndex = it.selectedIndex
                viewModel.accountsList.clear()
                viewModel.guestAccounts.clear()
                viewModel.accountsList.addAll(it.accounts)
                viewModel.guestAccounts.addAll(it.guestAccounts)
                viewModel.attachments.clear()
                viewModel.attachments.addAll(it.attachments)
            }
        }
        prepareAccountsList()
        updateAttachmentViews(attachmentHeader, attachmentsList)
        // The recording and position extras are removed after use, so a later read of this intent
        // does not process them again.
        run loop@ {
            val defaultFeedbackMessage = intent.getStringExtra("defaultFeedbackMessage")
            if (defaultFeedbackMessage != null) {
                setFeedbackMessage(defaultFeedbackMessage)
            }
            // process screen recording data
            if (intent.getParcelableExtra<Parcelable>("recordingResult") != null) {
                @Suppress("DEPRECATION")
                val result: RecordingResult =
                    intent.getParcelableExtra("recordingResult")!!
                onRecordingFinished(result)
                intent.removeExtra("recordingResult")
            }
            // The default of -2 tells an absent extra apart from -1, so only an intent that
            // explicitly carries -1 is treated as a new edited image.
            if (intent.getIntExtra("attachmentPosition", -2) == -1) {
                handleAttachmentResult(intent, attachmentHeader, attachmentsList)
                intent.removeExtra("attachmentPosition")
            }
        }
        // Each toggle group is shown only when ZennonixLogs reports something of that kind to
        // send.
        systemLogsLayout.visibility = if (ZennonixLogs.hasLogs) View.VISIBLE else View.GONE
        diagnosticInfoLayout.visibility = if (ZennonixLogs.hasDiagnostics) View.VISIBLE else View.GONE
        systemLogsViewButton.setOnClickListener {
            // isActivityInProgress is cleared before the viewer opens, so onStop skips the draft
            // save; onResume sets the flag back.
            viewModel.isActivityInProgress = false
            val activityIntent = Intent(this, IZAFeedbackDiagnosticsActivity::class.java)
            activityIntent.putExtra("isLogs", true)
            startActivity(activityIntent)
        }
        diagnosticViewButton.setOnClickListener {
            viewModel.isActivityInProgress = false
            val activityIntent = Intent(this, IZAFeedbackDiagnosticsActivity::class.java)
            activityIntent.putExtra("isLogs", false)
            startActivity(activityIntent)
        }
    }
    /**
     * All resource lookups in this activity go through the context returned by
     * LocaleContextWrapper.wrapContext.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleContextWrapper.wrapContext(newBase))
    }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        // A non-null ZennonixModule.locale overrides the configuration locale. Null leaves the
        // configuration as it is.
        if (ZennonixModule.locale != null) {
            @Suppress("DEPRECATION")
            overrideConfiguration.locale = ZennonixModule.locale
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }
    
    /**
     * Tints the attachment and send icons with the zennonixToolbarIconColor theme attribute.
     * SRC_ATOP keeps each icon's shape and replaces its colour. A null menu or a missing item is
     * skipped.
     */
    override fun onCreateOptionsMenu(
        menu: Menu?,
    ): Boolean {
        menuInflater.inflate(R.menu.zennonix_feedback_menu, menu)
        val typedValue = TypedValue()
        this@IZAFeedbackActivity.theme.resolveAttribute(
            com.zoho.zennonix.core.R.attr.zennonixToolbarIconColor,
            typedValue,
            true
        )
        val color: Int = typedValue.data
        menu?.findItem(R.id.attachmentItem)?.icon?.colorFilter = PorterDuffColorFilter(
            color, PorterDuff.Mode.SRC_ATOP
        )
        menu?.findItem(R.id.sendItem)?.icon?.colorFilter = PorterDuffColorFilter(
            color, PorterDuff.Mode.SRC_ATOP
        )
        return super.onCreateOptionsMenu(menu)
    }
    internal fun showToast(msg: String) {
        Toast.makeText(this@IZAFeedbackActivity, msg, Toast.LENGTH_LONG).show()
    }

    /**
     * Shows the header and the list only when attachments exist; the header formats the count, for
     * example 3, into the zennonix_attachments string. The adapter is created on first use and
     * only notified after that. notifyDataSetChanged redraws every row, which matters because
     * positions shift after a removal.
     */
    private fun updateAttachmentViews(
        attachmentHeader: TextView?,
        attachmentsList: RecyclerView?,
    ) {
        if (viewModel.attachments.size > 0) {
            attachmentHeader?.visibility = View.VISIBLE
            attachmentsList?.visibility = View.VISIBLE
            attachmentHeader?.text = String.format(
                getString(R.string.zennonix_attachments), viewModel.attachments.size
            )
            if (attachmentsList?.adapter != null) {
                (attachmentsList.adapter as AttachmentAdapter).notifyDataSetChanged()
            } else {
                attachmentsList?.layoutManager = LinearLayoutManager(this@IZAFeedbackActivity)
                attachmentsList?.adapter = AttachmentAdapter()
            }
        } else {
            attachmentHeader?.visibility = View.GONE
            attachmentsList?.visibility = View.GONE
        }
    }
    /**
     * Spinner adapter that reads viewModel.accountsList directly instead of its own storage, so
     * changes to that list appear after notifyDataSetChanged.
     */
    private inner class AccountsAdapter : ArrayAdapter<String>(this@IZAFeedbackActivity, R.layout.za_mail_spinner_layout) {
        /**
         * 16 dp converted to pixels, used as side padding in drop-down rows only. On a 3x screen
         * this is 48 px.
         */
        val dropDownPadding =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16F, resources.displayMetrics
            ).toInt()
        /**
         * Item ids are the position itself, because Int.hashCode returns the value. An id
         * therefore names a row slot, not an account.
         */
        override fun hasStableIds(): Boolean {
            return true
        }

        private fun createItemView(
            position: Int,
            convertViewCpy: View?,
            parentCpy: ViewGroup,
        ): View {
            // Recycled views are reused. New ones are inflated from the same row layout for both
            // the closed spinner and its drop-down.
            val convertView = convertViewCpy ?: LayoutInflater.from(this@IZAFeedbackActivity).inflate(
                R.layout.za_mail_spinner_layout, parentCpy, false
            )
            val mailTv = convertView!!.findViewById<TextView>(R.id.mailLayoutItemView)
            mailTv.setText(viewModel.accountsList[position])
            return convertView
        }

        override fun getCount(): Int {
            return viewModel.accountsList.size
        }

        override fun getItem(position: Int): String {
            return viewModel.accountsList[position]
        }

        override fun getItemId(position: Int): Long {
            return position.hashCode().toLong()
        }

        override fun getView(
            position: Int,
            convertView: View?,
            parent: ViewGroup
        ): View {
            return createItemView(position, convertView, parent)
        }

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            return createItemView(position, convertView, parent).also {
                it.setPadding(
                    dropDownPadding,
                    it.paddingTop,
                    dropDownPadding,
                    it.paddingBottom
                )
            }
        }
    }

    /**
     * Rows come from viewModel.attachments by position. That list is shared with the view model,
     * so updateAttachmentViews must follow any change to it.
     */
    private inner class AttachmentAdapter : RecyclerView.Adapter<AttachmentViewHolder>() {
        override fun onCreateViewHolder(
            viewGroup: ViewGroup,
            viewType: Int,
        ): AttachmentViewHolder {
            return AttachmentViewHolder(
                LayoutInflater.from(viewGroup.context).inflate(
                    R.layout.za_attachment_item, viewGroup, false
                )
            )
        }

        override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
            holder.bind(viewModel.attachments[position], position)
        }

        override fun getItemCount(): Int {
            return viewModel.attachments.size
        }
    }

    private inner class AttachmentViewHolder(
        attachmentView: View,
    ) : RecyclerView.ViewHolder(attachmentView) {
        private val rootView = attachmentView

        /**
         * Binds the thumbnail, title and subtitle, and wires three click targets. The edit icon
         * opens the video editor for recordings. A row click opens the annotation screen for
         * images (request 501) or the player for videos. The close icon removes the item and
         * refreshes the list.
         */
        fun bind(item: Attachment, position: Int) {
            itemView.findViewById<ImageView>(R.id.attachmentIcon).setImageBitmap(item.thumbnail)
            itemView.findViewById<TextView>(R.id.attachmentMainTitle).text = item.title
            itemView.findViewById<TextView>(R.id.attachmentSubTitle).text = item.subtitle
            val editIcon: View = itemView.findViewById<View>(R.id.editIcon)
            // Visibility is set on every bind because a recycled row may have shown the other
            // attachment type.
            editIcon.visibility = if (item is Attachment.FileAttachment) View.GONE else View.VISIBLE
            if (item is Attachment.VideoAttachment) {
                editIcon.setOnClickListener {
                    @Suppress("AssignedValueIsNeverRead")
                    viewModel.isActivityInProgress = false
                    quartzVideoHelper?.startVideoEditorActivity(item.recordingResult)
                }
            }
            rootView.setOnClickListener {
                // Clearing isActivityInProgress keeps onStop from saving a draft while the child
                // screen is in front.
                viewModel.isActivityInProgress = false
                when (item) {
                    is Attachment.FileAttachment -> {
                        val intent = Intent(
                            this@IZAFeedbackActivity,
                            IZAImageAnnotationActivity::class.java
                        )
                        intent.setData(item.uri)
                        // The position sent here comes back with the result, so
                        // handleAttachmentResult updates this entry instead of adding a new one.
                        intent.putExtra("attachmentPosition", position)
                        intent.putExtra("fileName", item.title)
                        startActivityForResult(
                            intent, 501
                        )
                    }
                    is Attachment.VideoAttachment -> {
                        quartzVideoHelper?.startVideoPlayerActivity(item.recordingResult)
                    }
                }
            }
            itemView.findViewById<ImageView>(R.id.closeIcon).setOnClickListener {
                // Removes by value rather than by the captured position, then refreshes the header
                // count and the rows.
                viewModel.attachments.remove(item)
                updateAttachmentViews(
                    attachmentHeader, attachmentsList
                )
            }
        }
    }

    /**
     * Loads a thumbnail on IO, then adds a VideoAttachment titled "screen record" with "-" as its
     * subtitle. The attachment is added only if the helper accepts the recording. With no helper,
     * or a false return, the recording is not added.
     */
    fun onRecordingFinished(recordingResult: RecordingResult) {
        lifecycleScope.launch {
            val bitmap = withContext(Dispatchers.IO){VideoThumbnailLoader(this@IZAFeedbackActivity, recordingResult).execute()}
            if (quartzVideoHelper?.attachRecordingResult(recordingResult) == true) {
                val videoAttachment = Attachment.VideoAttachment(recordingResult, "screen record", "-", bitmap)
                viewModel.attachments.add(videoAttachment)
                updateAttachmentViews(attachmentHeader, attachmentsList)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Sets isActivityInProgress back to true after it was cleared for a child screen, so the
        // next onStop saves the draft again.
        if (!viewModel.isActivityInProgress){
            viewModel.isActivityInProgress = true
        }
    }

    override fun onStop() {
        super.onStop()
        // An empty form clears any stored draft. Otherwise the message and switch states are saved
        // only while isActivityInProgress is true, so a stop caused by the chooser, diagnostics
        // viewer, annotation screen or video screens skips the save.
        if (viewModel.isFeedbackEmpty) {
            viewModel.clearFeedback()
        } else if (viewModel.isActivityInProgress) {
            viewModel.saveFeedbackDraft(
                feedbackMessage.text.toString(),
                systemLogsSwitch.isChecked,
                diagnosticInfoSwitch.isChecked
            )
        }
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Passes the views along. True means the click was handled here; false hands it to the
        // base implementation.
        return if (handleOptionsItemSelected(
                item, mailLayout,
                feedbackMessage,
                systemLogsSwitch,
                diagnosticInfoSwitch
        )
        ) {
            // event consumed
            true
        }
        else{
            super.onOptionsItemSelected(item)
        }
    }

    @Suppress("InflateParams")
    private fun handleOptionsItemSelected(
        item: MenuItem,
        mailLayoutCpy: AppCompatSpinner,
        feedbackMessageCpy: AppCompatEditText,
        systemLogsSwitchCpy: SwitchCompat,
        diagnosticInfoSwitchCpy: SwitchCompat,
    ) : Boolean {
        // Handles the home, attachment and send items. True is returned only on the early exits:
        // attachment menu shown, offline, or blank message. The home action, the direct image
        // picker and a launched send all reach the final false.
        if (item.itemId == android.R.id.home) {
            finish()
        } else if (item.itemId == R.id.attachmentItem) {
            // The attachment menu is offered only when a video helper exists, no recording is
            // running and isActivityInProgress is true. In every other case the image picker
            // opens directly.
            if (quartzVideoHelper != null && !viewModel.isRecording && viewModel.isActivityInProgress) {
                showAttachmentMenu()
                return true
            }
            launchImagePicker()
        } else if (item.itemId == R.id.sendItem) {

            // Offline, sending stops here with the network-error toast.
            if (!ZennonixModule.isOnline) {
                showToast(getString(R.string.zennonix_network_error))
                return true
            }

            val feedbackMessageStr: String = feedbackMessageCpy.text.toString()
            // A blank message stops the send with a warning. The Material dialog falls back to
            // AppCompat when its classes fail to load.
            if (feedbackMessageStr.isBlank()) {
                try {
                    MaterialAlertDialogBuilder(this@IZAFeedbackActivity)
                        .setMessage(getString(R.string.zennonix_no_txt_warning))
                        .setPositiveButton(getString(R.string.zennonix_no_txt_warning_action)) { _, _ -> }
                        .create().show()
                } catch (e: NoClassDefFoundError) {
                    DebugLogger.log("ZennonixFeedback:\n ${e.stackTraceToString()}")
                    AlertDialog.Builder(this@IZAFeedbackActivity)
                        .setMessage(getString(R.string.zennonix_no_txt_warning))
                        .setPositiveButton(getString(R.string.zennonix_no_txt_warning_action)) { _, _ -> }
                        .create().show()
                }
                return true
            }

            // The send runs in a coroutine: upload the first video attachment if there is one,
            // then send the text feedback, then report to feedbackCallback.
            lifecycleScope.launch {
                // This image-processing dialog is shown while a recording uploads. Without a
                // recording it is replaced by the feedback-progress dialog further down.
                var progressDialog = createProgressDialog(R.string.zennonix_image_processing_progress)
                var isRecordedVideoPresent = false
                var recordingLink: String? = null
                val recordingAttachment =
                    viewModel.attachments.firstOrNull { it is Attachment.VideoAttachment }
                if (recordingAttachment != null) {
                    progressDialog.show()
                    isRecordedVideoPresent = true
                    // With a video present but no helper, this block is skipped and the feedback
                    // is sent with a null recording link.
                    quartzVideoHelper?.also {
                        val feedbackResult =
                            withContext(Dispatchers.IO) {
                                // result starts as UNKNOWN_ERROR and the callback overwrites it.
                                // The block returns result as it stands after uploadRecording
                                // returns.
                                var result: FeedbackResult = FeedbackResult.Failed(ErrorCode.UNKNOWN_ERROR)
                                viewModel.uploadRecording(
                                    it,
                                    (recordingAttachment as Attachment.VideoAttachment).recordingResult,
                                    mailLayoutCpy.tag?.toString(),
                                    object : RecordingUploadCallback {
                                        override fun onSuccess(feedbackUrl: String?) {
                                            // A null URL becomes "-", so a success always carries
                                            // a link string.
                                            result = FeedbackResult.Success(feedbackUrl ?: "-")
                                        }

                                        override fun onFailure(error: ErrorCode?) {
                                            result = FeedbackResult.Failed(error ?: ErrorCode.UNKNOWN_ERROR)
                                        }
                                    }
                                )
                                result
                            }
                        // Success clears the stored draft before the text is sent. A failure
                        // dismisses the dialog, shows a toast and ends the send.
                        if (feedbackResult is FeedbackResult.Success) {
                            viewModel.clearFeedback()
                            recordingLink = feedbackResult.feedbackLink
                        } else {
                            progressDialog.dismiss()
                            Toast.makeText(
                                this@IZAFeedbackActivity,
                                R.string.zennonix_something_went_wrong, Toast.LENGTH_SHORT
                            ).show()
                            return@launch
                        }
                    }
                }
                if (!isRecordedVideoPresent) {
                    progressDialog = createProgressDialog(R.string.zennonix_feedback_progress)
                    progressDialog.show()
                }

                // Device metadata comes from launch extras, with defaults when they are absent:
                // orientation "0", previous screen "", type "0", source "1". The spinner and
                // switches are passed as views for the view model to read.
                viewModel.sendFeedback(
                    DeviceMeta(
                        intent.getStringExtra("orientation") ?: "0",
                        intent.getStringExtra("previousScreenName") ?: "",
                        intent.getStringExtra("type") ?: "0",
                        intent.getStringExtra("source") ?: "1"
                    ),
                    feedbackMessageStr,
                    mailLayoutCpy,
                    systemLogsSwitchCpy,
                    diagnosticInfoSwitchCpy,
                    recordingLink,
                    object : ResultCallback {
                        // Every error shows the network-error toast, whatever ErrorCode arrived,
                        // and the form stays open.
                        override fun onError(reason: ErrorCode) {
                            progressDialog.dismiss()
                            showToast(getString(R.string.zennonix_network_error))
                        }

                        // On success the draft is cleared, a thank-you toast is shown and the
                        // screen closes.
                        override fun onFeedbackSent() {
                            progressDialog.dismiss()
                            viewModel.clearFeedback()
                            Toast.makeText(this@IZAFeedbackActivity, R.string.zennonix_thank_you, Toast.LENGTH_LONG).show()
                            finish()
                        }
                    }
                )

                // Runs after the sendFeedback call returns, separately from the ResultCallback, so
                // it receives the message whether or not onFeedbackSent fires.
                ZennonixFeedback.feedbackCallback?.let {
                    // Type "0" maps to BUG. Any other value, including a missing extra (null here,
                    // even though DeviceMeta defaults it to "0"), maps to FEEDBACK.
                    val type = if (intent.getStringExtra("type") == "0") {
                        ZennonixFeedback.FeedbackType.BUG
                    } else {
                        ZennonixFeedback.FeedbackType.FEEDBACK
                    }
                    it.invoke(feedbackMessageStr, type)
                }
            }

        }
        return false
    }
}
