/*
 * Empty class with an empty companion object, holding no state.
 */
package attachment

internal class StorageHolder {
    companion object
}
