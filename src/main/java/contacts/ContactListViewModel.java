/*
 * Holds the parent record's identity and two lazily created LiveData streams, and fetches the
 * parent's related contacts through a RelatedListUseCase. Callers must set parentId and
 * parentModule before fetchContacts, because the request reads them at call time. Results land in
 * contactsLiveData, and failures set fetchErrorLiveData to true.
 */
package contacts;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import request.FlagRequest;

import app.fetch.RelatedListUseCase;

import org.json.JSONArray;

import app.analytics3.ZennonixTracker;

public class ContactListViewModel extends ViewModel {
    public String parentId;
    public String parentModule;
    public MutableLiveData<JSONArray> contactsLiveData;
    public MutableLiveData<Boolean> fetchErrorLiveData;

    /**
     * Created on first access; later calls return the same instance, so observers and setters
     * share it.
     */
    public MutableLiveData<Boolean> getFetchErrorLiveData() {
        if (this.fetchErrorLiveData == null) {
            this.fetchErrorLiveData = new MutableLiveData<>();
        }
        return this.fetchErrorLiveData;
    }

    public MutableLiveData<JSONArray> getContactsLiveData() {
        if (this.contactsLiveData == null) {
            this.contactsLiveData = new MutableLiveData<>();
        }
        return this.contactsLiveData;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentModule() {
        return parentModule;
    }

    public void fetchContacts() {

        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);

        FlagRequest request = new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();


        // The related-list request asks for the "Contacts" module under the parent id and module
        // set earlier.
        useCaseHandler.execute(new RelatedListUseCase(), request, new RelatedListUseCase.RelatedListRequest(getParentId(), getParentModule(), "Contacts", false), new UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult>() {
            @Override
            public void onSuccess(RelatedListUseCase.RelatedListResult responseValue) {
                // A null or empty result is stored as a new empty array, so observers get an empty
                // list rather than null, which ContactListFragment treats as not yet loaded.
                if (responseValue.getJsonArray() != null && responseValue.getJsonArray().length() > 0) {
                    getContactsLiveData().setValue(responseValue.getJsonArray());
                } else {
                    getContactsLiveData().setValue(new JSONArray());
                }
            }

            @Override
            public void onError(ZennonixTracker errorResponse) {
                // Only true is set here; ContactListFragment resets the flag to null after showing
                // the error.
                getFetchErrorLiveData().setValue(true);
            }
        });
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentModule(String parentModule) {
        this.parentModule = parentModule;
    }
}
