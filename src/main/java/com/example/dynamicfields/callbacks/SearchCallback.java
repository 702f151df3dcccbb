/*
 * Callback for saving a form's JSON, turning a format string into a computed String, and fetching
 * a customer record by id; the nested type reports the parent's status.
 */
package com.example.dynamicfields.callbacks;

import org.json.JSONObject;

public interface SearchCallback {

    interface PicklistCallback {

        String getParentStatus();

        boolean isParentApprovedOrConvertedToWO();

    }

    void saveForm(JSONObject objectTosave);

    String calculateSpecialFields(String format);

    JSONObject getCustomer(String recordId);

}
