package com.example.dynamicfields.dordato;

/**
 * Interface for fetching layout rules.
 */
public interface DordaToFetchProvider {
    /**
     * Fetch layout rules for a form
     * @param formId The form identifier
     * @param page The page/section identifier
     * @param refresh Whether to fetch fresh data
     * @param callback Response callback with JSONArray of rules
     */
    void fetchDordaTo(String formId, String page, boolean refresh, DordaToFetchCallback callback);
}
