/*
 * Provides two HTTP paths. The static helpers get, post2, postWithHeaders and postHeadersOnly all
 * go through executeRequest, which uses HttpURLConnection, puts params in the URL query and
 * returns the body text with its header fields, or null. The instance path, reached through the
 * getInstance singleton, uses one OkHttpClient. request sends a GET through the static get when
 * there is no body and otherwise uses postForm. Both wrap the outcome in an IAMNetworkResponse
 * holding parsed JSON or an error code.
 */
package com.zoho.accounts.externalportal;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

class NetworkingUtil {
    /**
     * Built once by the private constructor and shared by every postForm call on the singleton.
     */
    public OkHttpClient client;

    /**
     * The body has line breaks removed, because readLine drops line endings and the lines are
     * joined directly.
     */
    public static class Response {
        public String body;
        public Map<String, List<String>> headers;

        public Response(String response, Map<String, List<String>> headers) {
            this.body = response;
            this.headers = headers;
        }

        public Map<String, List<String>> getHeaders() {
            return headers;
        }

        public String getBody() {
            return body;
        }
    }

    public static Response get(String urlString, String getParams, Map<String, String> getHeaders){
        return executeRequest(urlString, getParams, getHeaders, false);
    }

    public static Response post2(String urlString, String postParams){
        return postWithHeaders(urlString, postParams, null);
    }

    public static Response postWithHeaders(String urlString, String postParams, Map<String, String> postHeaders){
        return executeRequest(urlString, postParams, postHeaders, true);
    }

    /**
     * Passes null params, so the URL is left unchanged and only headers go out.
     */
    public static Response postHeadersOnly(String urlString, Map<String, String> postHeaders){
        return postWithHeaders(urlString, null, postHeaders);
    }

    /**
     * Returns null after any exception or when the connection gives no stream, so callers must
     * check for null. A non-200 status still yields a Response carrying the error body.
     */
    public static Response executeRequest(String urlString, String params, Map<String, String> getHeaders, boolean isPost) {

        BufferedReader reader;
        InputStream inputStream;
        HttpURLConnection httpConnection = null;

        try {

            // Params go into the query for POST as well as GET: "u" becomes "u?" followed by the
            // encoded params.
            if(params != null) urlString += "?" + Util.encodeParams(params);

            URL url = new URL(urlString);

            httpConnection = (HttpURLConnection) url.openConnection();

            httpConnection.setDoInput(true);
            httpConnection.setDoOutput(true);

            // Without isPost the connection keeps HttpURLConnection's default method, GET.
            if(isPost) httpConnection.setRequestMethod("POST");

            if (getHeaders != null && !getHeaders.isEmpty())
                for(Map.Entry<String, String> entry: getHeaders.entrySet()){
                    httpConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }

            httpConnection.connect();

            // The query string may carry credentials, so only host and path are logged
            if (httpConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.debug("Failed response from "+ url.getHost() + url.getPath());
                // getErrorStream can return null, and that case falls through to the null return.
                inputStream = httpConnection.getErrorStream();

            } else {
                Log.debug("Success response from "+ url.getHost() + url.getPath());
                inputStream = httpConnection.getInputStream();
            }

            if (inputStream != null) {

                StringBuilder stringBuilder = new StringBuilder();
                String currentReadLine = "";
                reader = new BufferedReader(new InputStreamReader(inputStream));

                while ((currentReadLine = reader.readLine()) != null){
                    stringBuilder.append(currentReadLine);
                }

                reader.close();
                inputStream.close();

                // The body may contain tokens, so only its length is logged
                Log.debug("Response from HttpUrlConnection received, length "+ stringBuilder.length());

                return new Response(stringBuilder.toString(), httpConnection.getHeaderFields());
            }

        } catch (Exception e) {

            // Error found. Log it.
            Log.debug("Exception while getting data");

        } finally {
            // Runs on every path, including the return with a Response, whose body has already
            // been read into a string.
            if (httpConnection!=null) httpConnection.disconnect();
        }

        return null;
    }

    public static NetworkingUtil instance;

    private NetworkingUtil() {
        client = createClient();
    }

    public final OkHttpClient createClient(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true);
        builder = configure(builder);
        return builder.build();
    }

    /**
     * Static and returns the builder unchanged, so editing it changes the client for every caller.
     */
    public static OkHttpClient.Builder configure(OkHttpClient.Builder okBuilder) {
        return okBuilder;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance and one client.
     */
    public static synchronized NetworkingUtil getInstance() {
        if (instance == null)
            instance = new NetworkingUtil();
        return instance;
    }

    /** A GET of url with the headers (a form POST through postForm when a body is given), answered as postForm answers. */
    public IAMNetworkResponse request(String url, Map<String, String> body, Map<String, String> headersMap) {
        // Any non-null body, even an empty map, becomes a POST with a form body.
        if (body != null) {
            return postForm(url, body, headersMap);
        }
        IAMNetworkResponse iamNetworkResponse = new IAMNetworkResponse();
        Response response = get(url, null, headersMap);
        try {
            // A null result covers both an exception and a missing stream inside executeRequest.
            // Throwing here sends it to the same NETWORK_ERROR branch as a JSON parse error.
            if (response == null || response.getBody() == null) {
                throw new java.io.IOException("No answer from " + url);
            }
            iamNetworkResponse.setResponse(new JSONObject(response.getBody()));
            iamNetworkResponse.setSuccess(true);
            iamNetworkResponse.setErrorCode(IAMErrorCodes.OK);
        } catch (Exception e) {
            iamNetworkResponse.setSuccess(false);
            iamNetworkResponse.setErrorCode(IAMErrorCodes.NETWORK_ERROR);
            iamNetworkResponse.setException(e);
        }
        return iamNetworkResponse;
    }

    public IAMNetworkResponse postForm(String url, final Map<String, String> body, Map<String, String> headersMap) {
        IAMNetworkResponse iamNetworkResponse = new IAMNetworkResponse();

        FormBody.Builder builder = new FormBody.Builder();
        // A null body gives an empty form, but the request is still a POST.
        if (body != null)
            for (Map.Entry<String, String> entry : body.entrySet())
                builder.add(entry.getKey(), entry.getValue());

        Headers.Builder headersBuilder = new Headers.Builder();
        if (headersMap != null)
            for (Map.Entry<String, String> entry : headersMap.entrySet())
                headersBuilder.add(entry.getKey(), entry.getValue());

        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .headers(headersBuilder.build())
                .post(formBody)
                .build();
        try {
            // Runs synchronously on the calling thread.
            okhttp3.Response response = client.newCall(request).execute();
            String responseData = response.body().string();
            JSONObject jsonObject = new JSONObject(responseData);
            iamNetworkResponse.setHeaders(response.headers());
            // The HTTP status is not checked: a 400 answer with a JSON body is still marked
            // successful, with that JSON as the response.
            iamNetworkResponse.setSuccess(true);
            iamNetworkResponse.setResponse(jsonObject);
            iamNetworkResponse.setErrorCode(IAMErrorCodes.OK);
        } catch (SSLException e) {
            iamNetworkResponse.setSuccess(false);
            iamNetworkResponse.setException(e);
            iamNetworkResponse.setErrorCode(IAMErrorCodes.SSL_ERROR);
        } catch (Exception e) {
            iamNetworkResponse.setSuccess(false);
            iamNetworkResponse.setErrorCode(IAMErrorCodes.NETWORK_ERROR);
            iamNetworkResponse.setException(e);
        }
        return iamNetworkResponse;
    }
}
