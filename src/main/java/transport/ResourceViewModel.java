package transport;

/**
 * A raw message: its text goes over the socket as it is.
 */
public class ResourceViewModel {

    private final String raw;

    public ResourceViewModel(String raw) {
        this.raw = raw;
    }

    public String getRaw() {
        return raw;
    }
}
