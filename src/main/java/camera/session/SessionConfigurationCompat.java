package camera.session;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.InputConfiguration;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

/**
 * SessionConfiguration wrapper class that packages all the input parameters
 * required to create a Camera capture session.
 */
public final class SessionConfigurationCompat {
    /**
     * Chosen once at construction and never replaced; every public accessor below delegates to it.
     */
    public final SessionConfigImpl impl;

    /**
     * Create a regular session
     */
    public static final int SESSION_REGULAR = 0;
    /**
     * Create a high speed session
     */
    public static final int SESSION_HIGH_SPEED = 1;

    /**
     * Used below API 28, where no native SessionConfiguration exists, so each value is stored here
     * directly.
     */
    public static final class LegacySessionConfig implements SessionConfigImpl {
        public final CameraCaptureSession.StateCallback stateCallback;
        public final Executor executor;
        public final List<RalriLorViewModel> outputConfigurations;
        public final int sessionType;
        public AlertDialogBuilder inputConfiguration = null;
        public CaptureRequest sessionParameters = null;

        public LegacySessionConfig(int sessionType,
                List<RalriLorViewModel> outputConfigs,
                Executor exec, CameraCaptureSession.StateCallback cb) {
            this.sessionType = sessionType;
            // The list is copied, so later changes to the caller's list are not seen, and the
            // returned view cannot be modified.
            outputConfigurations = Collections.unmodifiableList(
                    new ArrayList<RalriLorViewModel>(outputConfigs));
            stateCallback = cb;
            executor = exec;
        }

        @Override
        public List<RalriLorViewModel> getOutputConfigurations() {
            return outputConfigurations;
        }

        @Override
        public Executor getExecutor() {
            return executor;
        }

        @Override
        public CameraCaptureSession.StateCallback getStateCallback() {
            return stateCallback;
        }

        @Override
        public int getSessionType() {
            return sessionType;
        }

        @Override
        public AlertDialogBuilder getInputConfiguration() {
            return inputConfiguration;
        }

        @Override
        public void setInputConfiguration(AlertDialogBuilder inputConfiguration) {
            // Only high speed sessions reject an input configuration; regular sessions accept any
            // value, null included.
            if (sessionType == SESSION_HIGH_SPEED) {
                throw new UnsupportedOperationException("Method not supported for high speed " +
                        "session types");
            }
            this.inputConfiguration = inputConfiguration;
        }

        @Override
        public CaptureRequest getSessionParameters() {
            return sessionParameters;
        }

        @Override
        public void setSessionParameters(CaptureRequest sessionParameters) {
            this.sessionParameters = sessionParameters;
        }

        /**
         * Below API 28 there is no native object to hand back, so callers must handle null.
         */
        @Override
        public Object unwrap() {
            return null;
        }

        /**
         * Compares input configuration, session type and output configurations element by element
         * in order. Session parameters, executor and callback are not compared.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            if (other instanceof LegacySessionConfig) {
                LegacySessionConfig otherConfiguration = (LegacySessionConfig) other;
                if (!Objects.equals(inputConfiguration, otherConfiguration.inputConfiguration) ||
                        sessionType != otherConfiguration.sessionType ||
                        (outputConfigurations.size()) !=
                        otherConfiguration.outputConfigurations.size()) {
                    return false;
                }
                for (int i = 0; i < outputConfigurations.size(); i++) {
                    if (!outputConfigurations.get(i).equals(
                            otherConfiguration.outputConfigurations.get(i))) {
                        return false;
                    }
                }
                return true;
            }

            return false;
        }

        @Override
        public int hashCode() {
            // Hashes exactly the fields that equals compares, so equal configs hash equally even
            // when their session parameters differ.
            int ret = 31 ^ outputConfigurations.hashCode();
            ret = (ret * 31) ^ (inputConfiguration == null ? 0 : inputConfiguration.hashCode());
            ret = (ret * 31) ^ sessionType;
            return ret;
        }
    }

    /**
     * Delegates to the native SessionConfiguration, except for the output list, which is wrapped
     * once and cached.
     */
    @RequiresApi(28)
    public static final class SessionConfigApi28 implements SessionConfigImpl {
        public final SessionConfiguration sessionConfiguration;
        public final List<RalriLorViewModel> outputConfigurations;

