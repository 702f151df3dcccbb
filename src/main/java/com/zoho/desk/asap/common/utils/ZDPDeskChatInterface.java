/*
 * Adds two further Activity-based launch methods to the startChat contract it inherits.
 */
package com.zoho.desk.asap.common.utils;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;

public interface ZDPDeskChatInterface extends ZDPGCStartChatInterface {

    void startBusinessMessenger(@NotNull Activity activity);

    void startZIABot(@NotNull Activity activity);
}
