/*
 * Lookup search callback plus two nested single-method hooks; openLookupSearchNew falls back to
 * openSearch, so openSearch is the only method implementers must write.
 */
package com.example.dynamicfields.callbacks;

import com.example.dynamicfields.FieldsForm;

import org.json.JSONObject;

public interface LookupCallback {

    void openSearch(JSONObject field, JSONObject defaultFilter, Boolean forMultiLookup);


    /**
     * The FieldsForm argument is ignored unless this method is overridden.
     */
    default void openLookupSearchNew(JSONObject field, JSONObject defaultFilter, Boolean forMultiLookup, FieldsForm fieldsForm) {
        // Default implementation forwards to openSearch
        openSearch(field, defaultFilter, forMultiLookup);
    }

    /**
     * Separate nested interfaces let a class apply assignment rules or clear relative fields
     * without implementing the search methods.
     */
    interface AssignmentRule {
        void applyAssignmentRules(JSONObject data);
    }

    interface ClearRelativeFields {
        void doWork(JSONObject field, JSONObject initialSet);
    }


}
