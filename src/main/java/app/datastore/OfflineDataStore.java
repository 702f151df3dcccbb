/*
 * Declares the contract for data kept on the device: offline data entries, stored keys and pending
 * ids, a conflict map from a string to lists of strings, download attachments looked up by path
 * and an int state, users, trips, taxes and tax exemptions, timesheets, and config, settings and
 * sync info passed in and out as JSON. No behavior is defined here. Implementations decide how
 * saves, replacements and deletions are persisted, and callers depend only on these signatures.
 */
package app.datastore;

import com.example.dynamicfields.pojo.Tax;
import com.zoho.platform.fsm.data.model.entity.DownloadAttachment;
import com.zoho.platform.fsm.data.model.entity.OfflineData;
import com.zoho.platform.fsm.data.model.entity.Users;

import request.BaseRequest;

import app.notes.Record;
import app.notes.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public interface OfflineDataStore {
	List<OfflineData> getAllOfflineData();
	List<OfflineData> getOfflineData(String entityId);
	DownloadAttachment findAttachment(String path,int state);
	DownloadAttachment findAttachmentByPath(String id,String path,int state);
	List<DownloadAttachment> getAttachments(int state);
	ArrayList<String> getStoredKeys();
	List<String> getPendingIds();
	HashMap<String, ArrayList<String>> getConflictMap();
	void clearAll();
	void clearOfflineData();
	void deleteOfflineData(OfflineData offlineData);
	void saveUsers(JSONArray users);
	void updateTripStatus(Long id,String name,String str_array);
	void saveAttachment(DownloadAttachment attachment);
	/**
	 * Returns a boxed Long, so callers must allow for null rather than assume a number.
	 */
	Long insertTrip(String tripId,BaseRequest baseRequest,String type,String taxType,String sync_token);
	void saveConfig(JSONObject jsonObject);
	void saveSettings(JSONObject jsonObject);
	void saveSyncInfo(JSONObject jsonObject);
	JSONObject getSettings(String settings_id);
	JSONObject getSyncInfo(String sync_token);
	List<Users> getUsers();
	void removeEntry(String entry_id);
	JSONArray getStoredTaxes();
	JSONArray getTaxExemptions();
	Record findTimesheet(String sheetId);
	void replaceTimesheets(JSONArray jsonArray);
	void saveTimesheets(ArrayList<Record> timesheets);
	ArrayList<Record> getTimesheets();
	ArrayList<Record> getTimesheetsFor(String appId);
	void deleteTimesheet(String sheetId);
	ArrayList<Tax> getTaxes();
	void replaceServiceData(JSONArray jsonArray);
	void replaceTaxExemptions(JSONArray jsonArray);
	User getTimesheetDetail(String id);
}
