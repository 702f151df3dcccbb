/*
 * Exposes a suspending Boolean readiness check; the Object return is the Boolean or Kotlin's
 * suspended marker.
 */
package app.connectivity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public abstract interface ReadinessCheck
{
	@Nullable
	public abstract Object isReady(@NotNull Continuation<? super Boolean> continuation);
}
