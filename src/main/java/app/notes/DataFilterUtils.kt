/*
 * Blanks a fixed set of fields in a JSON record, with the set varying by module name; the passed
 * object is changed in place and the same instance is returned.
 */
package app.notes

import org.json.JSONObject

class DataFilterUtils {
    companion object {
        fun clearReadOnlyFields(data: JSONObject, moduleName: String): JSONObject {
            val readOnlyFields = mutableListOf(
                "Cancellation_Message",
                "Cancellation_Reason",
                "Closed_Time",
                "Created_By",
                "Created_Time",
                "Dispatcher",
                "Modified_By",
                "Modified_Time",
                "Owner",
                "Parent_Estimate",
                "Rejected_Time",
                "Rejection_Message",
                "Rejection_reason",
                "Request",
                "Work_Orders",
                "Request_Origin",
                "Reported_By",
                "Status",
                "ZBilling_Id"
            )
            // Name is blanked for every module except Products, and Summary for every module
            // except Estimates, Work_Orders and Requests.
            if(moduleName!="Products") {
                readOnlyFields.add("Name")
            }
            if(moduleName!="Estimates"
                && moduleName!="Work_Orders"
                && moduleName!="Requests"
            ){
                readOnlyFields.add("Summary")
            }
            for(key in readOnlyFields){
                // Only keys present with a non-empty string form are overwritten; absent keys are
                // not added.
                if(data.optString(key)!="")
                    data.put(key,"")
            }
            return data
        }
    }
}
