/*
 * Three short constants 1, 2 and 4, each a separate bit, so they can be combined without overlap.
 */
package fido.auth;

public final class ModeFlags
{
    public static final short modeFour = 4;
    public static final short modeOne = 1;
    public static final short modeTwo = 2;
}
