/*
 * Declares a string key-value store with both blocking and Kotlin suspend-style access. Methods
 * taking a Continuation return Object, which is either the result or a suspension marker. The
 * other methods return at once.
 */
package app.chat.repository;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public interface KeyValueStore {

    @Nullable
    Object getValue(@NotNull String key, @NotNull Continuation<? super String> continuation);

    @Nullable
    Object removeValueAsync(@NotNull String key, @NotNull Continuation<? super Unit> continuation);

    @Nullable
    Object saveValueAsync(@NotNull String key, @NotNull String value, @NotNull Continuation<? super Unit> continuation);

    void storeValue(@NotNull String key, @NotNull String value);

    /**
     * storeValueWithDefault and getStringOrDefault are the only members that accept a null
     * default. Every other parameter is marked non-null.
     */
    void storeValueWithDefault(@NotNull String key, @Nullable String defaultValue, @NotNull String value);

    void remove2(@NotNull String key);

    void clear2();

    void putSecureValue(@NotNull String key, @NotNull String value);

    void putString2(@NotNull String key, @NotNull String value);

    @NotNull
    String getSecureValue(@NotNull String key);

    @Nullable
    Object getSessionId(@NotNull Continuation<? super String> continuation);

    @NotNull
    String getString2(@NotNull String key);

    @NotNull
    String getValueOrEmpty(@NotNull String key);

    @NotNull
    String getStringOrDefault(@NotNull String key, @Nullable String defaultValue);
}
