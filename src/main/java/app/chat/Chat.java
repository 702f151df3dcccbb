package app.chat;

/**
 * The kinds of chat the realtime connection carries.
 */
public final class Chat {

    private Chat() {
    }

    /**
     * A chat kind that listeners register for; its id is the numeric "ctype" of the packets that
     * belong to it.
     */
    public enum Category {
        CHAT(1),
        CHANNEL(2),
        BOT(3),
        ENTITY_CHAT(4),
        SERVICECHAT(5),
        COLLABORATION(6),
        CUSTOMCHAT(7),
        PRESENCE_CHAT(8);

        private final int id;

        Category(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
