/*
 * Keeps the state for a list of related records under a parent record and exposes results as
 * LiveData. fetchFields queries the related-list use case with the parent id, parent module and
 * current module, then publishes the returned array or an error flag. loadAddresses runs a delete
 * use case for one record in the "Addresses" module, reports the outcome through a one-shot event,
 * and on success posts a fetchFields call so the list is reloaded. Getters create their LiveData,
 * array or default values on first use, so state should be read through them rather than through
 * the public fields.
 */
package address.fetch;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.analytics3.ZennonixTracker;

import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.usecase.DeleteRecordUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;

import app.notes.SingleLiveEvent;

import app.fetch.RelatedListUseCase;

import org.json.JSONArray;

import request.FlagRequest;
import request.PayloadRequest;

/**
 * AddressesViewModel handles fetching and deleting of addresses and LiveData
 */
public class AddressesViewModel extends ViewModel {
    /**
     * Null or empty here means the default "Addresses"; see getCurrentModule.
     */
    public String currentModule;
    public MutableLiveData<JSONArray> fieldsLiveData;
    public JSONArray fields;
    public SingleLiveEvent<Boolean> deleteResultEvent;
    public MutableLiveData<Boolean> errorLiveData;
    public String parentId;
    /**
     * Null until set; getParentActive substitutes false on first read.
     */
    public Boolean parentActive;
    public String parentModule;

    /**
     * Takes the id of the record to delete, and the request names the "Addresses" module directly
     * instead of using currentModule.
     */
    public void loadAddresses(final String id) {
        PayloadRequest payloadRequest = new PayloadRequest.Builder()
                .setEntityName("ACTION")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        UseCaseHandler useCaseHandler = UseCaseHandler.getInstance(FSM.instance);
        UseCase.UseCaseCallback<DeleteRecordUseCase.DeleteResponseValues> useCaseCallback = new UseCase.UseCaseCallback<DeleteRecordUseCase.DeleteResponseValues>() {
            @Override
            public void onSuccess(DeleteRecordUseCase.DeleteResponseValues deleteResponseValues) {
                // Posting to this thread's looper runs the reload after the callback returns, not
                // inside it; the success event below is posted at once and does not wait for the
                // reload.
                new Handler(Looper.myLooper()).post(() -> refreshFields());
                getDeleteResultEvent().postValue(true);
            }

            @Override
            public void onError(ZennonixTracker zennonixTracker) {
                // Failure only posts false to the event; the list is not reloaded and
                // errorLiveData is left unchanged.
                getDeleteResultEvent().postValue(false);
            }

            public final void refreshFields() {
                fetchFields();
            }
        };
        useCaseHandler.execute(new DeleteRecordUseCase(), payloadRequest, new DeleteRecordUseCase.DeleteRequestValues(id, "Addresses"), useCaseCallback);
    }

    public MutableLiveData<Boolean> getErrorLiveData() {
        if (errorLiveData == null) {
            errorLiveData = new MutableLiveData<>();
        }
        return errorLiveData;
    }

    public MutableLiveData<JSONArray> getFieldsLiveData() {
        if (fieldsLiveData == null) {
            fieldsLiveData = new MutableLiveData<>();
        }
        return fieldsLiveData;
    }

    public String getCurrentModule() {
        // Both null and empty fall back to "Addresses", and the default is stored, so later reads
        // return it without this check.
        if (currentModule == null || currentModule.isEmpty()) {
            currentModule = "Addresses";
        }
        return currentModule;
    }

    public JSONArray getFields() {
        if (fields == null) {
            this.fields = new JSONArray();
        }
        return fields;
    }

    public Boolean getParentActive() {
        // Stores FALSE when unset so callers never unbox a null Boolean.
        if (parentActive == null) {
            parentActive = Boolean.FALSE;
        }
        return parentActive;
    }

    /**
     * No default: stays null until setParentId is called, and fetchFields passes that value to the
     * request as is.
     */
    public String getParentId() {
        return parentId;
    }

    public String getParentModule() {
        return parentModule;
    }

    public SingleLiveEvent<Boolean> getDeleteResultEvent() {
        if (deleteResultEvent == null) {
            deleteResultEvent = new SingleLiveEvent<>();
        }
        return deleteResultEvent;
    }

    public void fetchFields() {
        FlagRequest.FlagBuilder flagBuilder = new FlagRequest.FlagBuilder().setEntityName("FETCH")
                .setSortOrder(0).setDisplayText("ONLINE_ONLY");
        // The last argument is always FALSE; callers have no way to change it.
        UseCaseHandler.getInstance(FSM.instance).execute(new RelatedListUseCase(),
                flagBuilder.build(),
                new RelatedListUseCase.RelatedListRequest(getParentId(), getParentModule(), getCurrentModule(), Boolean.FALSE),
                new UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult>() {
                    @Override
                    public void onSuccess(final RelatedListUseCase.RelatedListResult relatedListResult) {
                        // A null or zero-length result is replaced by a new empty array, so
                        // observers never receive null and handle both cases the same way.
                        if (relatedListResult.getJsonArray() != null && relatedListResult.getJsonArray().length() > 0) {
                            getFieldsLiveData().setValue(relatedListResult.getJsonArray());
                        } else {
                            getFieldsLiveData().setValue(new JSONArray());
                        }
                    }

                    @Override
                    public void onError(ZennonixTracker errorResponse) {
                        // Only true is ever set here; nothing in this class resets the flag to
                        // false.
                        getErrorLiveData().setValue(true);
                    }
                });
    }

    public void setCurrentModule(String currentModule) {
        this.currentModule = currentModule;
    }

    public void setFields(JSONArray fieldsArray) {
        this.fields = fieldsArray;
    }

    public void setParentActive(Boolean parentActive) {
        this.parentActive = parentActive;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentModule(String parentModule) {
        this.parentModule = parentModule;
    }
}
