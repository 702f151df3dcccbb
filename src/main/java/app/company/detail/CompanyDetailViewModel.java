/*
 * Screen state for one company record of module "Accounts", held across configuration changes.
 * loadCompany stores the id and posts fetchCompany to the main looper; fetchCompany then publishes
 * the record through companyDetails, or sets dataLoaded to true when no record arrives. setupTabs
 * builds tabFragments once, from the synced section layout or from a default list.
 * updateTabVisibility maps the tab at a position to five Boolean flags. deleteCompany reports its
 * outcome through deleteResult. companyId is the shared key that setupTabs, fetchCompany and
 * deleteCompany all read, so loadCompany must run before them.
 */
package app.company.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import address.fetch.AddressListFragment;

import app.analytics3.ZennonixTracker;
import app.attachments3.AttachmentsListFragment;
import app.dashboard2.DashboardFragment;
import app.fetch.FetchRecordUseCase;
import app.notes.DataFormatter;
import app.permissions.PermissionUtils;
import app.relatedlist.RelatedListFragment;
import app.strings.ModulesSingleton;
import app.ui.RecordDetailFragment;

import billing.BillingTabFragment;

import contacts.ContactListFragment;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.Company;
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment;
import com.zoho.platform.fsm.usecase.DeleteRecordUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import request.FlagRequest;
import request.PayloadRequest;

import app.notes.SingleLiveEvent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds company detail state. Most LiveData and SingleLiveEvent fields are created lazily by their
 * getters, so read them through the getters.
 */
public class CompanyDetailViewModel extends ViewModel {
    /**
     * companyId is set only by loadCompany or setCompanyId, and companyName is filled from a
     * successful fetch; deleteError and errorMessage are written by the delete and fetch error
     * callbacks and are never cleared.
     */
    public String companyId,companyName,deleteError,errorMessage;
    /**
     * Tab order here sets the positions used by updateTabVisibility and getCurrentFragment;
     * setupTabs only fills the list while it is null or empty, so later calls keep the existing
     * tabs.
     */
    public ArrayList<Fragment> tabFragments = new ArrayList<>();
    public int selectedTab;

    public MutableLiveData<JSONObject> companyDetails = new MutableLiveData<>();
    /**
     * dataLoaded becomes true on every fetch path that does not publish companyDetails, which lets
     * the screen stop waiting when no record arrives.
     */
    public MutableLiveData<Boolean> addressesVisible,billingVisible,notesVisible,contactsVisible,attachmentsVisible,dataLoaded;
    /** Cleared by the note form once a note is saved. */
    public MutableLiveData<Boolean> noteLoader = new MutableLiveData<>();

    /**
     * backSignal and refreshSignal start null and are created only by their getters; goBack and
     * refresh use the fields directly, so those getters must run first.
     */
    public SingleLiveEvent<Intent> intentEvent;
    public SingleLiveEvent<Boolean> backSignal;
    public SingleLiveEvent<Boolean> refreshSignal;
    public SingleLiveEvent<Boolean> deleteResult = new SingleLiveEvent<>();
    public SingleLiveEvent<Boolean> reloadSignal;



    public CompanyDetailViewModel() {
        super();
    }
    public void loadCompany(String id) {
        // A null or empty id is ignored, which keeps any earlier companyId and skips the fetch.
        if(id != null && !id.isEmpty()) {
            setCompanyId(id);
            Runnable runFetchRecord = () -> fetchCompany();
            // Posting defers fetchCompany to a later main-thread message instead of running it
            // inside this call.
            new Handler(Looper.getMainLooper()).post(runFetchRecord);
        }
    }

    public void setDeleteError(String deleteError) {
        this.deleteError = deleteError;
    }

    public void setErrorMessage(String errorMessage){
        this.errorMessage=errorMessage;
    }

