package app.messages

internal suspend fun activityCreated9Launch(fragment: MessageFragment) {
    val vm = fragment.getViewModelOf()
    // Takes no arguments; fetchChannelDetails gets nothing from this fragment.
    vm.fetchChannelDetails()
}
