/*
 * Lists four button kinds: quick reply, URL, phone number and unknown.
 */
package alnotor;

public enum ButtonType {
    QUICK_REPLY,
    URL,
    PHONE_NUMBER,
    UNKNOWN
}
