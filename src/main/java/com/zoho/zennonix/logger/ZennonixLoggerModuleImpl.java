package com.zoho.zennonix.logger;

import com.zoho.zennonix.core.ZennonixModule;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

import applogger.LogSink;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Represents the logger module.
 *
 * This class extends the abstract class [ZennonixModule]
 * and implements the interface [LogSink]
 */

public final class ZennonixLoggerModuleImpl extends ZennonixModule implements LogSink {

    /**
     * Represents the singleton instance of this class
     */

    @NotNull
    public static final ZennonixLoggerModuleImpl INSTANCE = new ZennonixLoggerModuleImpl();

    @Override
    public void onInit() {
    }

    @Override
    public void setLoggable(boolean isLoggable) {
        // This flag is the same one isUploading reads back.
        getRemoteConfigManager().setEnabled(isLoggable);
    }

    @Nullable
    @Override
    public app.lifecycle.ActivityLifecycleListener getAnalyticsListener() {
        // The logger follows no screens or lifecycle events.
        return null;
    }

    @Nullable
    @Override
    public app.lifecycle.ProcessLifecycleListener getDataListener() {
        return null;
    }

    @Nullable
    @Override
    public app.lifecycle.FragmentLifecycleListener getSettingsListener() {
        return null;
    }

    /** Runs the analytics setup once per process before the first log entry. */
    @Override
    public void ensureInitialized() {
        initModule(null);
    }

    @Nullable
    @Override
    public Object writeLog(@NotNull String log, @NotNull Continuation<? super Unit> continuation) {
        Object obj = getRemoteConfigManager().fetchData(log, continuation);
        // The object from IntrinsicsKt.getCOROUTINE_SUSPENDED() is passed back unchanged; any other result from the write is
        // replaced by Unit.INSTANCE. flush follows the same rule.
        return obj == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? obj : Unit.INSTANCE;
    }

    @Nullable
    @Override
    public Object flush(@NotNull Continuation<? super Unit> continuation) {
        Object obj = getRemoteConfigManager().sync(continuation);
        return obj == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? obj : Unit.INSTANCE;
    }

    @Override
    public boolean isEnabled2() {
        return Companion.isTelemetryEnabled();
    }

    @Override
    public long getTimestamp() {
        // The session began when the app last came to the foreground.
        return Companion.getLastSyncTime();
    }

    @Override
    public boolean isUploading() {
        return getRemoteConfigManager().isEnabled();
    }

    @NotNull
    @Override
    public ModuleType getModuleType() {
        return ModuleType.LOGGER;
    }

    /**
     * Private, so INSTANCE stays the only instance.
     */
    private ZennonixLoggerModuleImpl() {
    }
}
