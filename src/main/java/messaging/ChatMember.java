package messaging;

/**
 * The status that a member-in or member-out notice of the realtime connection carries: its
 * status code and status message (scode and smsg of the notice).
 */
public class ChatMember {
    public final String code;
    public final String message;

    public ChatMember(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
