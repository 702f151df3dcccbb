/*
 * Callback for opening a related record's detail from a field; openDetailNew also passes the
 * owning FieldsForm, but implementers that do not need the form only have to implement openDetail.
 */
package com.example.dynamicfields.callbacks;

import com.example.dynamicfields.FieldsForm;

import org.json.JSONObject;

public interface LookUpDetailCallback {

    void openDetail(JSONObject field, String relatedId,
                    JSONObject siteRecord,
                    boolean isClicked);

    /**
     * The fieldsForm argument is dropped unless an implementer overrides this method.
     */
    default void openDetailNew(JSONObject field, String relatedId,
                               JSONObject siteRecord,
                               boolean isClicked,
                               FieldsForm fieldsForm) {
        // Default implementation forwards to openDetail
        openDetail(field, relatedId, siteRecord, isClicked);
    }

}
