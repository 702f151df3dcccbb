package utils

/**
 * Receives the outcome of a data load: the data, or that it failed (ScheduleViewModel.fetchModuleData
 * hands a module's preference to it).
 */
interface DataListener<T> {
    fun onResult(data: T)

    fun onFailed()
}
