/*
 * Lets AtomicReference and AtomicBoolean serve as Kotlin property delegates with "by", so reading
 * or writing the property calls get or set on the atomic object.
 */
package concurrent

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KProperty

operator fun <T> AtomicReference<T>.getValue(thisRef: Any?, prop: KProperty<*>): T = get()

operator fun <T> AtomicReference<T>.setValue(thisRef: Any?, prop: KProperty<*>, value: T) {
    set(value)
}

operator fun AtomicBoolean.getValue(thisRef: Any?, prop: KProperty<*>): Boolean = get()

operator fun AtomicBoolean.setValue(thisRef: Any?, prop: KProperty<*>, value: Boolean) {
    set(value)
}
