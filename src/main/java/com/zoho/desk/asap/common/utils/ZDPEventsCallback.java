/*
 * Receives named events together with a map of string details; both arguments are annotated
 * non-null.
 */
package com.zoho.desk.asap.common.utils;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;

public interface ZDPEventsCallback {

    void onEvent(@NotNull String eventName, @NotNull HashMap<String, String> eventData);
}
