/*
 * Base for the use cases: one object runs one request in one of four modes and funnels every
 * result through a single handler. Callers must set runtimeConfig, requestValues and callback
 * before run(), which picks the mode from the runtime config's display text. Subclasses pass
 * successes and errors alike to getCallbackHandler().onResponse. The handler tells them apart by
 * exact class. It retries online calls while the runtime sort order is above zero and may fall
 * back to offlineOnly for actions. It may also broadcast a forced logout; otherwise it calls
 * onError.
 */
package com.zoho.platform.fsm.usecase;

import android.content.Intent;

import app.analytics3.ZennonixTracker;
import com.zoho.platform.fsm.application.FSM;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import java.util.Calendar;
import request.BaseRequest;

public abstract class UseCase<Request extends UseCase.RequestValues, Response extends UseCase.ResponseValues> implements Runnable {

    /**
     * The shared LocalDataSourceImpl instance that saveRefreshTime writes to.
     */
    public final OfflineDataStore cache = LocalDataSourceImpl.INSTANCE;
    /**
     * Read in the error path only for its offline-support flag; the shown subclasses set it in
     * their constructors.
     */
    public BaseRequest defaultConfig;
    public Request requestValues;
    /**
     * Drives run() and the error path. Its sort order is decremented in place on each retry, so
     * reusing the same object for a later run leaves fewer retries.
     */
    public BaseRequest runtimeConfig;
    public UseCaseCallback<Response> callback;

