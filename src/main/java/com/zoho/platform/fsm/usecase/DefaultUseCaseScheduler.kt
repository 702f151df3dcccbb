/*
 * Runs use-case work on a shared thread pool and posts each success or error callback to the main
 * thread's Handler. Callers pass work to execute, and the results come back through notifySuccess
 * or notifyError.
 */
package com.zoho.platform.fsm.usecase

import app.analytics3.ZennonixTracker
import android.os.Handler
import android.os.Looper
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

internal class DefaultUseCaseScheduler : UseCaseScheduler {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val executor: ThreadPoolExecutor

    companion object {
        private const val CORE_POOL_SIZE: Int = 10
        private const val MAX_POOL_SIZE: Int = 100
        private const val KEEP_ALIVE_SECONDS: Long = 60
    }

    init {
        // Up to ten core threads take work first. Further tasks wait in the 200-slot queue, and
        // extra threads up to 100 start only once it is full. Past that, CallerRunsPolicy runs the
        // task on the thread that called execute.
        executor = ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAX_POOL_SIZE,
            KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS,
            LinkedBlockingQueue(200),
            NamedThreadFactory("UseCase"),
            ThreadPoolExecutor.CallerRunsPolicy()
        )
    }

    override fun execute(runnable: Runnable) {
        executor.execute(runnable)
    }

    override fun <V : UseCase.ResponseValues> notifySuccess(response: V, callback: UseCase.UseCaseCallback<V>) {
        mainHandler.post { callback.onSuccess(response) }
    }

    override fun <V : UseCase.ResponseValues> notifyError(error: ZennonixTracker, callback: UseCase.UseCaseCallback<V>) {
        mainHandler.post { callback.onError(error) }
    }

    private class NamedThreadFactory(private val threadName: String) : ThreadFactory {
        /**
         * Starts at 1 and is atomic, so concurrent newThread calls get distinct names such as
         * UseCase-1 and UseCase-2.
         */
        private val threadCount = AtomicInteger(1)

        override fun newThread(r: Runnable): Thread {
            return Thread(r, "$threadName-${threadCount.getAndIncrement()}")
        }
    }
}
