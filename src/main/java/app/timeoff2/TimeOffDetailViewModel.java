/*
 * Holds the state of a time-off record's detail screen: record id, name, tab fragments, selected
 * tab and lazily created LiveData channels. loadRecord stores a non-empty id and posts
 * fetchDetails to the current looper. fetchDetails runs a fetch use case and publishes the record
 * JSON on detailsLiveData, while an error, an exception or a null payload sets fetchComplete to
 * true. submitAction runs a delete use case for the same record and publishes true or false on
 * saveResult. setupTabs builds the fragment list once, from a record detail fragment plus one
 * related-list fragment per "fsm_timeline" entry in the synced related-list data. The LiveData
 * fields stay null until their getters run, so callers should go through the getters.
 */
package app.timeoff2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.usecase.DeleteRecordUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import request.FlagRequest;
import request.PayloadRequest;

import app.analytics3.ZennonixTracker;
import app.fetch.FetchRecordUseCase;
import app.notes.DataFormatter;
import app.permissions.PermissionUtils;
import app.relatedlist.RelatedListFragment;
import app.ui.RecordDetailFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.notes.SingleLiveEvent;

public class TimeOffDetailViewModel extends ViewModel {

    /**
     * setupTabs fills this only while it is empty; when no related-list data is synced it is
     * replaced by a one-item list.
     */
    public ArrayList<Fragment> tabFragments = new ArrayList<>();

    public String timeOffName;

    /**
     * Stays null until getDetailsLiveData is first called; read it through that getter.
     */
    public MutableLiveData<JSONObject> detailsLiveData;

    public MutableLiveData<Boolean> fetchComplete;

    public SingleLiveEvent<Boolean> saveResult;

    public SingleLiveEvent<Intent> navigationEvent;

    /** Currently selected tab position. */
    public int selectedTab;

    /**
     * Both use cases send this id; loadRecord sets it only for a non-empty value.
     */
    public String recordId;



    /**
     * Submits the time-off action request for the current record.
     * Result is communicated via {@link #saveResult}.
     */
    public void submitAction() {

        // The request values carry entity name ACTION, sort order 0 and display text ONLINE_ONLY.
        UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
        PayloadRequest requestValues = new PayloadRequest.Builder().setEntityName("ACTION")
                .setSortOrder(0).setDisplayText(
                        "ONLINE_ONLY").build();
        // Targets the current record in the Time_Off module; a null recordId is passed on
        // unchanged.
        DeleteRecordUseCase.DeleteRequestValues requestValues2 = new DeleteRecordUseCase.DeleteRequestValues(getRecordId(), "Time_Off");
        
        executor.execute(new DeleteRecordUseCase(), requestValues, requestValues2, new UseCase.UseCaseCallback<DeleteRecordUseCase.DeleteResponseValues>() {
            @Override
            public void onError(ZennonixTracker error) {

                // Uses the getter so the event exists even if nothing has observed it yet.
                getSaveResult().setValue(false);
            }

            @Override
            public void onSuccess(DeleteRecordUseCase.DeleteResponseValues response) {
                getSaveResult().setValue(true);

            }
        });

    }

    /**
     * One-shot event carrying an intent.
     */
    public SingleLiveEvent<Intent> getNavigationEvent() {
        // The assignment inside the conditional both stores and returns the new event, so later
        // calls get the same instance.
        return navigationEvent == null ? navigationEvent = new SingleLiveEvent<>() : navigationEvent;
    }

    /**
     * Result of the {@link #submitAction()} request — {@code true}
     * on success, {@code false} on failure.
     */
    public SingleLiveEvent<Boolean> getSaveResult() {
        return saveResult == null ? saveResult = new SingleLiveEvent<>() : saveResult;
    }

    /** Last-selected tab position. */
    public int getSelectedTab() {
        return selectedTab;
    }

    /** Set to {@code true} when the record fetch fails or returns no data. */
    public MutableLiveData<Boolean> getFetchComplete() {
        return fetchComplete == null ? fetchComplete = new MutableLiveData<>() : fetchComplete;
    }

    public String getRecordId() {
        return recordId;
    }

    /** Hosted record's full JSON. */
    public MutableLiveData<JSONObject> getDetailsLiveData() {
        return detailsLiveData == null ? detailsLiveData = new MutableLiveData<>() : detailsLiveData;
    }

