/*
 * Reads and writes settings through two stores: an i_2 secure store and the SharedPreferences file
 * iamlib.properties, or the prefs field when that is set. getString and getBoolean read the secure
 * store first and fall back to the plain file. setString and setBoolean write to the secure store
 * and fall back to the plain file when that write throws. Int and long values use only the plain
 * file. putEncryptedString and getDecryptedString form a separate pair that keeps a CryptoHelper
 * result as alias, data and iv JSON inside the plain file.
 */
package app.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.zoho.accounts.zohoaccounts.i_2;
import com.zoho.accounts.zohoaccounts.m_2;

import androidx.annotation.RequiresApi;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import resources.ResourceType;

public class SecurePrefs {

    public static final String PROPERTIES_FILE = "iamlib.properties";
    public static SharedPreferences prefs;

    /***
     * Used for retrieving a boolean value associated with prefKey from shared prefs, using context of the calling activity
     */
    public static Boolean getBoolean(Context context, String prefKey)
    {
        try {
            // The secure string lookup decides which store to use. When it is non-null, the
            // boolean is read from the secure store with false as the default. On any exception
            // the plain value is returned instead, also defaulting to false.
            if(!Objects.equals(getEncryptedString(context, prefKey), null)) {
                return getEncryptedBoolean(context, prefKey);
            }
            return getPlainBoolean(context, prefKey);
        }
        catch (Exception e)
        {
            m_2.c(e);
            return getPlainBoolean(context, prefKey);
        }
    }

    public static Boolean getEncryptedBoolean(Context context, String prefKey) {
        i_2 secureStore = new i_2(context);
        return secureStore.g(prefKey, false);
    }

    public static Boolean getPlainBoolean(Context context, String prefKey) {
        SharedPreferences settings = getPrefs(context);
        return settings.getBoolean(prefKey, false);
    }
    public static String getClientId(Context context)
    {
        // Looks up a string resource named c_id in the app package; getIdentifier returns 0 when
        // there is none, which gives null.
        int id=getResourceId(ResourceType.string, "c_id", context);
        if(id!=0)
            return context.getResources().getString(id);
        else
            return null;

    }
    public static String getString(Context context, String prefKey)
    {
        try {
            // A non-null secure value wins even if the plain file holds a newer value for the same
            // key.
            if(!Objects.equals(getEncryptedString(context, prefKey), null)) {
                return getEncryptedString(context, prefKey);
            }
            return getPlainString(context, prefKey);
        }
        catch (Exception e)
        {
            m_2.c(e);
            return getPlainString(context, prefKey);

        }
    }

    public static String getEncryptedString(Context context, String prefKey) {
        i_2 secureStore = new i_2(context);
        return secureStore.f(prefKey, null);
    }

    public static String getPlainString(Context context, String prefKey) {
        SharedPreferences settings = getPrefs(context);
        return settings.getString(prefKey, null);
    }

    /***
     * Used for retrieving a integer value associated with prefKey from shared prefs, using context of the calling activity
     */
    public static int getInt(Context context, String prefKey) {
        // Plain file only; a missing key gives 0, which cannot be told apart from a stored 0.
        SharedPreferences settings = getPrefs(context);
        int utilType = settings.getInt(prefKey, 0);
        return utilType;
    }


    /***
     * Returns the decrypted string stored under a key. Returns null if neither the key nor the defValue yields a value.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static String getDecryptedString(Context context,String key,String defValue)
    {

        SharedPreferences settings = getPrefs(context);
        // defValue goes through the same parse as a stored value, so a non-null default must
        // itself be alias/data/iv JSON, or a RuntimeException follows.
        String result =  settings.getString(key,defValue);
        if(result==null) return null;
        else{
            JSONObject obj;
            try {
                obj = new JSONObject(result);
                // A missing field or malformed JSON ends in a RuntimeException that wraps the
                // JSONException.
                DecryptionSecret transactionDetails =new DecryptionSecret(obj.getString("alias"),obj.getString("data"),obj.getString("iv"));
                return CryptoHelper.INSTANCE.decrypt(transactionDetails).getData();
            }
            catch(JSONException e)
            {
                m_2.d(e,context);
                throw new RuntimeException("Decryption failed: "+e.getMessage()+"}",e);
            }
        }
    }


    /***
     * Used to retrieve a long value associated with the prefKey from Shared Pref, with context of calling activity
     */
    public static Long getLong(Context context, String prefKey) {
        SharedPreferences settings = getPrefs(context);
        // A missing key gives -1.
        return settings.getLong(prefKey, -1);
    }

