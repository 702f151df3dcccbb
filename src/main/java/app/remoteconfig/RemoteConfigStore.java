/*
 * Describes a store that exposes a Context, a SharedPreferences and the current configuration
 * pair. It also offers two Kotlin suspend-style calls, each completing with a JSONObject through
 * its Continuation.
 */
package app.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

import kotlin.coroutines.Continuation;

import org.json.JSONObject;

public interface RemoteConfigStore {

    @NotNull
    Context getContext();

    @NotNull
    SharedPreferences getPreferences();

    /**
     * The first map holds RemoteConfigParam entries and the second RemoteConfigCondition entries,
     * both keyed by string. The pair may be null.
     */
    @Nullable
    Pair<HashMap<String, RemoteConfigParam>, HashMap<String, RemoteConfigCondition>> getConfigs();

    /**
     * Takes the same pair shape as getConfigs returns; null is allowed.
     */
    void setConfigs(@Nullable Pair<? extends HashMap<String, RemoteConfigParam>, ? extends HashMap<String, RemoteConfigCondition>> configs);

    @Nullable
    Object fetchData(@NotNull Continuation<? super JSONObject> continuation);

    @Nullable
    Object fetchSettings(@NotNull Continuation<? super JSONObject> continuation);
}
