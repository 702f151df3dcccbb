package sessions

/**
 * Holds only the fragment; the load itself is in ActivityCreatedLoadInnerContinuation.
 */
internal class ActivityCreatedLoadContinuation(
    private val fragment: SessionsFragment,
) {
  public suspend operator fun invoke() {
    // Runs the inner load on the coroutine dispatcher obtained from the library
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
      ActivityCreatedLoadInnerContinuation(fragment).invoke()
    }
  }
}
