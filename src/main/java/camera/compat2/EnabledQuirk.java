package camera.compat2;

import app.annotation.RestrictTo;

import app.compat.core.Checkable;
import app.compat.core.QuirkConfig;

import app.compat.impl.DeviceInfo;

/**
 * A {@link Checkable} that reports the enabled flag read from a {@link DeviceInfo}.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class EnabledQuirk implements Checkable {

    public boolean enabled;

    public EnabledQuirk(DeviceInfo deviceInfo) {

        // The flag is read once here. Later changes in the DeviceInfo do not change isChecked.
        enabled = deviceInfo.isEnabled();
    }

    /**
     * Creates the {@link Checkable} from a {@link QuirkConfig}.
     *
     * @param config the config, which must be a {@link DeviceInfo}.
     * @return a Checkable.
     */
    public static Checkable create(QuirkConfig config) {
        // The config must be a DeviceInfo, or this cast throws ClassCastException.
        return new EnabledQuirk((DeviceInfo) config);
    }

    @Override
    public boolean isChecked() {
        return enabled;
    }
}
