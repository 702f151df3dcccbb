/*
 * Base Volley request whose responses are wrapped as ApiResponse objects and handed to a
 * subclass's handleResponse. Each constructor computes the final URL with getUrl before Volley
 * stores it, then applies a single-attempt, 60-second retry policy. On send, getBody
 * Base64-encodes a raw body when one is given, and getHeaders and getParams merge the caller's
 * maps over the defaults. After the network layer returns, parseNetworkResponse wraps bytes and
 * headers, and deliverResponse routes them to handleResponse or, when null, to deliverError.
 */
package app.networking;

import android.net.Uri;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.zoho.accounts.zohoaccounts.l_2;

import java.util.HashMap;
import java.util.Map;

import app.model.AccountsViewModel;
import app.model.ErrorCode;

public abstract class BaseRequest extends Request<ApiResponse> {

    public static final int TIMEOUT_MS = 60000;
    public static final int MAX_RETRIES = 0;
    public final Map<String, String> headers;
    public final Map<String, String> params;
    public byte[] body;
    public JsonObjectRequest jsonRequest;

    public BaseRequest(int method, String url, Map<String, String> params, Map<String, String> headers, byte[] body, Response.ErrorListener listener) {
        // getUrl is static because it runs inside the super call, before any field of this object
        // is set.
        super(method, getUrl(method,url,params), listener);

        this.headers = headers;
        this.params = params;
        this.body = body;
        configureRetryPolicy();
    }

    public BaseRequest(int method, String url, Map<String, String> params, Map<String, String> headers, JsonObjectRequest body, Response.ErrorListener listener) {
        super(method, getUrl(method,url,params), listener);

        this.headers = headers;
        this.params = params;
        this.jsonRequest = body;
        configureRetryPolicy();
    }

    /**
     * The future is passed only as the error listener; successful results reach it only if the
     * subclass's handleResponse forwards them.
     */
    public BaseRequest(int method, String url, Map<String, String> params, Map<String, String> headers, byte[] body, RequestFuture<ApiResponse> future) {
        super(method, getUrl(method,url,params), future);
        this.headers = headers;
        this.params = params;
        this.body = body;
        configureRetryPolicy();
    }

    public static String getUrl(int method, String url,Map<String,String> param) {
        Uri uri= Uri.parse(url);
        // Only GET requests with a non-empty map have params applied to the URL; other methods
        // keep the URL unchanged and send params through getParams.
        if (method==Method.GET&&param!=null&&!param.isEmpty()){
            uri= l_2.f.a(uri, param);
        }
        AccountsViewModel.e(getMethodName(method)+" - "+uri.toString());
        return uri.toString();
    }

    public static String getMethodName(int method){
        switch (method){
            case Method.GET:
                return "GET";
            case Method.POST:
                return "POST";
            case Method.PUT:
                return "PUT";
            case Method.DELETE:
                return "DELETE";


        }
        // An unlisted method code such as 7 yields "???? 7" instead of failing.
        return "???? "+method;
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    public abstract void handleResponse(ApiResponse response);

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (body != null) {
            // NO_WRAP emits no line breaks; output grows by a third, rounded up to whole 4-byte
            // groups, so a 10-byte body becomes 16 bytes.
            byte barr[]=Base64.encode(body,Base64.NO_WRAP);
            AccountsViewModel.e("REQUEST BODY: "+barr.length+" bytes");
            return barr;
        }
        // Without a raw body, Volley's default encodes getParams as a form body.
        return super.getBody();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> defaultHeader = new HashMap<>(super.getHeaders());
        if (headers!=null&&!headers.isEmpty()) {
            // Caller headers are added last, so they replace defaults with the same name.
            defaultHeader.putAll(headers);
            AccountsViewModel.e("REQUEST HEADERS:\n"+defaultHeader.keySet());
        }
        return defaultHeader;
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> defaultHeader = new HashMap<>(super.getHeaders());
        if (params!=null&&!params.isEmpty()){
            AccountsViewModel.e("PARAMS:\n"+params.keySet());
            // Entries from params are put last, so they replace any same-named base entries.
            defaultHeader.putAll(params);
        }
        return defaultHeader;
    }

    @Override
    public RetryPolicy getRetryPolicy() {
        return super.getRetryPolicy();
    }

    @Override
    public void deliverResponse(ApiResponse response) {
        if (response!=null){
            AccountsViewModel.e("RESPONSE "+response.getData().length+" bytes");
            AccountsViewModel.e("RESPONSE HEADER:\n"+response.getHeaders());
            handleResponse(response);
        }else{
            // A null response becomes an error whose message is the name of
            // ErrorCode.invalid_json_response.
            deliverError(new VolleyError(ErrorCode.invalid_json_response.name()));
        }
    }

    /**
     * Configures the retry policy for this request.
     */
    public final void configureRetryPolicy() {
        // Zero retries means one attempt with a 60-second timeout; the backoff multiplier then has
        // no effect.
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        setShouldRetryServerErrors(false);
    }


    @Override
    public Response<ApiResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new ApiResponse(response.data,response.headers), getCacheEntry());
    }
}
