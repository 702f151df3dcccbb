/*
 * Names three event kinds, RECEIVED, OPENED and CONVERSION, with fixed integer codes 4, 5 and 6;
 * all() builds a new array of them on every call.
 */
package app.message.entity;

public enum PnEventType {
    RECEIVED(4),
    OPENED(5),
    CONVERSION(6);

    public final int code;

    private PnEventType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }

    public static final PnEventType[] all() {
        return new PnEventType[]{RECEIVED, OPENED, CONVERSION};
    }
}
