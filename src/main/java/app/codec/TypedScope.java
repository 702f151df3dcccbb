/*
 * Adds to Callbacks a generic transform that runs a block against this scope, and an emit step for
 * R values.
 */
package app.codec;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface TypedScope<R> extends Callbacks {

    <R> R transform(@NotNull Function1<? super TypedScope<R>, ? extends R> block);

    @NotNull
    Void emit(R value);
}
