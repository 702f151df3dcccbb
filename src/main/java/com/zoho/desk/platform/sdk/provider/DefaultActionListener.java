/*
 * Implements the action-listener interface by forwarding each of its three onZPlatformAction
 * overloads to the interface's DefaultImpls helpers, passing itself as the receiver. It adopts
 * whatever default handling the interface defines and adds no behavior of its own.
 */
package com.zoho.desk.platform.sdk.provider;

import com.zoho.desk.platform.binder.core.action.ZPActionHandler;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.sdk.navigation.ZPlatformOnActionListener;

import kotlin.jvm.functions.Function0;

/**
 * The class holds no fields, so one instance can serve any number of callers.
 */
public final class DefaultActionListener implements ZPlatformOnActionListener {

    @Override
    public final boolean onZPlatformAction(String actionKey, ZPActionHandler handler) {
        return ZPlatformOnActionListener.DefaultImpls.onZPlatformAction(this, actionKey, handler);
    }

    @Override
    public final boolean onZPlatformAction(String actionKey, String key, ZPlatformPatternData data, Function0 callback) {
        return ZPlatformOnActionListener.DefaultImpls.onZPlatformAction(this, actionKey, key, data, callback);
    }

    @Override
    public final boolean onZPlatformAction(String actionKey, String key, Function0 callback) {
        return ZPlatformOnActionListener.DefaultImpls.onZPlatformAction(this, actionKey, key, callback);
    }
}
