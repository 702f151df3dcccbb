/*
 * Uploads either a file or a prebuilt request body to the server in online-only mode. onlineOnly
 * fetches a token, then uses the request's body when one is set; otherwise it builds a multipart
 * form from the file and file id. It sends the upload under the request's org id or, when none is
 * set, the id from ZgidProvider. Only HTTP 200 counts as success. Other outcomes are logged with
 * an "UploadObject" tag and reach getCallbackHandler() as errors, mostly carrying the text
 * "Internal error".
 */
package com.zoho.platform.fsm.usecase;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.application.FileProvider;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import java.io.File;
import retrofit2.Call;
import retrofit2.Response;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import request.BaseRequest;
import request.PayloadRequest;
import app.notes.ApplicationUtil;
import app.notes.ZgidProvider;

public class UploadObjectUseCase extends UseCase<UploadObjectUseCase.UploadObjectRequest, UploadObjectUseCase.UploadObjectResponse> {

    public final OfflineDataStore cache4;
    public final ResponseCallback executor;

    public UploadObjectUseCase() {
        cache4 = LocalDataSourceImpl.INSTANCE;
        executor = ApiCallAdapter.getInstance();
        BaseRequest baseRequest = new PayloadRequest.Builder()
                .setEntityName("ACTION")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        setDefaultConfig(baseRequest);
    }

    @Override
    public void offlineOnly(UploadObjectRequest requestValues) {
    }

    @Override
    public void offlineFirst(UploadObjectRequest requestValues) {
    }

    @Override
    public void offlineLastWithTimeout(UploadObjectRequest requestValues) {
    }

    @Override
    public void onlineOnly(UploadObjectRequest requestValues) {
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // This try covers building the body and queuing the call, so a missing file or a
                // failed MIME lookup becomes an "Internal error" response instead of escaping the
                // token callback.
                try {
                    RequestBody body = requestValues.getBody();
                    // Without a prepared body, the file is sent as a multipart form
                    if (body == null) {
                        File file = requestValues.getFile();
                        // The MIME type comes from the file's absolute path, so getFile() must be
                        // non-null here. The (File, String) constructor guarantees that; the
                        // org-id constructor does not unless setFile or setBody is called first.
                        RequestBody fileBody = RequestBody.create(file, MediaType.parse(FileProvider.getMimeType(file.getAbsolutePath())));
                        // Part "file" carries the content under the file's own name; "file_id" is
                        // a plain text field.
                        body = new MultipartBody.Builder()
                                .setType(MultipartBody.FORM)
                                .addFormDataPart("file", file.getName(), fileBody)
                                .addFormDataPart("file_id", requestValues.getFileId())
                                .build();
                    }
                    String orgId = requestValues.getOrgId();
                    // Example: a request built with orgId "o1" sends "o1", while one built from a
                    // File has a null orgId and uses the ZgidProvider value.
                    Call<JsonObject> responseCall = ApiClient.getBaseService().uploadObject("Bearer " + s, orgId == null ? ZgidProvider.getZgid() : orgId, body);
                    executor.enqueue(responseCall, new ResultCallback<Response>() {
                        @Override
                        public void onSuccess(Response apiResponse) {
                            try {
                                if (apiResponse != null) {
                                    // Exactly 200 counts; any other code, including other 2xx
                                    // values, is treated as an error.
                                    if (apiResponse.code() == 200) {
                                        UploadObjectResponse uploadObjectResponse = new UploadObjectResponse();
                                        getCallbackHandler().onResponse(uploadObjectResponse);
                                    } else {
                                        ZennonixTracker.logThrowable(new Exception(apiResponse.message() + "UploadObject"));
                                        getCallbackHandler().onResponse(new ZennonixTracker("Internal error"));
                                    }
                                } else {
                                    ZennonixTracker.logThrowable(new Exception(apiResponse + "UploadObject"));
                                    // A plain Exception is passed here rather than a tracker.
                                    // UseCase's handler also treats the exact Exception class as
                                    // an error and rewraps its message.
                                    getCallbackHandler().onResponse(new Exception("Internal error"));
                                }
                            }catch (Exception e){
                                ZennonixTracker.logThrowable(e);
                                getCallbackHandler().onResponse(new ZennonixTracker("Internal error"));
                            }
                        }

                        @Override
                        public void onError(ZennonixTracker zennonixTracker) {
                            // Adapter errors are logged with the tracker's message before being
                            // forwarded unchanged.
                            ZennonixTracker.logThrowable(new Exception(zennonixTracker.message + "UploadObject"));
                            getCallbackHandler().onResponse(zennonixTracker);
                        }


                    });
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                    getCallbackHandler().onResponse(new ZennonixTracker("Internal error"));
                }
            }

            @Override
            public void onError(ZennonixTracker zennonixTracker) {
                // Token failures get the same log tag as upload errors, and no upload is
                // attempted.
                ZennonixTracker.logThrowable(new Exception(zennonixTracker.message + "UploadObject"));
                getCallbackHandler().onResponse(zennonixTracker);
            }
        });
    }

    /**
     * Empty marker: a successful upload returns no data.
     */
    public static class UploadObjectResponse implements UseCase.ResponseValues {
    }

    public static class UploadObjectRequest implements UseCase.RequestValues {
        public boolean superAdmin;
        /**
         * When set, takes precedence over file and fileId.
         */
        public RequestBody body;
        public File file;
        public String fileId;
        public String orgId;

        public UploadObjectRequest(File file, String fileId) {
            this.file = file;
            this.fileId = fileId;
        }

        /**
         * Leaves file and body null, so setBody or setFile is needed before running.
         */
        public UploadObjectRequest(String orgId, String fileId, boolean isSuperAdmin) {
            this.orgId = orgId;
            this.fileId = fileId;
            this.superAdmin = isSuperAdmin;
        }

        public RequestBody getBody() {
            return body;
        }

        public File getFile() {
            return file;
        }

        public String getFileId() {
            return fileId;
        }

        public String getOrgId(){
            return orgId;
        }

        public boolean isSuperAdmin(){
            return superAdmin;
        }

        public void setBody(RequestBody body) {
            this.body = body;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public void setOrgId(String orgid) {
            this.orgId = orgid;
        }

        public void setSuperAdmin(boolean superAdmin) {
            this.superAdmin = superAdmin;
        }


        @Override
        public Long getGroupId() {
            return null;
        }
    }

}
