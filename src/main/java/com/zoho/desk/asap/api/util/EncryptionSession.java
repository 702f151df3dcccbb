package com.zoho.desk.asap.api.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import handshake.HandshakeResponse;
import handshake.ZCryptConfig;

/**
 * The portal's payload-encryption session: the key configuration the requests are encrypted
 * with, and the encryption id the server gave in the last handshake (sent as waf-encryption-id).
 */
public class EncryptionSession {

    private static final String PREFS = "ZohoDeskASAPPrefs";
    /** The handshake response's field that names the client's id, beside client-id-expiry. */
    private static final String CLIENT_ID = "client-id";

    private final Context context;
    private final ZCryptConfig config;

    public EncryptionSession(Context context, ZCryptConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    public Context getContext() {
        return context;
    }

    public ZCryptConfig getConfig() {
        return config;
    }

    /** Keeps the encryption id of a handshake that ran; a key still valid hands no body. */
    public void updateHandshake(HandshakeResponse handshake) {
        JSONObject body = handshake == null ? null : handshake.getResponseBody();
        if (body != null && body.has(CLIENT_ID)) {
            prefs().edit().putString(idKey(), body.optString(CLIENT_ID)).apply();
        }
    }

    public String getEncryptionId() {
        return prefs().getString(idKey(), null);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String idKey() {
        return config.getKeystore() + "_encryptionId";
    }
}
