package com.zoho.platform.fsm.data.model.responses;

import org.json.JSONObject;

/**
 * Interface for holding raw json.
 */
public interface BaseModuleList {
    /**
     * AssetList and CompanyList never return null here and ignore null passed to setRawJson.
     */
    JSONObject getRawJson();

    void setRawJson(JSONObject json);
}
