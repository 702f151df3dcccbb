/*
 * Callback for file fields: one method shows an action menu at position x, y, and two others take
 * a file's JSON data to preview or download it.
 */
package com.example.dynamicfields.callbacks;

import java.util.LinkedHashMap;

import org.json.JSONObject;

public interface ImageFieldCallback {

    void showActions(String fieldAPIName, LinkedHashMap<String,String> actionMap,String accessType,String deleteAccess,int x,int y);

    void previewFile(JSONObject fileData);

    void downloadFile(JSONObject fileData);

}
