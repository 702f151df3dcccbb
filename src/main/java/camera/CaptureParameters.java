package camera;

import android.hardware.camera2.CaptureRequest;

import androidx.annotation.RestrictTo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Represents capture parameters abstracted over {@link CaptureRequest}. Please refer to {@link
 * CaptureRequest} for the description of these parameters.
 */
public class CaptureParameters {
    public final Map<CaptureRequest.Key<?>, Object> mParameters;

    public CaptureParameters(Map<CaptureRequest.Key<?>, Object> parameters) {
        // Stored as given without a copy.
        mParameters = parameters;
    }

    /** Returns the parameter map. */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public Map<CaptureRequest.Key<?>, Object> getParameters() {
        // A read-only view, not a copy, so it reflects the backing map.
        return Collections.unmodifiableMap(mParameters);
    }

    /** Gets the requested parameter for the given key. */
    public <T> T getParameter(CaptureRequest.Key<T> key) {
        // An unchecked cast that returns null when the key is absent. putParameter's typed
        // signature keeps each value's type matching its key.
        return (T) mParameters.get(key);
    }

    /** Returns the list of keys in this map. */
    public Set<CaptureRequest.Key<?>> getKeys() {
        // Unlike getParameters, this returns a snapshot copy of the keys.
        return ImmutableSets.toUnmodifiableSet(mParameters.keySet());
    }


    /** Builder for {@link CaptureParameters}. */
    public static final class Builder {
        public final HashMap<CaptureRequest.Key<?>, Object> mParameters = new HashMap<>();

        /** Adds a parameter for the given key. */
        public <T> Builder putParameter(CaptureRequest.Key<T> key,
                T value) {
            // Putting a key again replaces its earlier value.
            mParameters.put(key, value);
            return this;
        }

        /** Builds {@link CaptureParameters}. */
        public CaptureParameters build() {
            return new CaptureParameters(ImmutableMaps.toUnmodifiableMap(mParameters));
        }
    }
}