    public void setupTabs() {
        // One Bundle instance is handed to every fragment built here except the dashboard, which
        // gets its arguments from newInstance.
        try {
            Bundle args = new Bundle();
            args.putString("module", "Accounts");
            args.putString("layout", "Company Read layout pattern_New");
            args.putString("id", getCompanyId());
            args.putString("name", getCompanyName());
            if (tabFragments == null || tabFragments.isEmpty()) {
                String companySections = PermissionUtils.getSyncData("Company related lists_New");
                // No synced section layout: fall back to the default tabs
                if (companySections.isEmpty()) {
                    tabFragments = new ArrayList<>() {{
                        Fragment details = new RecordDetailFragment();
                        details.setArguments(args);
                        add(details);
                        Fragment lineItemListFragment = new ContactListFragment();
                        lineItemListFragment.setArguments(args);
                        add(lineItemListFragment);
                        Fragment addressListFragment = new AddressListFragment();
                        addressListFragment.setArguments(args);
                        add(addressListFragment);
                        Fragment notesListFragment = new NotesListFragment();
                        notesListFragment.setArguments(args);
                        add(notesListFragment);
                        Fragment relatedListFragment = new RelatedListFragment();
                        relatedListFragment.setArguments(args);
                        add(relatedListFragment);
                    }};
                    // Returning here skips the section loop below, because the default list
                    // already includes its own details tab.
                    return;
                }
                // Details is always the first tab; after it, each sorted section with a recognised
                // api_name adds one tab, and unknown names add none. For example, sections Notes,
                // Foo, Addresses give tabs details, notes, addresses.
                JSONArray sectionSequence = DataFormatter.sortSectionsBySequence(new JSONArray(companySections));
                Fragment details = new RecordDetailFragment();
                details.setArguments(args);
                tabFragments.add(details);
                for (int i = 0; i < sectionSequence.length(); i++) {
                    JSONObject items = sectionSequence.getJSONObject(i);
                    String apiName = items.getString("api_name");
                    switch (apiName) {
                        case "Billing":
                            // A Billing section adds a tab only when
                            // BillingTabFragment.hasRecords() is true, so later tab positions
                            // shift by one depending on that check.
                            if (BillingTabFragment.hasRecords()) {
                                Fragment tabFragment = new BillingTabFragment();
                                // tab_id goes into the shared args instance, the same object
                                // already passed to the tabs added before this one and to those
                                // added after it.
                                args.putString("tab_id", items.optString("id"));
                                tabFragment.setArguments(args);
                                tabFragments.add(tabFragment);
                            }
                            break;
                        case "Addresses":
                            Fragment adFragment = new AddressListFragment();
                            adFragment.setArguments(args);
                            tabFragments.add(adFragment);
                            break;
                        case "Notes":
                            Fragment tabFragment = new NotesListFragment();
                            tabFragment.setArguments(args);
                            tabFragments.add(tabFragment);
                            break;
                        case "Contacts":
                            Fragment contactsFragment = new ContactListFragment();
                            contactsFragment.setArguments(args);
                            tabFragments.add(contactsFragment);
                            break;
                        case "fsm_relatedlist":
                            Fragment relatedListFragment = new RelatedListFragment();
                            relatedListFragment.setArguments(args);
                            tabFragments.add(relatedListFragment);
                            break;
                        case "Attachments":
                            Fragment attachmentListFragment = new AttachmentsListFragment();
                            attachmentListFragment.setArguments(args);
                            tabFragments.add(attachmentListFragment);
                            break;
                        case "Dashboard":
                        case "fsm_dashboard":
                            Fragment dashboardFragment = DashboardFragment.newInstance("Accounts", getCompanyId());
                            tabFragments.add(dashboardFragment);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            // Bad layout JSON or a section without api_name ends the build here; tabs added before
            // the failure stay in the list, so the next call skips the build because the list is
            // no longer empty.
            ZennonixTracker.logThrowable(e);
        }
    }

    public void setSelectedTab(int position) {
        selectedTab = position;
    }

    /**
     * Each of the five flags is set on every call, so at most one is true. An out-of-range
     * position throws, is logged, and leaves all flags unchanged. For example, with the default
     * layout, position 2 is the address list, so only addressesVisible becomes true.
     */
    public void updateTabVisibility(int position) {
        try {
            Fragment currentFragment = tabFragments.get(position);
            if (currentFragment instanceof NotesListFragment) {
                getNotesVisible().setValue(true);
            }else {
                getNotesVisible().setValue(false);
            }
            if (currentFragment instanceof AddressListFragment) {
                getAddressesVisible().setValue(true);
            }else {
                getAddressesVisible().setValue(false);
            }
            if (currentFragment instanceof BillingTabFragment) {
                getBillingVisible().setValue(true);
            }else {
                getBillingVisible().setValue(false);
            }
            if (currentFragment instanceof ContactListFragment) {
                getContactsVisible().setValue(true);
            } else {
                getContactsVisible().setValue(false);
            }
            if (currentFragment instanceof AttachmentsListFragment) {
                getAttachmentsVisible().setValue(true);
            }else {
                getAttachmentsVisible().setValue(false);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void deleteCompany() {
        // The delete always targets the current companyId in module "Accounts"; deleteResult
        // reports the outcome.
        UseCaseHandler usecaseHandler = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest request = new PayloadRequest.Builder()
                .setEntityName("ACTION")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        DeleteRecordUseCase.DeleteRequestValues deleteRequestValues = new DeleteRecordUseCase.DeleteRequestValues(getCompanyId(), "Accounts");
        usecaseHandler.execute(new DeleteRecordUseCase(), request, deleteRequestValues, new UseCase.UseCaseCallback<DeleteRecordUseCase.DeleteResponseValues>() {
            @Override
            public void onError(final ZennonixTracker errorResponse) {
                try {
                    String responseString = errorResponse.message;
                    // The body is parsed only when the error code is not 500 and a message is
                    // present; otherwise it goes straight to the false result.
                    if (errorResponse.errorCode != 500 && responseString != null) {
                        JSONObject jsonObject = new JSONObject(responseString);
                        if (jsonObject.has("data")) {
                            // A wrapped body is reduced to the first element of its data array.
                            // For example,
                            // {"data":[{"code":"RECORD_LOOKUP_IN_OTHER_MODULE","message":"M"}]}
                            // sets deleteError to "M".
                            jsonObject = jsonObject.getJSONArray("data").getJSONObject(0);
                        }
                        // Get the error code
                        String errorCodeString = jsonObject.optString("code");
                        // Other codes, or a missing message, leave deleteError at its previous
                        // value.
                        if (errorCodeString.equals("RECORD_LOOKUP_IN_OTHER_MODULE") && jsonObject.has("message")) {
                            setDeleteError(jsonObject.getString("message"));
                        }

                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
                // false is published after deleteError may have been set, so an observer that
                // reacts to it and reads getDeleteError sees the new text; it fires even when
                // parsing failed.
                getDeleteResult().setValue(false);
            }

            @Override
            public void onSuccess(DeleteRecordUseCase.DeleteResponseValues responseValue) {
                getDeleteResult().setValue(true);
            }
        });
    }

    public void goBack() {
        backSignal.call();
    }
    public void refresh() {
        refreshSignal.call();
    }
    public void reload() {
        // Unlike goBack and refresh, this goes through the getter, so it also works when the
        // signal has never been observed.
        getReloadSignal().call();
    }

    public SingleLiveEvent<Boolean> getBackSignal() {
        if (backSignal == null) {
            backSignal = new SingleLiveEvent<>();
        }
        return backSignal;
    }

    public SingleLiveEvent<Boolean> getRefreshSignal() {
        if (refreshSignal == null) {
            refreshSignal = new SingleLiveEvent<>();
        }
        return refreshSignal;
    }

    public SingleLiveEvent<Intent> getIntentEvent() {
        if (intentEvent == null) {
            intentEvent = new SingleLiveEvent<>();
        }
        return intentEvent;
    }

    public SingleLiveEvent<Boolean> getReloadSignal(){
        if(reloadSignal == null){
            reloadSignal = new SingleLiveEvent<>();
        }
        return reloadSignal;
    }

    public MutableLiveData<JSONObject> getCompanyDetails(){
        // Getters like this one create their LiveData on first use, so they never return null even
        // when the field was never assigned.
        if(companyDetails == null){
            companyDetails = new MutableLiveData<>();
        }
        return companyDetails;
    }

    public MutableLiveData<Boolean> getDataLoaded(){
        if(dataLoaded == null){
            dataLoaded = new MutableLiveData<>();
        }
        return dataLoaded;
    }

    public SingleLiveEvent<Boolean> getDeleteResult(){
        if(deleteResult == null){
            deleteResult = new SingleLiveEvent<>();
        }
        return deleteResult;
    }


    /**
     * Every path that publishes no record sets dataLoaded to true: null data, an exception while
     * reading the response, the error callback, and a failure while building or starting the
     * request.
     */
    public void fetchCompany(){
        try {
            UseCaseHandler usecaseHandler = UseCaseHandler.getInstance(FSM.instance);

            FlagRequest request = new FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build();

            FetchRecordUseCase.RequestValues requestValues = new FetchRecordUseCase.RequestValues(getCompanyId(),"Accounts");

            usecaseHandler.execute(new FetchRecordUseCase(), request, requestValues, new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                @Override
                public void onSuccess(final FetchRecordUseCase.ResponseValues responseValue) {
                    try {
                        if (responseValue.getData() != null) {
                            JSONObject contactData = responseValue.getData();
                            // The name is stored before companyDetails is published, so observers
                            // of companyDetails can already read getCompanyName; a missing account
                            // name becomes "".
                            setCompanyName(DataFormatter.getStringField(contactData,Company.account_name,""));
                            // On this success path dataLoaded is not set, so observers must treat
                            // the arrival of companyDetails as the signal that loading has
                            // finished.
                            getCompanyDetails().setValue(contactData);
                        } else {
                            getDataLoaded().setValue(true);
                        }
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                        getDataLoaded().setValue(true);
                    }
                }

                @Override
                public void onError(ZennonixTracker errorResponse) {
                    // Only error code 204 sets errorMessage, which is built from the no-access
                    // string and the module name; other codes leave any earlier message in place.
                    if(errorResponse.errorCode == 204){
                        setErrorMessage(StringUtils.getStringValue(FSM.instance, R.string.common_info_no_record_access,ModulesSingleton.getModuleName("Accounts",true)));
                    }
                    getDataLoaded().setValue(true);
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getDataLoaded().setValue(true);
        }
    }


    /**
     * Getters & setters
     */

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public Fragment getCurrentFragment() {
        try {
            int position = getSelectedTab();
            // A selectedTab outside the list, for example 3 when only two tabs were built, is
            // logged and yields null, so callers must handle a null fragment.
            return tabFragments.get(position);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return null;
        }
    }

    public MutableLiveData<Boolean> getAddressesVisible() {
        if (addressesVisible == null) {
            addressesVisible = new MutableLiveData<>();
        }
        return addressesVisible;
    }
    public MutableLiveData<Boolean> getBillingVisible() {
        if (billingVisible == null) {
            billingVisible = new MutableLiveData<>();
        }
        return billingVisible;
    }
    public MutableLiveData<Boolean> getAttachmentsVisible() {
        if (attachmentsVisible == null) {
            attachmentsVisible = new MutableLiveData<>();
        }
        return attachmentsVisible;
    }
    public MutableLiveData<Boolean> getContactsVisible() {
        if (contactsVisible == null) {
            contactsVisible = new MutableLiveData<>();
        }
        return contactsVisible;
    }


    public MutableLiveData<Boolean> getNotesVisible() {
        if (notesVisible == null) {
            notesVisible = new MutableLiveData<>();
        }
        return notesVisible;
    }
    public int getSelectedTab() {
        return selectedTab;
    }

    public String getDeleteError() {
        return deleteError;
    }

    public String getErrorMessage(){
        return errorMessage;
    }
}
