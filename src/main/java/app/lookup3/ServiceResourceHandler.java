/*
 * Final step of the salesperson chain. Each active agent service resource is mapped to a row
 * shaped like a salesperson entry with type fsm, appended to the shared results array, and the
 * whole array is set on serviceResourceResults. No rows, a fetch error, or a failure while mapping
 * ends in publishEmptyResult, which appends an Empty placeholder and publishes the same array.
 */
package app.lookup3;

import com.zoho.platform.fsm.usecase.FetchRelatedListUseCase;
import com.zoho.platform.fsm.usecase.UseCase;

import app.analytics3.ZennonixTracker;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceResourceHandler implements UseCase.UseCaseCallback<FetchRelatedListUseCase.FetchRelatedListResponseValues> {
    public final LookupViewModel viewModel;
    public final JSONArray results;
    public ServiceResourceHandler(final LookupViewModel viewModel, final JSONArray results) {
        this.viewModel = viewModel;
        this.results = results;
    }

    @Override
    public void onError(ZennonixTracker errer) {
        viewModel.publishEmptyResult(results);
    }

    @Override
    public void onSuccess(FetchRelatedListUseCase.FetchRelatedListResponseValues responseValue) {
        if (responseValue.getRecordsJson() != null && responseValue.getRecordsJson().length() > 0) {
            try {
                for (int i = 0; i < responseValue.getRecordsJson().length(); i++) {
                    JSONObject obj = responseValue.getRecordsJson().getJSONObject(i);
                    JSONObject objNew = new JSONObject();
                    // User.email is read as a flat dotted key of the row, as selected in
                    // fetchAgentResources. Name and email are stored under both the salesperson_
                    // keys and the plain keys, matching what SalespersonResponseHandler produces.
                    objNew.put("id", obj.optString("id"));
                    objNew.put("salesperson_name", obj.optString("Name"));
                    objNew.put("salesperson_email", obj.optString("User.email"));
                    objNew.put("name", obj.optString("Name"));
                    objNew.put("email",  obj.optString("User.email"));
                    objNew.put("type", "fsm");
                    results.put(objNew);
                }
                // setValue means this callback must arrive on the main thread.
                viewModel.getServiceResourceResults().setValue(results);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
                // Rows added before the failure stay ahead of the Empty placeholder.
                viewModel.publishEmptyResult(results);
            }
        } else {
            viewModel.publishEmptyResult(results);
        }
    }
}
