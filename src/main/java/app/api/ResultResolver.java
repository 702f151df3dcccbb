package app.api;

import app.compat.core.RequestInput;

import org.jetbrains.annotations.NotNull;

/**
 * Resolves one input to a non-null result, or throws IllegalStateException.
 */
public interface ResultResolver {
    @NotNull
    ResultValue resolve(@NotNull RequestInput input) throws IllegalStateException;
}
