package transport;

/**
 * The realtime connection refused a send; the code tells why (101: no connection available).
 */
public class WmsException extends RequestException {

    private final int code;

    public WmsException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
