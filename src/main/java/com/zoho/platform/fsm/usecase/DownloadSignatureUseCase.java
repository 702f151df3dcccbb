/*
 * Downloads a stored object by name and returns it as a stream, as text, or as a file id,
 * optionally caching a copy as a PDF on the way. Only onlineOnly does work. It fetches an access
 * token, builds the download call with a Bearer header and the ZgidProvider value, and enqueues it
 * directly with Retrofit instead of through the shared adapter. DownloadRequest fields steer each
 * branch of the response handling, and every outcome, success or error, is delivered through
 * getCallbackHandler().onResponse. Errors are logged with a DownloadSignature suffix before being
 * reported.
 */
package com.zoho.platform.fsm.usecase;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import app.datastore.OfflineDataStore;
import app.datastore.LocalDataSourceImpl;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.offline.sync.OfflineModeHelper;
import okhttp3.ResponseBody;
import app.remote.ApiCallAdapter;
import app.remote.ApiClient;
import app.remote.ResponseCallback;
import request.PayloadRequest;
import app.notes.ApplicationUtil;
import app.notes.Pref;
import app.notes.ZgidProvider;

public class DownloadSignatureUseCase extends UseCase<DownloadSignatureUseCase.DownloadRequest, DownloadSignatureUseCase.DownloadResponse> {
    private final OfflineDataStore repository = LocalDataSourceImpl.INSTANCE;
    private final ResponseCallback service = ApiCallAdapter.getInstance();
    /**
     * The default config is a FETCH / ONLINE_ONLY flag with sort order 0, passed to the base
     * UseCase.
     */
    public DownloadSignatureUseCase(){
        PayloadRequest request = new PayloadRequest.Builder()
                .setEntityName("FETCH")
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY")
                .build();
        setDefaultConfig(request);
    }

    @Override
    public void offlineOnly(DownloadRequest requestValues) {

    }

    @Override
    public void offlineFirst(DownloadRequest requestValues) {

    }

    @Override
    public void offlineLastWithTimeout(DownloadRequest requestValues) {

    }

