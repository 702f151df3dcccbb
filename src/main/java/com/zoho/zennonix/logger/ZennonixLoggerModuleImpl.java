package com.zoho.zennonix.logger;

import com.zoho.zennonix.core.ZennonixModule;

import d80.t2_2;

import de0.l_2;
import de0.m_2;

import kotlin.coroutines.Continuation;

import applogger.LogSink;

import q80.d_2;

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

    @l_2
    public static final ZennonixLoggerModuleImpl INSTANCE = new ZennonixLoggerModuleImpl();

    @Override
    public void initModule() {
    }

    @Override
    public void setLoggable(boolean isLoggable) {
        // This flag is the same one isUploading reads back.
        getRemoteConfigManager().setEnabled(isLoggable);
    }

    @m_2
    @Override
    public Void getAnalyticsListener() {
        // Always null; the Void return type allows no other value.
        return null;
    }

    @m_2
    @Override
    public Void getDataListener() {
        return null;
    }

    @m_2
    @Override
    public Void getSettingsListener() {
        return null;
    }

    @m_2
    @Override
    public Object writeLog(@l_2 String log, @l_2 Continuation<? super t2_2> continuation) {
        Object obj = getRemoteConfigManager().a(log, continuation);
        // The object from d_2.l() is passed back unchanged; any other result from the write is
        // replaced by t2_2.a. flush follows the same rule.
        return obj == d_2.l() ? obj : t2_2.a;
    }

    @m_2
    @Override
    public Object flush(@l_2 Continuation<? super t2_2> continuation) {
        Object obj = getRemoteConfigManager().b(continuation);
        return obj == d_2.l() ? obj : t2_2.a;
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

    @l_2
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
