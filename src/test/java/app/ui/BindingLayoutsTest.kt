/*
 * Reflectively finds every compiled view binding class in three packages and inflates each one
 * under a Material theme. Failures are collected rather than stopping at the first one. The chat
 * SDK is initialised beforehand. Each binding's static inflate(LayoutInflater) is tried first,
 * with a fallback to the two-argument form. The test then fails with one line per broken binding.
 */
package app.ui

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import androidx.viewbinding.ViewBinding
import java.io.File
import java.lang.reflect.InvocationTargetException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import whatsapp.FsmImSdkManager

// Every view binding that the build compiles inflates its layout and finds each view it binds,
// in the app (FSM) with the chat SDK started as the sync page starts it before any chat screen.
@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {

    @Test
    fun everyBindingInflatesItsLayout() {
        FsmImSdkManager.instance.initIMSdk()
        // The MaterialComponents theme lets layouts that use Material widgets or theme attributes
        // inflate.
        val context = ContextThemeWrapper(
            RuntimeEnvironment.getApplication(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar,
        )
        val inflater = LayoutInflater.from(context)
        val failures = mutableListOf<String>()
        var count = 0
        for (binding in bindingClasses()) {
            // Counted before inflating so that the message reports every binding tried, whether or
            // not it failed.
            count++
            try {
                val root = try {
                    // inflate is static, so the receiver passed to invoke is null.
                    binding.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater)
                } catch (e: NoSuchMethodException) {
                    // A <merge> layout needs the parent it is inflated into.
                    binding.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                        .invoke(null, inflater, FrameLayout(context))
                }
                (root as ViewBinding).root
            } catch (e: InvocationTargetException) {
                // Follows the cause links down to the root exception, so an InflateException that
                // wraps a missing resource reports the resource error itself.
                failures += "${binding.name}: ${generateSequence(e.targetException) { it.cause }.last()}"
            }
        }
        // Comparing against an empty string makes JUnit print the whole failure list.
        assertEquals("bindings that fail of $count", "", failures.joinToString("\n"))
    }

    /**
     * Lists class files in classpath directories; getResource must resolve to a folder on disk for
     * File(toURI()) to work.
     */
    private fun bindingClasses(): List<Class<*>> =
        listOf("app/ui/binding", "app/ui/binding2", "com/example/dynamicfields/databinding").flatMap { dir ->
            val folder = File(javaClass.classLoader!!.getResource(dir).toURI())
            // Keeps names such as FooBinding.class or FooBinding2.class, and the '$' filter drops
            // nested classes.
            folder.list()!!.filter { it.endsWith("Binding.class") || it.matches(Regex(".*Binding\\d*\\.class")) }
                .filter { '$' !in it }
                .map { Class.forName(dir.replace('/', '.') + "." + it.removeSuffix(".class")) }
        }
}
