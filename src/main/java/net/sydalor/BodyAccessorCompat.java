/*
 * Keeps three body overloads that Kotlin marks as deprecated at ERROR level, so Kotlin callers get
 * a compile error pointing at body<T>() or body(info). Each overload throws IllegalStateException
 * as soon as it is called, so none ever returns a value.
 */
package net.sydalor;

import kotlin.Deprecated;
import kotlin.DeprecationLevel;
import kotlin.ReplaceWith;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.ktor.client.statement.HttpResponse;

import typeinfo.ResponseTypeInfo;

import kotlin.coroutines.Continuation;

public final class BodyAccessorCompat {

    @Deprecated(level = DeprecationLevel.ERROR, message = "Use `body` method instead", replaceWith = @ReplaceWith(expression = "this.body<T>()", imports = {}))
    public static final <T> Object body(HttpResponse $this$body, Continuation<? super T> $completion) {
        throw new IllegalStateException("Use `body` method instead");
    }

    @Deprecated(level = DeprecationLevel.ERROR, message = "Use `body` method instead", replaceWith = @ReplaceWith(expression = "this.body<T>()", imports = {}))
    public static final <T> Object body(AttachmentDialog $this$body, Continuation<? super T> $completion) {
        throw new IllegalStateException("Use `body` method instead");
    }

    /**
     * The overload taking a ResponseTypeInfo points to body(info) instead, passing the type
     * information on.
     */
    @Deprecated(level = DeprecationLevel.ERROR, message = "Use `body` method instead", replaceWith = @ReplaceWith(expression = "this.body(info)", imports = {}))
    @Nullable
    public static final Object body(@NonNull AttachmentDialog $this$body, @NonNull ResponseTypeInfo info, @NonNull Continuation<Object> $completion) {
        throw new IllegalStateException("Use `body` method instead");
    }
}
