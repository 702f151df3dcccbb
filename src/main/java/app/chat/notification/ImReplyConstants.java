/*
 * Two fixed strings, a reply action name and the key for reply text, each exposed as a public
 * constant and through a matching static getter.
 */
package app.chat.notification;

import org.jetbrains.annotations.NotNull;

public final class ImReplyConstants {
    @NotNull
    public static final String replyAction = "imReplyAction";
    @NotNull
    public static final String keyTextReply = "KEY_TEXT_REPLY";

    @NotNull
    public static final String getReplyAction() {
        return replyAction;
    }

    @NotNull
    public static final String getKeyTextReply() {
        return keyTextReply;
    }
}
