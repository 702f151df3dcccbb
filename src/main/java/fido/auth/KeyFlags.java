/*
 * Five short constants, each a distinct single bit from 1 to 16, so they can be combined with
 * bitwise OR and tested with AND.
 */
package fido.auth;

public final class KeyFlags
{
    public static final short bitFlagEight = 8;
    public static final short bitFlagFour = 4;
    public static final short bitFlagOne = 1;
    public static final short bitFlagSixteen = 16;
    public static final short bitFlagTwo = 2;
}
