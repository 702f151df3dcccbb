/*
 * Fetches a signature string for given data, key and id through a Kotlin suspending call.
 */
package zim.repository;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ImRemoteSource {
    @NotNull
    Object fetchSignature(@NotNull String data, @NotNull String key, @NotNull String id, @NotNull Continuation<? super String> continuation);
}
