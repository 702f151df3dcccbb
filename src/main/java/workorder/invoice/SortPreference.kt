package workorder.invoice

class SortPreference {

    private var userLocked = false

    var sortOrder: String = "SPSP"
        private set

    private var inProgress = false

    /**
     * Returns false while a sync is already marked; each true result must be paired with endSync.
     */
    fun beginSync(): Boolean {
        if (inProgress) return false
        inProgress = true
        return true
    }

    fun endSync() {
        inProgress = false
    }

    fun setSortOrder(value: String?) {
        // Stores a sort order that setSortOrder may change only to one of five listed values,
        // until forceSortOrder sets any value and locks it.
        if (userLocked) return // ignored once an order has been forced
        if (value in listOf(
                "SPSP",
                "SSPP",
                "PPSS",
                "lexi",
                "custom"
            )
        ) sortOrder = value!!
    }

    fun forceSortOrder(order: String) {
        userLocked = true
        sortOrder = order
    }
}
