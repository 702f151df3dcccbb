/*
 * Declares a single operation that resolves a camera SessionConfig into a
 * FeatureGroupResolutionResult and may fail with IllegalStateException.
 */
package app.api;

import androidx.camera.core.SessionConfig;
import androidx.camera.core.featuregroup.impl.resolver.FeatureGroupResolutionResult;

import org.jetbrains.annotations.NotNull;

public interface ResultResolver {
    @NotNull
    FeatureGroupResolutionResult resolve(@NotNull SessionConfig input) throws IllegalStateException;
}
