/*
 * Searches contacts by the given text and returns their external ids.
 */
package whatsapp.inbox

suspend fun matchingContactIdsJob(viewModel: WhatsappInboxViewModel, inc: String): List<String> = viewModel.repository.searchContactExternalIds(inc)
