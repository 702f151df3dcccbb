package contacts;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import address.fetch.AddressListFragment;

import app.analytics3.ZennonixTracker;
import app.attachments3.AttachmentsListFragment;
import app.fetch.FetchRecordUseCase;
import app.notes.AppConstants;
import app.notes.DataFormatter;
import app.notes.SingleLiveEvent;
import app.permissions.PermissionUtils;
import app.relatedlist.RelatedListFragment;
import app.strings.ModulesSingleton;
import app.ui.RecordDetailFragment;

import billing.BillingTabFragment;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment;
import com.zoho.platform.fsm.usecase.DeleteRecordUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import request.FlagRequest;
import request.PayloadRequest;

/**
 * State of the contact detail screen (ContactDetailActivity and the tabs it hosts): the contact's
 * record, its tab fragments, the flags that show the add-notes, add-address and add-attachments
 * buttons, and the events of delete, errors and intents. Holders are created by their getters.
 */
public class ContactsViewModel extends ViewModel {
    public ArrayList<Fragment> fragments = new ArrayList<>();
    private String contactId;
    private String errorMessage;
    private String deleteErrorMessage;
    private int tabPosition;

    private MutableLiveData<JSONObject> contactRecord;
    private MutableLiveData<Boolean> detailsLoaded;
    private MutableLiveData<Boolean> loading;
    private MutableLiveData<Boolean> errorState;
    private MutableLiveData<Boolean> addNotesEnabled;
    private MutableLiveData<Boolean> addAddressEnabled;
    private MutableLiveData<Boolean> attachmentsEnabled;
    private SingleLiveEvent<Boolean> openNotesEvent;
    private SingleLiveEvent<Boolean> refreshEvent;
    private SingleLiveEvent<Boolean> deleteResult;
    private SingleLiveEvent<Intent> launchIntentEvent;

    /** Builds the tabs once and fetches the contact when its id is known. */
    public void initialize() {
        setupTabs();
        if (contactId != null && !contactId.isEmpty()) {
            fetchRecord();
        }
    }

    public void refreshRecord() {
        getLoading().setValue(true);
        fetchRecord();
    }

