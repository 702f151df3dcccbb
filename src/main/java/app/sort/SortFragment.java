/*
 * Lets the user pick a sort field and an ascending or descending order for one module's record
 * list, then writes that choice into the module's activity-scoped view model and reloads the list.
 * The fragment arguments give the module and the view id, and loadSortFields builds the field list
 * from cached metadata. onResume binds listeners and then restoreSortState copies the current sort
 * from the view model into sortParams. The field list sits in a bottom sheet that opens when the
 * sort field gains focus and hides on a pick, a touch elsewhere or the close button. applySort
 * writes sortParams back, posts a fetch to the main looper and leaves the screen.
 */
package app.sort;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import androidx.annotation.NonNull;
import app.ui.binding2.SortBinding;
import app.notes.EdgeToEdgeUtil;
import app.analytics3.ZennonixTracker;
import app.modules.list.ModulesListPageViewModel;
import app.strings.ModulesSingleton;
import app.permissions.PermissionUtils;
import java.util.Arrays;
import app.workorder.list.WorkOrderListViewModel;

import com.example.localization.utils.StringUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.ralriLor.saListPage.SaListViewModel;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Objects;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class SortFragment extends Fragment {
	public Toolbar toolbar;
	public AutoCompleteTextView sortField;
	public SortAdapter adapter;
	public TextView fieldHeading;
	public RadioButton ascButton, descButton;
	public AppCompatButton applyButton, clearButton;
	public RadioGroup radioGroup;
	public boolean isMapView = false;
	public RelativeLayout details;
	public BottomSheetBehavior<RelativeLayout> bottomSheet;
	/**
	 * Working copy of the sort: "Sort" holds a field api name and "Sort_By" holds "asc" or "desc".
	 * It is only assigned in restoreSortState, so the handlers that write to it rely on onResume
	 * having run for a listed module.
	 */
	public JSONObject sortParams;
	public ListView fieldList;
	public String module, viewId;
	public ModulesListPageViewModel moduleViewModel;
	public SaListViewModel ralriLorViewModel;
	public WorkOrderListViewModel workOrderViewModel;
	public ScrollView scrollView;
	public ImageButton closeButton;
	public TextView saveText;
	public boolean isCalendarView = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		SortBinding binding = SortBinding.inflate(inflater, container, false);
		View rootView = binding.getRoot();

		// Apply edge-to-edge insets
		try {
			// Insets are applied inside their own try, so a failure there is logged and the rest
			// of the view setup still runs.
			EdgeToEdgeUtil.enableEdgeToEdge(this);

			EdgeToEdgeUtil.applyInsetPadding(
				binding.displayLayout,
				binding.viewStatusBarSpacer,
				null,
				Arrays.asList(binding.sortToolbar, binding.fieldsLay),
				Arrays.asList(binding.bottomLay, binding.bottomSheet.getRoot()),
				null
			);
		} catch(Exception e) {
			ZennonixTracker.log(e);
		}

		toolbar = rootView.findViewById(R.id.sort_toolbar);
		sortField = rootView.findViewById(R.id.sortField);
		fieldHeading = rootView.findViewById(R.id.field_head);
		ascButton = rootView.findViewById(R.id.asc_btn);
		descButton = rootView.findViewById(R.id.desc_btn);
		applyButton = rootView.findViewById(R.id.apply);
		clearButton = rootView.findViewById(R.id.clear);
		radioGroup = rootView.findViewById(R.id.radio_group);
		RelativeLayout sheet = rootView.findViewById(R.id.bottom_sheet);
		saveText = rootView.findViewById(R.id.save);
		details = rootView.findViewById(R.id.details);
		fieldList = rootView.findViewById(R.id.fieldList);
		scrollView = rootView.findViewById(R.id.scrollview);
		closeButton = rootView.findViewById(R.id.close_sheet);

		try {
			AppCompatActivity osAppCompatActivity = (AppCompatActivity) getActivity();
			if (osAppCompatActivity != null) {
				osAppCompatActivity.setSupportActionBar(toolbar);
				ActionBar bar = osAppCompatActivity.getSupportActionBar();
				if (bar != null) {
					bar.setDisplayHomeAsUpEnabled(true);
				}
			}

			toolbar.setNavigationOnClickListener(v -> onNavigateBack(v));

			// Arguments are read before loadSortFields, which switches on module to pick the view
			// model and the metadata key.
			if (getArguments() != null) {
				module = getArguments().getString("Module");
				viewId = getArguments().getString("cvid");
				isCalendarView = getArguments().getBoolean("isCalendarView");
				isMapView = getArguments().getBoolean("isMapView");
			}

			loadSortFields();
			// The sheet starts in the library's hidden state (5). With skip-collapsed set,
			// dragging it down hides it instead of stopping at the collapsed height.
			bottomSheet = BottomSheetBehavior.from(sheet);
			bottomSheet.setSkipCollapsed(true);
			bottomSheet.setHideable(true);
			bottomSheet.setState(5);
		} catch(Exception e) {
			ZennonixTracker.log(e);
		}
		return rootView;
	}

	/**
	 * Runs on every resume; each setter replaces the earlier listener on its view, so listeners
	 * don't stack. It runs before restoreSortState, so the setChecked calls made there already
	 * reach onSortOrderChanged.
	 */
	private void bindListeners() {
		// Bind focus change listener to the sort field
		sortField.setOnFocusChangeListener((v, hasFocus) -> {
			onSortFieldFocusChanged(v, hasFocus);
		});

		// Touching the scroll area or the toolbar hides the sheet. Both handlers return false, so
		// the touch still reaches the view and scrolling works as usual.
		scrollView.setOnTouchListener((view, motionEvent) -> onScrollTouch(view, motionEvent));

		toolbar.setOnTouchListener((view, motionEvent) -> onToolbarTouch(view, motionEvent));

		clearButton.setOnClickListener(v -> {
			resetSort(v);
		});
		radioGroup.setOnCheckedChangeListener((group, checkedId) -> onSortOrderChanged(group, checkedId));
		applyButton.setOnClickListener(v -> {
			onApplyClick(v);
		});
		closeButton.setOnClickListener(v -> {
			onCloseClick(v);
		});
	}

	// Event: When sort field gains or loses focus
	public final void onSortFieldFocusChanged(View v, boolean hasFocus) {
		// Losing focus hides the sheet and turns the field's end arrow back to pointing down.
		if(hasFocus) {
			showSortSheet();
		} else {
			bottomSheet.setState(5);
			sortField.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.custom_view_down_arrow,
				0);
		}
	}

	// Event: When sort order (ascending/descending) changes
	public final void onSortOrderChanged(RadioGroup group, int checkedId) {
		try {
			// Besides storing the direction, this gives the checked button the main text colour
			// and icon tint and dims the other button.
			if(checkedId == R.id.asc_btn) {
				sortParams.put("Sort_By", "asc");
				ascButton.setTextColor(getResources().getColor(R.color.value_text_color));
				descButton.setTextColor(getResources().getColor(R.color.secondary_text_color));
				updateAscTint();
			} else if(checkedId == R.id.desc_btn) {
				sortParams.put("Sort_By", "desc");
				descButton.setTextColor(getResources().getColor(R.color.value_text_color));
				ascButton.setTextColor(getResources().getColor(R.color.secondary_text_color));
				updateDescTint();
			}

			// The field text is mapped back to its api name. When the text is not one of the
			// adapter's labels, getKeyForValue returns "" and Sort keeps its value. Example: text
			// "Created Time" with the entry Created_Time → "Created Time" sets Sort to
			// Created_Time.
			String key = adapter.getKeyForValue(sortField.getText().toString());
			if(!key.isEmpty()) {
				sortParams.put("Sort", key);
			}
		} catch(Exception e) {
			ZennonixTracker.log(e);
		}
	}

	// Event: When apply button is clicked
	private void onApplyClick(View v) {
		applySort();
	}

	// Event: When close button is clicked
	private void onCloseClick(View v) {
		bottomSheet.setState(5);
	}

	@Override
	public void onResume() {
		super.onResume();
		bindListeners();
		restoreSortState();
	}

	/**
	 * Adds a black drawable sized to the current bounds of details to its overlay; an alpha of 0.5
	 * gives (int)(255 * 0.5) = 127. Each call adds another layer, so showSortSheet clears the
	 * overlay first.
	 */
	public void dimBackground(float alpha) {
		ColorDrawable dim = new ColorDrawable(Color.BLACK);
		dim.setBounds(0, 0, details.getWidth(),
			details.getHeight());
		dim.setAlpha((int) (255 * alpha));
		details.getOverlay().add(dim);
	}

	public void clearOverlay() {
		details.getOverlay().clear();
	}

	private boolean onScrollTouch(View v, MotionEvent event) {
		bottomSheet.setState(5);
		return false;
	}

	private boolean onToolbarTouch(View v, MotionEvent event) {
		bottomSheet.setState(5);
		return false;
	}

	private void resetSort(View view) {
		try {
			// When desc was not already checked, checking it fires onSortOrderChanged, which may
			// look up a key from this label. The puts that follow then set the defaults either
			// way: Scheduled_Start_Date_Time for service appointments and Created_Time for every
			// other module, both descending.
			sortField.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_created_time));
			descButton.setChecked(true);
			ascButton.setTextColor(getResources().getColor(R.color.secondary_text_color));
			descButton.setTextColor(getResources().getColor(R.color.value_text_color));
			sortParams.put("Sort", (module.equalsIgnoreCase("Service_Appointments")) ? "Scheduled_Start_Date_Time" : "Created_Time");
			sortParams.put("Sort_By", "desc");
			updateDescTint();
		} catch(Exception e) {
			ZennonixTracker.log(e);
		}
	}

	// Updates drawable tint dynamically when asc selected
	public final void updateAscTint() {
		try {
			// Index 2 of getCompoundDrawables is the right-hand drawable; a button without one
			// returns null there and is skipped.
			Drawable selected = ascButton.getCompoundDrawables()[2];
			if(selected != null)
				selected.setTint(getResources().getColor(R.color.value_text_color));

			Drawable unselected = descButton.getCompoundDrawables()[2];
			if(unselected != null)
				unselected.setTint(getResources().getColor(R.color.secondary_icon_color));
		} catch(Exception e) {
			ZennonixTracker.log(e);
		}
	}

	// Updates drawable tint dynamically when desc selected
	public final void updateDescTint() {
		try {
			Drawable unselected = ascButton.getCompoundDrawables()[2];
			if(unselected != null)
				unselected.setTint(getResources().getColor(R.color.secondary_icon_color));

			Drawable selected = descButton.getCompoundDrawables()[2];
			if(selected != null) selected.setTint(getResources().getColor(R.color.value_text_color));
		} catch(Exception e) {
			ZennonixTracker.log(e);
		}
	}

	private void showSortSheet() {
		try {
			// The overlay is cleared before dimming so dim layers don't pile up, and the field
			// list is rebuilt from metadata each time the sheet opens.
			clearOverlay();
			loadSortFields();
			// State 4 is the library's collapsed state. The close button and save text start
			// hidden, and only the close button can be shown again by the callback below.
			bottomSheet.setState(4);

			dimBackground(.5f);
			closeButton.setVisibility(View.GONE);
			saveText.setVisibility(View.GONE);
			// The callback's bottomSheet parameter is the sheet view and shadows the field; the
			// static getters reach the fragment's views from the anonymous class. On hiding (5) it
			// removes the dim and clears focus from the field, which also resets the arrow. On
			// expanding (3) it shows the close button only when the sheet is at least as tall as
			// details.
			bottomSheet.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
				@Override
				public void onStateChanged(@NonNull View bottomSheet, int newState) {
					if(newState == 5) {
						clearOverlay();
						getSortField(SortFragment.this).clearFocus();
					} else if (newState == 3) {
						if (bottomSheet.getHeight() >= getDetails(SortFragment.this).getHeight()) {
							getCloseButton(SortFragment.this).setVisibility(View.VISIBLE);
						} else {
							getCloseButton(SortFragment.this).setVisibility(View.GONE);
						}
					} else {
						getCloseButton(SortFragment.this).setVisibility(View.GONE);
					}
				}

				@Override
				public void onSlide(@NonNull View bottomSheet, float slideOffset) { }
			});

			sortField.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.up_arrow
				, 0);
		} catch(Exception e) {
			ZennonixTracker.log(e);
		}
	}

	/**
	 * Static accessors that let the anonymous callback in showSortSheet reach this fragment's
	 * views.
	 */
	public static RelativeLayout getDetails(SortFragment SortFragment) {
		return SortFragment.details;
	}

	public static ImageButton getCloseButton(SortFragment sortFragment) {
		return sortFragment.closeButton ;
	}

	public static AutoCompleteTextView getSortField(SortFragment sortFragment) {
		return sortFragment.sortField;
	}

	private void onNavigateBack(View view) {
		requireActivity().onBackPressed();
	}

	// This method restores the current sort state (field + sort direction)
	// by reading the stored sort parameters from the ViewModel of the current module.
	private void restoreSortState() {
		try {
			// Each branch parses the view model's JSON from its string form, so sortParams is a
			// separate object and edits here reach the view model only when applySort calls
			// setSortJson. For a module not listed, sortParams keeps its earlier value.
			switch(module) {
				case "Service_Appointments": {
					sortParams = new JSONObject(ralriLorViewModel.getSortJson().toString());
					break;
				}
				case "Work_Orders": {
					sortParams = new JSONObject(workOrderViewModel.getSortJson().toString());
					break;
				}
				case "Accounts":
				case "Time_Off":
				case "Reminders":
				case "Payments_Received":
				case "Products":
				case "Contacts":
				case "Attendance":
				case "Requests":
				case "Retainer_Invoices":
				case "Crews":
				case "Tasks":
				case "Trips":
				case "users":
				case "Invoices":
				case "Service_Reports":
				case "Equipments":
				case "Estimates":
				case "Assets": {
					// Modules using the generic view model
					sortParams = new JSONObject(moduleViewModel.getSortJson().toString());
					break;
				}
				default:
					break;
			}

			// A stored sort must carry both Sort and Sort_By. getString throws if either is
			// missing, and the exception is logged before any control changes.
			if(sortParams.length() > 0) {
				String sort = sortParams.getString("Sort");
				String sortBy = sortParams.getString("Sort_By");
				// The label is set before a button is checked, so onSortOrderChanged, fired by
				// setChecked, maps the label back to the same key.
				sortField.setText(adapter.getValueForKey(sort));
				if(sortBy.equalsIgnoreCase("asc")) {
					ascButton.setChecked(true);
					descButton.setTextColor(getResources().getColor(R.color.secondary_text_color));
					ascButton.setTextColor(getResources().getColor(R.color.value_text_color));
					updateAscTint();
				} else {
					descButton.setChecked(true);
					ascButton.setTextColor(getResources().getColor(R.color.secondary_text_color));
					descButton.setTextColor(getResources().getColor(R.color.value_text_color));
					updateDescTint();
				}
			} else {
				// Default sort if none is applied
				descButton.setChecked(true);
				ascButton.setTextColor(getResources().getColor(R.color.secondary_text_color));
				descButton.setTextColor(getResources().getColor(R.color.value_text_color));
				updateDescTint();
				// Here the label is set after the button is checked, so the listener may find no
				// key; the puts below supply Sort and Sort_By in either case.
				sortField.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_created_time));
				sortParams.put("Sort_By", "desc");
				sortParams.put("Sort", (module.equalsIgnoreCase("Service_Appointments")) ? "Scheduled_Start_Date_Time" : "Created_Time");
			}
		} catch(Exception e) {
			ZennonixTracker.log(e);
		}
	}

	// Updates the selected sort item
	public final void onSortItemSelected(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The position indexes the adapter's key snapshot, so the label shown and the api name
			// stored come from one entry. Hiding the sheet then runs the callback that removes the
			// dim and clears focus.
			String value = adapter.getItem(position);
			sortParams.put("Sort", adapter.getKeyAt(position));
			sortField.setText(value);
			bottomSheet.setState(5);
		} catch(Exception e) {
			ZennonixTracker.log(e);
		}
	}

	// Apply sort by module: updates view model, applies filter and refreshes data
	public final void applySort() {
		try {
			// With no sort or no view id, nothing is written and the screen just closes. Each
			// fetch is posted to the main looper, so it runs only after this handler, including
			// its onBackPressed call, has finished.
			if(sortParams.length() > 0 && viewId != null) {
				RequestBody body;
				switch(module) {
					case "Service_Appointments": {
						ralriLorViewModel.setSortJson(sortParams);

						if (sortParams.length() > 0) {
							// The sort is also saved as three preference fields: the api name, the
							// order and the visible label.
							ralriLorViewModel.putPreferenceField("Sort_Api_Name", sortParams.optString("Sort"));
							ralriLorViewModel.putPreferenceField("Sort_Order", sortParams.optString("Sort_By"));
							ralriLorViewModel.putPreferenceField("Sort_Display_Name", sortField.getText().toString());
						}

						// If calendar view is active, refresh by selected date
						if (isCalendarView) {
							// Calendar view reloads by the selected date instead of the view's
							// filter body. With no date selected, no fetch is posted, but the
							// screen still closes.
							Date selectedDate = ralriLorViewModel.getSelectedDate();
							if (selectedDate != null) {
								new Handler(Looper.getMainLooper()).post(() -> applyCalendarDate(selectedDate));
							}
							requireActivity().onBackPressed();
							return;
						}

						body = ralriLorViewModel.getDateFilterBody();

						new Handler(Looper.getMainLooper()).post(() -> fetchServiceAppointments(body));

						requireActivity().onBackPressed();
						return;
					}
					case "Work_Orders": {
						workOrderViewModel.setSortJson(sortParams);
						// The body is built after the new sort is stored and before the three
						// filter entries are written.
						body = workOrderViewModel.buildFilterRequestBody();

						if(sortParams.length() > 0) {
							workOrderViewModel.putFilter("Sort_Api_Name", sortParams.optString("Sort"));
							workOrderViewModel.putFilter("Sort_Order", sortParams.optString("Sort_By"));
							workOrderViewModel.putFilter("Sort_Display_Name", sortField.getText().toString());
						}

						new Handler(Looper.getMainLooper()).post(() -> fetchWorkOrders(body));

						requireActivity().onBackPressed();
						return;
					}
					case "Accounts":
					case "Time_Off":
					case "Reminders":
					case "Payments_Received":
					case "Products":
					case "Contacts":
					case "Attendance":
					case "Requests":
					case "Retainer_Invoices":
					case "Crews":
					case "Tasks":
					case "Trips":
					case "users":
					case "Invoices":
					case "Service_Reports":
					case "Equipments":
					case "Estimates":
					case "Assets": {
						// Generic case for the other listed modules
						moduleViewModel.setSortJson(sortParams);
						body = moduleViewModel.buildFilterBody();

						if(sortParams.length() > 0) {
							moduleViewModel.putRequestParam("Sort_Api_Name", sortParams.optString("Sort"));
							moduleViewModel.putRequestParam("Sort_Order", sortParams.optString("Sort_By"));
							moduleViewModel.putRequestParam("Sort_Display_Name", sortField.getText().toString());
						}

						new Handler(Looper.getMainLooper()).post(() -> fetchModuleRecords(body));
						// Unlike the two branches above, this one breaks instead of returning and
						// reaches the shared onBackPressed below.
						break;
					}
					default:
						break;
				}
			}

			requireActivity().onBackPressed();
		} catch(Exception e) {
			ZennonixTracker.log(e);
		}
	}

	// Loads sortable fields for the current module and sets the adapter
	public final void loadSortFields() {
		try {
			// For a module outside the listed cases, fields stays empty and the adapter has no
			// rows. Each listed branch gets its view model from the activity's ViewModelProvider,
			// so repeated calls return the same activity-scoped instance.
			LinkedHashMap<String, String> fields = new LinkedHashMap<>();
			switch(module) {
				case "Service_Appointments":
					ralriLorViewModel = new ViewModelProvider(requireActivity())
							.get(SaListViewModel.class);
					fields = loadSortableFields();
					fieldHeading.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_choose_the_module_field, ModulesSingleton.getModuleName("Service_Appointments", true)));
					break;

				case "Work_Orders":
					workOrderViewModel = new ViewModelProvider(requireActivity())
							.get(WorkOrderListViewModel.class);
					fields = loadSortableFields();
					fieldHeading.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_choose_the_module_field, ModulesSingleton.getModuleName("Work_Orders", true)));
					break;

				case "Accounts":
				case "Time_Off":
				case "Reminders":
				case "Payments_Received":
				case "Products":
				case "Contacts":
				case "Attendance":
				case "Requests":
				case "Retainer_Invoices":
				case "Crews":
				case "Tasks":
				case "Trips":
				case "users":
				case "Invoices":
				case "Service_Reports":
				case "Equipments":
				case "Estimates":
				case "Assets":
					// Init generic view model for the other listed modules
					moduleViewModel = new ViewModelProvider(requireActivity())
							.get(ModulesListPageViewModel.class);
					fields = loadSortableFields();
					fieldHeading.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_choose_the_module_field, ModulesSingleton.getModuleName(module, true)));
					break;

				default:
					break;
			}

			// Set up ListView with adapter
			adapter = new SortAdapter(getActivity(), R.layout.sort_list_item, fields);
			fieldList.setAdapter(adapter);
			fieldList.setDivider(null);
			fieldList.setOnItemClickListener((parent, view, position, id) -> onSortItemSelected(parent, view, position, id));
		} catch(Exception e) {
			ZennonixTracker.log(e);
		}
	}

	// Applies sorting for calendar view by date
	public final void applyCalendarDate(Date date) {
		try {
			// Both loads use the given date; isMapView is passed through from the arguments.
			ralriLorViewModel.fetchSaRecordsByDate(date, 100, 1, true, isMapView);
			ralriLorViewModel.fetchAppointmentsForDate(date);
		} catch(Exception e) {
			ZennonixTracker.log(e);
		}
	}

	// Loads service appointment records
	public final void fetchServiceAppointments(RequestBody body) {
		// Reloads the custom view viewId with the body built in applySort.
		ralriLorViewModel.fetchJalbeVanByCvid(viewId, true, body, 100, 1, "", isMapView);
	}

	// Loads records for generic module
	public final void fetchModuleRecords(RequestBody body) {
		moduleViewModel.fetchJalbeVanByCvid(viewId, true, body, 100, 1);
	}

	// Loads work order records
	public final void fetchWorkOrders(RequestBody body) {
		workOrderViewModel.fetchJalbeVanByCvid(viewId, true, body, 100, 1);
	}

	// Loads sortable fields of the current module from its cached metadata
	public final LinkedHashMap<String, String> loadSortableFields() {
		// Metadata is cached under the module name followed by " Meta_New", and its Sync_Data
		// string holds a JSON object with a fields array. Fields whose data_type is
		// multiselectlookup or multiuserlookup are dropped, and of the rest only those with
		// is_sortable 1 are kept, as api_name → field_label in metadata order. Example: {api_name
		// "Name", field_label "Name", data_type "text", is_sortable 1} adds Name → Name; a field
		// without is_sortable reads 0 and is skipped.
		LinkedHashMap<String, String> sortNames = new LinkedHashMap<>();
		try {
			JSONObject jsonObject = PermissionUtils.getCachedJson(module + " Meta_New");
			if (jsonObject != null) {
				String data = jsonObject.optString("Sync_Data");
				if (!data.isEmpty()) {
					JSONObject preFObj = new JSONObject(data);
					JSONArray jsonArrFields = preFObj.getJSONArray("fields");
					for (int i = 0; i < jsonArrFields.length(); i++) {
						JSONObject jsonField = jsonArrFields.getJSONObject(i);
						String dataType = jsonField.optString("data_type");
						if (!dataType.equalsIgnoreCase("multiselectlookup") && !dataType.equalsIgnoreCase("multiuserlookup")) {
							if (jsonField.optInt("is_sortable") == 1) {
								sortNames.put(jsonField.getString("api_name"), jsonField.getString("field_label"));
							}
						}
					}
					// Payments_Received also gets Created_Time with the localized created-time
					// label. If the key already exists, it keeps its place and only the label
					// changes.
					if(Objects.equals(module, "Payments_Received")){
						sortNames.put("Created_Time",StringUtils.getStringValue(FSM.instance,R.string.common_text_created_time));
					}
				}
			}
		} catch (Exception e) {
			// On any parse error, the entries added so far are still returned.
			ZennonixTracker.log(e);
		}
		return sortNames;
	}

	// Reads sortable fields from sync data
	public final HashMap<String, String> readSortableFields() {
		// Picks fields like loadSortableFields but reads the sync data string directly: there is
		// no data type filter, labels come from display_label, and the result is an unordered
		// HashMap.
		HashMap<String, String> sortNames = new HashMap<>();
		try {
			String jsonStr = PermissionUtils.getSyncData(module + " Meta_New");
			if (!jsonStr.isEmpty()) {
				JSONObject pObject = new JSONObject(jsonStr);
				JSONArray fields = (JSONArray) pObject.get("fields");
				for (int i = 0; i < fields.length(); i++) {
					JSONObject job = (JSONObject) fields.get(i);
					if (job.optInt("is_sortable") == 1) {
						sortNames.put(job.getString("api_name"), job.getString("display_label"));
					}
				}
			}
		} catch (Exception e) {
			ZennonixTracker.log(e);
		}
		return sortNames;
	}
}
