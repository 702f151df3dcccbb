package crypto;

/** The stored PIN is not valid Base64. */
public class DecodingException extends Exception {
    public DecodingException(Throwable cause) {
        super(cause);
    }
}
