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
    public void initModule() {
    }

    @Override
    public void setLoggable(boolean isLoggable) {
        // This flag is the same one isUploading reads back.
        getRemoteConfigManager().setEnabled(isLoggable);
    }

    @Nullable
    @Override
    public Void getAnalyticsListener() {
        // Always null; the Void return type allows no other value.
        return null;
    }

    @Nullable
    @Override
    public Void getDataListener() {
        return null;
    }

    @Nullable
    @Override
    public Void getSettingsListener() {
        return null;
    }

    @Nullable
    @Override
    public Object writeLog(@NotNull String log, @NotNull Continuation<? super Unit> continuation) {
        Object obj = getRemoteConfigManager().a(log, continuation);
        // The object from IntrinsicsKt.getCOROUTINE_SUSPENDED() is passed back unchanged; any other result from the write is
        // replaced by Unit.INSTANCE. flush follows the same rule.
        return obj == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? obj : Unit.INSTANCE;
    }

    @Nullable
    @Override
    public Object flush(@NotNull Continuation<? super Unit> continuation) {
        Object obj = getRemoteConfigManager().b(continuation);
        return obj == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? obj : Unit.INSTANCE;
    }

    @Override
    public boolean isEnabled2() {
        return Companion.C();
    }

    @Override
    public long getTimestamp() {
        return Companion.B();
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