    public String getTimeOffName() {
        return timeOffName;
    }

    /**
     * Fetches the time-off record via {@link FetchRecordUseCase}
     * using the current {@link #getRecordId()}.
     * The record payload is published to {@link #getDetailsLiveData()};
     * a failure or a missing payload flips {@link #getFetchComplete()}.
     */
    public void fetchDetails() {
        // The outer catch covers failures while building the requests or starting execution, and
        // it also sets fetchComplete so observers still see an end state.
        try {

            UseCaseHandler executor = UseCaseHandler.getInstance(FSM.instance);
            FlagRequest flag = new FlagRequest.FlagBuilder().setEntityName("FETCH")
                    .setSortOrder(0).setDisplayText(
                            "ONLINE_ONLY").build();

            FetchRecordUseCase.RequestValues payload = new FetchRecordUseCase.RequestValues(getRecordId(), "Time_Off");

            executor.execute(new FetchRecordUseCase(), flag, payload, new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
                @Override
                public void onSuccess(FetchRecordUseCase.ResponseValues response) {

                    try {
                        // A success without data counts as a failure and does not touch
                        // detailsLiveData.
                        if (null != response.getData()) {
                            getDetailsLiveData().setValue(response.getData());
                        } else {
                            getFetchComplete().setValue(true);
                        }

                    } catch (Exception e) {
                        // An exception while publishing is logged and handled the same way as a
                        // failed fetch.
                        ZennonixTracker.logThrowable(e);
                        getFetchComplete().setValue(true);
                    }
                }

                @Override
                public void onError(ZennonixTracker error) {
                    getFetchComplete().setValue(true);
                }
            });
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            getFetchComplete().setValue(true);
        }

    }

    /**
     * A null or empty id is ignored, so the previous id is kept and nothing is fetched. Posting
     * runs fetchDetails after the current message on this thread's looper rather than inline.
     */
    public void loadRecord(String recordId) {
        if (recordId != null && !recordId.isEmpty()) {
            setRecordId(recordId);
            new Handler(Looper.myLooper()).post(this::fetchDetails);
        }
    }

    /**
     * Every tab receives the same bundle of module, layout, id and name. Repeated calls leave an
     * already built list untouched.
     */
    public void setupTabs() {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("module", "Time_Off");
            bundle.putString("layout", "Time Off Read layout pattern");
            bundle.putString("id", getRecordId());
            bundle.putString("name", getTimeOffName());
            // A non-empty list means the tabs are already built, so nothing is done.
            if (tabFragments != null && tabFragments.size() > 0) {
            } else {
                // A null result would throw on isEmpty and be caught below, which leaves the list
                // unchanged.
                String garroTor = PermissionUtils.getSyncData("Time Off related lists");
                if (garroTor.isEmpty()) {
                    // The anonymous ArrayList subclass adds a single record detail tab, and
                    // returning here skips the related-list parsing.
                    tabFragments = new ArrayList<Fragment>() {{
                        Fragment fragment1 = new RecordDetailFragment();
                        fragment1.setArguments(bundle);
                        add(fragment1);
                    }};
                    return;
                }

                // Invalid JSON throws before any tab is added, so the list stays empty after the
                // catch.
                JSONArray relatedListArray = DataFormatter.sortSectionsBySequence(new JSONArray(garroTor));

                // The record detail tab always comes first, ahead of any related-list tabs.
                Fragment fragment = new RecordDetailFragment();
                fragment.setArguments(bundle);
                tabFragments.add(fragment);

                for (int i = 0; i < relatedListArray.length(); i++) {

                    JSONObject jsonObject = relatedListArray.getJSONObject(i);
                    // A missing api_name throws and ends the loop, keeping only the tabs added so
                    // far.
                    String name = jsonObject.getString("api_name");

                    // Only "fsm_timeline" produces a tab. For example, sorted entries
                    // [fsm_timeline, notes] give two tabs: detail and related list.
                    switch (name) {
                        case "fsm_timeline":
                            Fragment fragment2 = new RelatedListFragment();
                            fragment2.setArguments(bundle);
                            tabFragments.add(fragment2);
                            break;

                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /** Records the selected tab position. */
    public void setSelectedTab(int selectedTab) {
        // The position is only stored here; no observers are notified.
        this.selectedTab = selectedTab;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setTimeOffName(String timeOffName) {
        this.timeOffName = timeOffName;
    }
}
