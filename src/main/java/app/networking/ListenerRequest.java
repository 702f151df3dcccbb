/*
 * Concrete request that passes each successful ApiResponse to a SuccessListener.
 */
package app.networking;

import com.android.volley.Response;

import java.util.Map;

public class ListenerRequest extends BaseRequest{
    public SuccessListener successListener;


    public ListenerRequest(int method, String url, Map<String, String> params, Map<String, String> headers, byte[] body, Response.ErrorListener errorListener, SuccessListener successListener) {

        super(method, url, params, headers, body, errorListener);
        this.successListener = successListener;
    }

    public ListenerRequest(int method, String url, Map<String, String> params, Map<String, String> headers, Response.ErrorListener errorListener, SuccessListener successListener) {
        // Passes a null body, so getBody falls back to encoding params as a form body.
        this(method,url,params,headers,null,errorListener,successListener);
    }

    @Override
    public void handleResponse(ApiResponse response) {
        // With a null listener, successful responses are dropped without notice.
        if (successListener!=null){
            successListener.onSuccess(response);
        }
    }
}
