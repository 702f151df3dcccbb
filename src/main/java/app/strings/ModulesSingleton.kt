package app.strings

import app.analytics3.ZennonixTracker
import app.datastore.LocalDataSourceImpl
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Caches the list of names of each module, keyed by the internal module name.
 */
class ModulesSingleton {

    @Volatile
    private var modules: Map<String, ArrayList<String>> = ConcurrentHashMap()

    /**
     * The constructor returns before the load finishes, so early reads can see an empty map.
     */
    init {
        // Loads the module names in the background.
        CoroutineScope(Dispatchers.IO).launch {
            loadModules()
        }
    }

    /**
     * Returns a read-only view of the cached map. When the cache is empty, the singleton is reset
     * and the map of the new instance is returned instead.
     */
    fun getModules(): Map<String, ArrayList<String>> {
        // The replacement instance starts its own background load, so the map returned here may
        // still be empty.
        if (modules.isEmpty()) {
            reset()
            return obtainInstance().modules
        }
        modules.values.forEach { Collections.unmodifiableList(it) }
        if (modules.isEmpty()) {
            reset()
            return obtainInstance().modules
        }
        return Collections.unmodifiableMap(modules)
    }

    /** Loads the module names from the local data source. */
    private fun loadModules() {
        try {
            // On failure the previous map is kept.
            modules = LocalDataSourceImpl.getModules()
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logException(e)
        }
    }

    companion object {

        @Volatile private var instance: ModulesSingleton? = null

        @JvmStatic
        fun reset() {
            instance = null
        }

        /** reset under the name the Java screens call it by (at logout). */
        @JvmStatic
        fun clear() = reset()

        /** Drops the module names read so far and reads them again. */
        @JvmStatic
        fun refresh(): ModulesSingleton {
            reset()
            return obtainInstance()
        }

        @JvmStatic
        fun initialize(): ModulesSingleton = obtainInstance()

        @JvmStatic
        fun getModuleLabel(module: String, forPicklist: Boolean): String = getModuleName(module, forPicklist)

        /** Returns (or lazily builds) the singleton. */
        @JvmStatic
        fun obtainInstance(): ModulesSingleton =
            instance ?: synchronized(this) {
                instance ?: ModulesSingleton().also { instance = it }
            }

        /** Looks up [module]. Falls back to the module key. */
        @JvmStatic
        fun getModuleName(module: String, forPicklist: Boolean): String =
            getModuleNameOr(module, forPicklist, module)

        /** Looks up [module]: the first name if [forPicklist], else the second. Returns [defaultName] if nothing found. */
        @JvmStatic
        fun getModuleNameOr(module: String, forPicklist: Boolean, defaultName: String): String =
            try {
                val labels = obtainInstance().getModules()[module]
                when {
                    labels.isNullOrEmpty() -> defaultName
                    // For example, with ["Work Order", "Work Orders"] this gives "Work Order". A
                    // one-element list with forPicklist false throws at labels[1] and falls back
                    // to defaultName.
                    forPicklist -> labels[0]
                    else -> labels[1]
                }
            } catch (e: Exception) {
                ZennonixTracker.ERROR_LOGGER.logException(e)
                defaultName
            }

        @JvmStatic
        val String.pluralName: String
            get() = getModuleNameOr(this, false, this)

        @JvmStatic
        val String.singularName: String
            get() = getModuleNameOr(this, true, this)
    }
}