        public SessionConfigApi28(int sessionType,
                List<RalriLorViewModel> outputConfigs,
                Executor executor, CameraCaptureSession.StateCallback cb) {
            this(new SessionConfiguration(sessionType,
                    toOutputConfigurations(outputConfigs), executor, cb));
        }

        /**
         * Throws ClassCastException if the argument is not a SessionConfiguration. The output list
         * is taken at construction, so later changes to the native object's outputs are not
         * reflected.
         */
        public SessionConfigApi28(Object sessionConfiguration) {
            this.sessionConfiguration = (SessionConfiguration) sessionConfiguration;
            outputConfigurations = Collections.unmodifiableList(
                    fromOutputConfigurations(this.sessionConfiguration.getOutputConfigurations()));
        }

        @Override
        public List<RalriLorViewModel> getOutputConfigurations() {
            return outputConfigurations;
        }

        @Override
        public Executor getExecutor() {
            return sessionConfiguration.getExecutor();
        }

        @Override
        public CameraCaptureSession.StateCallback getStateCallback() {
            return sessionConfiguration.getStateCallback();
        }

        @Override
        public int getSessionType() {
            return sessionConfiguration.getSessionType();
        }

        @Override
        public AlertDialogBuilder getInputConfiguration() {
            // A new wrapper is built on every call around the native input configuration.
            return AlertDialogBuilder.wrap(sessionConfiguration.getInputConfiguration());
        }

        @Override
        public void setInputConfiguration(AlertDialogBuilder inputConfiguration) {
            // The argument is dereferenced here, so null throws NullPointerException, whereas the
            // legacy path stores null.
            sessionConfiguration.setInputConfiguration((InputConfiguration)
                    inputConfiguration.unwrap());
        }

        @Override
        public CaptureRequest getSessionParameters() {
            return sessionConfiguration.getSessionParameters();
        }

        @Override
        public void setSessionParameters(CaptureRequest sessionParameters) {
            sessionConfiguration.setSessionParameters(sessionParameters);
        }

        @Override
        public Object unwrap() {
            return sessionConfiguration;
        }

        @Override
        public boolean equals(Object other) {
            // Equality is decided by the native object's own equals; a legacy config is never
            // equal to this one.
            if (!(other instanceof SessionConfigApi28)) {
                return false;
            }
            return Objects.equals(sessionConfiguration,
                    ((SessionConfigApi28) other).sessionConfiguration);
        }

        @Override
        public int hashCode() {
            return sessionConfiguration.hashCode();
        }
    }

    /**
     * Source retention only, so the annotation is not present at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public @interface LibraryRestricted{}

    /**
     * Wrap the given session configuration object into a compatibility class
     *
     * @param sessionConfiguration The native session configuration object.
     * Only {@link android.os.Build.VERSION_CODES#P P}+ are compatible, {@code null} will be
     * returned for any previous version.
     *
     * @return a new SessionConfigurationCompat object, or null if the camera session
     * implementation is not compatible.
     */
    public static SessionConfigurationCompat wrap(
            Object sessionConfiguration) {
        // Null in gives null out on every API level.
        if (sessionConfiguration == null) {
            return null;
        }

        // The native type only exists from API 28, so older devices get null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return null;
        }

        // Always builds the API 28 implementation, because the check above returns for every
        // earlier level.
        return new SessionConfigurationCompat(new SessionConfigApi28(sessionConfiguration));
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @RequiresApi(24)
    public static List<OutputConfiguration> toOutputConfigurations(
            List<RalriLorViewModel> configurations) {
        // Keeps input order. Each wrapper's unwrap result must be an OutputConfiguration, or the
        // cast throws.
        List<OutputConfiguration> ret = new ArrayList<>(configurations.size());
        for (RalriLorViewModel config : configurations) {
            ret.add((OutputConfiguration) config.unwrap());
        }
        return ret;
    }

    @RequiresApi(24)
    public static List<RalriLorViewModel> fromOutputConfigurations(
            List<OutputConfiguration> configurations) {
        // Inverse of toOutputConfigurations, also in input order.
        List<RalriLorViewModel> ret = new ArrayList<>(configurations.size());
        for (OutputConfiguration config : configurations) {
            ret.add(RalriLorViewModel.wrap(config));
        }

        return ret;
    }

