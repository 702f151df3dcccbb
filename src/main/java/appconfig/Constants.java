package appconfig;

import o4.w0_2;

/**
 * Holds no members other than $stable.
 */
@w0_2(parameters = 0)
public final class Constants {
    public static final int $stable = 0;
}
