package app.core2;

import de0.l_2;

import o4.w0_2;

/**
 * Stateless shared instance; besides INSTANCE the class holds only $stable.
 */
@w0_2(parameters = 0)
public final class Holder {
    @l_2
    public static final Holder INSTANCE = new Holder();
    public static final int $stable = 0;

}
