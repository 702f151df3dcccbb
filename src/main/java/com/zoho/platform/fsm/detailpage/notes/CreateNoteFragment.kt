/*
 * Edits one note: a title, a text with @-mentions resolved against loaded users, and attachments
 * taken from pickers, capture pages, audio recording or a signature pad. State lives in the
 * activity-scoped NoteViewModel. This fragment copies picked files to a temp directory on a
 * single-thread executor or on plain threads, appends JSON records to the view model's array under
 * a lock, and redraws them through HorizontalAdapter on the main thread. Results from other
 * screens reach it as LiveData values that are reset to null once handled. Saving validates on a
 * background thread, then posts a create or update back to the main thread.
 */
package com.zoho.platform.fsm.detailpage.notes

import app.company.detail.CompanyDetailViewModel as AccountsViewModel
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import asset.AssetDetailViewModel
import app.attachments.AudioNoteFragment as AttachmentFragment // the audio page here; the class of that name is the capture page
import app.attachments.AttachmentFragment as CaptureFragment
import app.imageupload.FsmBaseActivity
import com.example.localization.utils.StringUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.entity.UserMentions
import com.zoho.platform.fsm.detailpage.notes.usertag.mentions.MentionsEditText
import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel
import com.zoho.platform.fsm.servicereports.create.CreateReportActivity
import app.ui.binding2.ClearFilterLayoutBinding
import app.ui.binding2.NewNoteBinding
import app.ui.binding2.NotesAttachmentItemBinding
import estimate.detail.EstimateDetailViewModel
import ids.IdGenerator
import app.analytics3.ZennonixTracker
import app.attachments2.NoteViewModel
import org.json.JSONArray
import org.json.JSONObject
import app.permissions.PermissionUtils
import app.fields.ui.PickListAdapter
import app.products.ProductDetailViewModel
import app.garrotor.ContactsViewModel
import app.garrotor.GarroTorViewModel as TaskViewModel
import request.detail.fragment.RequestDetailViewModel
import androidx.appcompat.widget.ListPopupWindow
import app.util.AesUtils
import app.lookup.SignaturePadBottomDialog
import suggestions.MentionAdapter
import suggestions.MentionAdapterHelper
import suggestions.SuggestionsResult
import suggestions.SuggestionsResultListener
import suggestions.SuggestionsVisibilityManager
import mentions.MentionUser
import mentions.QueryToken
import mentions.SuggestionProvider
import app.notes.ActionListAdapter
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.DateUtils
import app.notes.EdgeToEdgeUtil
import app.notes.FileUtils
import app.notes.NoteAttachment
import app.notes.KeyboardUtils
import app.notes.LoadingDialogs
import app.notes.Note
import app.notes.Pref
import app.notes.PricingDialogs
import app.notes.ViewUtils
import app.workorder.model.WorkOrderDetailViewModel
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import java.io.File
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CreateNoteFragment : Fragment(), SuggestionProvider, SuggestionsResultListener {

    // Dependencies
    private var workOrderViewModel: WorkOrderDetailViewModel?= null
    /**
     * Only the view model matching parentModule is obtained in initViewModels; the others stay
     * null. refreshModuleState relies on the same module-to-view-model mapping when it
     * dereferences one with !!, so the two methods must list the same modules.
     */
    private var ralriLorViewModel: RalriLorViewModel? = null
    private var assetViewModel: AssetDetailViewModel?= null
    private var productViewModel: ProductDetailViewModel?= null
    private var requestViewModel: RequestDetailViewModel?= null
    private var estimateViewModel: EstimateDetailViewModel?= null
    private var taskViewModel: TaskViewModel?= null

    /**
     * A single thread, so attachments from successive picker results are copied one batch at a
     * time, in arrival order. It is shut down in onDestroy; after that, handleIntentResult only
     * dismisses its dialog.
     */
    private val uploadExecutor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Created in setupBottomSheet from the attachment sheet's root, which is a RelativeLayout
     * through the alias at the end of the file. handleOutsideTouch and closeAttachmentSheet
     * dereference it with !!, so they must not run before onCreateView.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<RelativeLayoutAlias>? = null
    /**
     * Created in initMentionsField and used for suggestionsList. getSuggestions dereferences it
     * with !!, so a query that arrives before initialisation throws, and the exception is logged.
     */
    private var mentionAdapter: MentionAdapter? = null
    /**
     * When true, the next suggestion update scrolls the list to its first row and clears the flag;
     * it starts false.
     */
    private var resetSelectionPending = false
    /**
     * Wraps getMentionSuggestions. getSuggestions forwards to it, so mention queries produce no
     * buckets until initMentionsField has set it.
     */
    private var queryReceiver: SuggestionProvider? = null
    /**
     * Bridges the mentions field to setSuggestionsVisible and isSuggestionsVisible; focus loss on
     * the editor also hides suggestions through it.
     */
    private var suggestionsVisibilityManager: SuggestionsVisibilityManager? = null
    /**
     * Shown by handleIntentResult and dismissed on the main thread by dismissUploadDialog; each
     * new picker result replaces the reference.
     */
    private var progressDialog: AlertDialog? = null
    /**
     * True while the executor copies picked files; saveNote and closeAttachmentSheet refuse to
     * proceed while it is set.
     */
    private var isCompressing = false

    //UI Binding
    var binding: NewNoteBinding? = null

    /**
     * Read from the "type" argument. Only the value "Report Create" changes behaviour: it routes
     * the preview page into the report container instead of the detail container.
     */
    private var moduleType:String = ""

    companion object {
        /**
         * Bucket name under which mention suggestions are requested and delivered.
         * getMentionSuggestions returns it, and the adapter receives results tagged with it.
         */
        const val PEOPLE_DATABASE ="people-database"

        /**
         * Opens the [AttachmentFragment] in the report or detail page container.
         *
         * Parameters:
         * @param activity [FragmentActivity] - activity context used to perform fragment transaction
         * @param module [String] - name of the module that triggered the attachment page
         * @param subModule [String?] - optional submodule name; "Attachments" adds the isAttach flag
         *
         * Remarks:
         * - Uses fragment transaction with slide animations for UI transition.
         * - Clears the pending submodule kept for permission callbacks before opening the page.
         */
        @JvmStatic
        fun openAttachmentsPage(activity: FragmentActivity, module: String, subModule: String?) {
            // The default target is the detail page container. Report screens swap to their own
            // container, so the new page replaces the report form instead.
            var containerId = R.id.detail_page

            val bundle = Bundle()

            // Check if opened from report activity
            if (activity is CreateReportActivity) {
                bundle.putBoolean("isReport",true )
                containerId = R.id.new_report_page
            }

            // If opened from attachments section, mark it
            if(subModule == "Attachments"){
                bundle.putBoolean("isAttach", true)
            }

            // Cleared on every open, so the value stored by the permission-checking variants lives
            // only until a page is actually opened.
            FSM.globalViewModel.setPendingSubModule( null)

            // Through the import alias this is the audio page. Unlike the photo and video openers,
            // no isPhoto or isVideo flag is set.
            val tabFragment: Fragment = AttachmentFragment()
            bundle.putString("module", module)

            tabFragment.arguments = bundle

            // Replacing the container and adding to the back stack lets back navigation return to
            // this editor. The four animations are, in order, enter, exit, pop-enter and pop-exit.
            activity.supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                .replace(containerId, tabFragment)
                .addToBackStack(null)
                .commit()
        }

        /**
         * Opens the photo capture page for the selected module.
         *
         * Parameters:
         * @param activity [FragmentActivity] - activity context used to perform fragment transaction
         * @param module [String] - name of the module that triggered the photo page
         * @param subModule [String?] - optional submodule name used to configure UI flags
         *
         * Remarks:
         * - Supports both normal detail pages and report creation pages via container selection.
         * - Sets the `isPhoto` flag for the capture fragment.
         */
        @JvmStatic
        fun openPhotoPage(activity: FragmentActivity, module: String, subModule: String?){
            var containerId = R.id.detail_page

            val bundle = Bundle()
            if(activity is CreateReportActivity){
                bundle.putBoolean("isReport",true )
                containerId = R.id.new_report_page
            }
            if(subModule == "Attachments"){
                bundle.putBoolean("isAttach", true)
            }
            FSM.globalViewModel.setPendingSubModule( null)
            val tabFragment: Fragment = CaptureFragment()
            // The same capture class serves photo and video; only this flag differs between
            // openPhotoPage and openVideoPage.
            bundle.putBoolean("isPhoto",true)
            bundle.putString("module", module)

            tabFragment.arguments = bundle

            activity.supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                .replace(containerId, tabFragment)
                .addToBackStack(null)
                .commit()
        }

        /**
         * Opens the video capture page for the selected module.
         *
         * Parameters:
         * @param activity [FragmentActivity] - activity context used to perform fragment transaction
         * @param module [String] - name of the module that triggered the video page
         * @param subModule [String?] - optional submodule name used to configure UI flags
         *
         * Remarks:
         * - Supports both normal detail pages and report creation pages via container selection.
         * - Sets the `isVideo` flag for the capture fragment.
         */
        @JvmStatic
        fun openVideoPage(activity: FragmentActivity, module: String, subModule: String?){
            var containerId = R.id.detail_page

            val bundle = Bundle()
            if(activity is CreateReportActivity){
                bundle.putBoolean("isReport",true )
                containerId = R.id.new_report_page
            }
            if(subModule == "Attachments"){
                bundle.putBoolean("isAttach", true)
            }
            FSM.globalViewModel.setPendingSubModule( null)
            val tabFragment: Fragment = CaptureFragment()
            bundle.putBoolean("isVideo",true)
            bundle.putString("module", module)

            tabFragment.arguments = bundle

            activity.supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_from_right, R.anim.slide_to_left, R.anim.slide_from_left, R.anim.slide_to_right)
                .replace(containerId, tabFragment)
                .addToBackStack(null)
                .commit()
        }

        /**
         * Opens the audio attachment page after ensuring the required permission is granted.
         *
         * Remarks:
         * - Stores subModule in global state and requests the permission when it is missing.
         */
        @JvmStatic
        fun openAudioPageWithPermission(activity: FragmentActivity, module: String, subModule: String?){
            // The check and the request use the same code. When permission is missing nothing
            // opens on this call, and subModule stays in global state until one of the open
            // methods clears it.
            if (PermissionUtils.hasRuntimePermission(activity, 183)) {
                openAttachmentsPage(activity, module, subModule)
            }else{
                FSM.globalViewModel.setPendingSubModule(subModule)
                PermissionUtils.requestPermission(activity, 183)
            }
        }

        /**
         * Opens the photo capture page after ensuring the required permission is granted.
         *
         * Remarks:
         * - Stores subModule in global state and requests the permission when it is missing.
         */
        @JvmStatic
        fun openPhotoPageWithPermission(activity: FragmentActivity, module: String, subModule: String){
            if (PermissionUtils.hasRuntimePermission(activity, 100)) {
                openPhotoPage(activity, module, subModule)
            }else{
                FSM.globalViewModel.setPendingSubModule(subModule)
                PermissionUtils.requestPermission(activity, 100)
            }
        }

        /**
         * Opens the video capture page after ensuring both required permissions are granted.
         *
         * Remarks:
         * - Checks the video permission first, then the second permission needed for recording.
         * - If a permission is missing, stores subModule in global state and requests it.
         */
        @JvmStatic
        fun openVideoPageWithPermission(activity: FragmentActivity, module: String, subModule: String){
            // The two codes are checked in turn, and only the first missing one is requested per
            // call. With both missing, this call asks for 181, and 182 is asked for only on a
            // later pass through this method.
            if (PermissionUtils.hasRuntimePermission(activity, 181)) {
                if (PermissionUtils.hasRuntimePermission(activity, 182)) {
                    openVideoPage(activity, module, subModule)
                }else{
                    FSM.globalViewModel.setPendingSubModule(subModule)
                    PermissionUtils.requestPermission(activity, 182)
                }
            }else{
                FSM.globalViewModel.setPendingSubModule(subModule)
                PermissionUtils.requestPermission(activity, 181)
            }
        }
    }

    // viewModels
    private var accountsViewModel: AccountsViewModel?= null

    var viewModel: NoteViewModel? = null

    private var contactsViewModel: ContactsViewModel?= null
    private var mentionSuggestions: SuggestionsResult? = null

    /**
     * Registered as a property initializer, during construction, which the Activity Result API
     * requires before the fragment is created. Results other than RESULT_OK, and RESULT_OK results
     * without data, are dropped without touching the upload dialog.
     */
    var bindListenerLauncher: ActivityResultLauncher<Intent> =  registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result:ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data: Intent? = result.data
            if(data!=null){
                handleIntentResult(data)
            }
        }
    }

    /**
     * Handles the result of an external activity used for selecting or capturing attachments.
     *
     * Parameters:
     * @param intent [Intent?] - contains attachment data (single file URI or multiple files via clipData)
     *
     * Remarks:
     * - Displays a progress dialog while processing attachments.
     * - Executes file processing on the upload executor to avoid blocking the UI.
     * - Adds single or multiple attachments depending on the returned data.
     * - Shows an error toast if processing fails.
     * - Dismisses the progress dialog after completion or failure.
     */
    private fun handleIntentResult(intent: Intent?) {
        try {
            // context is null once the fragment is detached; returning here keeps requireContext
            // below from throwing.
            if (intent == null || context == null) {
                finishUpload()
                return
            }
            // The dialog is shown on the calling thread before the work is queued. For launcher
            // results and LiveData observers that is the main thread. Every exit path then
            // dismisses it through finishUpload.
            progressDialog = LoadingDialogs.showLoadingDialog(requireContext(),layoutInflater,
                StringUtils.getStringValue(FSM.applicationInstance, R.string.common_info_uploading)
            )
            if (!uploadExecutor.isShutdown) {
                uploadExecutor.execute {
                    // The flag brackets the copy so that saveNote and closeAttachmentSheet see
                    // work in progress. A single data URI takes precedence over clipData: a result
                    // carrying both is handled as one file.
                    isCompressing = true
                    if (intent.data != null) {
                        addAttachmentFromUri(intent.data!!)
                    } else if (intent.clipData != null) {
                        addAttachmentsFromClip(intent)
                    }
                    isCompressing = false
                    finishUpload()
                }
            } else {
                // After onDestroy has shut the executor down, the result is discarded and only the
                // dialog is dismissed.
                finishUpload()
            }
        } catch (e: Exception) {
            // Only errors from showing the dialog or queuing the work land here; an exception
            // thrown inside the queued task is not caught by this block.
            ZennonixTracker.log(e)
            finishUpload()
            showToastResource(R.string.note_info_attachment_add_error)
        }
    }

    /**
     * Callable from any thread; the executor task and addAttachmentsFromClip call it off the main
     * thread. requireActivity throws once the fragment is detached; that is caught and logged, and
     * the dialog is left as it is.
     */
    private fun finishUpload() {
        try {
            requireActivity().runOnUiThread {
                dismissUploadDialog()
            }
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    /**
     * Dismisses the upload progress dialog and refreshes the save button state.
     */
    private fun dismissUploadDialog() {
        try {
            LoadingDialogs.dismissDialog(progressDialog)
            updateSaveButton()
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    /**
     * The string is resolved on the calling thread and only the toast is posted to the main
     * looper. This works from background threads and, because it uses the application instance,
     * even after the fragment has been detached.
     */
    private fun showToastResource(resId: Int) {
        val stringValue = StringUtils.getStringValue(FSM.applicationInstance, resId)

        Handler(Looper.getMainLooper()).post {
            showToast(stringValue)
        }
    }

    /**
     * Unlike showToastResource, this needs the fragment to be attached, since requireActivity
     * throws otherwise.
     */
    private fun postToastOnUi(message: String) {
        requireActivity().runOnUiThread {
            showToastOnUi(message)
        }
    }

    private fun showToastOnUi(message: String) {
        Toast.makeText(FSM.applicationInstance, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Same as showToastOnUi. Both must run on a thread with a looper, which is why background
     * callers go through the posting helpers.
     */
    private fun showToast(message: String) {
        Toast.makeText(FSM.applicationInstance, message, Toast.LENGTH_SHORT).show()
    }


    /**
     * Starts a background search for attachments based on the entered query.
     *
     * If the query is empty, refreshes the full attachment list.
     *
     * Parameters:
     * @param query [String] - search keyword used to filter attachments
     */
    private fun startAttachmentSearch(query: String) {
        try {
            // A non-empty query is filtered on a new thread each time, and the results come back
            // through runOnUiThread. An empty query rebuilds the full list on the current thread,
            // which is the main thread when called from the debounce runnable.
            if(query.isNotEmpty()){
                Thread{searchAttachmentsInBackground(query)}.start()
            }else{
                refreshAttachmentList()
            }
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    /**
     * Runs on the thread created by startAttachmentSearch; only the view update moves to the main
     * thread.
     */
    private fun searchAttachmentsInBackground(query: String) {
        val filterArray = filterAttachments(query)

        requireActivity().runOnUiThread {
            updateSearchResults(filterArray)
        }
    }

    private fun updateSearchResults(filterArray: JSONArray) {
        // The adapter is created on the first non-empty result and afterwards only receives a new
        // array, so its menus and click handlers stay on the same instance. With zero matches the
        // list is hidden, and the adapter keeps its previous rows.
        if (filterArray.length() > 0) {

            val adapter = binding!!.attachmentsFlex.adapter as HorizontalAdapter?

            if (adapter == null) {
                val newAdapter = HorizontalAdapter(filterArray)
                binding!!.attachmentsFlex.adapter = newAdapter
            } else {
                adapter.setFilteredAttachments(filterArray)
            }

            binding!!.loading.visibility = View.GONE
            binding!!.attachmentsFlex.visibility = View.VISIBLE

        }else{
            binding!!.loading.visibility = View.GONE
            binding!!.attachmentsFlex.visibility = View.GONE
        }
    }

    /**
     * Saves the note with the given title and description.
     *
     * Parameters:
     * @param title [String] - note title
     * @param description [String] - note text with encoded mentions
     *
     * Remarks:
     * - Shows the loading state while saving.
     * - For an existing note that is online and not both flags set, the latest note is fetched first.
     * - Otherwise an existing note is updated, or a new note is created.
     */
    private fun showAttachmentInfo(fragment: CreateNoteFragment, title: String, description: String) {
        // The loading state entered here stays until onNoteSaved or the delete observer in
        // bindListeners restores the views. On the retry after fetchLatestNote it is simply set
        // again.
        binding!!.loading.visibility = View.VISIBLE
        binding!!.scrollView.visibility = View.GONE
        binding!!.bottomLay.visibility = View.GONE
        if (viewModel!!.selectedNote != null) {

            arguments?.getInt("position", -1)

            // Online, with a selected note that is not both downloaded and up to date, the note is
            // fetched first and the same save is posted again. The retry passes the same test, so
            // it reaches updateNote only once both flags on selectedNote are true or offline mode
            // is on.
            if (!ApplicationUtil.shouldUseOfflineMode() &&
                !(viewModel!!.selectedNote.isDownloaded && viewModel!!.selectedNote.isUpToDate)) {
                viewModel!!.fetchLatestNote { fragment.postAttachmentInfo(title, description) }
                return
            }
            // The third argument to updateNote is true only when the note is both downloaded and
            // up to date; an offline save of any other note passes false.
            val noteJson = viewModel!!.buildChunkedPayload(viewModel!!.attachments, title, description)
            viewModel!!.updateNote(true, noteJson, viewModel!!.selectedNote.isDownloaded && viewModel!!.selectedNote.isUpToDate)
        } else {
            val noteJson = viewModel!!.buildChunkedPayload(viewModel!!.attachments, title, description)
            viewModel!!.createNote(noteJson)
        }
    }

    private fun closeSearchOnEmpty() {
        try{
            // Called by the 500 ms debounce runnable. It shows the loading view and searches with
            // the trimmed text, so a query of only spaces counts as empty and restores the full
            // list.
            binding!!.loading.visibility = View.VISIBLE
            binding!!.attachmentsFlex.visibility = View.GONE
            startAttachmentSearch(binding!!.searchField.text.toString().trim())
        }catch (e:Exception){
            ZennonixTracker.log(e)
        }
    }

    private fun refreshModuleState() {
        try {
            // Must match the mapping in initViewModels. Each branch dereferences with !!, so a
            // module whose view model was never obtained throws here; the rest of the refresh,
            // including the offline bar below, is then skipped and the error logged.
            val moduleType = viewModel!!.parentModule
            if (moduleType != null) {
                if (moduleType.equals("Contacts", true)) {
                    contactsViewModel!!.noteLoader.setValue(false)
                } else if (moduleType.equals("Accounts", true)) {
                    accountsViewModel!!.noteLoader.setValue(false)
                } else if (moduleType.equals("Work_Orders", true)) {
                    workOrderViewModel!!.noteLoader.setValue(false)
                } else if (moduleType.equals("Service_Appointments", true)) {
                    ralriLorViewModel!!.noteLoader.setValue(false)
                } else if (moduleType.equals("Assets", true)) {
                    assetViewModel!!.noteLoader.setValue(false)
                } else if (moduleType.equals("Products", true)) {
                    productViewModel!!.noteLoader.setValue(false)
                } else if (moduleType.equals("Requests", true)) {
                    requestViewModel!!.noteLoader.setValue(false)
                } else if (moduleType.equals("Estimates", true)) {
                    estimateViewModel!!.noteLoader.setValue(false)
                } else if (moduleType.equals("Crews", true) ||
                    moduleType.equals("Equipments", true) ||
                    moduleType.equals("Tasks", true) ||
                    moduleType.equals("Reminders", true)) {
                    // Crews, Equipments, Tasks and Reminders share one view model.
                    taskViewModel!!.noteLoader.setValue(false)
                }
            }
            // In offline mode the global network status is set to "hide" and the screen shows its
            // own offline bar instead. The bar's close button hides it only until the next resume.
            if (ApplicationUtil.shouldUseOfflineMode()) {
                FSM.globalViewModel.networkStatus.setValue("hide")
                binding!!.offlineBar.root.visibility = View.VISIBLE
            } else {
                binding!!.offlineBar.root.visibility = View.GONE
            }
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    /**
     * Populates note fields (title, content, mentions) and updates the screen header based on note state.
     *
     * Remarks:
     * - Loads title and content from the ViewModel.
     * - Initializes mention field and assigns mentions if available.
     * - Updates toolbar title depending on whether the note is new or being edited.
     */
    private fun populateNoteFields(){
        try {
            val note = viewModel?.selectedNote
            val titleValue = viewModel?.noteTitle
            val contentValue = viewModel?.noteContent
            // User mentions are loaded only when the shared view model has none yet, while the
            // mentions field itself is set up again on every view creation.
            if(viewModel!!.userMentions == null) viewModel?.loadUserMentions()
            initMentionsField()

            // applyMentions runs after the text is set because it adds spans to the editor's
            // current text at positions found in the note content.
            if(note != null){
                binding?.titleField?.setText(titleValue)
                if(contentValue!=null){
                    binding?.userTagText?.setText(contentValue)
                }
                applyMentions(note)
                val headerTitle = StringUtils.getStringValue(requireContext(), R.string.common_action_record_edit, StringUtils.getStringValue(requireContext(), R.string.common_text_note))
                binding?.noteToolbar?.title = headerTitle
            }else{
                val headerTitle = StringUtils.getStringValue(requireContext(), R.string.common_action_record_add, StringUtils.getStringValue(requireContext(), R.string.common_text_note))
                binding?.noteToolbar?.title = headerTitle
            }
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    /**
     * Binds click listeners, text change listeners and ViewModel observers.
     *
     * Handles attachment actions, mention field focus, save button state,
     * picked files, save results and deleted attachments.
     */
    private fun bindListeners(){
        // checkAndSave opens the attachment sheet after the permission and limit checks; saving
        // the note is wired to the save view further down.
        binding!!.bottomLay.setOnClickListener {
            checkAndSave()
        }
        binding!!.offlineBar.close.setOnClickListener{
            binding!!.offlineBar.root.visibility = View.GONE
        }
        // Touch events arrive through the shared view model. Each is reset to null after handling
        // so that LiveData does not redeliver it to a new observer when the view is recreated.
        viewModel!!.touchEvents.observe(viewLifecycleOwner) { event ->
            if (event != null) {
                handleOutsideTouch(event)
                viewModel!!.touchEvents.setValue(null)
            }
        }
        // Any edit of the note text re-evaluates whether the save view is shown. The title watcher
        // below also stores the title, whereas the note text is read from the editor only when
        // saving.
        binding!!.userTagText.addTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(
                sequence: CharSequence,
                i2: Int,
                i3: Int,
                i4: Int
            ) {
            }

            override fun onTextChanged(
                sequence: CharSequence,
                i2: Int,
                i3: Int,
                i4: Int
            ) {
            }

            override fun afterTextChanged(editable: Editable) {
                updateSaveButton()
            }
        })
        // The cast assumes the mentions view's editor is a MentionsEditText. Focus swaps the field
        // background, and losing focus also hides the suggestion list.
        val entry = binding!!.userTagText.getEdittext()
        (entry as MentionsEditText).onFocusChangeListener =
            View.OnFocusChangeListener { view: View?, aBoolean: Boolean ->
                if (aBoolean) {
                    binding!!.userTagText.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.edit_field_selected, null))
                } else {
                    val visibilityManager = suggestionsVisibilityManager
                    visibilityManager?.displaySuggestions(false)
                    binding!!.userTagText.setBackground(ResourcesCompat.getDrawable(resources, R.drawable.edit_field_no_select, null))
                }
            }

        binding!!.titleField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                sequence: CharSequence,
                i2: Int,
                i3: Int,
                i4: Int
            ) {
            }

            override fun onTextChanged(
                sequence: CharSequence,
                i2: Int,
                i3: Int,
                i4: Int
            ) {
            }

            // The title is written to the view model on every change; saveNote and
            // updateSaveButton read it from there.
            override fun afterTextChanged(editable: Editable) {
                viewModel!!.setNoteTitle(editable.toString())
                updateSaveButton()
            }
        })
        binding!!.save.setOnClickListener {
            saveNote()
        }
        // Picker results delivered through the view model take the same path as launcher results.
        // Resetting the value to null keeps a redelivery from adding the same files twice.
        viewModel!!.navigationIntent.observe(viewLifecycleOwner) { intent ->
            if (intent != null) {
                handleIntentResult(intent)
                viewModel!!.navigationIntent.setValue(null)
            }
        }
        // The map goes from file path to display name; each file that exists becomes an attachment
        // on a background thread.
        viewModel!!.attachmentNames.observe(viewLifecycleOwner) { files ->
            if (files != null) {
                addAttachmentsFromMap(files)
                viewModel!!.attachmentNames.setValue(null)
            }
        }
        // noteSaved carries true or false for the last create or update; null means no pending
        // result.
        viewModel!!.noteSaved.observe(viewLifecycleOwner) { isSuccess ->
            if (isSuccess != null) {
                onNoteSaved(isSuccess)
                viewModel!!.noteSaved.setValue(null)
            }
        }
        // A non-empty string is the id of the removed attachment, which is then dropped from the
        // local list; an empty string signals failure. Either way, the loading state started by
        // onDeleteClickFromAdapter is undone here.
        viewModel!!.updatedNoteId.observe(viewLifecycleOwner) { deletedId ->
            if (deletedId != null) {
                if (deletedId.length > 0) {
                    Toast.makeText(context, R.string.note_info_attachment_delete_success, Toast.LENGTH_SHORT).show()
                    removeAttachmentAsync(deletedId)
                } else {
                    Toast.makeText(context, R.string.note_info_attachment_delete_error, Toast.LENGTH_SHORT).show()
                }
                viewModel!!.updatedNoteId.setValue(null)
                binding!!.loading.visibility = View.GONE
                binding!!.scrollView.visibility = View.VISIBLE
                binding!!.bottomLay.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Hides the attachment bottom sheet when a touch happens outside of it.
     */
    fun handleOutsideTouch(event: MotionEvent) {
        // Raw coordinates are screen-based, which matches getGlobalVisibleRect, so a touch inside
        // the sheet's visible bounds leaves it open.
        if (bottomSheetBehavior!!.state != BottomSheetBehavior.STATE_HIDDEN) {
            val rect = Rect()
            binding!!.bottomSheet.root.getGlobalVisibleRect(rect)
            if (!rect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                ViewUtils.clearOverlay(binding!!.newNoteContainer)
                binding!!.bottomLay.visibility = View.VISIBLE
                bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_HIDDEN)
            }
        }
    }

    /**
     * Handles the result of saving the note.
     *
     * On failure shows the matching error and restores the editing UI,
     * on success shows a confirmation and closes the screen.
     */
    private fun onNoteSaved(isSuccess: Boolean) {
        try {
            val note = viewModel!!.selectedNote
            val errorMessage = viewModel!!.createError
            if (!isSuccess) {
                // A specific createError string takes precedence. Without one, the message depends
                // on whether an existing note was being edited.
                if (errorMessage != null && errorMessage.length != 0) {
                    // NO_PERMISSION and FILE_SIZE_EXCEEDS are matched case-insensitively as whole
                    // strings. STORAGE_EXHAUSTED is matched only as a case-sensitive substring,
                    // and the full message is handed to the storage dialog.
                    if (errorMessage.equals("NO_PERMISSION", true)) {
                        Toast.makeText(context, R.string.common_info_no_permission_contact_admin, Toast.LENGTH_SHORT).show()
                    } else if (errorMessage.equals("FILE_SIZE_EXCEEDS", true)) {
                        Toast.makeText(context, StringUtils.getStringValue(FSM.applicationInstance, R.string.note_info_attachments_size_exceeded_delete_files, MediaTypeChecker.getMaxFileSizeMb()), Toast.LENGTH_LONG).show()
                    } else if (errorMessage.contains("STORAGE_EXHAUSTED")) {
                        PricingDialogs.showStorageLimitDialog(requireContext(), layoutInflater, errorMessage)
                    } else {
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show()
                    }
                } else if (note != null) {
                    Toast.makeText(context, R.string.note_info_note_edit_error, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(context, R.string.note_info_note_add_error, Toast.LENGTH_SHORT).show()
                }
                // The error is cleared so that a later failure without a message falls back to the
                // generic toasts instead of repeating this one.
                viewModel!!.setCreateError(null)
                binding!!.loading.visibility = View.GONE
                binding!!.bottomLay.visibility = View.VISIBLE
                binding!!.scrollView.visibility = View.VISIBLE
                return
            }
            if (note != null) {
                // The quit option is "false" after editing an existing note and "true" after
                // creating one; it is stored before the screen is left.
                viewModel!!.setQuitOption("false")
                Toast.makeText(context, R.string.note_info_note_edit_success, Toast.LENGTH_SHORT).show()
            } else {
                viewModel!!.setQuitOption("true")
                Toast.makeText(context, R.string.note_info_note_add_success, Toast.LENGTH_SHORT).show()
            }
            // The screen closes through the activity's back handling rather than through a
            // fragment transaction of its own.
            requireActivity().onBackPressed()
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    /**
     * Initializes the mentions field with adapter, suggestion handling, and UI listeners.
     *
     * Sets up the query receiver and visibility manager, configures the suggestion list adapter,
     * and handles item clicks on suggestions.
     */
    private fun initMentionsField() {
        try {
            // Each query token goes through getMentionSuggestions, which answers at once with
            // bucket names and fills the adapter shortly afterwards on the main thread.
            queryReceiver = SuggestionProvider { queryToken ->
                getMentionSuggestions(this, queryToken)
            }
            suggestionsVisibilityManager = object : SuggestionsVisibilityManager {
                override fun displaySuggestions(visible: Boolean) {
                    setSuggestionsVisible(visible)
                }
                override fun isDisplayingSuggestions(): Boolean {
                    return isSuggestionsVisible
                }
            }

            // A click anywhere on the mentions view focuses its inner editor and shows the
            // keyboard asynchronously.
            binding?.userTagText?.setOnClickListener { view ->
                (binding?.userTagText?.getEdittext() as MentionsEditText?)?.requestFocus()
                binding?.userTagText?.let { with(KeyboardUtils) { it.showKeyboardAsync() } }
            }
            binding?.userTagText?.setQueryTokenReceiver(queryReceiver)
            binding?.userTagText?.setSuggestionsVisibilityManager(suggestionsVisibilityManager)
            val adapter = MentionAdapter(
                requireContext(),
                suggestionsVisibilityManager!!,
                MentionAdapterHelper()
            )
            mentionAdapter = adapter
            binding?.suggestionsList?.adapter = adapter
            // Choosing a suggestion inserts it as a mention span and empties the suggestion list.
            binding?.suggestionsList?.setOnItemClickListener { parent: AdapterView<*>?, view: View?, position: Int, id: Long ->
                val item = mentionAdapter!!.getItem(position)
                binding!!.userTagText.insertMention(item)
                mentionAdapter!!.clearSuggestions()
            }
            // On a recreated view, the last query kept in mentionSuggestions is replayed with an
            // empty result list.
            refreshMentionList()
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    /**
     * Re-posts the last mention query with an empty suggestion list.
     */
    private fun refreshMentionList() {
        try {
            // Nothing happens before the first query, because mentionSuggestions is set only in
            // loadMentionSuggestions.
            val suggestions = mentionSuggestions
            if (suggestions != null) {
                val queryToken = suggestions.queryToken
                postMentionUpdate(SuggestionsResult(queryToken, ArrayList()), PEOPLE_DATABASE)
            }
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    private fun postMentionUpdate(
        result: SuggestionsResult,
        bucket: String
    ) {
        // Results can arrive off the main thread through onSuggestionsResult; posting keeps
        // adapter updates on the main looper.
        Handler(Looper.getMainLooper()).post {
            updateMentionSuggestions(this, result, bucket)
        }
    }

    /**
     * Sets up search-related UI interactions for attachments section.
     *
     * Handles focus changes, click actions, and text input for the search field,
     * including debounced search triggering.
     */
    private fun setupAttachmentSearch(){
        // Each keystroke cancels the pending run and schedules a new one, so the search starts 500
        // ms after the last change. Typing a, b and c within 200 ms of each other leads to a
        // single search for "abc".
        val handler = Handler(Looper.getMainLooper())
        val runnable = Runnable {
            closeSearchOnEmpty()
        }
        binding?.searchField?.onFocusChangeListener =
            View.OnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    binding?.searchFieldLay?.background = ContextCompat.getDrawable(requireContext(), R.drawable.edit_field_selected)
                } else {
                    binding?.searchFieldLay?.background = ContextCompat.getDrawable(requireContext(), R.drawable.edit_field_no_select)
                }
            }
        // The attachment count label also acts as the search button; it is hidden while the field
        // is open.
        binding!!.attachmentCount.setOnClickListener {
            openSearchField()
        }
        // Closing also clears the text, which schedules one more debounced run; with empty text,
        // that run restores the full list.
        binding!!.clearSearch.setOnClickListener {
            closeSearchField()
        }
        binding!!.searchField.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(
                sequence: CharSequence,
                i2: Int,
                i3: Int,
                i4: Int
            ) {
            }

            override fun onTextChanged(
                sequence: CharSequence,
                charStart: Int,
                before: Int,
                count: Int
            ) {
                handler.removeCallbacks(runnable)
                handler.postDelayed(runnable, 500)
            }

            override fun afterTextChanged(editable: Editable) {

            }
        })
    }

    /**
     * Builds the attachment options list (camera, video, audio, gallery, files, signature)
     * and handles the selected action with permission checks.
     */
    private fun setupAttachmentOptions() {
        try {
            // Keys and values are the same localized labels; a LinkedHashMap keeps the menu in
            // insertion order.
            val items1 = LinkedHashMap<String, String>()

            val takePhoto = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_attachments_take_photo)
            items1[takePhoto] = takePhoto

            val takeVideo = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_attachments_take_video)
            items1[takeVideo] = takeVideo

            val recordAudio = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_attachments_record_audio)
            items1[recordAudio] = recordAudio

            val gallery = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_attachments_gallery)
            items1[gallery] = gallery

            val fileExplorer = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_attachments_file_explorer)
            items1[fileExplorer] = fileExplorer

            // The signature label comes from a different string lookup and is compared against
            // this captured value, whereas the other labels are looked up again at click time.
            val signature = FSM.getLocalizedString(R.string.common_text_signature)
            items1[signature] = signature

            val pickListAdapter = PickListAdapter(
                activity,
                items1,
                null
            )

            binding!!.bottomSheet.fieldList.onItemClickListener =
                AdapterView.OnItemClickListener { parent, view, position, id ->
                    try {

                        // The sheet is hidden before any action, so the overlay is gone by the
                        // time a new page or picker opens.
                        ViewUtils.clearOverlay(binding!!.newNoteContainer)
                        bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_HIDDEN)

                        val label = pickListAdapter.getItem(position)

                        // Labels are compared as strings, so two options with identical localized
                        // text would always resolve to the earlier branch.
                        if (label == StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_attachments_take_photo)) {
                            // parentModule!! requires the parent module to be set. A null throws,
                            // the exception is logged, and the sheet is already hidden.
                            openPhotoPageWithPermission(requireActivity(), viewModel!!.parentModule!!, "Notes")
                        } else if (label == StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_attachments_take_video)) {
                            openVideoPageWithPermission(requireActivity(), viewModel!!.parentModule!!, "Notes")
                        }else if (label == StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_attachments_record_audio)) {
                            openAudioPageWithPermission(requireActivity(), viewModel!!.parentModule!!, "Notes")
                        }  else if (label == StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_attachments_gallery)) {
                            // The gallery and file options check permission themselves. When
                            // permission is missing, only the request is made, and the picker does
                            // not open on this tap.
                            if (PermissionUtils.hasRuntimePermission(requireContext(), 123)) {
                                // Whatever the picker returns, a single URI or clipData, comes
                                // back through bindListenerLauncher.
                                val intent = NoteAttachment.createImagePickerIntent(requireActivity(), true)
                                if (intent != null) {
                                    bindListenerLauncher.launch(intent)
                                }
                            } else {
                                PermissionUtils.requestPermission(requireActivity(), 123)
                            }
                        } else if (label == StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_attachments_file_explorer)) {
                            if (PermissionUtils.hasRuntimePermission(requireContext(), 101)) {
                                val intent = NoteAttachment.createFilePickerIntent(requireActivity())
                                if (intent != null) {
                                    bindListenerLauncher.launch(intent)
                                }
                            } else {
                                PermissionUtils.requestPermission(requireActivity(), 101)
                            }
                        } else if (label == signature) {
                            openSignatureCapture()
                        }
                    }catch(e:Exception){
                        ZennonixTracker.log(e)
                    }
                }
            binding!!.bottomSheet.fieldList.adapter = pickListAdapter
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }

    }

    /**
     * Opens the signature capture screen and attaches the saved signature.
     *
     * Remarks:
     * - Saves the signature bitmap as a PNG file in the temp directory.
     * - Ensures a unique filename (handles duplicates with _(1), _(2), etc.).
     * - Allows attaching an image file picked from within the signature screen.
     */
    private fun openSignatureCapture() {
        try {
            // Requires an FsmBaseActivity host that is still alive; otherwise nothing opens.
            val host = activity as? FsmBaseActivity ?: return
            if (!isAdded || host.isFinishing || host.isDestroyed) return

            val content = host.findViewById<View>(android.R.id.content) ?: return
            val signatureDialog = SignaturePadBottomDialog(host, null, content)
            signatureDialog.bindFormData(null,null,null)

            // The signature screen can also attach a file. The picked URI is handed to the
            // dialog's own callback, not added to the note here.
            signatureDialog.setFileAttachListener { onFileAttach ->
                onSignatureFileAttach(host, this, onFileAttach)
            }

            signatureDialog.setSaveListener(object : SignaturePadBottomDialog.SaveListener {
                override fun onSave(signatureBitmap: Bitmap, name: String?) {
                    try {
                        // The save callback may arrive after the fragment was removed, in which
                        // case it is ignored.
                        if (!isAdded) return
                        FileUtils.ensureDirectory(FileUtils.tempDirectory)
                        // For example, the name " My sign!" becomes "My_sign_", and a null or
                        // empty name falls back to "Sign". If Sign.png already exists, the loop
                        // tries Sign_(1).png, then Sign_(2).png, until a free name is found.
                        var base = name?.trim()?.replace(Regex("[^A-Za-z0-9._-]"), "_")
                        if (base.isNullOrEmpty()) base = "Sign"
                        val ext = ".png"
                        var fileName = base + ext
                        var i = 1

                        while (true) {
                            val candidate = File(FileUtils.tempDirectory, fileName)
                            if (candidate.exists()) {
                                fileName = base + "_(" + i + ")" + ext
                                i++
                            } else break
                        }

                        val file = File(FileUtils.tempDirectory, fileName)
                        // Only a non-empty saved file is attached. attachLocalFile then applies
                        // the size limit and deletes the file if it is too large.
                        FileUtils.saveBitmap(signatureBitmap, file)
                        if (file.exists() && file.length() > 0) {
                            attachLocalFile(file, fileName)
                        }
                    } catch (e: Exception) {
                        ZennonixTracker.log(e)
                    }
                }

                override fun onDismiss() {
                }
            })

            signatureDialog.show()
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    /**
     * Opens a file picker from within the signature capture screen
     * and passes the selected file URI to the callback.
     *
     * Parameters:
     * @param host [FsmBaseActivity] - the activity context
     * @param fragment [CreateNoteFragment] - the fragment context
     * @param onFileAttach [(android.net.Uri) -> Unit] - callback to handle the selected file URI
     */
    private fun onSignatureFileAttach(host: FsmBaseActivity, fragment: CreateNoteFragment, onFileAttach: (Uri) -> Unit) {
        // Without an intent no picker opens. The result callback is registered through the host
        // before launching.
        val intent = NoteAttachment.createFileIntent(host) ?: return

        host.registerIntentCallback { result ->
            onFileAttachResult(fragment,onFileAttach,result)
        }.launch(intent)
    }

    private fun onFileAttachResult(fragment: CreateNoteFragment, onFileAttach: (Uri) -> Unit, result: ActivityResult) {
        // Cancelled pickers, results without a URI and results arriving after the fragment was
        // removed are dropped without notice.
        if (!fragment.isAdded || result.resultCode != Activity.RESULT_OK) return
        val uri = result.data?.data ?: return
        onFileAttach(uri)
    }

    /**
     * Opens the search field UI with an expansion animation.
     *
     * Remarks:
     * - Hides the attachment count and shows the search field container.
     * - Animates the search field container width (300ms duration).
     * - Requests focus on the search input and shows the soft keyboard.
     */
    private fun openSearchField(){
        binding!!.attachmentCount.visibility = View.GONE
        binding!!.searchFieldLay.visibility = View.VISIBLE
        // Start from zero width
        binding!!.searchFieldLay.layoutParams.width = 0
        // Worked example: a 1000 px container with 16 px start and end margins makes the field
        // grow from 0 to 968 px over 300 ms.
        val totalWidth = binding!!.searchAttachmentLay.width - binding!!.searchFieldLay.marginStart
        val targetWidth = totalWidth - binding!!.searchFieldLay.marginEnd


        val animator = ValueAnimator.ofInt(0, targetWidth)
        animator.addUpdateListener { animation: ValueAnimator ->
            val layoutParams: ViewGroup.LayoutParams = binding!!.searchFieldLay.layoutParams
            layoutParams.width = animation.animatedValue as Int
            binding!!.searchFieldLay.layoutParams = layoutParams

            // The selected background is applied again on every animation frame.
            binding?.searchFieldLay?.background = ContextCompat.getDrawable(requireContext(),R.drawable.edit_field_selected)
        }
        animator.duration = 300
        animator.start()


        // Focus and keyboard are requested at once, while the field is still animating open.
        binding!!.searchField.requestFocus()
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding!!.searchField, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Closes the search field with a collapse animation, hides the keyboard and clears the search text.
     */
    private fun closeSearchField(){

        // Start from current width to 0
        val animator = ValueAnimator.ofInt(binding!!.searchFieldLay.width, 0)
        animator.addUpdateListener { animation: ValueAnimator ->
            val layoutParams: ViewGroup.LayoutParams = binding!!.searchFieldLay.layoutParams
            layoutParams.width = animation.animatedValue as Int
            binding!!.searchFieldLay.layoutParams = layoutParams
        }
        animator.duration = 300
        // Visibility swaps back only when the collapse ends, so the count label does not appear
        // beside a field that is still visible.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                binding?.searchFieldLay?.visibility = View.GONE
                binding?.attachmentCount?.visibility = View.VISIBLE
            }
        })
        animator.start()

        with(KeyboardUtils) { this@CreateNoteFragment.hideKeyboardForFragment() }
        // Clearing the text fires the search watcher, which restores the full list after 500 ms.
        binding?.searchField?.text?.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity-scoped, so the note state survives this fragment being replaced by the preview
        // and capture pages; it is the same instance any other fragment of the activity gets.
        viewModel = ViewModelProvider(requireActivity()).get(NoteViewModel::class.java)
        // readArguments stores the parent id. initViewModels reads parentModule, which must
        // already be set on the shared view model, since nothing in this fragment sets it.
        readArguments()
        initViewModels()
    }

    /**
     * Reads arguments passed to the fragment and sets required data.
     *
     * Remarks:
     * - Retrieves the record ID from arguments and stores it in the ViewModel.
     * - Reads module type if available and assigns it to moduleType.
     */
    private fun readArguments() {
        if(arguments!=null){
            // A missing id stores null as the parent id.
            val id= requireArguments().getString("id")
            viewModel?.setParentId(id)
            if (requireArguments().containsKey("type")) {
                moduleType = requireArguments().getString("type", "")
            }
        }
    }

    /**
     * Obtains the ViewModel of the module the note belongs to.
     */
    private fun initViewModels() {
        try {
            val moduleName = viewModel!!.parentModule
            if (moduleName != null) {
                if (moduleName.equals("Contacts", true)) {
                    contactsViewModel = ViewModelProvider(requireActivity()).get(ContactsViewModel::class.java)
                } else if (moduleName.equals("Accounts", true)) {
                    accountsViewModel = ViewModelProvider(requireActivity()).get(AccountsViewModel::class.java)
                } else if (moduleName.equals("Work_Orders", true)) {
                    workOrderViewModel = ViewModelProvider(requireActivity()).get(WorkOrderDetailViewModel::class.java)
                } else if (moduleName.equals("Service_Appointments", true)) {
                    ralriLorViewModel = ViewModelProvider(requireActivity()).get(RalriLorViewModel::class.java)
                } else if (moduleName.equals("Assets", true)) {
                    assetViewModel = ViewModelProvider(requireActivity()).get(AssetDetailViewModel::class.java)
                } else if (moduleName.equals("Products", true)) {
                    productViewModel = ViewModelProvider(requireActivity()).get(ProductDetailViewModel::class.java)
                } else if (moduleName.equals("Requests", true)) {
                    requestViewModel = ViewModelProvider(requireActivity()).get(RequestDetailViewModel::class.java)
                } else if (moduleName.equals("Estimates", true)) {
                    estimateViewModel = ViewModelProvider(requireActivity()).get(EstimateDetailViewModel::class.java)
                } else if (moduleName.equals("Crews", true) ||
                    moduleName.equals("Equipments", true) ||
                    moduleName.equals("Tasks", true) ||
                    moduleName.equals("Reminders", true)) {
                    taskViewModel = ViewModelProvider(requireActivity()).get(TaskViewModel::class.java)
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Toolbar and sheet setup run outside the try block below, so their failures propagate out
        // of onCreateView.
        binding = NewNoteBinding.inflate(inflater, container, false)
        setupToolbar()
        setupBottomSheet()

        try{
            // The hint is HTML so that a red asterisk marks the title as required.
            binding!!.titleFieldLay.setHint(Html.fromHtml(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_title) + "  <font color=red>*</font>"))
            binding!!.bottomSheet.head.text = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_attachment_add)
            // Titles are capped at 120 characters at input time.
            binding!!.titleField.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(120))
            populateNoteFields()
            refreshAttachmentList()
            binding!!.offlineBar.statusText.text = StringUtils.getStringValue(FSM.applicationInstance, R.string.offline_info_create_note_status_bar)
            // Each change to attachmentsAdded offers the attachment sheet again through
            // checkAndSave, with the same permission and limit checks.
            viewModel?.attachmentsAdded?.observe(viewLifecycleOwner) {
                checkAndSave()
            }
        }catch(e:Exception){
            ZennonixTracker.log(e)
        }
        return binding!!.root
    }

    /**
     * Adds attachments from the clip data of the given intent.
     *
     * Parameters:
     * @param data Intent containing multiple selected files
     *
     * Remarks:
     * - Shows a toast when the selection exceeds the allowed attachment count.
     * - Adds files until the limit is reached.
     * - Dismisses the upload dialog after processing completes.
     */
    private fun addAttachmentsFromClip(data: Intent) {
        try {
            // Worked example with a limit of 10: 8 current attachments and 5 picked files give a
            // limit toast, and the loop then adds files until the count reaches 10. A file that
            // fails to copy or is too large does not count, so the loop moves on to the next item.
            var currentCount = if (viewModel!!.attachments != null) viewModel!!.attachments.length() else 0
            val clipData = data.clipData
            val maxLimit = if (viewModel!!.selectedNote != null) MediaTypeChecker.getMaxAttachmentCount() else MediaTypeChecker.getMaxAttachmentCount()

            if (clipData != null && clipData.itemCount + currentCount > maxLimit) {
                val limitMessage = StringUtils.getStringValue(FSM.applicationInstance, R.string.note_info_attachments_limit_error, maxLimit)
                postToastOnUi(limitMessage)
            }

            if (clipData != null) {
                var i = 0
                while (i < clipData.itemCount && currentCount < maxLimit) {
                    val uri = clipData.getItemAt(i).uri
                    if (uri != null) {
                        // getContext is checked for each item because the fragment may be detached
                        // during a long copy.
                        if (getContext() != null && addAttachmentFromUri(uri)) {
                            currentCount++
                        }
                    }
                    i++
                }
                // This runs on the executor thread. When it returns, handleIntentResult resets the
                // flag and calls finishUpload again.
                isCompressing = false
                finishUpload()
            }
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            if (binding != null) {
                // Edge-to-edge drawing is enabled before the insets are applied to the toolbar and
                // the listed bottom containers.
                EdgeToEdgeUtil.enableEdgeToEdge(this)
                val bottomList = listOf<ViewGroup>(
                    binding!!.bottomLay,
                    binding!!.bottomSheet.root,
                    binding!!.newNoteContainer,
                )

                EdgeToEdgeUtil.applyInsetPadding(
                    binding!!.displayLayout,
                    binding!!.viewStatusBarSpacer,
                    null,
                    listOf(binding!!.noteToolbar),
                    bottomList,
                    null
                )
                EdgeToEdgeUtil.listenBottomInsets(binding!!.bottomLay)
            }
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
        // Listeners and observers attach here, after the binding exists, once per view, since
        // viewLifecycleOwner ends with the view.
        setupAttachmentSearch()
        bindListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // The fragment is still attached during onDestroy, so requireActivity still returns
            // the host for hiding the keyboard.
            with(KeyboardUtils) { requireActivity().hideKeyboard() }
            // shutdownNow interrupts a running copy. A picker result that arrives afterwards only
            // dismisses its dialog in handleIntentResult.
            if (!uploadExecutor.isShutdown) {
                uploadExecutor.shutdownNow()
            }
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    /**
     * Sets up the bottom sheet for adding attachments.
     *
     * Remarks:
     * - Initializes BottomSheetBehavior using binding and starts hidden.
     * - Shows the close button when the expanded sheet is at least as tall as the note content.
     * - Restores the bottom layout when the sheet is hidden.
     * - Sets up attachment options after behavior is initialized.
     */
    private fun setupBottomSheet(){
        // setHideable(true) is what allows the STATE_HIDDEN used here and elsewhere in the
        // fragment.
        bottomSheetBehavior = BottomSheetBehavior.from(binding!!.bottomSheet.root)
        bottomSheetBehavior!!.setSkipCollapsed(true)
        bottomSheetBehavior!!.setHideable(true)
        bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_HIDDEN)

        bottomSheetBehavior!!.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback()
        {
            override  fun onStateChanged(bottomSheet:View, newState:Int)
            {
                when (newState)
                {
                    BottomSheetBehavior.STATE_EXPANDED->
                    {
                        // The close button appears only when the expanded sheet is at least as
                        // tall as the note's scroll area.
                        val screenHeight = bottomSheet.height
                        if(screenHeight >= binding!!.scrollView.height){
                            binding!!.bottomSheet.closeSheet.visibility = (View.VISIBLE)
                        }else{
                            binding!!.bottomSheet.closeSheet.visibility = (View.GONE)
                        }
                    }

                    BottomSheetBehavior.STATE_HIDDEN->
                    {
                        // Any route to HIDDEN, by drag or by code, clears the dim overlay and
                        // brings back the bottom bar.
                        ViewUtils.clearOverlay(binding!!.newNoteContainer)
                        binding!!.bottomLay.visibility = (View.VISIBLE)
                    }

                    else->
                    {
                        binding!!.bottomSheet.closeSheet.visibility = (View.GONE)
                    }
                }
            }

            override  fun onSlide(bottomSheet:View, slideOffset:Float)
            {
            }
        })
        // The options are built after the behavior exists because their click handler hides the
        // sheet through bottomSheetBehavior.
        setupAttachmentOptions()
    }

    /**
     * Sets up the toolbar for the note creation screen.
     *
     * Remarks:
     * - Sets the toolbar as the support action bar of the hosting [AppCompatActivity].
     * - Handles click event on navigation icon to close the screen.
     */
    private fun setupToolbar() {
        val appCompatActivity = activity as AppCompatActivity?
        if (appCompatActivity != null) {
            appCompatActivity.setSupportActionBar(binding!!.noteToolbar)
            val actionBar = appCompatActivity.supportActionBar
            actionBar?.setDisplayHomeAsUpEnabled(true)
        }
        // The navigation icon closes the screen through the activity's back handling, the same
        // path onNoteSaved uses on success.
        binding!!.noteToolbar.setNavigationOnClickListener { view: View? ->
            requireActivity().onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Listeners and observers are registered once per view in onViewCreated; only the state
        // is refreshed on resume.
        refreshModuleState()
        // The save view is re-evaluated on every resume, for example after returning from a
        // capture or preview page.
        updateSaveButton()
    }

    /**
     * Shows the save button if either the note text or the title has content, hides it otherwise.
     */
    private fun updateSaveButton() {
        try {
            // Only emptiness is checked, so text or a title made only of spaces still shows the
            // save view; saveNote applies its own title check.
            val text = binding!!.userTagText.getText().toString()
            val title = viewModel!!.noteTitle
            if (text.isEmpty() && (title == null || title.isEmpty())) {
                binding!!.save.visibility = View.GONE
            }else{
                binding!!.save.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    /**
     * Applies mentions from the note content to the mention field.
     *
     * Remarks:
     * - Uses the note's own mention list, or the loaded user list when the note has none.
     * - Adds a mention span for every occurrence of each tag and replaces it with "@full name".
     */
    private fun applyMentions(note: Note) {
        try {
            val noteContent = note.content
            if (noteContent != null && noteContent.length > 0) {
                // The note's own mention list is preferred; the loaded user list is the fallback
                // for notes without one.
                val mentionEntries = viewModel!!.userMentions
                var userStr = StringBuilder(noteContent)
                val mentions = if (note.mentions != null && note.mentions.size > 0) {
                    MediaTypeChecker.extractMentions(noteContent, note.mentions)
                } else {
                    MediaTypeChecker.extractMentions(noteContent, mentionEntries)
                }
                if (mentions != null) {
                    for (i in mentions.indices) {
                        val match = mentions[i]
                        val k = match.tag
                        // The matched value is cast to UserMentions. The mention user carries the
                        // lowercased full name, while the inserted tag keeps the original case.
                        val mentions1 = match.value as UserMentions
                        val mentionUserName: String = mentions1.fullName.lowercase(Locale.getDefault())
                        val mentionUser = MentionUser(mentionUserName, mentions1.email, mentions1.userId, mentions1.zuid)

                        mentionUser.photo = FileUtils.getProfileImageInfoPath(mentions1.userId)
                        val mentionTag = "@${mentions1.fullName}"
                        // Worked example: content "hi TTTTT and TTTTT", a five-character tag and
                        // the full name Ann. The first tag at 3 gets a span from 3 to 8, and the
                        // copy becomes "hi @Ann and TTTTT". The next search starts at 3 + 4 = 7
                        // and finds the second tag at 12. Positions are taken from the rewritten
                        // copy, so each replacement shifts later indices by the length difference
                        // between tag and "@Ann".
                        var startIndex = userStr.indexOf(k)
                        while (startIndex != -1) {
                            val endIndex = startIndex + k.length
                            binding!!.userTagText.addMention(mentionUser, startIndex, endIndex, binding!!.userTagText.getText())
                            userStr =
                                userStr.replace(startIndex, startIndex + k.length, mentionTag)
                            startIndex = userStr.indexOf(k, startIndex + mentionTag.length)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    /**
     * Saves or updates the current note.
     *
     * Remarks:
     * - Prevents saving while attachments are still being compressed.
     * - Validates empty or blank title before saving.
     * - Shows the loading state and encodes the mentions on a background thread.
     * - When the attachment count exceeds the limit, shows an error for an existing note
     *   or offers to split a new note.
     * - Shows an error when the attachment size is not within the limit.
     */
    private fun saveNote() {
        try {
            with(KeyboardUtils) { this@CreateNoteFragment.hideKeyboardForFragment() }
            // The compressing check runs before the title check, so during a copy the user sees
            // the compressing message even when the title is empty.
            if (isCompressing) {
                showToastResource(R.string.note_info_files_compressing)
                return
            }

            val title = viewModel!!.noteTitle
            if (title == null || title == " " || title.isEmpty()) {
                Toast.makeText(context, StringUtils.getStringValue(FSM.applicationInstance, R.string.note_info_empty_title), Toast.LENGTH_SHORT).show()
                return
            }

            // The loading state is entered on the main thread before the background thread starts.
            // Each early exit on that thread undoes it through runOnUiThread.
            binding!!.loading.visibility = View.VISIBLE
            binding!!.scrollView.visibility = View.GONE
            binding!!.bottomLay.visibility = View.GONE

            Thread{
                // Mention spans are encoded into the text, so the description handed to the save
                // carries encoded tags rather than the displayed "@name".
                val textInput = binding!!.userTagText.getText().toString()
                val mentions: List<com.zoho.platform.fsm.detailpage.notes.usertag.mentions.Mention> = binding!!.userTagText.getMentionSpans()
                val text = MediaTypeChecker.encodeMentions(textInput, mentions)

                val attachments = viewModel!!.attachments
                // Without attachments, none of the limit or size checks apply.
                if (attachments == null || attachments.length() == 0) {
                    postAttachmentInfo(title, text)
                    return@Thread
                }

                val maxLimit = MediaTypeChecker.getMaxAttachmentCount()
                // Worked example with a limit of 10: 11 attachments on an existing note stop the
                // save with a toast, while on a new note the split dialog offers to save anyway.
                // Exactly 10 passes this check.
                if (attachments.length() > maxLimit) {

                    if (viewModel!!.selectedNote != null) {
                        requireActivity().runOnUiThread {
                            binding!!.loading.visibility = View.GONE
                            binding!!.scrollView.visibility = View.VISIBLE
                            binding!!.bottomLay.visibility = View.VISIBLE
                            Toast.makeText(context, StringUtils.getStringValue(FSM.applicationInstance, R.string.note_info_attachments_limit_error, maxLimit), Toast.LENGTH_LONG).show()
                        }
                    } else {
                        requireActivity().runOnUiThread {
                            binding!!.loading.visibility = View.GONE
                            binding!!.scrollView.visibility = View.VISIBLE
                            binding!!.bottomLay.visibility = View.VISIBLE
                            showSplitNoteDialog(title, text)
                        }
                    }
                    return@Thread
                }

                // isAttachmentSizeAllowed is read from the view model on this background thread.
                if (viewModel!!.isAttachmentSizeAllowed) {
                    postAttachmentInfo(title, text)
                } else {
                    requireActivity().runOnUiThread {
                        binding!!.loading.visibility = View.GONE
                        binding!!.scrollView.visibility = View.VISIBLE
                        binding!!.bottomLay.visibility = View.VISIBLE
                        Toast.makeText(context, StringUtils.getStringValue(FSM.applicationInstance, R.string.note_info_attachments_size_exceeded_delete_files, MediaTypeChecker.getMaxFileSizeMb()), Toast.LENGTH_LONG).show()
                    }
                    return@Thread
                }
            }.start()


        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }


    /**
     * Validates the attachment permission and count before opening the attachment sheet.
     *
     * Remarks:
     * - Shows a toast if the user has no permission to edit the note.
     * - Enforces attachment count limits for new and existing notes.
     * - Hides the keyboard first and waits before opening the sheet if it is shown.
     * - Clears focus from input fields and opens the attachment sheet.
     */
    private fun checkAndSave() {
        try {
            val noteBean = viewModel!!.selectedNote
            var isPermitted = true
            if (noteBean != null) {
                // canEditNote is force-unwrapped. A new note skips the check and is always
                // permitted.
                isPermitted = PermissionUtils.canEditNote(noteBean)!!
            }
            if (isPermitted) {
                val array = viewModel!!.attachments
                val maxSize =
                    if (noteBean != null) MediaTypeChecker.getMaxAttachmentCount() else MediaTypeChecker.getMaxAttachmentCount()
                // The sheet opens only below the limit: with a limit of 10, 9 attachments open it
                // and 10 show the toast. saveNote objects only above the limit.
                if (array != null && array.length() >= maxSize) {
                    Toast.makeText(
                        context,
                        StringUtils.getStringValue(FSM.applicationInstance,  R.string.note_info_attachments_limit_error, maxSize),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                // If the keyboard is up, it is hidden first and the sheet opens 500 ms later,
                // after the keyboard has had time to close. The no-argument Handler uses the
                // current thread's looper.
                if (ApplicationUtil.isKeyboardVisible(binding!!.newNoteContainer)) {
                    with(KeyboardUtils) { this@CreateNoteFragment.hideKeyboardForFragment() }
                    Handler().postDelayed(
                        Runnable
                        {
                            binding!!.userTagText.clearFocus()
                            binding!!.titleField.clearFocus()
                            closeAttachmentSheet()
                        }, 500
                    )
                } else {
                    binding!!.userTagText.clearFocus()
                    binding!!.titleField.clearFocus()
                    closeAttachmentSheet()
                }
            } else {
                Toast.makeText(
                    getContext(),
                    R.string.common_info_no_permission_contact_admin,
                    Toast.LENGTH_SHORT
                ).show()
            }
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    /**
     * Shows the attachment bottom sheet in its collapsed state.
     *
     * Remarks:
     * - Shows a toast instead if attachments are still being compressed.
     * - Resets the sheet, hides the bottom layout and dims the main content.
     */
    private fun closeAttachmentSheet() {
        try {
            if (isCompressing) {
                val msg =
                    StringUtils.getStringValue(FSM.applicationInstance, R.string.note_info_files_compressing)
                Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
                postToastOnUi(msg)
                return
            }
            ViewUtils.clearOverlay(binding!!.newNoteContainer)
            bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_HIDDEN)
            binding!!.bottomSheet.root.setClickable(true)
            binding!!.bottomSheet.closeSheet.visibility = View.GONE
            binding!!.bottomSheet.save.visibility = View.GONE
            binding!!.bottomSheet.fieldList.divider = null
            binding!!.bottomLay.visibility = View.GONE
            // A half-strength dim overlay covers the note; the hidden branch of the sheet callback
            // and handleOutsideTouch remove it.
            ViewUtils.addDimOverlay(0.5f, binding!!.newNoteContainer)
            bottomSheetBehavior!!.setState(BottomSheetBehavior.STATE_COLLAPSED)
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    /**
     * Stores attachment details in the ViewModel.
     *
     * Parameters:
     * @param path  file path of the attachment
     * @param name  file name
     * @param size  file size in KB
     *
     * Remarks:
     * - Generates an ID and includes metadata (timestamp, creator, extension).
     * - Appends the JSON object to the existing attachment array.
     */
    @Synchronized
    private fun addAttachmentRecord(path: String, name: String?, size: Float) {
        // Synchronized on the fragment, like removeAttachmentFromList, so the executor, the map
        // thread and the delete threads do not interleave their read-append-store of the view
        // model's array.
        var extension = ""
        var noteAttachments: JSONArray? = null
        val object1 = JSONObject()
        try{
            noteAttachments = viewModel!!.attachments

            object1.put("ImagePath", path)
            object1.put("File_Name", name)
            object1.put("\$type", "")
            object1.put("Size", size)
            object1.put("id", IdGenerator.nextId().toString())
            // isNotSynced marks a local file not yet uploaded. When ImagePath is empty,
            // openAttachment and onBindViewHolder use it to choose the offline directory.
            object1.put("isNotSynced", true)
            object1.put("Owner", "")
            object1.put(
                "Created_Time",
                DateUtils.formatDateTimeWithOffset(Date())
            )
            val createdBy = JSONObject()
            // Creator id and name are read from stored preferences through AesUtils. A failure
            // here returns before anything is added.
            createdBy.put("id", AesUtils.decryptFromJson(Pref.getString("USER_ID","" )))
            createdBy.put("name", AesUtils.decryptFromJson(Pref.getString("USER_NAME","" )))
            object1.put("Created_By", createdBy)
        }catch(e:Exception){
            ZennonixTracker.log(e)
            return
        }
        try {
            if (name == null) {
                val parts = Regex("\\.").split(path, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                extension = parts[1]
            } else {
                // The extension is the part after the last dot of the name: "report.final.pdf"
                // gives "pdf", and a name with no dot yields the whole name. An error here only
                // leaves the extension empty; the record is still added.
                val parts = Regex("\\.").split(name, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                extension = parts[parts.size - 1]
            }
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
        try {
            object1.put("Extension", extension)
            // The new object is appended to the array obtained from the view model and stored back
            // through setAttachments; when there is no array, a new one is started.
            if (noteAttachments != null) {
                noteAttachments.put(object1)
            } else {
                noteAttachments = JSONArray()
                noteAttachments.put(object1)
            }
            viewModel!!.setAttachments(noteAttachments)
            notifyAttachmentsChanged()
        }catch(e:Exception){
            ZennonixTracker.log(e)
        }
    }

    /**
     * Refreshes the attachment list on the main thread.
     */
    private fun notifyAttachmentsChanged() {
        // Callable from background threads, but it requires the fragment to be attached for
        // requireActivity.
        requireActivity().runOnUiThread {
            refreshAttachmentList()
        }
    }


    fun refreshAttachmentList(){
        try {
            // Unlike the search path, this always shows the complete array;
            // updateAttachmentSection then chooses between the count label and the search field.
            val array = viewModel!!.attachments
            if (array != null && array.length() > 0) {

                val adapter = binding!!.attachmentsFlex.adapter as HorizontalAdapter?
                if (adapter == null) {
                    val newAdapter = HorizontalAdapter(array)
                    binding!!.attachmentsFlex.adapter = newAdapter
                } else {
                    adapter.setFilteredAttachments(array)
                }

                binding!!.searchAttachmentLay.visibility = View.VISIBLE
                binding!!.attachmentsFlex.visibility = View.VISIBLE
                binding!!.attachmentView.visibility = View.VISIBLE
            } else {
                binding!!.searchAttachmentLay.visibility = View.GONE
                binding!!.attachmentView.visibility = View.GONE
                binding!!.attachmentsFlex.visibility = View.GONE
            }
            updateAttachmentSection()
        }catch (e:Exception){
            ZennonixTracker.log(e)
        }
    }

    /**
     * Adds the existing files of the given path-to-name map as attachments on a background thread.
     */
    private fun addAttachmentsFromMap(files: LinkedHashMap<String, String>?) {
        Thread {
            try {
                // Entries whose files no longer exist are skipped without notice. Sizes are bytes
                // / 1024, so 2048 bytes gives 2.0 KB.
                if (files != null && files.size > 0) {
                    for ((key, value) in files) {
                        val file = File(key)
                        if (file.exists()) {
                            val sizeInKb = file.length() / 1024.0
                            addAttachmentRecord(file.absolutePath, value, sizeInKb.toFloat())
                        }
                    }
                    // Each record has already refreshed the list; this call runs once more after
                    // the loop.
                    notifyAttachmentsChanged()
                }
            } catch (e: Exception) {
                ZennonixTracker.log(e)
            }
        }.start()
    }

    /**
     * Adds a local file as attachment if it exists and is within the size limit.
     *
     * @return true if the attachment was added, otherwise false
     */
    private fun attachLocalFile(file: File, name: String): Boolean {
        try {
            if (!file.exists()) {
                showToastResource(R.string.note_info_attachment_add_error)
                return false
            }
            // Worked example: a 6,291,456-byte file is 6144 KB, or 6 MB. With a limit of 5 MB it
            // is rejected, the toast names the limit and the file is deleted; a file of exactly
            // the limit is accepted.
            val sizeInKb = (file.length() / 1024.0).toFloat()
            val sizeInMB = sizeInKb / 1024
            val maxSizeMB = MediaTypeChecker.getMaxFileSizeMb()
            if (sizeInMB <= maxSizeMB) {
                addAttachmentRecord(file.absolutePath, name, sizeInKb)
                return true
            }
            // The toast is posted to the main looper, so this method can be called off the main
            // thread.
            Handler(Looper.getMainLooper()).post {
                showFileTooLargeToast(name, sizeInMB, maxSizeMB)
            }
            FileUtils.deleteFile(file)
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
        return false
    }

    /**
     * Updates the visibility and count display of the attachment section.
     *
     * Remarks:
     * - Shows the search UI when a search text is present.
     * - Shows the count view when attachments exist and no search text is present.
     * - Hides the section if no attachments exist.
     * - Updates count text with localized "Attachments (x)", highlighting the count.
     */
    @SuppressLint("StringFormatInvalid")
    private fun updateAttachmentSection() {
        try{
            val array = viewModel?.attachments

            // While search text is present, the search field stays open regardless of how many
            // attachments exist.
            if (binding!!.searchField.text.toString().trim().length > 0) {
                binding?.attachmentCount?.visibility = View.GONE
                binding?.searchFieldLay?.visibility = View.VISIBLE
                binding?.clearSearch?.visibility = View.VISIBLE
                binding!!.searchAttachmentLay.visibility = View.VISIBLE
            }else{
                if(array != null && array.length() != 0){
                    binding?.attachmentCount?.visibility = View.VISIBLE
                    binding?.searchFieldLay?.visibility = View.GONE
                    binding!!.searchAttachmentLay.visibility = View.VISIBLE
                }else{
                    binding!!.searchAttachmentLay.visibility = View.GONE
                }
            }

            if(array != null && array.length() > 0){
                val title = StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_attachments)
                val filesCount = "(" + StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_files_count, array.length()) + ")"
                val attachmentsText = "$title $filesCount"
                val builder = SpannableString(attachmentsText)
                // Worked example: the title "Attachments" (11 chars) and filesCount "(3 files)"
                // give "Attachments (3 files)". The colour span covers indices 12 to 21, the
                // bracketed part after the space.
                builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(FSM.applicationInstance, R.color.secondary_color)), title.length+1, title.length +1+ filesCount.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding?.attachmentCount?.text = (builder)
            }
        }catch(e:Exception){
            ZennonixTracker.log(e)
        }
    }

    /**
     * Adds attachment from a given URI to the note.
     *
     * Parameters:
     * @param uri  URI of the file to attach
     *
     * @return true if attachment added successfully, otherwise false
     *
     * Remarks:
     * - Rejects files whose name already exists in the temp directory.
     * - Copies the file and checks the size limit before adding it.
     * - Shows appropriate error toasts and logs errors.
     */
    private fun addAttachmentFromUri(uri: Uri): Boolean {
        try {
            // A missing or empty file name is reported as a generic add error.
            val filename = MediaTypeChecker.getFileName(uri, requireContext())

            if (filename != null && filename.length != 0) {
                val file = File(FileUtils.tempDirectory, filename)
                // A file of the same name already in the temp directory blocks the copy. Picking
                // the same file twice, or two files with equal names, therefore gives the
                // name-exists toast for the second.
                if (!file.exists()) {
                    val attachmentFile = MediaTypeChecker.copyToTemp(requireContext(), uri, filename)

                    if (attachmentFile != null) {
                        val sizeInKb = (attachmentFile.length() / 1024.0).toFloat()
                        val maxSizeMB = MediaTypeChecker.getMaxFileSizeMb()
                        val sizeInMB = sizeInKb / 1024
                        if (sizeInMB <= maxSizeMB) {
                            addAttachmentRecord(
                                attachmentFile.absolutePath,
                                attachmentFile.name,
                                sizeInKb
                            )

                            return true
                        } else {
                            Handler(Looper.getMainLooper()).post {
                                showFileTooLargeError(
                                    attachmentFile,
                                    maxSizeMB
                                )
                            }
                            // Oversized copies are deleted right after the toast is queued; the
                            // toast needs only the name from the File object, not the file on
                            // disk.
                            FileUtils.deleteFile(attachmentFile)
                        }
                    }
                } else {
                    val errorMessage = StringUtils.getStringValue(
                        requireContext(),
                        R.string.note_info_attachment_file_name_exists_error,
                        filename
                    )
                    postToastOnUi(errorMessage)
                }
            } else {
                showToastResource(R.string.note_info_attachment_add_error)
            }
            return false
        } catch (e: Exception) {
            ZennonixTracker.log(e)
            return false
        }
    }

    /**
     * Shows an error when an attachment exceeds allowed size.
     *
     * Parameters:
     * @param file        attachment file
     * @param maxSizeInMB maximum allowed size in MB
     */
    private fun showFileTooLargeError(file: File, maxSizeInMB: Int) {
        // The same format string, with the file name and the limit in MB as arguments, is used for
        // both the logged exception and the toast.
        val logMessage = String.format(
            StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.note_info_attachment_size_exceed_error
            ),
            file.name, maxSizeInMB
        )
        ZennonixTracker.log(Exception(logMessage))
        val message = String.format(
            StringUtils.getStringValue(
                FSM.applicationInstance,
                R.string.note_info_attachment_size_exceed_error
            ),
            file.name, maxSizeInMB
        )
        Toast.makeText(FSM.applicationInstance, message, Toast.LENGTH_SHORT).show()
    }

    private fun showFileTooLargeToast(name: String, size: Float, max: Int) {
        // Unlike showFileTooLargeError, the log text includes the measured size in MB.
        ZennonixTracker.log(Exception(" Size of the file " + name + " is " + size +
                " MB which exceeds the limit of " + max + " MB"))
        val message = String.format(
            StringUtils.getStringValue(FSM.applicationInstance, R.string.note_info_attachment_size_exceed_error),
            name, max
        )
        Toast.makeText(FSM.applicationInstance, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Displays a dialog to confirm saving a new note whose attachments exceed the limit.
     * Parameters:
     * @param title New note title
     * @param text New note description
     */
    private fun showSplitNoteDialog(title: String, text: String) {
        try {
            // The dialog is not cancelable, so only Proceed or Cancel closes it. Proceed saves
            // with all attachments through the same postAttachmentInfo path; Cancel leaves the
            // editor as saveNote restored it.
            val builder = androidx.appcompat.app.AlertDialog.Builder(requireContext())
            val noteAlertDeleteDialogBinding = ClearFilterLayoutBinding.inflate(layoutInflater)
            noteAlertDeleteDialogBinding.summary.text = (StringUtils.getStringValue(FSM.applicationInstance, R.string.note_info_split_note_desc,   viewModel!!.attachments.length()))
            noteAlertDeleteDialogBinding.proceed.text = (StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_proceed) )
            noteAlertDeleteDialogBinding.head.text = (StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_split_note) )
            builder.setView(noteAlertDeleteDialogBinding.root)
            builder.setCancelable(false)
            val alertDialog = builder.create()
            ViewUtils.clearWindowBackground(alertDialog)
            noteAlertDeleteDialogBinding.proceed.setOnClickListener {
                alertDialog.dismiss()
                postAttachmentInfo(title, text)
            }
            noteAlertDeleteDialogBinding.cancel.setOnClickListener{
                alertDialog.dismiss()
            }
            alertDialog.show()
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }


    /**
     * Filters attachments based on the provided search query.
     *
     * Performs case-insensitive matching on attachment names.
     *
     * Parameters:
     * @param searchedText keyword used to filter attachments
     *
     * @return JSONArray containing matched attachments
     */
    private fun filterAttachments(searchedText: String): JSONArray {
        val filteredAttachments = JSONArray()
        try {
            val attachments = viewModel?.attachments
            if (attachments != null){
                for (i in 0 until attachments.length()) {
                    val item = attachments.getJSONObject(i)
                    // File_Name is cast to String. An entry without it throws, which ends the loop
                    // and returns the matches found so far.
                    val itemName = item["File_Name"] as String
                    // Case-insensitive substring match in the default locale: the query "PDF"
                    // matches "Report.pdf".
                    if (itemName.lowercase(Locale.getDefault()).contains(searchedText.lowercase(Locale.getDefault()))) {
                        filteredAttachments.put(item)
                    }
                }
            }
        }catch (e:Exception){
            ZennonixTracker.log(e)
        }
        return filteredAttachments
    }

    //get mentions suggestions
    private fun getMentionSuggestions(
        fragment: CreateNoteFragment,
        queryToken: QueryToken
    ): List<String> {
        val tokens: MutableList<String> = ArrayList()
        // Only tokens typed with the explicit mention character produce a bucket; any other token
        // returns an empty list, and no load is scheduled.
        if (queryToken.hasExplicitChar()) {
            val handler = Handler(Looper.getMainLooper())
            tokens.add(PEOPLE_DATABASE)
            try {
                val runnableCode = Runnable { loadMentionSuggestions(queryToken, fragment) }
                // Loading is posted 10 ms later on the main looper, after this method has returned
                // the bucket list to getSuggestions.
                handler.postDelayed(runnableCode, 10)
            } catch (e: Exception) {
                ZennonixTracker.log(e)
            }
        }
        return tokens
    }

    private fun loadMentionSuggestions(
        queryToken: QueryToken,
        fragment: CreateNoteFragment
    ) {
        try {
            // Filtering runs against the user mentions held in the view model. The result is kept
            // so that refreshMentionList can replay its query.
            val tempMentionList =
                MediaTypeChecker.filterMentions(queryToken, viewModel!!.userMentions)
            fragment.mentionSuggestions = SuggestionsResult(
                queryToken,
                tempMentionList
            )
            if (fragment.mentionAdapter != null) {
                fragment.mentionAdapter!!.addSuggestions(
                    fragment.mentionSuggestions!!,
                    PEOPLE_DATABASE,
                    binding!!.userTagText.getEdittext()
                )
            }
            if (resetSelectionPending) {
                binding!!.suggestionsList.setSelection(0)
                resetSelectionPending = false
            }
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    override fun getSuggestions(queryToken: QueryToken): List<String> {
        try {
            // Buckets from queryReceiver are announced to the adapter. The method itself always
            // returns an empty list, because the results reach the adapter separately.
            if (queryReceiver != null) {
                val buckets = queryReceiver!!.getSuggestions(queryToken)
                mentionAdapter!!.onQueryTokenReceived(queryToken,buckets)
            }
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
        return emptyList()
    }

    override fun onSuggestionsResult(result: SuggestionsResult, bucket: String) {
        postMentionUpdate(result, bucket)
    }

    private fun updateMentionSuggestions(
        fragment: CreateNoteFragment,
        result: SuggestionsResult,
        bucket:String
    ) {
        // Runs on the main looper, posted by postMentionUpdate.
        try {
            if (fragment.mentionAdapter != null) {
                fragment.mentionAdapter!!.addSuggestions(
                    result,
                    bucket,
                    binding!!.userTagText.getEdittext()
                )
            }

            if (resetSelectionPending) {
                binding!!.suggestionsList.setSelection(0)
                resetSelectionPending = false
            }
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    inner class HorizontalAdapter
    /**
     * Constructor for HorizontalAdapter.
     *
     * @param attachments JSONArray containing attachment data
     */(var attachments: JSONArray) :
        RecyclerView.Adapter<NoteDetailFragment.ItemViewHolder>() {
        // The view holder type is shared with NoteDetailFragment.
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteDetailFragment.ItemViewHolder {
            val  binding =
                NotesAttachmentItemBinding.inflate(getLayoutInflater(), parent, false)
            return NoteDetailFragment.ItemViewHolder(binding)
        }

        /**
         * Opens the preview page for the attachment at the given position.
         * Parameters:
         * @param position Position of the attachment in the list
         * @param attach Attachment data
         *
         * Remarks:
         * - When offline, shows a toast instead if the file is not available locally.
         */
        @SuppressLint("StringFormatInvalid")
        fun openAttachment(position: Int, attach: JSONObject) {
            try {
                // Offline, the file must exist locally. Unsynced records use ImagePath or
                // offlineAttachmentsDir/<id>_<name>; synced ones use attachmentsDir/<id>_<name>.
                // Online, no check is made before the preview opens.
                if(ApplicationUtil.shouldUseOfflineMode()){
                    val name = attach.optString("File_Name")
                    val fileName = attach.optString("id") + "_"+name
                    val imageFile = if(attach.optBoolean("isNotSynced")){
                        val tempURL = DataFormatter.getStringField(attach, "ImagePath", "")
                        if(tempURL.isNotEmpty()) File(DataFormatter.getStringField(attach, "ImagePath", "")) else File(FileUtils.offlineAttachmentsDir, fileName)
                    }else{
                        File(FileUtils.attachmentsDir, fileName)
                    }
                    if(!imageFile.exists()){
                        Toast.makeText(requireContext(),StringUtils.getStringValue(FSM.applicationInstance,R.string.note_info_attachment_cannot_downloaded_offline), Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                val fragment: Fragment = AttachmentPreviewFragment()
                val args = Bundle()
                // Position is the row index in this adapter's array, which during a search is the
                // filtered list.
                args.putInt("Position", position)
                args.putString("Page", "Create")

                // The note text is stored in the view model before this view is replaced.
                viewModel!!.setNoteContent(binding!!.userTagText.getText().toString())
                fragment.arguments = args
                val containerId =
                    if (moduleType == "Report Create") R.id.new_report_page else R.id.detail_page
                requireActivity().supportFragmentManager.beginTransaction()
                    .setCustomAnimations(
                        R.anim.slide_from_right, R.anim.slide_to_left,
                        R.anim.slide_from_left, R.anim.slide_to_right
                    )
                    .replace(
                        containerId, fragment
                    )
                    .addToBackStack(null)
                    .commit()
            } catch (e: Exception) {
                ZennonixTracker.log(e)
            }
        }

        fun setFilteredAttachments(attachments: JSONArray) {
            try {
                // Parsing a string copy gives the adapter its own array, so later appends to the
                // view model's array appear only after the next refresh.
                this.attachments = JSONArray(attachments.toString())
                notifyDataSetChanged()
            } catch (e: Exception) {
                ZennonixTracker.log(e)
            }
        }

        override fun getItemCount(): Int {
            return attachments.length()
        }

        override fun onBindViewHolder(holder: NoteDetailFragment.ItemViewHolder, position: Int) {
            try{
                // Each row gets a fixed 89dp by 153dp size from dimension resources.
                holder.binding.attachItemLay.getLayoutParams().height =
                    FSM.applicationInstance.resources.getDimension(R.dimen.height_89dp).toInt()
                holder.binding.attachItemLay.getLayoutParams().width =
                    FSM.applicationInstance.resources.getDimension(R.dimen.width_153dp).toInt()
                val res = attachments.getJSONObject(position)
                val filename = res["File_Name"] as String
                var extension = res["Extension"] as String
                // A record with an empty Extension falls back to the part after the last dot of
                // its file name.
                if(extension.isEmpty()){
                    val parts = Regex("\\.").split(filename, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
                    extension = parts[parts.size - 1]
                }
                // Size is read as a string and holds KB. Worked example: 1536 is shown as 1536 /
                // 1024 = 1.5 MB, formatted to two places, while 512 stays 512 KB.
                val initialSize = res.getString("Size")
                holder.binding.attachName.text = filename

                if (initialSize.isNotEmpty()) {
                    val size = initialSize.toFloat()
                    if (size > 1024) {
                        holder.binding.size.text = StringUtils.getStringValue(requireContext(), R.string.common_text_size) + ": " + DataFormatter.formatNumberEnglish(
                            (size / 1024).toDouble(),
                            2
                        ) + " MB"
                    } else {
                        holder.binding.size.text = StringUtils.getStringValue(requireContext(), R.string.common_text_size) + ": " + DataFormatter.formatNumberEnglish(
                            size.toDouble(),
                            2
                        ) + " KB"
                    }
                }
                MediaTypeChecker.applyFileType(
                    "",
                    extension,
                    holder.binding.attachName,
                    null
                )
                holder.binding.previewLay.visibility = View.VISIBLE
                val tempURL = DataFormatter.getStringField(res, "ImagePath", "")
                // Without ImagePath, the file path is built the same way as in openAttachment.
                // Previews are looked up as <id>_Preview.jpg in previewsDir.
                val tempPath = if(tempURL.isEmpty()){
                    if(res.optBoolean("isNotSynced", false)) File(FileUtils.offlineAttachmentsDir, res.optString("id") + "_" + filename).absolutePath
                    else File(FileUtils.attachmentsDir, res.optString("id") + "_" + filename).absolutePath
                }else tempURL
                val file = File(FileUtils.previewsDir, res.optString("id")+"_Preview"+".jpg")
                MediaTypeChecker.loadPreview(requireContext(), file, holder.binding.attachmentImg, holder.binding.noPreviewImg, extension, tempPath)
                holder.binding.attachMenu.visibility = View.VISIBLE

                holder.binding.attachMenu.setOnClickListener {
                    try {
                        holder.binding.attachMenu.setImageDrawable(
                            ResourcesCompat.getDrawable(requireActivity().resources, R.drawable.menu_selected_icon, null)
                        )

                        val menu = ListPopupWindow(requireActivity())
                        // The popup width is set in pixels.
                        menu.setWidth(400)

                        val menuItems: ArrayList<String> = ArrayList()
                        menuItems.add(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_delete))
                        menuItems.add(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_details))
                        menuItems.add(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_action_preview))

                        menu.setOnItemClickListener(AdapterView.OnItemClickListener { parent: AdapterView<*>?, view: View?, which: Int, id: Long ->
                            try {
                                // The chosen row is matched by its localized label,
                                // case-insensitively.
                                val item = menuItems[which]

                                if (item.equals(
                                        StringUtils.getStringValue(requireContext(), R.string.common_action_delete),
                                        true
                                    )
                                ) {

                                    try{
                                    val imagePath = DataFormatter.getStringField(res, "ImagePath", "")
                                    // A record with ImagePath is a local file: it is removed from
                                    // the list and deleted from disk at once, without
                                    // confirmation. A record without it needs edit permission and
                                    // goes through the confirmation in onDeleteClickFromAdapter.
                                    if(imagePath.isNotEmpty()){
                                        removeAttachmentAsync(DataFormatter.getStringField(res, "ImagePath", ""))
                                        FileUtils.deleteFile(File(DataFormatter.getStringField(res, "ImagePath", "")))
                                    }else{
                                        val bottomSheetBean = viewModel!!.selectedNote
                                        val attachmentId = DataFormatter.getStringField(res, "id", "")
                                        if (attachmentId.isNotEmpty()) {
                                            if (PermissionUtils.canEditNote(bottomSheetBean)) {
                                                // The second argument is the selected note's id.
                                                onDeleteClickFromAdapter(res, bottomSheetBean.id.toString())
                                            } else {
                                                Toast.makeText(
                                                    context,
                                                    R.string.common_info_no_permission_contact_admin,
                                                    Toast.LENGTH_SHORT
                                                ).show()
                                            }
                                        }
                                    }
                                    } catch (e: Exception) {
                                        ZennonixTracker.log(e)
                                    }


                                } else if (item.equals(
                                        StringUtils.getStringValue(requireContext(), R.string.common_action_preview),
                                        true
                                    )
                                ) {
                                    openAttachment(position, res)
                                } else if (item.equals(
                                        StringUtils.getStringValue(requireContext(), R.string.common_action_details),
                                        true
                                    )
                                ) {

                                    val attachmentDialog = NotesListFragment.Companion.DetailsBottomDialog(requireActivity(), true)
                                    attachmentDialog.showJsonAttachment(res, null, viewModel?.parentModule!!)
                                }

                                // The menu closes after any choice, and its dismiss listener
                                // restores the unselected icon.
                                menu.dismiss()

                            } catch (e: Exception) {
                                ZennonixTracker.log(e)
                            }
                        })

                        // Anchored to the menu icon and aligned to its end edge.
                        menu.setAnchorView(holder.binding.attachMenu)
                        menu.setDropDownGravity(Gravity.END)

                        val adapter: ActionListAdapter = ActionListAdapter(
                            requireActivity(), menuItems, R.layout.sheet_action_popup
                        )
                        menu.setAdapter(adapter)
                        menu.setOnDismissListener {
                            holder.binding.attachMenu.setImageDrawable(
                                ResourcesCompat.getDrawable(requireActivity().resources, R.drawable.menu_not_selected, null)
                            )
                        }
                        menu.show()
                    } catch (e: Exception) {
                        ZennonixTracker.log(e)
                    }
                }
                holder.binding.previewLay.setOnClickListener {
                    openAttachment(position, res)
                }
            } catch (e: Exception) {
                ZennonixTracker.log(e)
            }
        }

    }

    /**
     * The second parameter receives the selected note's id from the adapter and passes it on
     * unchanged. Cancel only closes the dialog. OK enters the loading state; the updatedNoteId
     * observer in bindListeners is the code that ends it.
     */
    fun onDeleteClickFromAdapter(res: JSONObject, moduleType: String) {
        val builder = androidx.appcompat.app.AlertDialog.Builder(requireContext())
        builder.setTitle(StringUtils.getStringValue(FSM.applicationInstance, R.string.common_text_alert_head))
        builder.setMessage(R.string.note_info_deleted_data_not_retrieve)

        builder.setNegativeButton(
            R.string.common_action_cancel
        ) { dialog: DialogInterface, which: Int -> dialog.dismiss() }

        builder.setPositiveButton(R.string.common_action_ok){dialog, which ->
            binding!!.loading.visibility = View.VISIBLE
            binding!!.scrollView.visibility = View.GONE
            binding!!.bottomLay.visibility = View.GONE
            deleteAttachmentRecord(res, moduleType)
        }
        builder.show()

    }

    private fun deleteAttachmentRecord(attachment: JSONObject, moduleType: String) {
        try{
            val moduleId = DataFormatter.getStringField(attachment, "id", "")
            // isOnline and isNotSynced default to true when absent; the flag is true only if both
            // hold and no sync is reported in progress.
            val isSync = attachment.optBoolean("isOnline", true) &&
                    attachment.optBoolean("isNotSynced", true) &&
                    !MediaTypeChecker.isSyncInProgress(requireActivity())
            // The call is posted to the main looper with the attachment id and the id received
            // from onDeleteClickFromAdapter.
            Handler(Looper.getMainLooper()).post {
                viewModel!!.renameAttachment(moduleId, moduleType, true, null, isSync)
            }
        }catch(e:Exception){
            ZennonixTracker.log(e)
        }
    }

    private fun removeAttachmentAsync(id: String) {
        Thread{removeAttachmentFromList(this, id)}.start()
    }

    /**
     * Builds a new array without entries whose ImagePath or id equals the given value,
     * case-insensitively, and stores it back. Local deletes pass a path; the delete observer
     * passes an id.
     */
    @Synchronized
    private fun removeAttachmentFromList(fragment: CreateNoteFragment, id: String) {
        try {
            val attachments = fragment.viewModel!!.attachments
            val array = JSONArray()
            if (attachments != null) {
                val length = attachments.length()
                for (i in 0 until length) {
                    val res = attachments[i] as JSONObject
                    val tempURL = DataFormatter.getStringField(res, "ImagePath", "")
                    val moduleId = DataFormatter.getStringField(res, "id", "")
                    if (!id.equals(
                            tempURL,
                            true
                        ) && !id.equals(moduleId, true)
                    ) array.put(
                        res
                    )
                }
                fragment.viewModel!!.setAttachments(array)
                fragment.notifyAttachmentsChanged()
            }
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    /**
     * Clears the search field focus when a touch happens outside of it.
     */
    fun clearSearchFocusOnTouch(event: MotionEvent) {
        // Touches inside the field keep its focus. A touch outside clears it and re-runs
        // updateAttachmentSection, so the count label returns when the text is empty.
        try {
            val rect = Rect()
            binding?.searchField?.getGlobalVisibleRect(rect)
            if (!rect.contains(event.rawX.toInt(), event.rawY.toInt())) {
                binding?.searchField?.clearFocus()
                updateAttachmentSection()
            }
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    /**
     * Shows or hides the mention suggestions UI.
     *
     * Parameters:
     * @param visible whether suggestions should be visible
     *
     * Remarks:
     * - Applies only if visibility state differs from current state.
     * - Controls suggestion-related views (container and list).
     * - Notifies the mention field listener when shown/hidden.
     * - Triggers layout and redraw after state change.
     */
    private fun setSuggestionsVisible(visible: Boolean) {
        try {
            // isSuggestionsVisible reads the card's visibility, so repeated calls with the same
            // value do nothing. Hiding sets only the card to GONE; showing sets both the card and
            // the list to VISIBLE.
            if(visible != isSuggestionsVisible){
                if (binding!!.userTagText.getEdittext() != null) {
                    if (visible) {
                        binding!!.userTagText.toggleSuggestions(true)
                        binding!!.suggestionsCard.visibility = View.VISIBLE
                        binding!!.suggestionsList.visibility = View.VISIBLE
                        if (binding!!.userTagText.suggestionsListener != null) {
                            binding!!.userTagText.suggestionsListener!!.onShown()
                        }
                    } else {
                        binding!!.userTagText.toggleSuggestions(false)
                        binding!!.suggestionsCard.visibility = View.GONE
                        if (binding!!.userTagText.suggestionsListener != null) {
                            binding!!.userTagText.suggestionsListener!!.onHidden()
                        }
                    }
                    binding!!.userTagText.requestLayout()
                    binding!!.userTagText.invalidate()
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    /**
     * Posting to the main looper lets saveNote's background thread and the split dialog start the
     * save in the same way.
     */
    private fun postAttachmentInfo( title: String,  description: String) {
        try{
            Handler(Looper.getMainLooper()).post{
                showAttachmentInfo(this, title, description)
            }
        }catch(e:Exception){
            ZennonixTracker.log(e)
        }
    }

    /**
     * Derived from the card view on every read. It dereferences binding, so reading it when there
     * is no view throws.
     */
    private val isSuggestionsVisible: Boolean
        /**
         * Returns true if mention suggestions are currently visible.
         */
        get() = binding!!.suggestionsCard.visibility == View.VISIBLE
}

/**
 * Gives the bottom sheet behavior its view type, since the sheet root is a RelativeLayout.
 */
private typealias RelativeLayoutAlias = android.widget.RelativeLayout
