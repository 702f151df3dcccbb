/*
 * Collects small shared helpers: URL encoding, query-string parsing and building, resource id
 * lookup by name, and error-code lookup. It also holds thread and preference checks, and starts
 * the sign-in activity with the URL and color extras.
 */
package com.zoho.accounts.externalportal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.zoho.accounts.externalportal.prefutil.NewSharedPref;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

class Util {

    public static final String STRING_RES_TYPE = "string";
    public static final String COLOR_RES_TYPE = "color";

    /**
     * Returns null for null input or an encoding failure; otherwise it form-encodes the string,
     * turning spaces into +, so a b&c becomes a+b%26c.
     */
    public static String urlEncode(String string) {
        String encodedString;
        if (string != null) {
            try {
                encodedString = URLEncoder.encode(string, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.error("Exception while string encoding");
                return null;
            }

        } else {
            return null;
        }
        return encodedString;
    }

    /**
     * Splits on & and =, encodes only each value and leaves a trailing &, so a=x y&b=1 becomes
     * a=x+y&b=1&. A piece with no = raises an exception, which is caught and makes the whole
     * result null.
     */
    public static String encodeParams(String params) {
        String[] pArray = params.split("&");
        StringBuilder builder = new StringBuilder();
        try {
            for (String param : pArray) {
                String[] val = param.split("=");
                builder.append(val[0]).append("=").append(urlEncode(val[1])).append("&");
            }
        } catch (Exception e) {
            Log.error("Exception while param encoding");
            return null;
        }
        return builder.toString();
    }

    public static int getVersionCode(Context context) {
        String pkg = context.getPackageName();
        try {
            return context.getPackageManager().getPackageInfo(pkg,0).versionCode ;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 stands for a package the manager cannot find.
            return 0;
        }
    }

    public static int getColorId(String id, Context mContext) {
        return mContext.getResources().getIdentifier(id, COLOR_RES_TYPE, mContext.getPackageName());
    }


    public static int getStringId(String id, Context mContext) {
        return mContext.getResources().getIdentifier(id, STRING_RES_TYPE, mContext.getPackageName());
    }

    /**
     * Does a case-insensitive linear search over the enum names. Any miss, including a null
     * errMsg, falls back to general_error.
     */
    public static  IAMErrorCodes getErrorCodeByName(String errMsg) {
        for (IAMErrorCodes code : IAMErrorCodes.values()) {
            if (code.getName().equalsIgnoreCase(errMsg)) {
                return code;
            }
        }
        return IAMErrorCodes.general_error;
    }

    /**
     * The argument is ignored; the result is always no_user.
     */
    public static IAMErrorCodes getNoUserErrorCode(String responseMsg) {
        return IAMErrorCodes.no_user;
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().isCurrentThread();
    }

    public static boolean hasMigrated34(Context context) {
        // The null check keeps the Boolean from being unboxed when the flag was never stored, so
        // an absent flag reads as false.
        return new NewSharedPref(context).getBoolean("migration_3_4") != null && new NewSharedPref(context).getBoolean("migration_3_4") ;
    }

    /**
     * Keeps only pieces with exactly one =, without decoding them, and a repeated key keeps its
     * last value. So a=1&b&c=2=3 yields just {a=1}.
     */
    public static HashMap<String, String> parseQueryParams(String queryParams) {
        HashMap<String, String> map = new HashMap<>();
        if (queryParams != null && !queryParams.trim().isEmpty()) {
            String[] params = queryParams.split("&");
            for (String param : params) {
                String[] keyValue = param.split("=");
                if (keyValue.length == 2) {
                    map.put(keyValue[0], keyValue[1]);
                }
            }
        }
        return map;
    }

    public static String buildQueryString(HashMap<String, String> queryParams) {
        String query = null;

        // A null map gives a null query rather than an empty one.
        if (queryParams != null) {
            Uri.Builder builder = new Uri.Builder();

            for (String key : queryParams.keySet()) {
                if (key != null && queryParams.get(key) != null) {
                    builder.appendQueryParameter(key, queryParams.get(key));
                }
            }

            query = builder.build().getQuery();
        }

        return query;
    }

    /**
     * The url extra is the one WebViewActivity reads in onCreate. FLAG_ACTIVITY_NEW_TASK lets the
     * call start the activity from a context that is not an Activity.
     */
    public static void launchChromeTab(Intent intent, String url, Context context, int color) {
        intent.putExtra("com.zoho.accounts.url", url);
        intent.putExtra("com.zoho.accounts.color", color);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
