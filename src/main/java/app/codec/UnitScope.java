/*
 * Observer scope that runs Unit-returning operations with itself as argument and then signals
 * completion.
 */
package app.codec;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface UnitScope extends Callbacks {

    void runWith(@NotNull Function1<? super UnitScope, Unit> op);

    @NotNull
    Void complete();
}
