package com.zoho.platform.fsm.usecase;

import android.content.Context;

import app.analytics3.ZennonixTracker;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import com.zoho.platform.fsm.backgroundServices.NetworkChangeReceiver;
import request.BaseRequest;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Process-wide entry point. It binds a use case to its request and wrapped callback, checks the
 * queue and connectivity, then runs the use case on the scheduler.
 */
public class UseCaseHandler {
    public static UseCaseHandler INSTANCE; // Singleton instance of UseCaseHandler
    public final UseCaseScheduler mUseCaseScheduler; // Scheduler for managing use case execution
    public final OfflineDataStore dataStore = LocalDataSourceImpl.INSTANCE;
    public static Context context;

    // Constructor for UseCaseHandler
    public UseCaseHandler(UseCaseScheduler useCaseScheduler) {
        mUseCaseScheduler = useCaseScheduler;
    }

    // Inner class to forward callbacks from the use case to the handler
    public static final class ForwardingCallback<Response extends UseCase.ResponseValues>
            implements UseCase.UseCaseCallback<Response> {

        public final UseCaseHandler mUseCaseHandler;
        public final UseCase.UseCaseCallback<Response> mCallback;

        public ForwardingCallback(UseCase.UseCaseCallback<Response> callback,
                                  UseCaseHandler useCaseHandler) {
            mCallback = callback;
            mUseCaseHandler = useCaseHandler;
        }

        @Override
        public void onSuccess(Response response) {
            // Notify the handler of successful execution
            mUseCaseHandler.notifySuccess(response, mCallback);
        }

        @Override
        public void onError(ZennonixTracker errorResponse) {
            // Notify the handler of an error during use case execution
            mUseCaseHandler.notifyError(errorResponse, mCallback);
        }
    }

    // Static method to get the instance of UseCaseHandler
    public static UseCaseHandler getInstance(Context contex) {
        // Lazy singleton with no synchronisation. The context is replaced on every call, and
        // isOnline uses whichever was passed last.
        if (INSTANCE == null) {
            INSTANCE = new UseCaseHandler(new DefaultUseCaseScheduler());
        }
        context = contex;
        return INSTANCE;
    }

    public final Boolean isOnline(){
        if (context != null)
            return NetworkChangeReceiver.isConnected(context);
        return false;
    }

    public final int getQueueSize(){
        return dataStore.getStoredKeys().size();
    }

    // Generic method to execute a use case
    public <Request extends UseCase.RequestValues, Response extends UseCase.ResponseValues> void execute(
            final UseCase<Request, Response> useCase,
            final BaseRequest configuration,
            Request values,
            UseCase.UseCaseCallback<Response> callback) {
        useCase.setRequestValues(values);
        // Wrapped so both results and errors are delivered through the scheduler.
        useCase.setCallback(new ForwardingCallback<>(callback, this));
        // Delegate the execution of the use case to the scheduler
        Boolean isOnline = isOnline();
        String onlineStatus = configuration.getDisplayText();
        String entityName = configuration.getEntityName();
        mUseCaseScheduler.execute(() -> {
            int queueSize = getQueueSize();
            boolean isProceed = true;
            // With offline sync on, the queue and connectivity checks are skipped and the use case
            // always runs.
            if (configuration.getOfflineSync() != null && configuration.getOfflineSync()){
                // Offline-sync requests skip the queue and connectivity checks
            }else if (queueSize >= 10) {
                notifyError(new ZennonixTracker(102), callback);
                isProceed = false;
            } else if (onlineStatus.equals("ONLINE_ONLY")) {
                if (!isOnline) {
                    String defaultSync = useCase.getDefaultConfig().getDisplayText();
                    if (Boolean.TRUE.equals(configuration.getOfflineSync())) {
                        configuration.setDisplayText("OFFLINE_ONLY");
                    } else {
                        notifyError(new ZennonixTracker(101), callback);
                        isProceed = false;
                    }
                } else if (queueSize > 0) {
                    notifyError(new ZennonixTracker(102), callback);
                    isProceed = false;
                }
            }
            // The runtime config is set even when the request is rejected.
            useCase.setRuntimeConfig(configuration);
            Reference reference = new WeakReference(useCase);
            if (isProceed) {
                // Applies to whichever thread the scheduler runs this task on.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                if (reference.get() != null) {
                    useCase.run();
                }
            }
        });
    }

    // Method to notify the callback of an error
    public final <V extends UseCase.ResponseValues> void notifyError(final ZennonixTracker errorResponse,
                                                                    final UseCase.UseCaseCallback<V> useCaseCallback) {
        // Delegate the error notification (callback) to the scheduler
        mUseCaseScheduler.notifyError(errorResponse, useCaseCallback);
    }

    // Method to notify the callback of a successful execution
    public <V extends UseCase.ResponseValues> void notifySuccess(final V response,
                                                                final UseCase.UseCaseCallback<V> useCaseCallback) {
        // Delegate the success notification (callback) to the scheduler
        mUseCaseScheduler.notifySuccess(response, useCaseCallback);
    }
}
