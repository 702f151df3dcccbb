/*
 * Wraps four arbitrary values, in order, into a list through Kotlin's listOf.
 */
package app.blueprint;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ListFactory {

    public static List asList(Object arg0, Object arg1, Object arg2, Object arg3) {
        return CollectionsKt.listOf(new Object[]{arg0, arg1, arg2, arg3});
    }
}
