package transport;

/**
 * A request could not be sent.
 */
public class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }
}
