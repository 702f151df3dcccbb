/*
 * Single-method test that decides whether a given feature satisfies some condition.
 */
package app.feature.flags;

import androidx.annotation.NonNull;

public interface Predicate {
    boolean matches(@NonNull FeatureCheckerImpl.Feature feature);
}
