/*
 * Sealed success-or-failure result in which Failure carries an AppError. Because Failure extends
 * Result<Nothing> and L is covariant, a Failure fits any Result<L>.
 */
package app.api2

sealed class Result<out L> {
    val isFailure: Boolean get() = this is Failure
    val isSuccess: Boolean get() = this is Success

    data class Success<out L>(val data: L) : Result<L>() {
        override fun toString(): String {
            return "Success(data=$data)"
        }
    }

    data class Failure(val error: AppError) : Result<Nothing>()

    /**
     * Calls exactly one of the two callbacks. The when is exhaustive over Success and Failure.
     */
    inline fun fold(
        success: (L) -> Unit,
        failure: (AppError) -> Unit
    ) {
        when (this) {
            is Success -> success(this.data)
            is Failure -> failure(this.error)
        }
    }
}
