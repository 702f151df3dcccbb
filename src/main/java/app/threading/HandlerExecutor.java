package app.threading;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * Executor implementation which runs runnables on a Handler for the provided
 * Looper.
 */
@com.google.android.gms.common.annotation.KeepForSdk
public class HandlerExecutor implements Executor {
    public final Handler handler;

    @com.google.android.gms.common.annotation.KeepForSdk
    public HandlerExecutor(@NonNull Looper looper) {
        // Commands run on the given looper's thread, not on the caller's thread.
        handler = new Handler(looper);
    }

    @Override
    public final void execute(@NonNull Runnable command) {
        // Returns at once, and commands run in the order they were posted.
        handler.post(command);
    }
}
