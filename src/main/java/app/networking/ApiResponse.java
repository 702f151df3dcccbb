/*
 * Holds a raw response body and its headers, and decodes the body on demand as text or JSON.
 */
package app.networking;

import com.zoho.accounts.zohoaccounts.m_2;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponse {


    /**
     * Stored as passed in, not copied, so later changes to the caller's array show through here.
     */
    public final byte[] data;
    public final Map<String, String> headers;

    public ApiResponse(byte[] data, Map<String, String> headers) {

        this.data = data;

        this.headers = headers;
    }

    public byte[] getData() {
        return data;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }


    public JSONObject getJson(){
        try {
            return new JSONObject(getText());
        } catch (JSONException e) {
            // Malformed JSON yields an empty object after the error is passed to m_2.c, so callers
            // cannot tell a bad body from "{}".
            m_2.c(e);
            return new JSONObject();
        }
    }

    public String getText(){
       return new String(data);
    }



}
