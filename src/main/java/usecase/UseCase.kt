/*
 * run() forwards the stored requestValues to the subclass's execute, so they must be assigned
 * before run() is called.
 */
package usecase

import app.api2.Result

abstract class UseCase<Q : UseCase.RequestValues, P : UseCase.ResponseValues> {
    lateinit var requestValues: Q

    suspend fun run(): Result<P>? {
        return execute(requestValues)
    }

    abstract suspend fun execute(requestValues: Q): Result<P>?
    interface RequestValues
    interface ResponseValues
}
