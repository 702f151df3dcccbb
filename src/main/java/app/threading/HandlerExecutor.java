package app.threading;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

import handlers.LooperHandler;

/**
 * Executor implementation which runs runnables on a Handler for the provided
 * Looper.
 */
@sdk.KeepForSdk
public class HandlerExecutor implements Executor {
    public final Handler handler;

    @sdk.KeepForSdk
    public HandlerExecutor(@NonNull Looper looper) {
        // Commands run on the given looper's thread, not on the caller's thread.
        handler = new LooperHandler(looper);
    }

    @Override
    public final void execute(@NonNull Runnable command) {
        // Returns at once, and commands run in the order they were posted.
        handler.post(command);
    }
}
