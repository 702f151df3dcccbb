/*
 * Input session contract: startInputSession takes the state and a SessionConfig with a Kotlin
 * continuation and returns a nullable result, and stop is the matching call with no arguments.
 */
package compose.textfield;

import kotlin.Unit;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import input.SessionConfig;

import kotlin.coroutines.Continuation;

public interface TextInputSession {
    @Nullable
    Object startInputSession(@NonNull CornerRadiusFallbackUpdate state, @NonNull SessionConfig config, @NonNull Continuation<? super Unit> $completion);

    void stop();
}
