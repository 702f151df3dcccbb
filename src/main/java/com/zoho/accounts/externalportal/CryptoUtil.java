/*
 * Encrypts strings with AES in CBC mode, using a key returned by a native library and an IV taken
 * from the first 16 characters of the SDK client ID. The result is URL-safe Base64 without line
 * breaks, or null on any failure. The static block loads the native library before getkey can be
 * called.
 */
package com.zoho.accounts.externalportal;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class CryptoUtil {
    public static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    public static String cachedKey = null;

    static {
        System.loadLibrary("native-clientportalframework-lib");
    }

    public CryptoUtil() {}

    private native static String getkey();

    public static String encrypt(String data, Context context)
    {
        try {
            String key = getkey();
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(), "AES");
            // A client ID shorter than 16 characters makes substring throw, so encrypt returns
            // null.
            IvParameterSpec ivParameterSpec = new IvParameterSpec(IAMClientSDK.getInstance(context).getClientId().substring(0,16).getBytes());
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
            byte[] encryptedText = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encryptedText, Base64.URL_SAFE | Base64.NO_WRAP);
        }catch(Exception e){
            return null;
        }
    }
    public static String getCachedKey() {
        // Prefers a key set through setCachedKey; otherwise asks the native library on each call
        // without storing the result.
        return cachedKey != null ? cachedKey : getkey();
    }

    public static void setCachedKey(String value) {
        cachedKey = value;
    }
}
