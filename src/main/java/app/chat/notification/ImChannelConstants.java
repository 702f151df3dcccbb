/*
 * Two copies of one fixed channel id string: a public constant and a static getter that returns
 * it.
 */
package app.chat.notification;

import org.jetbrains.annotations.NotNull;

public final class ImChannelConstants {
    @NotNull
    public static final String channelId = "IMChannel";

    @NotNull
    public static final String getChannelId() {
        return channelId;
    }
}
