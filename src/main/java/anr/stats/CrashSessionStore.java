/*
 * Declares the contract for a crash-report session: metadata merged into a JSON object, reports
 * sent with three boolean flags, an on/off switch, an optional session id, and pending reports
 * that can be checked, flushed or cleared. Methods taking a Continuation are Kotlin suspend
 * functions as seen from Java.
 */
package anr.stats;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import org.json.JSONObject;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CrashSessionStore {
    void mergeMetadata(@NotNull JSONObject metadata);

    /**
     * Returns either the suspension marker or the finished result, as for any suspend function
     * called from Java.
     */
    @Nullable
    Object sendReport(@NotNull JSONObject report, boolean firstOption, boolean secondOption, boolean thirdOption, @NotNull Continuation<? super Unit> continuation);

    void setEnabled(boolean enabled);

    void setSessionId(@Nullable String sessionId);

    @Nullable
    Object clearPending(@NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object flushPending(@NotNull Continuation<? super Unit> continuation);

    @Nullable
    String getSessionId();

    @Nullable
    Object hasPendingReports(@NotNull Continuation<? super Boolean> continuation);

    boolean isEnabled();
}
