/*
 * Declares three Kotlin suspend functions in their compiled Java form: each takes a Continuation
 * and returns Object, which is either the result itself or the coroutine suspension marker, with
 * the real result then handed to the continuation.
 */
package app.migration;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public interface MicsDataSource {

	@Nullable
	Object getSettings(@NotNull Continuation<? super Unit> continuation);
	
	@Nullable
	Object getTripleData(@NotNull Continuation<? super Triple<String, String, Integer>> continuation);

	@Nullable
	Object getPairData(@NotNull Continuation<? super Pair<String, String>> continuation);
}
