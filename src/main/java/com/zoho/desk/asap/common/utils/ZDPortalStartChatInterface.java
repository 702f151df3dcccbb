/*
 * Adds to the startChat contract a business-hours check, and its Context parameter may be null.
 */
package com.zoho.desk.asap.common.utils;

import android.content.Context;

import org.jetbrains.annotations.Nullable;

public interface ZDPortalStartChatInterface extends ZDPGCStartChatInterface {

    boolean isChatAllowedInBusinessHours(@Nullable Context ctx);

}
