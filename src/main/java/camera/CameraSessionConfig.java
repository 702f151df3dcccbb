/*
 * Holds the outputs and session parameters that describe a camera session, normally assembled
 * through the nested Builder. The builder collects outputs into a growable list and defaults the
 * parameters to an empty CaptureParameters. Its build() snapshots the list into an unmodifiable
 * copy, so later builder calls leave configs already built unchanged.
 */
package camera;

import android.hardware.camera2.params.OutputConfiguration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Description of a camera session configuration: its output configurations and
 * session parameters.
 */
public class CameraSessionConfig {
    public final List<OutputConfiguration> mOutputConfigurations;

    public final CaptureParameters mSessionParameters;

    /**
     * Stores both arguments as given; only build() supplies an unmodifiable copy, so direct
     * callers keep sharing their own list.
     */
    public CameraSessionConfig(List<OutputConfiguration> outputConfigurations,
            CaptureParameters captureParameters) {
        mOutputConfigurations = outputConfigurations;
        mSessionParameters = captureParameters;
    }

    public List<OutputConfiguration> getOutputConfigurations() {
        return mOutputConfigurations;
    }

    public CaptureParameters getSessionParameters() {
        return mSessionParameters;
    }

    /** Builder for {@link CameraSessionConfig}. */
    public static final class Builder {
        public final ArrayList<OutputConfiguration> mOutputConfigurations = new ArrayList<>();

        /**
         * Defaults to a CaptureParameters with no entries, so a build() that never calls
         * setSessionParameters yields empty parameters rather than null.
         */
        public CaptureParameters mSessionParameters = new CaptureParameters.Builder().build();

        /** Add an {@link OutputConfiguration} instance. */
        public Builder addOutputConfiguration(OutputConfiguration outputConfiguration) {
            mOutputConfigurations.add(outputConfiguration);
            return this;
        }

        /** Add a list of {@link OutputConfiguration} instances. */
        public Builder addOutputConfigurations(
                Collection<OutputConfiguration> outputConfigurations) {
            // Null elements are accepted here but make build() throw NullPointerException.
            mOutputConfigurations.addAll(outputConfigurations);
            return this;
        }

        /** Sets session-wide {@link CaptureParameters}. */
        public Builder setSessionParameters(CaptureParameters parameters) {
            mSessionParameters = parameters;
            return this;
        }

        /** Builds the {@link CameraSessionConfig}. */
        public CameraSessionConfig build() {
            // Copies the list element by element; calling build() again after more adds returns a
            // config that includes them, while earlier configs keep their old contents.
            return new CameraSessionConfig(ImmutableLists.toUnmodifiableList(mOutputConfigurations),
                    mSessionParameters);
        }
    }
}
