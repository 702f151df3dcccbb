package app.garrotor

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import address.fetch.AddressListFragment
import app.analytics3.ZennonixTracker
import app.attachments3.AttachmentsListFragment
import app.fetch.FetchRecordUseCase
import app.notes.DataFormatter
import app.notes.SingleLiveEvent
import app.permissions.PermissionUtils
import app.relatedlist.RelatedListFragment
import app.strings.ModulesSingleton
import app.ui.RecordDetailFragment
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment
import com.zoho.platform.fsm.usecase.DeleteRecordUseCase
import com.zoho.platform.fsm.usecase.UseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import org.json.JSONArray
import org.json.JSONObject
import request.FlagRequest
import request.PayloadRequest

/**
 * State of the contact detail screen: the contact record, its tabs, and the flags of the header
 * buttons (add note, add address, add attachment) that follow the selected tab.
 */
class ContactsViewModel : ViewModel() {
    var contactId: String? = null
    var errorMessage: String? = null
    var deleteErrorMessage: String? = null
    /** Built once by initialize; tab positions index into it. */
    @JvmField
    val fragments = ArrayList<Fragment>()
    var tabPosition = 0
        set(value) {
            field = value
            updateTabFlags()
        }

    /** The loaded contact; null until the fetch succeeds. */
    val contactRecord = MutableLiveData<JSONObject>()
    /** True when a fetch ended without a record, so the skeletons stop. */
    val detailsLoaded = MutableLiveData<Boolean>()
    private val recordLoaded = MutableLiveData<Boolean>()
    /** True while the attachments tab is shown: its list then loads. */
    val loadingState = MutableLiveData<Boolean>()
    val parentLoading = MutableLiveData<Boolean>()
    val noteLoader = MutableLiveData<Boolean>()
    /** The add-attachment button was tapped: the attachments tab opens its create page. */
    val refreshEvent = SingleLiveEvent<Boolean>()
    val notesVisible = MutableLiveData<Boolean>()
    val attachmentsVisible = MutableLiveData<Boolean>()
    val addNotesEnabled = MutableLiveData<Boolean>()
    val addAddressEnabled = MutableLiveData<Boolean>()
    val attachmentsEnabled = MutableLiveData<Boolean>()
    val openNotesEvent = SingleLiveEvent<Boolean>()
    val launchIntentEvent = SingleLiveEvent<Intent>()
    val errorState = MutableLiveData<Boolean>()
    val deleteResult = SingleLiveEvent<Boolean>()

    /** True once the contact is loaded, false when the load failed. */
    fun getRecordLoaded(): MutableLiveData<Boolean> = recordLoaded

    fun getLoading(): MutableLiveData<Boolean> = loadingState

    /** The fragment of the selected tab, or null before the tabs are built. */
    fun getCurrentFragment(): Fragment? = fragments.getOrNull(tabPosition)

    /**
     * Builds the tabs from the contact's related-list layout (the details tab first, then the
     * sections in sequence order) and loads the contact.
     */
    fun initialize() {
        try {
            if (fragments.isEmpty()) {
                val args = Bundle()
                args.putString("module", "Contacts")
                args.putString("layout", "Contact Read layout pattern_New")
                args.putString("id", contactId)
                fragments.add(RecordDetailFragment().also { it.arguments = args })
                val layout = PermissionUtils.getSyncData("Contact related lists_New")
                if (layout.isNotEmpty()) {
                    val sections = DataFormatter.sortSectionsBySequence(JSONArray(layout))
                    for (i in 0 until sections.length()) {
                        val tab: Fragment = when (sections.getJSONObject(i).getString("api_name")) {
                            "Notes" -> NotesListFragment()
                            "Attachments" -> AttachmentsListFragment()
                            "Addresses" -> AddressListFragment()
                            "fsm_relatedlist" -> RelatedListFragment()
                            else -> continue
                        }
                        tab.arguments = args
                        fragments.add(tab)
                    }
                }
            }
        } catch (e: Exception) {
            ZennonixTracker.logThrowable(e)
        }
        loadRecord()
    }

    fun refreshRecord() = loadRecord()

    private fun loadRecord() {
        val id = contactId ?: return
        val request = FlagRequest.FlagBuilder()
            .setEntityName("FETCH")
            .setSortOrder(0)
            .setDisplayText("ONLINE_ONLY")
            .build()
        UseCaseHandler.getInstance(FSM.instance).execute(FetchRecordUseCase(), request,
            FetchRecordUseCase.RequestValues(id, "Contacts"),
            object : UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues> {
                override fun onSuccess(response: FetchRecordUseCase.ResponseValues?) {
                    val data = response?.getData()
                    if (data != null) {
                        contactRecord.value = data
                        recordLoaded.value = true
                    } else {
                        detailsLoaded.value = true
                        recordLoaded.value = false
                    }
                }

                override fun onError(error: ZennonixTracker) {
                    if (error.errorCode == 204) {
                        errorMessage = StringUtils.getStringValue(FSM.instance,
                            R.string.common_info_no_record_access, ModulesSingleton.getModuleName("Contacts", true))
                        errorState.value = true
                    }
                    detailsLoaded.value = true
                    recordLoaded.value = false
                }
            })
    }

    /**
     * Deletes the contact; a contact still used as a lookup elsewhere keeps the server's message
     * in deleteErrorMessage.
     */
    fun deleteRecord() {
        val request = PayloadRequest.Builder()
            .setEntityName("ACTION")
            .setSortOrder(0)
            .setDisplayText("ONLINE_ONLY")
            .build()
        UseCaseHandler.getInstance(FSM.instance).execute(DeleteRecordUseCase(), request,
            DeleteRecordUseCase.DeleteRequestValues(contactId, "Contacts"),
            object : UseCase.UseCaseCallback<DeleteRecordUseCase.DeleteResponseValues> {
                override fun onSuccess(response: DeleteRecordUseCase.DeleteResponseValues?) {
                    deleteResult.value = true
                }

                override fun onError(error: ZennonixTracker) {
                    if (error.detail.equals("RECORD_LOOKUP_IN_OTHER_MODULE", true)) {
                        deleteErrorMessage = error.message
                    }
                    deleteResult.value = false
                }
            })
    }

    fun requestAddAttachments() {
        refreshEvent.value = true
    }

    fun triggerAddNotes() {
        openNotesEvent.value = true
    }

    /** A frozen account may not add anything. */
    fun resetOnFreeze() {
        addNotesEnabled.value = false
        addAddressEnabled.value = false
        attachmentsEnabled.value = false
    }

    private fun updateTabFlags() {
        val current = getCurrentFragment()
        addNotesEnabled.value = current is NotesListFragment
        addAddressEnabled.value = current is AddressListFragment
        attachmentsEnabled.value = current is AttachmentsListFragment
        loadingState.value = current is AttachmentsListFragment
        notesVisible.value = current is NotesListFragment
    }
}
