/*
 * Declares one suspending hook, in Kotlin continuation form, that is handed a thread and a
 * throwable to report.
 */
package anr.stats;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public interface AnrHandler {


  @Nullable
  Object reportAnr(@NotNull Thread thread, @NotNull Throwable e,
      @NotNull Continuation<? super Unit> cont);


}
