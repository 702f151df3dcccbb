/*
 * Returns the repository's channel list, an optional selected channel and an optional string.
 */
package whatsapp.inbox

suspend fun loadChannelsResult(viewModel: WhatsappInboxViewModel): Triple<List<WhatsappChannel>, WhatsappChannel?, String?> = viewModel.repository.loadChannels()
