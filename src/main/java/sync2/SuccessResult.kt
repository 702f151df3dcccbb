/*
 * Successful result that carries its data and always reports success as true.
 */
package sync2

class SuccessResult<DATA>(val data: DATA, sourceType: SyncTarget) :
    BaseResult<DATA>(true, sourceType)
