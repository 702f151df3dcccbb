package com.zoho.desk.asap.api.util;

import android.content.Context;
import android.text.TextUtils;

import com.zoho.desk.asap.api.ZDPortalAPI;
import com.zoho.desk.asap.api.ZDPortalCallback;
import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.ZohoDeskInitNetworkInterface;
import com.zoho.desk.asap.api.ZohoDeskPortalSDK;
import com.zoho.desk.asap.api.repositorys.DeskBaseAPIRepository;
import com.zoho.desk.asap.api.repositorys.TicketsAPIRepository;
import com.zoho.desk.asap.api.response.ASAPConfiguration;
import com.zoho.desk.asap.api.response.ZDPHCPreferences;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the portal the SDK is initialised with and the address its API calls go to, and fetches
 * the portal's configuration.
 */
public class ZohoDeskAPIImpl {

    /** The SDK version the configuration call names. */
    private static final int SDK_VERSION = 4;

    /** Something a module does with the app's context when the SDK asks it to. */
    public interface Contract {
        void run(Context context);
    }

    /**
     * The module singletons that initialisation starts, where the app has them; each has
     * getInstance() and init().
     */
    private static final String[] MODULES = {
            "com.zoho.desk.asap.asap_tickets.utils.TicketUtil",
            "com.zoho.desk.asap.asap_community.utils.CommunitySdk",
            "com.zoho.desk.asap.utils.ZDPortalHomeUtil",
    };

    private static ZohoDeskAPIImpl instance;

    private final Context context;
    private boolean initialized = false;
    private final ArrayList<Contract> authenticationContracts = new ArrayList<>();
    private final ArrayList<Contract> clearDataContracts = new ArrayList<>();

    /** The portal's shared calls and its ticket-module calls. */
    public final DeskBaseAPIRepository baseAPIRepository;
    public final TicketsAPIRepository ticketsAPIRepository;

    private ZohoDeskAPIImpl(Context context) {
        this.context = context.getApplicationContext();
        this.baseAPIRepository = new DeskBaseAPIRepository(this.context);
        this.ticketsAPIRepository = new TicketsAPIRepository(this.context);
    }

    public static synchronized ZohoDeskAPIImpl getInstance(Context context) {
        if (instance == null) {
            instance = new ZohoDeskAPIImpl(context);
        }
        return instance;
    }

    /** The application context the SDK was made with. */
    public Context getContext() {
        return context;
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
        boolean portalChanged = ZohoDeskPrefUtil.getInstance(context).savePortal(orgId, appId, dataCenter);
        initialized = true;
        for (String module : MODULES) {
            startModule(module);
        }
        if (portalChanged) {
            // What the modules stored belongs to the portal before.
            for (Contract contract : clearDataContracts) {
                contract.run(context);
            }
        }
    }

    /** Registers what a module does when the signed-in user changes. */
    public void registerAuthenticationContract(Contract contract) {
        authenticationContracts.add(contract);
    }

    /** Registers how a module clears the data it stored. */
    public void registerClearDataContract(Contract contract) {
        clearDataContracts.add(contract);
    }

    /**
     * Fetches the portal's configuration (its app, modules, domain and languages) and stores it;
     * the callback hears when the call starts and how it ended.
     */
    public void checkAndSyncASAPConfig(final ZDPortalCallback.ASAPSyncCallback callback) {
        if (!checkInit()) {
            callback.onException(new ZDPortalException("The portal SDK is not initialised."));
            return;
        }
        final ZohoDeskPrefUtil prefUtil = ZohoDeskPrefUtil.getInstance(context);
        ZohoDeskInitNetworkInterface network = new Retrofit.Builder()
                .baseUrl(prefUtil.getDcDomain())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ZohoDeskInitNetworkInterface.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("orgId", String.valueOf(prefUtil.getOrgId()));
        callback.serverHitNeeded();
        network.syncNewASAPAddOn(prefUtil.getAppId(), params, SDK_VERSION).enqueue(new Callback<ASAPConfiguration>() {
            @Override
            public void onResponse(Call<ASAPConfiguration> call, Response<ASAPConfiguration> response) {
                ASAPConfiguration configuration = response.body();
                if (response.isSuccessful() && configuration != null) {
                    prefUtil.saveASAPConfiguration(configuration);
                    fetchHelpCenterPreferences();
                    callback.onASAPSyncSuccess();
                } else {
                    callback.onException(new ZDPortalException(response.code(), response.message()));
                }
            }

            @Override
            public void onFailure(Call<ASAPConfiguration> call, Throwable t) {
                callback.onException(t instanceof IOException
                        ? new ZDPortalException(101, t.getMessage())
                        : new ZDPortalException(t.getMessage()));
            }
        });
    }

    /**
     * The help centre the configuration names: its preferences (which modules show, the feedback
     * form on a disliked article) are stored for the modules as they arrive.
     */
    private static void fetchHelpCenterPreferences() {
        ZDPortalAPI.getHelpCenterPreferences(new ZDPortalCallback.HCPrefCallback() {
            @Override
            public void onHCPrefDownloaded(ZDPHCPreferences preferences) {
            }

            @Override
            public void onException(ZDPortalException exception) {
                ZohoDeskPortalSDK.Logger.checkAndLogMessage("The help centre's preferences could not be fetched: " + exception.getErrorMsg());
            }
        }, null);
    }

    /** Runs the action once the portal's configuration is stored, fetching it first where it wasn't yet. */
    public void afterConfiguration(final Runnable action) {
        if (ZohoDeskPrefUtil.getInstance(context).isInitFetchDone()) {
            action.run();
            return;
        }
        checkAndSyncASAPConfig(new ZDPortalCallback.ASAPSyncCallback() {
            @Override
            public void onASAPSyncSuccess() {
                action.run();
            }

            @Override
            public void serverHitNeeded() {
            }

            @Override
            public void onException(ZDPortalException exception) {
                ZohoDeskPortalSDK.Logger.checkAndLogMessage("The portal's configuration could not be fetched: " + exception.getErrorMsg());
            }
        });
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