    /**
     * The details tab first, then one tab per related list of the synced layout in its sequence;
     * with no synced layout: details, addresses, notes, related list.
     */
    private void setupTabs() {
        if (!fragments.isEmpty()) {
            return;
        }
        try {
            Bundle args = new Bundle();
            args.putString("module", "Contacts");
            args.putString("layout", AppConstants.contactReadLayout);
            args.putString("id", contactId);
            Fragment details = new RecordDetailFragment();
            details.setArguments(args);
            fragments.add(details);
            String sections = PermissionUtils.getSyncData(AppConstants.contactGarroTorLabel);
            if (sections == null || sections.isEmpty()) {
                addTab(new AddressListFragment(), args);
                addTab(new NotesListFragment(), args);
                addTab(new RelatedListFragment(), args);
                return;
            }
            JSONArray sequence = DataFormatter.sortSectionsBySequence(new JSONArray(sections));
            for (int i = 0; i < sequence.length(); i++) {
                JSONObject section = sequence.getJSONObject(i);
                switch (section.getString("api_name")) {
                    case "Addresses":
                        addTab(new AddressListFragment(), args);
                        break;
                    case "Notes":
                        addTab(new NotesListFragment(), args);
                        break;
                    case "Attachments":
                        addTab(new AttachmentsListFragment(), args);
                        break;
                    case "Billing":
                        if (BillingTabFragment.hasRecords()) {
                            Bundle billingArgs = new Bundle(args);
                            billingArgs.putString("tab_id", section.optString("id"));
                            addTab(new BillingTabFragment(), billingArgs);
                        }
                        break;
                    case "fsm_relatedlist":
                        addTab(new RelatedListFragment(), args);
                        break;
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    private void addTab(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        fragments.add(fragment);
    }

    /**
     * Publishes the record on success. detailsLoaded turns true when no record comes: no data, an
     * error (204 also sets the no-access message) or an exception.
     */
    public void fetchRecord() {
        try {
            FlagRequest request = new FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build();
            UseCaseHandler.getInstance(FSM.instance).execute(new FetchRecordUseCase(), request,
                    new FetchRecordUseCase.RequestValues(contactId, "Contacts"),
                    new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                        @Override
                        public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                            getLoading().setValue(false);
                            if (responseValue.getData() != null) {
                                getContactRecord().setValue(responseValue.getData());
                            } else {
                                getDetailsLoaded().setValue(true);
                            }
                        }

                        @Override
                        public void onError(ZennonixTracker errorResponse) {
                            getLoading().setValue(false);
                            if (errorResponse.errorCode == 204) {
                                setErrorMessage(StringUtils.getStringValue(FSM.instance, R.string.common_info_no_record_access,
                                        ModulesSingleton.getModuleName("Contacts", true)));
                                getErrorState().setValue(true);
                            }
                            getDetailsLoaded().setValue(true);
                        }
                    });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getDetailsLoaded().setValue(true);
        }
    }

    /**
     * Delivers the outcome through deleteResult; a RECORD_LOOKUP_IN_OTHER_MODULE error keeps the
     * server's message for the dialog.
     */
    public void deleteRecord() {
        PayloadRequest request = new PayloadRequest.Builder()
                .setEntityName("ACTION")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        UseCaseHandler.getInstance(FSM.instance).execute(new DeleteRecordUseCase(), request,
                new DeleteRecordUseCase.DeleteRequestValues(contactId, "Contacts"),
                new UseCase.UseCaseCallback<DeleteRecordUseCase.DeleteResponseValues>() {
                    @Override
                    public void onSuccess(DeleteRecordUseCase.DeleteResponseValues responseValues) {
                        getDeleteResult().setValue(true);
                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        try {
                            String body = errorResponse.message;
                            if (errorResponse.errorCode != 500 && body != null) {
                                JSONObject error = new JSONObject(body);
                                if (error.has("data")) {
                                    error = error.getJSONArray("data").getJSONObject(0);
                                }
                                if ("RECORD_LOOKUP_IN_OTHER_MODULE".equals(error.optString("code")) && error.has("message")) {
                                    setDeleteErrorMessage(error.getString("message"));
                                }
                            }
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                        getDeleteResult().setValue(false);
                    }
                });
    }

    /** A freeze (inactive user) takes the add buttons away until the tab is chosen again. */
    public void resetOnFreeze() {
        getAddNotesEnabled().setValue(false);
        getAddAddressEnabled().setValue(false);
        getAttachmentsEnabled().setValue(false);
    }

    public void triggerAddNotes() {
        getOpenNotesEvent().setValue(true);
    }

    /** The attachments tab observes this event and opens the attachment form. */
    public void requestAddAttachments() {
        getRefreshEvent().setValue(true);
    }

    /** The selected tab; the add buttons follow the kind of tab it is. */
    public void setTabPosition(int position) {
        tabPosition = position;
        Fragment current = getCurrentFragment();
        getAddNotesEnabled().setValue(current instanceof NotesListFragment);
        getAddAddressEnabled().setValue(current instanceof AddressListFragment);
        getAttachmentsEnabled().setValue(current instanceof AttachmentsListFragment);
    }

    public int getTabPosition() {
        return tabPosition;
    }

    /** Null when no tab stands at the selected position. */
    public Fragment getCurrentFragment() {
        return tabPosition >= 0 && tabPosition < fragments.size() ? fragments.get(tabPosition) : null;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getDeleteErrorMessage() {
        return deleteErrorMessage;
    }

    public void setDeleteErrorMessage(String deleteErrorMessage) {
        this.deleteErrorMessage = deleteErrorMessage;
    }

    public MutableLiveData<JSONObject> getContactRecord() {
        if (contactRecord == null) contactRecord = new MutableLiveData<>();
        return contactRecord;
    }

    public MutableLiveData<Boolean> getDetailsLoaded() {
        if (detailsLoaded == null) detailsLoaded = new MutableLiveData<>();
        return detailsLoaded;
    }

    public MutableLiveData<Boolean> getLoading() {
        if (loading == null) loading = new MutableLiveData<>();
        return loading;
    }

    public MutableLiveData<Boolean> getErrorState() {
        if (errorState == null) errorState = new MutableLiveData<>();
        return errorState;
    }

    public MutableLiveData<Boolean> getAddNotesEnabled() {
        if (addNotesEnabled == null) addNotesEnabled = new MutableLiveData<>();
        return addNotesEnabled;
    }

    public MutableLiveData<Boolean> getAddAddressEnabled() {
        if (addAddressEnabled == null) addAddressEnabled = new MutableLiveData<>();
        return addAddressEnabled;
    }

    public MutableLiveData<Boolean> getAttachmentsEnabled() {
        if (attachmentsEnabled == null) attachmentsEnabled = new MutableLiveData<>();
        return attachmentsEnabled;
    }

    public SingleLiveEvent<Boolean> getOpenNotesEvent() {
        if (openNotesEvent == null) openNotesEvent = new SingleLiveEvent<>();
        return openNotesEvent;
    }

    public SingleLiveEvent<Boolean> getRefreshEvent() {
        if (refreshEvent == null) refreshEvent = new SingleLiveEvent<>();
        return refreshEvent;
    }

    public SingleLiveEvent<Boolean> getDeleteResult() {
        if (deleteResult == null) deleteResult = new SingleLiveEvent<>();
        return deleteResult;
    }

    public SingleLiveEvent<Intent> getLaunchIntentEvent() {
        if (launchIntentEvent == null) launchIntentEvent = new SingleLiveEvent<>();
        return launchIntentEvent;
    }
}
