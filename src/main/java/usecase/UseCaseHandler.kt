package usecase

import app.api2.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import java.util.WeakHashMap

class UseCaseHandler {

    companion object {
        /**
         * Must be assigned before first access, or reading it throws.
         */
        lateinit var instance: UseCaseHandler
    }

    private val locks = WeakHashMap<Any, Mutex>()

    private fun lockFor(useCase: Any): Mutex = synchronized(locks) {
        locks.getOrPut(useCase) { Mutex() }
    }




    suspend fun <T : UseCase.RequestValues, R : UseCase.ResponseValues> executeAsync(useCase: UseCase<T, R>, value: T, scope: CoroutineScope): Deferred<Result<R>?> {
        // The value is stored on the use case instance itself, so it is assigned and run() is
        // executed together under a lock held for that instance.
        // Returns at once, and run() executes on the IO dispatcher; its result or exception comes
        // out of await().
        return scope.async (Dispatchers.IO) {
            lockFor(useCase).withLock {
                useCase.requestValues = value
                useCase.run()
            }
        }
    }

    suspend fun <T : UseCase.RequestValues, R : UseCase.ResponseValues> executeNow(useCase: UseCase<T, R>, value: T): Result<R>? {
        useCase.requestValues = value
        // Suspends the caller until run() completes on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            return@withContext useCase.run()
        }
    }
}
