package asset;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.detailpage.notes.NotesListFragment;
import com.zoho.platform.fsm.usecase.DeleteRecordUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import app.notes.DataFormatter;

import java.util.ArrayList;

import app.ui.RecordDetailFragment;

import app.permissions.PermissionUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.notes.SingleLiveEvent;

import app.strings.ModulesSingleton;

import address.fetch.AddressListFragment;

import app.attachments3.AttachmentsListFragment;

import app.analytics3.ZennonixTracker;

import app.fetch.FetchRecordUseCase;

import app.relatedlist.RelatedListFragment;

import request.FlagRequest;
import request.PayloadRequest;

/**
 * State for the asset detail screen. It keeps the fetched record, the tab fragments and the
 * per-tab visibility flags. Holders are created lazily by their getters, so the fields stay null
 * until a getter has run.
 */
public class AssetDetailViewModel extends ViewModel {

    /** Whether the notes tab shows its loader; the note editor clears it once a note is saved. */
    public final MutableLiveData<Boolean> noteLoader = new MutableLiveData<>();
    // LiveData objects to handle UI state and events
    public MutableLiveData<JSONObject> assetRecord; // Stores the current asset's record data
    public MutableLiveData<Boolean> detailsLoaded; // Tracks if asset details are loaded
    public SingleLiveEvent<Boolean> loadSuccess; // Event to indicate successful loading
    public String errorMessage; // Stores any error messages
    public SingleLiveEvent<Intent> intentEvent; // Event to handle intents
    public String assetName; // Asset's name
    public String assetId; // Asset's ID
    public int selectedTab; // Currently selected tab
    public MutableLiveData<Boolean> notesVisible; // Visibility state for notes tab
    public MutableLiveData<Boolean> attachmentsVisible; // Visibility state for attachments tab
    public SingleLiveEvent<Boolean> notesEvent; // Event for notes tab actions
    public SingleLiveEvent<Boolean> attachmentsEvent; // Event for attachments tab actions
    public SingleLiveEvent<Boolean> addressesEvent; // Event for addresses tab actions
    public MutableLiveData<Boolean> addressesVisible; // Visibility state for addresses tab

    // List to store all tab fragments
    public ArrayList<Fragment> tabFragments = new ArrayList<>();

    // Setter for selected tab position
    public void setSelectedTab(int selectedTab) {
        this.selectedTab = selectedTab;
    }
    // Updates tab visibility based on current fragment
    public void updateTabVisibility(int index) {
        // At most one of the three flags becomes true, the one matching the fragment's type; any
        // other fragment sets all three false. An out-of-range index throws before any flag is
        // set, so the flags keep their old values.
        try {
            Fragment fragment = tabFragments.get(index);

            // Update notes visibility
            if (fragment instanceof NotesListFragment)
                getNotesVisible().setValue(true);
            else
                getNotesVisible().setValue(false);

            // Update attachments visibility
            if (fragment instanceof AttachmentsListFragment)
                getAttachmentsVisible().setValue(true);
            else
                getAttachmentsVisible().setValue(false);

            // Update addresses visibility
            if (fragment instanceof AddressListFragment)
                getAddressesVisible().setValue(true);
            else
                getAddressesVisible().setValue(false);
        } catch (Exception e) {
            app.analytics3.ZennonixTracker.logThrowable(e);
        }
    }

    // Loads asset action
    public void loadAssetAction() {
        // The result is reported only through loadSuccess: true from onSuccess and false from
        // onError. The response values are not read.
        String assetId = getAssetId();
        UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.instance);

        PayloadRequest eventRequest = new PayloadRequest.Builder()
                .setEntityName("ACTION")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();

