/*
 * Holds two fixed string constants, "rc_settings" and "rc_data", and a single shared instance.
 */
package app.remoteconfig;

import org.jetbrains.annotations.NotNull;

public final class RemoteConfigKeys {

    @NotNull
    public static final String settingsName = "rc_settings";
    @NotNull
    public static final String dataName = "rc_data";

    @NotNull
    public static final RemoteConfigKeys instance = new RemoteConfigKeys();
}
