/*
 * Second stage of the online related-list fetch. When RelatedListUseCase.fetchAccessToken delivers
 * a token, onSuccess builds the getRelatedRecords call from the stored request's fields and
 * enqueues it on the use case's apiClient. The attached RelatedListResponseCallback reads this
 * object's useCase and request fields to finish the work. A token error is forwarded unchanged to
 * the use case's handler.
 */
package app.fetch;

import app.analytics3.ZennonixTracker;
import app.fetch.RelatedListUseCase.RelatedListRequest;
import app.notes.ZgidProvider;
import app.remote.ApiClient;
import com.google.gson.JsonObject;
import retrofit2.Call;
import app.callback.ResultCallback;

/**
 * Receives the access token and requests the related list from the server.
 */
public class TokenRelatedListCallback implements ResultCallback<String> {
    public final RelatedListUseCase useCase;
    public final RelatedListRequest request;

    public TokenRelatedListCallback(final RelatedListUseCase useCase, final RelatedListRequest relatedListRequest) {
        this.useCase = useCase;
        this.request = relatedListRequest;
    }

    @Override
    public void onError(ZennonixTracker tracker) {
        useCase.getCallbackHandler().onResponse(tracker);
    }

    @Override
    public void onSuccess(String result) {

        // The token is sent with a "Bearer " prefix, and unset request fields go out as they are:
        // perPage as "0", page as 0 and the string fields as null.
        Call<JsonObject> call = ApiClient
                .getBaseService()
                .getRelatedRecords(RelatedListRequest.getParentModuleApiName(request),
                        RelatedListRequest.getRecordId(request),
                        RelatedListRequest.getRelatedModuleApiName(request),
                         "Bearer " + result, ZgidProvider.getZgid(),
                        String.valueOf(RelatedListRequest.getPerPage(request)),
                        RelatedListRequest.getPage(request),
                        RelatedListRequest.getSortByField(request),
                        RelatedListRequest.getSortOrder(request),
                        RelatedListRequest.getLayoutId(request),
                        RelatedListRequest.getType(request),
                        RelatedListRequest.getStatus(request));
        RelatedListUseCase.getApiClient(useCase).enqueue(call, new RelatedListResponseCallback(this));
    }
}
