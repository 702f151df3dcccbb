package utils

/**
 * The English picklist values of the statuses the invoice screens filter on (compare ignoring
 * case; PickListSingleton gives the local text).
 */
object StatusEnums {

    /** The status of a work order's service line item. */
    enum class ServiceStatus(val value: String) {
        NEW("New"),
        SCHEDULED("Scheduled"),
        IN_PROGRESS("In Progress"),
        PARTIALLY_COMPLETED("Partially Completed"),
        COMPLETED("Completed"),
    }

    /** The billing status of a service line item or work order. */
    enum class BillingStatus(val value: String) {
        NON_BILLABLE("Non Billable"),
        INVOICED("Invoiced"),
    }
}
