package app.threading;

import android.os.Process;

import androidx.annotation.NonNull;

/**
 * Runs a runnable on a thread set to the given Process thread priority (0 is the default).
 */
public class PriorityRunnable implements Runnable {
    public final Runnable runnable;
    public final int priority;

    public PriorityRunnable(@NonNull Runnable runnable, int priority) {
        this.runnable = runnable;
        this.priority = priority;
    }

    @Override
    public final void run() {
        Process.setThreadPriority(priority);
        runnable.run();
    }
}
