package com.zoho.desk.asap.api.util;

import android.content.Context;
import android.text.TextUtils;

import com.zoho.desk.asap.api.ZohoDeskPortalSDK;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Holds the portal the SDK is initialised with and the address its API calls go to.
 */
public class ZohoDeskAPIImpl {

    /**
     * The module singletons that initialisation starts, where the app has them; each has
     * getInstance() and init().
     */
    private static final String[] MODULES = {
            "com.zoho.desk.asap.asap_tickets.utils.TicketUtil",
            "com.zoho.desk.asap.asap_community.utils.CommunitySdk",
            "com.zoho.desk.asap.kb.utils.KBUtils",
            "com.zoho.desk.asap.utils.ZDPortalHomeUtil",
    };

    private static ZohoDeskAPIImpl instance;

    private final Context context;
    private boolean initialized = false;

    private ZohoDeskAPIImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ZohoDeskAPIImpl getInstance(Context context) {
        if (instance == null) {
            instance = new ZohoDeskAPIImpl(context);
        }
        return instance;
    }

    /** The instance once one was made with a context, else null. */
    public static ZohoDeskAPIImpl getInstance() {
        return instance;
    }

    /** Whether the SDK was initialised; logs when it wasn't. */
    public static boolean checkInit() {
        if (instance == null || !instance.initialized) {
            ZohoDeskPortalSDK.Logger.checkAndLogMessage("Zoho Desk Portal SDK is not yet initDesk.");
            return false;
        }
        return true;
    }

    public void init(long orgId, String appId, ZohoDeskPortalSDK.DataCenter dataCenter) {
        ZohoDeskPrefUtil.getInstance(context).savePortal(orgId, appId, dataCenter.getDomain());
        initialized = true;
        for (String module : MODULES) {
            startModule(module);
        }
    }

    private static void startModule(String className) {
        try {
            Class<?> moduleClass = Class.forName(className);
            Object target = null;
            Method getInstance;
            try {
                getInstance = moduleClass.getMethod("getInstance");
            } catch (NoSuchMethodException e) {
                // A Kotlin class keeps getInstance() on its companion object.
                Field companion = moduleClass.getField("Companion");
                target = companion.get(null);
                getInstance = companion.getType().getMethod("getInstance");
            }
            Object module = getInstance.invoke(target);
            moduleClass.getMethod("init").invoke(module);
        } catch (ClassNotFoundException e) {
            // The app doesn't hold this module.
        } catch (ReflectiveOperationException e) {
            ZohoDeskPortalSDK.Logger.checkAndLogMessage("Could not start " + className + ": " + e);
        }
    }

    /**
     * The desk server the API calls go to, ending with a slash: the portal's own domain once its
     * configuration was fetched, else the data centre's.
     */
    public static String getDomainFromResponse(Context context) {
        ZohoDeskPrefUtil prefUtil = ZohoDeskPrefUtil.getInstance(context);
        String domain = prefUtil.getDeskDomain();
        return TextUtils.isEmpty(domain) ? prefUtil.getDcDomain() : domain;
    }

    /** The referer the API calls send: the app's package. */
    public static String getRefererHeader() {
        return instance == null ? "" : instance.context.getPackageName();
    }
}
