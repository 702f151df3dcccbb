/*
 * Creates threads through the platform default factory and names each one with a shared base name
 * plus a per-factory sequence number. With name "io", the first two threads are "io[0]" and
 * "io[1]".
 */
package app.threading;

import com.google.android.gms.common.internal.Preconditions;

import androidx.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

@com.google.android.gms.common.annotation.KeepForSdk
public class CountingThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    public final String name;
    /**
     * Shared by all newThread calls; getAndIncrement gives each thread a distinct number even when
     * threads are created concurrently.
     */
    public final AtomicInteger counter = new AtomicInteger();

    @com.google.android.gms.common.annotation.KeepForSdk
    public CountingThreadFactory(@NonNull String name) {
        Preconditions.checkNotNull(name, "Name must not be null");
        this.name = name;
    }

    @NonNull
    @Override
    public final Thread newThread(@NonNull Runnable runnable) {
        // The task is wrapped in PriorityRunnable with 0 before the default factory sees it.
        Thread thread = defaultFactory
                .newThread(new PriorityRunnable(runnable, 0));
        int count = counter.getAndIncrement();
        thread.setName(name + "[" + count + "]");
        return thread;
    }
}
