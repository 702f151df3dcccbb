/*
 * Single-method contract for starting a chat from a given Activity.
 */
package com.zoho.desk.asap.common.utils;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;

public interface ZDPGCStartChatInterface {

    void startChat(@NotNull Activity activity);

}
