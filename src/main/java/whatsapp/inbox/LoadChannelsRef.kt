/*
 * Plain function wrapper that starts the view model's channel loading.
 */
package whatsapp.inbox

fun callLoadChannels(viewModel: WhatsappInboxViewModel) {
    viewModel.loadChannels()
}
