package messaging;

import transport.ResourceViewModel;

/**
 * A raw message a caller hands PubSub.process: its text goes over the user's connection as it is.
 */
public class ChatTask extends ResourceViewModel {

    public ChatTask(String raw) {
        super(raw);
    }
}
