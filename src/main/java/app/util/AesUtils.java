/*
 * Wraps AES-CBC with PKCS5 padding and Android Base64 so a string can be kept as one JSON object
 * and read back. encryptJSON makes a new 256-bit key and a random 16-byte IV on each call and puts
 * key, IV and ciphertext into that object. decryptFromJson parses the same three fields and passes
 * them to decryptString. Failures are logged and become empty or null results, except in
 * encryptFor, which lets them propagate.
 */
package app.util;

import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.analytics3.ZennonixTracker;

import org.json.JSONObject;

public class AesUtils {

    /**
     * The IV must be 16 bytes, the AES block size, or init throws. Output is padded up to the next
     * multiple of 16: 5 input bytes give 16, and exactly 16 give 32.
     */
    public static byte[] encryptFor(byte[] dataToEncrypt, SecretKey skey, byte[] IV) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec secretKeySpec = new SecretKeySpec(skey.getEncoded(), "AES");
        IvParameterSpec ivps = new IvParameterSpec(IV);
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivps);
        return cipher.doFinal(dataToEncrypt);
    }

    /**
     * DEFAULT flags wrap long output and end it with a newline; decryptFromJson trims each field
     * before decoding.
     */
    public static String encodeBase64(byte[] bytesToEncode) {
        return Base64.encodeToString(bytesToEncode,
                Base64.DEFAULT);
    }

    // Encrypts with a freshly generated key; key, IV and ciphertext are returned together as Base64 fields.
    public static JSONObject encryptJSON(String dataToEncrypt) {

        JSONObject dataJSON = new JSONObject();

        try {

            // Null or empty input returns the empty object rather than an error.
            if (dataToEncrypt != null && !dataToEncrypt.isEmpty()) {

                byte[] IV = new byte[16];

                KeyGenerator kgen = KeyGenerator.getInstance("AES");
                // 256 bits gives a 32-byte key.
                kgen.init(256);
                SecretKey skey = kgen.generateKey();
                byte[] keyB = skey.getEncoded();

                dataJSON.put("secret", encodeBase64(keyB));

                SecureRandom random = new SecureRandom();
                random.nextBytes(IV);

                // The text is trimmed first, so leading and trailing whitespace does not survive a
                // round trip.
                dataJSON.put("value", encodeBase64(AesUtils.encryptFor(
                        dataToEncrypt.trim().getBytes(),
                        skey, IV)));

                dataJSON.put("iv", AesUtils.encodeBase64(IV));

                return dataJSON;

            }

        } catch (Exception e) {
            // An exception after "secret" was put returns the partly filled object.
            ZennonixTracker.logThrowable(e);
        }

        return dataJSON;

    }

    /**
     * Returns null on any failure, such as a wrong key or IV failing the padding check;
     * decryptFromJson then returns that null rather than an empty string.
     */
    public static String decryptString(byte[] dataToDecrpt, SecretKey skey, byte[] IV) {

        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            SecretKeySpec key = new SecretKeySpec(skey.getEncoded(), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(IV);

            cipher.init(Cipher.DECRYPT_MODE, key, ivParameterSpec);
            byte[] res = cipher.doFinal(dataToDecrpt);
            return new String(res);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return null;
        }
    }

    public static byte[] decodeBase64(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    /**
     * Returns an empty string for null or empty input, invalid JSON, an empty object, or a missing
     * or undecodable field, but null when decryption itself fails.
     */
    public static String decryptFromJson(String enData) {

        try {

            if (enData != null && !enData.isEmpty()) {

                JSONObject list = new JSONObject(enData);

                if (list.length() > 0) {

                    byte[] encyptedData =
                            AesUtils.decodeBase64(list.getString("value").trim());
                    byte[] iv = AesUtils.decodeBase64(list.getString("iv").trim());

                    byte[] data = AesUtils.decodeBase64(list.getString("secret").trim());

                    SecretKeySpec secretKey = new SecretKeySpec(data, 0, data.length, "AES");

                    return decryptString(encyptedData, secretKey, iv);
                }

            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return "";
    }

    // encryptJSON under the names the sign-in and sync store the user's details by.
    public static JSONObject encrypt(String dataToEncrypt) {
        return encryptJSON(dataToEncrypt);
    }

    public static JSONObject encryptToJson(String dataToEncrypt) {
        return encryptJSON(dataToEncrypt);
    }

    /** decryptFromJson under the name the data formatter reads the stored user id by. */
    public static String decrypt(String enData) {
        return decryptFromJson(enData);
    }
}