    public static int getResourceId(ResourceType type, String variable, Context context)
    {
        // type.name() is used as the resource type, for example string for ResourceType.string; 0
        // means not found.
        return context.getResources().getIdentifier(variable, type.name(), context.getPackageName());
    }


    /***
     * Getter function to retrieve the SharedPreferences instance. If it is null, it gets a new value.
     */
    public static SharedPreferences getPrefs(Context context)
    {
        // The file looked up here is not stored in prefs, so the field only changes the result
        // when other code assigns it.
        if(prefs!=null) return prefs;
        return context.getSharedPreferences(PROPERTIES_FILE, Context.MODE_PRIVATE);
    }


    public static void migrateToEncrypted(Context context, String prefKey) {

        // The plain entry is removed only after the secure write returns. If that write throws,
        // the plain value stays and the call ends quietly.
        if(getPlainString(context, prefKey) != null) {
            try {
                putSecureString(context, prefKey, getPlainString(context, prefKey));
                removeKey(context, prefKey);
            } catch (Exception e) {
                m_2.c(e);
            }
        }
    }

    /**
     * Only the secure store is touched; removeKey clears only the plain file, so removing a value
     * from both needs both calls.
     */
    public static void removeSecure(Context context, String prefKey) {
        i_2 secureStore = new i_2(context);
        secureStore.j(prefKey);
    }

    public static void removeKey(Context context, String key)
    {
        getPrefs(context).edit().remove(key).apply();
    }
    /***
     * Encrypts a string value and stores it as JSON in the shared preferences. Fails if the key already exists.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static DecryptionSecret putEncryptedString(Context context, String key, String data) throws IllegalAccessException
    {
        // Any existing plain entry under the key blocks the write, not just an encrypted one; call
        // removeKey first to replace a value.
        if(getPrefs(context).contains(key)) throw new IllegalAccessException("The key already exists.");

        EncryptionSecret secret = new EncryptionSecret(key,data);
        DecryptionSecret encryptedSecret = CryptoHelper.INSTANCE.encrypt(secret);

        try{
            JSONObject obj = new JSONObject();
            obj.put("alias",encryptedSecret.getAlias());
            obj.put("data",encryptedSecret.getData());
            obj.put("iv",encryptedSecret.getIv());
            // apply updates the in-memory preferences at once and writes to disk asynchronously.
            getPrefs(context).edit().putString(key, obj.toString()).apply();
        }
        catch(JSONException e)
        {
            m_2.d(e, context);
        }
        // The secret is returned even when building the JSON failed; in that case nothing was
        // stored.
        return encryptedSecret;
    }
    /***
     * Used for storing an integer value in Shared prefs, using activity context
     */
    public static void putInt(Context context, String key, int data) {
        SharedPreferences sharedPreferences = getPrefs(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key,data).apply();
    }

    /***
     * Used for storing a boolean value in Shared prefs, using activity context
     */
    public static void putBoolean(Context context, String key, boolean data) {
        SharedPreferences sharedPreferences = getPrefs(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, data).apply();
    }

    public static void setBoolean(Context context, String key, Boolean value) {
        try
        {
            // If the secure write throws, the value goes to the plain file, but getBoolean still
            // prefers any secure entry already under the key.
            putSecureBoolean(context, key, value);
        }
        catch (Exception e)
        {
            m_2.c(e);
            putBoolean(context, key, value);
        }
    }

    public static void setString(Context context, String key, String value) {
        try
        {
            // A value stored by this fallback is read back by getString only when the secure store
            // has no entry for the key.
            putSecureString(context, key, value);
        }
        catch (Exception e)
        {
            m_2.c(e);
            putPlainString(context, key, value);
        }
    }

    public static void putSecureBoolean(Context context, String key, Boolean value) {
        i_2 secureStore = new i_2(context);
        secureStore.l(key, value);
    }

    public static void putSecureString(Context context, String key, String value) {
        i_2 secureStore = new i_2(context);
        secureStore.k(key, value);
    }

    public static void putPlainString(Context context, String key, String value) {
        SharedPreferences sharedPreferences = getPrefs(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value).apply();
    }

    /***
     * Used for storing a long value in Shared prefs, using activity context
     */
    public static void putLong(Context context, String key, Long data) {
        SharedPreferences sharedPreferences = getPrefs(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key, data).apply();
    }


}
