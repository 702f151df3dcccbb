/*
 * Destination for log messages: writeLog and flush are Kotlin suspend functions that take a
 * Continuation, while the other members are plain synchronous calls for state and setup.
 */
package applogger;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.Continuation;

public interface LogSink {

  @Nullable
  Object writeLog(@NotNull String message, @NotNull Continuation<? super Unit> continuation);

  @Nullable
  Object flush(@NotNull Continuation<? super Unit> continuation);

  boolean isEnabled2();

  void setLoggable(boolean loggable);

  long getTimestamp();

  boolean isUploading();

  void ensureInitialized();

}