    public CallbackHandler callbackHandler = new CallbackHandler() {
        @Override
        public void onResponse(Object object) {
            // Any failure inside, such as a null object, null callback or null runtimeConfig, is
            // caught and only logged, so the caller then hears nothing.
            try {
                // Only an object whose exact class is ZennonixTracker or Exception counts as an
                // error. Anything else, subclasses included, is cast to Response.
                if (object.getClass() != ZennonixTracker.class && object.getClass() != Exception.class) {
                    callback.onSuccess((Response) object);
                } else {
                    String type = runtimeConfig.getDisplayText();
                    String entityName = runtimeConfig.getEntityName();
                    if (type.equals("ONLINE_ONLY")) {
                        // Retry while attempts remain
                        int sortOrder = runtimeConfig.getSortOrder();
                        // Example: sort order 2 allows up to three attempts. The first two errors
                        // drop it to 1 and then 0 and rerun; the third goes on to the fallback or
                        // onError below. Each retry calls run() directly on the thread that
                        // delivered the error.
                        if (sortOrder > 0) {
                            runtimeConfig.setSortOrder(sortOrder - 1);
                            UseCase.this.run();
                            return;
                        }
                        // Actions with offline support fall back to the offline path
                        if (entityName.equals("ACTION") && defaultConfig.getOfflineSupport() != null && defaultConfig.getOfflineSupport()) {
                            // Records the fallback time under the request's group id, then reruns
                            // the same request values offline.
                            saveRefreshTime();
                            offlineOnly(requestValues);
                        } else {
                            // Read from the runtime config; null counts as true, so logout
                            // handling is on by default.
                            Boolean sendBroadcast = getRuntimeConfig().getSendBroadcast();
                            if (sendBroadcast == null || sendBroadcast) {
                                if (object.getClass() == ZennonixTracker.class) {
                                    ZennonixTracker zennonixTracker = (ZennonixTracker) object;
                                    String detail = zennonixTracker.detail;
                                    // Account and service errors force a logout instead of reaching the caller
                                    if (detail != null && (detail.equalsIgnoreCase("SERVICE_DOWN_UNDER_MAINTENANCE") || zennonixTracker.detail.equalsIgnoreCase("INVALID_TOKEN") || zennonixTracker.detail.equalsIgnoreCase("INACTIVE_USER") || zennonixTracker.detail.equalsIgnoreCase("USER_DEACTIVATED")  || zennonixTracker.detail.equalsIgnoreCase("NO_CRM_ACCOUNT") || zennonixTracker.detail.equalsIgnoreCase("NO_FSM_ACCOUNT"))) {
                                        // For these details the callback hears nothing; the
                                        // app-wide broadcast carries the detail instead.
                                        Intent intent = new Intent();
                                        intent.setAction("Action");
                                        intent.putExtra("Action", "Force_Logout");
                                        intent.putExtra("Msg", zennonixTracker.detail);
                                        FSM.instance.sendBroadcast(intent);
                                    } else {
                                        callback.onError((ZennonixTracker) object);
                                    }
                                }
                                // Plain Exception errors never trigger a logout; only their
                                // message is passed on, wrapped in a new tracker.
                                if (object.getClass() == Exception.class) {
                                    callback.onError(new ZennonixTracker(((Exception) object).getMessage()));
                                }
                            } else {
                                // With broadcasts turned off, every error reaches onError,
                                // including the logout details.
                                if (object.getClass() == ZennonixTracker.class) {
                                    callback.onError((ZennonixTracker) object);
                                }
                                if (object.getClass() == Exception.class) {
                                    callback.onError(new ZennonixTracker(((Exception) object).getMessage()));
                                }
                            }
                        }
                    } else {
                        // Other modes get no retry and no fallback.
                        if (object.getClass() == ZennonixTracker.class) {
                            callback.onError((ZennonixTracker) object);
                        }
                        if (object.getClass() == Exception.class) {
                            callback.onError(new ZennonixTracker(((Exception) object).getMessage()));
                        }
                    }
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    };

    public UseCase(BaseRequest defaultConfig) {
        this.defaultConfig = defaultConfig;
    }

    public UseCase() {
    }

    public abstract void offlineOnly(Request requestValues);

    public abstract void offlineFirst(Request requestValues);

    public abstract void offlineLastWithTimeout(Request requestValues);

    public abstract void onlineOnly(Request requestValues);

    public BaseRequest getDefaultConfig() {
        return defaultConfig;
    }

    public void setDefaultConfig(BaseRequest defaultConfig) {
        this.defaultConfig = defaultConfig;
    }

    public Request getRequestValues() {
        return requestValues;
    }

    public void setRequestValues(Request requestValues) {
        this.requestValues = requestValues;
    }

    public BaseRequest getRuntimeConfig() {
        return runtimeConfig;
    }

    public void setRuntimeConfig(BaseRequest runtimeConfig) {
        this.runtimeConfig = runtimeConfig;
    }

    @Override
    public void run() {
        // Requires runtimeConfig. A display text outside the four modes makes run() do nothing,
        // and a null text throws from the string switch.
        String type = runtimeConfig.getDisplayText();
        switch (type) {
            case "OFFLINE_ONLY":
                offlineOnly(requestValues);
                break;
            case "OFFLINE_FIRST":
                offlineFirst(requestValues);
                break;
            case "OFFLINE_LAST_WITH_TIMEOUT":
                offlineLastWithTimeout(requestValues);
                break;
            case "ONLINE_ONLY":
                onlineOnly(requestValues);
                break;
        }
    }

    public UseCaseCallback<Response> getCallback() {
        return callback;
    }

    public void setCallback(UseCaseCallback<Response> callback) {
        this.callback = callback;
    }

    public CallbackHandler getCallbackHandler() {
        return callbackHandler;
    }

    public void setCallbackHandler(CallbackHandler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }

    public final void saveRefreshTime() {
        // Stores the current time as Date.toString(), keyed by the request's group id and the
        // concrete class as "class " plus its name; requestValues must be non-null.
        Calendar c = Calendar.getInstance();
        cache.updateTripStatus(requestValues.getGroupId(), String.valueOf(getClass()), String.valueOf(c.getTime()));
    }

    public interface ResponseValues {

    }

    public interface RequestValues {
        /**
         * Read by saveRefreshTime; every request class shown returns null.
         */
        Long getGroupId();
    }

    public interface CallbackHandler {
        /**
         * Receives results and errors alike as Object; the default handler above splits them by
         * exact class.
         */
        void onResponse(Object data);
    }

    public interface UseCaseCallback<V> {
        void onSuccess(V response);

        void onError(ZennonixTracker e);
    }
}