    @Override
    public void onlineOnly(DownloadRequest requestValues) {
        // The token must arrive before the call can be built. A token failure is logged and its
        // error passed on unchanged.
        ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Building or enqueueing the call can throw, for example when requestValues is
                // null. Such exceptions are logged and reported with their message.
                try {
                    Call<ResponseBody> request = ApiClient.getBaseService().downloadStratusObject("Bearer " + result,ZgidProvider.getZgid(),requestValues.objectName);
                    request.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            if (response != null) {
                                try {

                                    // Success needs both status 200 and a non-null body. Anything
                                    // else is logged with the HTTP message and reported as
                                    // Internal error.
                                    if (response.code() == 200 && response.body() != null) {


                                        ResponseBody body = response.body();
                                        // A file name means the caller also wants a cached copy.
                                        // An OkHttp body can be read only once, so the bytes are
                                        // read into memory and the body is rebuilt from them with
                                        // the same content type. A separate stream over the same
                                        // bytes feeds savePdfToCache. Without the rebuild, the
                                        // stream or string read below would find the body already
                                        // consumed.
                                        if (requestValues.fileName != null) {
                                            byte[] bytes = body.bytes();
                                            body = ResponseBody.create(body.contentType(), bytes);
                                            InputStream inputStream = new ByteArrayInputStream(bytes);
                                            // A failed cache write is only logged, and the
                                            // download result is still delivered.
                                            try {
                                                DownloadAttachmentUseCase.savePdfToCache(inputStream, requestValues.fileId, requestValues.fileName);
                                            } catch (Exception exception) {
                                                ZennonixTracker.logThrowable(exception);
                                            }
                                        }
                                        // Stream mode returns only the body's byte stream, with
                                        // null content. When no file name was given this is the
                                        // original body, so reading the stream pulls from the
                                        // network connection.
                                        if (requestValues.isResultStream()) {
                                            DownloadResponse downloadResponse = new DownloadResponse((String) null);
                                            downloadResponse.setStream(body.byteStream());
                                            getCallbackHandler().onResponse(downloadResponse);
                                        } else {
                                            // Reads the whole body into memory as a string, using
                                            // the charset from the content type.
                                            String content = body.string();

                                            // In offline mode with data sync on, a Service_Reports
                                            // download is also saved locally as the report HTML
                                            // for recordId, tagged ON_THE_FLY. The module name is
                                            // compared ignoring case.
                                            if (Pref.isOfflineMode() && OfflineModeHelper.isDataSyncEnabled() && "Service_Reports".equalsIgnoreCase(requestValues.getModuleName())) {
                                                LocalDataSourceImpl.INSTANCE.saveServiceReportHtml(requestValues.recordId, content, "ON_THE_FLY");
                                            }

                                            // When a file id is set, the response carries the id
                                            // in its content field instead of the text. For
                                            // example, fileId "f1" yields a response whose
                                            // getStream() returns "f1". Otherwise getStream()
                                            // returns the downloaded text.
                                            DownloadResponse downloadResponse = requestValues.getFileId() != null ? new DownloadResponse(requestValues.fileId) : new DownloadResponse(content);
                                            getCallbackHandler().onResponse(downloadResponse);
                                        }

                                    } else {
                                        ZennonixTracker.logThrowable(new Exception(response.message() + "DownloadSignature"));
                                        getCallbackHandler().onResponse(new ZennonixTracker("Internal error"));
                                    }
                                } catch (Exception e) {
                                    // Any exception after the response arrives, including while
                                    // reading the body, goes back to the caller as an error with
                                    // its message.
                                    ZennonixTracker.logThrowable(e);
                                    getCallbackHandler().onResponse(new ZennonixTracker(e.getMessage()));
                                }
                            } else {
                                // A null Response is logged and reported as Internal error.
                                ZennonixTracker.logThrowable(new Exception(response + "DownloadSignature"));
                                getCallbackHandler().onResponse(new ZennonixTracker("Internal error"));
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Retrofit calls onFailure when no HTTP response arrived at all. The
                            // throwable's message is logged and reported.
                            ZennonixTracker.logThrowable(new Exception(t.getMessage() + "DownloadSignature"));
                            getCallbackHandler().onResponse(new ZennonixTracker(t.getMessage()));
                        }
                    });
                } catch (Exception exception) {
                    ZennonixTracker.logThrowable(exception);
                    getCallbackHandler().onResponse(new ZennonixTracker(exception.getMessage()));
                }
            }

            @Override
            public void onError(ZennonixTracker error) {
                ZennonixTracker.logThrowable(new Exception(error.message + "DownloadSignature"));
                getCallbackHandler().onResponse(error);
            }
        });
    }

    /**
     * Only objectName is required by the constructor, and it names the object to download.
     * fileName, fileId, moduleName, recordId and resultStream each switch on an optional branch of
     * the response handling. getGroupId always returns null.
     */
    public static class DownloadRequest implements RequestValues {
        private String recordId;
        private String fileId;
        private String fileName;
        private String moduleName;
        private boolean resultStream;
        private String objectName;

        public DownloadRequest(String objectName) {
            this.objectName = objectName;
        }



        @Override
        public Long getGroupId() {
            return null;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getRecordId() {
            return recordId;
        }

        public void setRecordId(String recordId) {
            this.recordId = recordId;
        }

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public boolean isResultStream() {
            return resultStream;
        }

        public void setResultStream(boolean resultStream) {
            this.resultStream = resultStream;
        }

        public String getObjectName() {
            return objectName;
        }

        public void setObjectName(String objectName) {
            this.objectName = objectName;
        }
    }

    /**
     * Holds either a stream or a string. The getter names are crossed: getContent() returns the
     * InputStream set by setStream, and getStream() returns the String given to the constructor or
     * setContent.
     */
    public static class DownloadResponse implements ResponseValues {
        private InputStream stream;

        private String content;

        public DownloadResponse(String content) {
            this.content = content;
        }

        public InputStream getContent() {
            return stream;
        }

        public String getStream() {
            return content;
        }

        public void setStream(InputStream stream) {
            this.stream = stream;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
