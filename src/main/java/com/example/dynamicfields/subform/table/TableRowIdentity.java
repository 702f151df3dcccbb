/*
 * Normalizes a row's identity for saving, reading the parent id from a nested object's "id" or a
 * plain "Parent_Id" value and treating the text "null" as empty.
 */
package com.example.dynamicfields.subform.table;

import org.json.JSONException;
import org.json.JSONObject;

public final class TableRowIdentity {

	private TableRowIdentity() {
	}

	public static String getParentId(JSONObject rowData) {
		JSONObject parentIdObject = rowData.optJSONObject("Parent_Id");
		String parentId = parentIdObject == null ? rowData.optString("Parent_Id", "") : parentIdObject.optString("id", "");
		return "null".equalsIgnoreCase(parentId) ? "" : parentId;
	}

	public static void prepareForSave(JSONObject rowData) throws JSONException {
		String parentId = getParentId(rowData);
		String recordId = rowData.optString("id", "");
		// A row with no parent becomes its own parent: id "42" and no Parent_Id gives Parent_Id
		// "42", and then id is removed because it equals that value.
		String effectiveParentId = !parentId.isEmpty() && !"null".equalsIgnoreCase(parentId) ? parentId : recordId;

		if (!effectiveParentId.isEmpty() && !"null".equalsIgnoreCase(effectiveParentId)) {
			rowData.put("Parent_Id", effectiveParentId);
		}

		if (recordId.isEmpty() || "null".equalsIgnoreCase(recordId) || recordId.equals(effectiveParentId)) {
			rowData.remove("id");
		}
	}
}
