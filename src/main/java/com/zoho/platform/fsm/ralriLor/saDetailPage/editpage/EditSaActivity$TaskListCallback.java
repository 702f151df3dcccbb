package com.zoho.platform.fsm.ralriLor.saDetailPage.editpage;

import android.widget.ImageButton;

import workorder.lineitem.LineItemTaskAdapter;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * TaskActionListener implementation for service line item tasks. When a task is removed,
 * shows the service delink menu. When tasks change, updates the service tasks map in the view model.
 */
public class EditSaActivity$TaskListCallback implements LineItemTaskAdapter.TaskActionListener {
  public final EditSaActivity activity;

  public EditSaActivity$TaskListCallback(final EditSaActivity activity) {
    this.activity = activity;
  }

  /**
   * The adapter passes the task list first, but showServiceDelinkMenu takes pos first.
   */
  @Override
  public void onTaskRemoved(JSONArray taskPos, JSONObject pos, LinkedHashMap<JSONObject, JSONArray> jsonObject, JSONObject data, ImageButton pointer) {
    activity.showServiceDelinkMenu(pos, taskPos, jsonObject, data, pointer);
  }

  /**
   * The whole service tasks map is replaced with the adapter's map.
   */
  @Override
  public void onTasksChanged(LinkedHashMap<JSONObject, JSONArray> jsonObject) {
    EditSaActivity.getWorkOrderViewModel(activity).getServiceTasksMap().setValue(jsonObject);
  }
}
