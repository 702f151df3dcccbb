/*
 * Lets callers register and remove observers, each a no-argument Kotlin function returning Unit.
 */
package app.codec;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public interface Callbacks {

    void registerObserver(@NotNull Function0<Unit> observer);

    void unregisterObserver(@NotNull Function0<Unit> observer);
}
