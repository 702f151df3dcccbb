package ids

import java.util.concurrent.atomic.AtomicLong

/**
 * Local ids for records made on this device that the server has not numbered yet (an attachment
 * that is not synced): increasing from the current time, so two calls never give the same id.
 */
object IdGenerator {
    private val last = AtomicLong(0)

    @JvmStatic
    fun nextId(): Long = last.updateAndGet { previous -> maxOf(previous + 1, System.currentTimeMillis()) }
}
