/*
 * Drives a searchable list of contact suggestions whose picks become chips in a
 * ContactChipListBinder. onTextChange stores the typed text in searchString and asks the UI
 * handler, on the main thread, to re-render the list segment. getZPlatformListData either starts a
 * contact search for the given string or, with no string, clears the current and old list data.
 * Search results go through ContactsListUpdateHandler, while a failed search only resets the
 * loading flag. Clicking a suggestion adds a chip and submitting text looks a contact up by email,
 * both through static helpers on ContactChipListBinder.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.api.ZDPortalContactsAPI
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ASAPContact
import com.zoho.desk.asap.asap_tickets.repositorys.ContactsApiCallback
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder
import com.zoho.desk.platform.binder.core.ZPDiffUtil
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ContactListBinder(context: Context, private val viewModel: ContactChipListBinder) : ZDPortalListBinder(context) {

    private val moduleId = "1010"
    /**
     * Reset to false when the search string is null and when a search fails; internal, so other
     * classes in the module can read or set it.
     */
    internal var loading: Boolean = false

    /**
     * A non-null searchString, even an empty one, starts a search; null clears both lists and the
     * loading flag without calling onListSuccess.
     */
    override fun getZPlatformListData(onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit, onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit, searchString: String?, isLoadMore: Boolean) {
        searchString?.let {
            searchStringContacts(viewModel, onListSuccess, it)
        } ?: run {
            currentListData.clear()
            oldListData.clear()
            loading = false
        }
    }

    /**
     * Builds a new SearchableDiffUtil bound to this binder on each call.
     */
    override fun getDiffUtil(): ZPDiffUtil {
        return SearchableDiffUtil(this)
    }

    override fun initialize(data: Bundle?, onSuccess: () -> Unit, onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit, listUIHandler: ZPlatformOnListUIHandler, navigationHandler: ZPlatformOnNavigationHandler) {
        super.initialize(data, onSuccess, onFail, listUIHandler, navigationHandler)
        // Success is reported right after the superclass setup; no contact data is fetched before
        // the list segment is rendered.
        onSuccess.invoke()
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        // The superclass sees every action first; only "onSuggestionClick" with content pattern
        // data adds a chip, and other data types are ignored.
        if (actionKey == "onSuggestionClick") {
            (data as? ZPlatformContentPatternData)?.let { contentPattern ->
                ContactChipListBinder.addContactChip(viewModel, contentPattern)
            }
        }
    }

    override fun onTextChange(recordId: String, fieldName: String, value: String?) {
        super.onTextChange(recordId, fieldName, value)
        searchString = value
        // A new scope with its own SupervisorJob is made per text change and no reference is kept,
        // so quick typing cannot cancel earlier re-render requests.
        CoroutineScope(Dispatchers.IO + SupervisorJob()).launch {
            // Reload the list for the changed search text
            withContext(Dispatchers.Main) {
                uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
            }
        }
        // For null or blank text the view model's loading callback, if set, gets false; non-blank
        // text leaves the loading state to the search path.
        if(searchString.isNullOrBlank()) {
            viewModel.loadingStateCallback?.invoke(false)
        }
    }

    override fun onTextSubmit(recordId: String, fieldName: String, value: String?) {
        super.onTextSubmit(recordId, fieldName, value)
        value?.let {
            // The raw submitted value, untrimmed, is looked up; a null value does nothing.
            ContactChipListBinder.lookupContactByEmail(viewModel, it)
        }
    }

    override fun bindListItem(data: ZPlatformContentPatternData, initialData: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        return initialData.apply {
            // Each cast yields null when the row holds the other type, so a contact row binds null
            // to searchingLabel and a searching row binds null name, email and photo.
            val contact = (data.data as? ASAPContact)
            val searchingText= data.data as? String
            forEach {
                when (it.key) {
                    "ccChipNameLabel" -> {
                        // The label is bound against the current searchString, which may differ
                        // from the text the row was fetched for.
                        zdpCommonUtil.bindSearchResult(it, searchString, contact?.name)
                    }

                    "ccChipEmailLabel" -> {
                        zdpCommonUtil.bindSearchResult(it, searchString, contact?.email)
                    }

                    "ccChipHolderImageView" -> {
                        // Placeholder text comes from the contact name, shown with the photo URL;
                        // both are null for a non-contact row.
                        it.setImageData(deskCommonUtil.getPlaceHolderText(contact?.name), null, contact?.photoUrl, null)
                    }
                    "searchingLabel" -> {
                        it.setData(searchingText)
                    }

                }
            }
        }
    }

    override fun bindItems(data: ZPlatformContentPatternData, initialData: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData> {
        return initialData
    }

    /**
     * Null does nothing; otherwise the existing rows are published and a trimmed search request is
     * sent.
     */
    private fun searchStringContacts(viewModel: ContactChipListBinder, onListSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit, searchString: String?) {
        searchString?.let {
            // launch on Dispatchers.Main is dispatched rather than run inline, so the current rows
            // may be published after the request below has been sent.
            GlobalScope.launch(Dispatchers.Main) {
                // Publish the current list while the search request runs
                onListSuccess(currentListData)
            }
            // Results reach the list through this handler, which gets this binder, the list
            // callback and the view model.
            val onSuccess = ContactsListUpdateHandler(this, onListSuccess, viewModel)
            // A failed search ends the loading; the list keeps its rows.
            val onError: (ZDPortalException) -> Unit = { loading = false }
            val params = HashMap<String, String>()
            // Trimming makes " alice " and "alice" send the same searchStr, while bindListItem
            // still binds against the untrimmed searchString.
            params["searchStr"] = it.trim()
            ZDPortalContactsAPI.searchByAccount(ContactsApiCallback(onSuccess, onError), params)
        }
    }
}
