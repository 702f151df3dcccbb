package app.remoteconfig;

import de0.l_2;

/**
 * Only holds the two remote config name constants and one shared instance.
 */
public final class RemoteConfigKeys {

    @l_2
    public static final String settingsName = "rc_settings";
    @l_2
    public static final String dataName = "rc_data";

    @l_2
    public static final RemoteConfigKeys instance = new RemoteConfigKeys();
}
