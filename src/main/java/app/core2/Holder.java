package app.core2;

import org.jetbrains.annotations.NotNull;

import o4.w0_2;

/**
 * Stateless shared instance; besides INSTANCE the class holds only $stable.
 */
@w0_2(parameters = 0)
public final class Holder {
    @NotNull
    public static final Holder INSTANCE = new Holder();
    public static final int $stable = 0;

}