    /**
     * Common contract for the legacy and API 28 storage behind SessionConfigurationCompat.
     */
    public interface SessionConfigImpl {
        public List<RalriLorViewModel> getOutputConfigurations();
        public Executor getExecutor();
        public CameraCaptureSession.StateCallback getStateCallback();
        public int getSessionType();
        public AlertDialogBuilder getInputConfiguration();
        public void setInputConfiguration(AlertDialogBuilder inputConfiguration);
        public CaptureRequest getSessionParameters();
        public void setSessionParameters(CaptureRequest sessionParameters);
        public Object unwrap();
    }

    /**
     * Create a new session configuration compatibility wrapper.
     *
     * @param sessionType The session type. One of
     *    {@link SessionConfigurationCompat#SESSION_REGULAR}, or
     *    {@link SessionConfigurationCompat#SESSION_HIGH_SPEED}
     * @param outputConfigurations The list of all output configurations to be
     *                             included in this session.
     * @param executor A valid executor for this {@code SessionConfigurationCompat}
     * @param cb A state callback interface implementation.
     */
    public SessionConfigurationCompat(int sessionType,
            List<RalriLorViewModel> outputConfigurations,
            Executor executor, CameraCaptureSession.StateCallback cb) {
        // The implementation is fixed by the running SDK level at construction time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            impl = new LegacySessionConfig(sessionType, outputConfigurations,
                    executor, cb);
        } else {
            impl = new SessionConfigApi28(sessionType, outputConfigurations,
                    executor, cb);
        }
    }

    /**
     * Uses the given implementation as is, with no API level check.
     */
    public SessionConfigurationCompat(SessionConfigImpl impl) {
        this.impl = impl;
    }

    /**
     * Retrieve a list of all {@link RalriLorViewModel OutputConfigurations}
     * that this session configuration uses
     *
     * @return A list of all output configurations inferred from the session
     * configuration.
     */
    public List<RalriLorViewModel> getOutputConfigurations() {
        return impl.getOutputConfigurations();
    }

    /**
     * Retrieves the user state callback for this session configuration.
     *
     * @return The device StateCallback
     */
    public CameraCaptureSession.StateCallback getStateCallback() {
        return impl.getStateCallback();
    }

    /**
     * Retrieves the session executor
     *
     * @return The session Executor
     */
    public Executor getExecutor() {
        return impl.getExecutor();
    }

    /**
     * Retrieves the session type
     *
     * @return The session type
     */
    public int getSessionType() {
        return impl.getSessionType();
    }


    /**
     * Retrieves the input configuration set for this session
     *
     * @return The input configuration or {@code null} if no input configuration
     *         was set.
     */
    public AlertDialogBuilder getInputConfiguration() {
        return impl.getInputConfiguration();
    }

    /**
     * Sets the input configuration for this session
     *
     * @param inputConfiguration - The input configuration to be set
     */
    public void setInputConfiguration(AlertDialogBuilder inputConfiguration) {
        impl.setInputConfiguration(inputConfiguration);
    }

    /**
     * Get the {@link CaptureRequest} to be used for session parameters.
     *
     * @return The session parameters, or {@code null} if none were set.
     */
    public CaptureRequest getSessionParameters() {
        return impl.getSessionParameters();
    }

    /**
     * Set the session parameters.
     *
     * @param sessionParameters Session parameters
     */
    public void setSessionParameters(CaptureRequest sessionParameters) {
        impl.setSessionParameters(sessionParameters);
    }

    /**
     * Get the Object instance associated with this session configuration.
     *
     * <p>This Object can be cast into the corresponding native
     * {@code android.hardware.camera2.SessionConfiguration} object if
     * the {@code android.os.Build.VERSION_CODES#P} is available. For previous
     * API levels, the method will return null.</p>
     *
     * @return An Object reference corresponding to the native session configuration type,
     * or {@code null} in case of a not compatible code path.
     */
    public Object unwrap() {
        return impl.unwrap();
    }

    /**
     * Check if this SessionConfigurationCompat is equal to another SessionConfigurationCompat.
     *
     * @param obj The object to compare this SessionConfigurationCompat against.
     *
     * @return {@code true} if the objects were equal, {@code false} otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof SessionConfigurationCompat)) {
            return false;
        }
        // Wrappers are equal only if their implementations are, and the two implementation kinds
        // never equal each other.
        return impl.equals(((SessionConfigurationCompat) obj).impl);
    }

    /**
     * Generate {@link SessionConfigurationCompat}.hashCode
     */
    @Override
    public int hashCode() {
        return impl.hashCode();
    }
}
