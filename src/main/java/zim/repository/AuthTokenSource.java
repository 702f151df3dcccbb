/*
 * Supplies an auth token through a Kotlin suspending call that takes a Continuation and returns
 * Object.
 */
package zim.repository;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AuthTokenSource {
    @Nullable
    Object getAuthToken(@NotNull Continuation<? super String> continuation);
}
