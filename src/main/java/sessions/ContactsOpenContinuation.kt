/*
 * Sets the session count to zero, then uses a fragment argument flag to choose between loading
 * sessions for passed contacts and a full reload.
 */
package sessions

internal class ContactsOpenContinuation(
    private val fragment: SessionsFragment,
) {
  public suspend operator fun invoke() {
    val sessionsViewModel: SessionsViewModel = fragment.sessionsViewModel
    sessionsViewModel.setSessionCount(0)
    // With no arguments bundle this is null and the `!!` below throws; an absent flag reads as
    // false.
    val openForContacts: kotlin.Boolean? = fragment.getArguments()?.getBoolean("openIMForContacts", false)
    // When opened for specific contacts, restrict the sessions to the passed contact ids
    if (openForContacts!!) {
      val contactsViewModel: SessionsViewModel = fragment.sessionsViewModel
      // contactIds must hold an ArrayList of String, or this cast fails.
      contactsViewModel.setFilterIds(fragment.getArguments()?.getSerializable("contactIds") as java.util.ArrayList<kotlin.String>)
      val viewModel: SessionsViewModel = fragment.sessionsViewModel
      viewModel.getSessionsForContact()
    } else {
      val viewModel: SessionsViewModel = fragment.sessionsViewModel
      viewModel.loadSessions()
    }
  }
}
