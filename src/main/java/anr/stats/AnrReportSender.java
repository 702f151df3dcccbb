/*
 * Declares a sender that takes a JSON object plus a long total, and a suspending flush that may
 * throw JSONException.
 */
package anr.stats;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

import org.json.JSONException;
import org.json.JSONObject;

public interface AnrReportSender {

    void sendReport(@NotNull JSONObject base, long totalCPU);

    @Nullable
    Object flushPending(@NotNull Continuation<? super Unit> cont) throws JSONException;

}