        useCaseExecutor.execute(new DeleteRecordUseCase(), eventRequest,
                new DeleteRecordUseCase.DeleteRequestValues(assetId, "Assets"),
                new UseCase.UseCaseCallback<DeleteRecordUseCase.DeleteResponseValues>() {
                    @Override
                    public void onSuccess(DeleteRecordUseCase.DeleteResponseValues responseValues) {
                        getLoadSuccess().postValue(true);
                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        getLoadSuccess().postValue(false);
                    }
                });
    }

    // Initializes addresses visibility if null
    public MutableLiveData<Boolean> getAddressesVisible() {
        if (addressesVisible == null)
            addressesVisible = new MutableLiveData<>();
        return addressesVisible;
    }

    // Initializes details loaded status if null
    public MutableLiveData<Boolean> getDetailsLoaded() {
        if (detailsLoaded == null)
            detailsLoaded = new MutableLiveData<>();
        return detailsLoaded;
    }

    public String getAssetId() {
        return assetId;
    }

    // Initializes asset record if null
    public MutableLiveData<JSONObject> getAssetRecord() {
        if (assetRecord == null)
            assetRecord = new MutableLiveData<>();
        return assetRecord;
    }

    public String getAssetName() {
        return assetName;
    }

    // Initializes attachments visibility if null
    public MutableLiveData<Boolean> getAttachmentsVisible() {
        if (attachmentsVisible == null)
            attachmentsVisible = new MutableLiveData<>();
        return attachmentsVisible;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    // Initializes intent event if null
    public SingleLiveEvent<Intent> getIntentEvent() {
        if (intentEvent == null)
            intentEvent = new SingleLiveEvent<>();
        return intentEvent;
    }

    // Initializes notes visibility if null
    public MutableLiveData<Boolean> getNotesVisible() {
        if (notesVisible == null)
            notesVisible = new MutableLiveData<>();
        return notesVisible;
    }

    // Initializes notes event if null
    public SingleLiveEvent<Boolean> getNotesEvent() {
        if (notesEvent == null)
            notesEvent = new SingleLiveEvent<>();
        return notesEvent;
    }

    // Initializes attachments event if null
    public SingleLiveEvent<Boolean> getAttachmentsEvent() {
        if (attachmentsEvent == null)
            attachmentsEvent = new SingleLiveEvent<>();
        return attachmentsEvent;
    }

    // Initializes load success event if null
    public SingleLiveEvent<Boolean> getLoadSuccess() {
        if (loadSuccess == null)
            loadSuccess = new SingleLiveEvent<>();
        return loadSuccess;
    }

    // Initializes addresses event if null
    public SingleLiveEvent<Boolean> getAddressesEvent() {
        if (addressesEvent == null)
            addressesEvent = new SingleLiveEvent<>();
        return addressesEvent;
    }

    // Gets current fragment based on selected tab
    public Fragment getCurrentFragment() {
        // Returns null when selectedTab is outside tabFragments, for example before buildTabs has
        // added anything.
        try {
            int currentFragment = getSelectedTab();
            return tabFragments.get(currentFragment);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return null;
    }

    // Getters and setters
    public int getSelectedTab() {
        return selectedTab;
    }

    // Fetches asset record from API
    /* Description: load data from API */
    public void fetchAssetRecord() {
        try {
            UseCaseHandler useCaseExecutor = UseCaseHandler.getInstance(FSM.instance);

            FlagRequest eventRequest = new FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build();

            // With data, only assetRecord is set and detailsLoaded is not touched. detailsLoaded
            // becomes true only for an empty response, an exception or an error.
            useCaseExecutor.execute(new FetchRecordUseCase(), eventRequest,
                    new FetchRecordUseCase.RequestValues(getAssetId(), "Assets"),
                    new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                        @Override
                        public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
                            try {
                                if (responseValue.getData() != null)
                                    getAssetRecord().setValue(responseValue.getData());
                                else
                                    getDetailsLoaded().setValue(true);
                            } catch (Exception e) {
                                ZennonixTracker.logThrowable(e);
                                getDetailsLoaded().setValue(true);
                            }
                        }

                        @Override
                        public void onError(ZennonixTracker errorResponse) {
                            // Only code 204 sets a no-access message naming the Assets module.
                            // Other errors keep the previous errorMessage. detailsLoaded becomes
                            // true either way.
                            if (errorResponse.errorCode == 204) {
                                String message = StringUtils.getStringValue(FSM.instance, R.string.common_info_no_record_access,
                                        ModulesSingleton.getModuleName("Assets", true));
                                setErrorMessage(message);
                            }
                            getDetailsLoaded().setValue(true);
                        }
                    });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            // Marks loading as finished so that observers waiting on it stop.
            getDetailsLoaded().setValue(true);
        }
    }

    // Triggers various UI events
    public void triggerNotes() {
        notesEvent.call();
    }

    public void triggerAttachments() {
        attachmentsEvent.call();
    }

    public void triggerAddresses() {
        getAddressesEvent().call();
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    // Loads asset with given ID
    public void loadAsset(String assetID) {
        // A null or empty id is ignored and the previous assetId is kept.
        if (assetID == null || assetID.isEmpty())
            return;

        setAssetId(assetID);
        Runnable updateUIRunnable = this::fetchAssetRecord;
        // Posting defers the fetch until the main looper runs it, even when called on the main
        // thread, so it never runs inside loadAsset.
        new Handler(Looper.getMainLooper()).post(updateUIRunnable);
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    // Builds tab fragments from the related lists in the sync data
    public void buildTabs() {
        // All tabs share this one Bundle, so assetId and assetName must be set before the call.
        try {
            final Bundle args = new Bundle();
            args.putString("module", "Assets");
            args.putString("layout", "Asset Read layout pattern_New");
            args.putString("id", getAssetId());
            args.putString("name", getAssetName());
            // Tabs are built only once. A non-empty list is kept as it is, even if the id or
            // related-list data changed since.
            if (tabFragments == null || tabFragments.isEmpty()) {
                String relatedData = PermissionUtils.getSyncData("Asset related lists_New");
                // With no related-list data, the fixed order is detail, addresses, notes, related
                // list, and there is no attachments tab.
                if (relatedData.isEmpty()) {
                    tabFragments = new ArrayList<Fragment>() {{
                        Fragment fragment = new RecordDetailFragment();
                        fragment.setArguments(args);
                        add(fragment);

                        fragment = new AddressListFragment();
                        fragment.setArguments(args);
                        add(fragment);

                        fragment = new NotesListFragment();
                        fragment.setArguments(args);
                        add(fragment);

                        fragment = new RelatedListFragment();
                        fragment.setArguments(args);
                        add(fragment);

                    }};
                } else {
                    // Sections are sorted by sequence before use. The detail tab always comes
                    // first, then one tab per recognised api_name in that order.
                    JSONArray arrayObj = new JSONArray(relatedData);
                    arrayObj = DataFormatter.sortSectionsBySequence(arrayObj);
                    Fragment fragment = new RecordDetailFragment();
                    fragment.setArguments(args);
                    tabFragments.add(fragment);
                    for (int j = 0; j < arrayObj.length(); j++) {
                        JSONObject object = arrayObj.getJSONObject(j);
                        // Unknown api_names add no tab, and a repeated name adds a second tab of
                        // the same type.
                        switch (object.getString("api_name")) {
                            // Including an Attachments fragment in the tab only if the 'Attachments' section exists in the sync object.
                            case "Attachments":
                                Fragment relatedFragment = new AttachmentsListFragment();
                                relatedFragment.setArguments(args);
                                tabFragments.add(relatedFragment);
                                break;
                            // Including an Notes fragment in the tab only if the 'Notes' section exists in the sync object.
                            case "Notes":
                                relatedFragment = new NotesListFragment();
                                relatedFragment.setArguments(args);
                                tabFragments.add(relatedFragment);
                                break;
                            // Including an Addresses fragment in the tab only if the 'Addresses' section exists in the sync object.
                            case "Addresses":
                                relatedFragment = new AddressListFragment();
                                relatedFragment.setArguments(args);
                                tabFragments.add(relatedFragment);
                                break;
                            // Including an related list fragment in the tab only if the 'fsm_relatedlist' section exists in the sync object.
                            case "fsm_relatedlist":
                                relatedFragment = new RelatedListFragment();
                                relatedFragment.setArguments(args);
                                tabFragments.add(relatedFragment);
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception part way through leaves the tabs added so far, so the list can be
            // partial.
            ZennonixTracker.logThrowable(e);
        }
    }
}
