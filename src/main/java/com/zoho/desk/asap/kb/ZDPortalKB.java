/*
 * Each public entry point goes through startKB, which defers openKB until the SDK's configuration
 * is ready through afterConfiguration. openKB checks that the knowledge base is available, logging
 * and returning when it is not, then starts ZDPBaseActivity, adding the permalink and whether it
 * names a category when one is given.
 */
package com.zoho.desk.asap.kb;

import android.app.Activity;
import android.content.Intent;

import com.zoho.desk.asap.api.ZohoDeskPortalSDK;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;
import com.zoho.desk.asap.common.activities.ZDPBaseActivity;
import com.zoho.desk.asap.common.utils.ZDPCommonUtil;

/**
 * Opens the portal's knowledge base: its category list, or the category or article a permalink
 * names.
 */
public class ZDPortalKB {

    public static void show(Activity activity) {
        startKB(activity, null, false);
    }

    public static void showArticleWithPermalink(Activity activity, String permalink) {
        startKB(activity, permalink, false);
    }

    public static void showCategoryWithPermalink(Activity activity, String permalink) {
        startKB(activity, permalink, true);
    }

    private static void startKB(Activity activity, String permalink, boolean isCategory) {
        ZohoDeskAPIImpl.getInstance(activity.getApplicationContext()).afterConfiguration(() -> openKB(activity, permalink, isCategory));
    }

    private static void openKB(Activity activity, String permalink, boolean isCategory) {
        if (!ZDPCommonUtil.Companion.getInstance(activity).isKBAvailable()) {
            ZohoDeskPortalSDK.Logger.checkAndLogMessage("Knowledge base is disabled in the portal configuration.");
            return;
        }
        Intent intent = new Intent(activity.getApplicationContext(), ZDPBaseActivity.class);
        // The onLangChanged extra is set on every launch, with or without a permalink.
        intent.putExtra("onLangChanged", "Solutions");
        // A null permalink sends neither kbPermaLink nor isCategory, so the isCategory flag of
        // show's call is dropped.
        if (permalink != null) {
            intent.putExtra("kbPermaLink", permalink);
            intent.putExtra("isCategory", isCategory);
        }
        activity.startActivity(intent);
    }
}
