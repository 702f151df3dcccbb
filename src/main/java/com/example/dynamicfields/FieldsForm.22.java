package com.example.dynamicfields;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import com.example.dynamicfields.callbacks.DropDownClickCallback;
import com.example.dynamicfields.callbacks.ExchangeRateCallBack;
import com.example.dynamicfields.callbacks.ImageFieldCallback;
import com.example.dynamicfields.callbacks.LocationCallback;
import com.example.dynamicfields.callbacks.LookUpDetailCallback;
import com.example.dynamicfields.callbacks.LookupCallback;
import com.example.dynamicfields.callbacks.MultiLookupCallback;
import com.example.dynamicfields.callbacks.SearchCallback;
import com.example.dynamicfields.callbacks.SignatureCallback;
import com.example.dynamicfields.callbacks.TaxDetailsCallback;
import com.example.dynamicfields.callbacks.WarehouseClickCallback;
import com.example.dynamicfields.dordato.LayoutRuleFieldValueUtil;
import com.example.dynamicfields.dordato.DordaToUiCallback;
import com.example.dynamicfields.utils.FormUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class FieldsForm
			extends RelativeLayout
			implements DordaToUiCallback
{

	private DropDownClickCallback pickListCallback;
	private DropDownClickCallback.RadioChoiceClickCallback radioChoiceClickCallback;
	private TaxDetailsCallback.ParentFieldFormActions parentFieldFormAction;
	private ImageFieldCallback imageFieldCallback;
	private LookupCallback lookupSearchCallback;
	private WarehouseClickCallback warehouseClickCallback;
	private ExchangeRateCallBack exchangeRateCallBack;
	private MultiLookupCallback multiLookupCallback;
	private LookUpDetailCallback lookUpDetailCallback;
	private SearchCallback myInterface;
	private String module;
	public LinearLayout fieldsLayout;
	private FragmentActivity activity;
	private final FormViewModel viewModel;
	private boolean edit;
	private boolean clone;
	private LookupCallback.AssignmentRule assignmentRuleCallback;
	private Boolean allowAggregate = false;
	private Boolean aggregateWithoutCard;
	private String pos;
	private SignatureCallback signatureCallback;
	private double exchangeRate;
	Boolean showParasub;
	private Boolean showSave;
	private Boolean updateExchange;
	private boolean saCallback;
	private Boolean liableLeftAlign;
	private Boolean hasBarcodeField;
	private final Boolean isReadOnly;


	/**
	 * Shows or hides the copy link of the field named by copy_action.copy_action_field. A layout
	 * entry without copy_action changes nothing.
	 */
	public void enableCopyAddress(JSONObject layoutDatum, boolean flag) {
		try {

			JSONObject copyActionObj = layoutDatum.optJSONObject("copy_action");
			if (copyActionObj!=null) {

				String fieldKeyName = copyActionObj.optString("copy_action_field");
				View view = ((LinearLayout) fieldsLayout.findViewWithTag("fields")).findViewWithTag(fieldKeyName);
				if (view instanceof LinearLayout) {
					LinearLayout localRootLayout = (LinearLayout) view;
					TextView addressCopy = localRootLayout.findViewById(R.id.copy_item);
					addressCopy.setVisibility(flag ? View.VISIBLE : View.GONE);
					// The row height is resynced after the visibility change.
					syncEditTextHeightForBottomLay(addressCopy);
				}
			}
		}
		catch (Exception e) {
			ErrorResponse.printErrorResponse(e);
		}
	}

	/**
	 * Recomputes one field, looking only in sections whose fsm_section_type is aggregate. Without
	 * a layout pattern it does nothing.
	 */
	public void evaluateAggregateField(String fieldKey) {
		try {
			if (viewModel.getLayoutPattern()!=null) {
				JSONArray aggregateSections = viewModel.getLayoutPattern().getJSONObject("layout")
							.getJSONArray("sections");
				for (int secCount = 0; secCount < aggregateSections.length(); secCount++) {
					JSONObject section = (JSONObject) aggregateSections.get(secCount);
					if (section.getString("fsm_section_type").equalsIgnoreCase("aggregate")) {
						JSONArray fieldsArray = section.getJSONArray("fields");
						for (int fieldCount = 0; fieldCount < fieldsArray.length(); fieldCount++) {
							JSONObject object = fieldsArray.getJSONObject(fieldCount);
							String fieldName = object.getString("fsm_field_api_name");
							if (fieldKey.equalsIgnoreCase(fieldName)) {
								// Keys have the form Module___Field. A key without "___" makes
								// split[1] throw, and the catch below logs it.
								String[] split = fieldKey.split("___");
								String name = split[1];
								// These total fields skip formula evaluation here. They are only
								// handled when myInterface is set, and otherwise nothing happens.
								if (name.equals("Grand_Total") || name.equals("Tax_Amount") || name.equals("Total") || name.equals("Sub_Total") || name.equals(
											"Grand_Total_Cost_Price") || name.equals("Total_Cost_Price")) {
									if (myInterface!=null) {
										// Runs immediately if already on the UI thread, otherwise
										// it is queued there.
										activity.runOnUiThread(() -> handleAggregateFieldOnUiThread(name, object, fieldKey));
									}
								}
								else if (object.has("fsm_formula")) {
									String formula = object.getString("fsm_formula");
									Integer decimalPlaces = FormUtil.getDecimalPlaces(getCurrencySymbol(), getContext());
									int decimalDigits = 2;
									if (decimalPlaces!=null) {
										decimalDigits = decimalPlaces;
									}
									Double result = Formula.execute(formula, new ObjectParser() {
										@Override
										public Double[] getArray(String fieldKey) {
											// Array references in a formula resolve to no values.
											// Only scalar field values are read from the record
											// data.
											return new Double[0];
										}

										@Override
										public String getValueFromString(String fieldKey) {
											return FormUtil.getFieldValue(fieldKey, FieldsForm.getViewModel(FieldsForm.this)
														.getRecordData());
										}
									}, decimalDigits);
									// Only Grand_Total gets grand-total formatting here.
									// evaluateField also applies it to Total.
									boolean isGrandTotalField = name.equalsIgnoreCase("Grand_Total");
									String printedValue = FormUtil.printCurrency(String.valueOf(result),
												getCurrencySymbol(), isGrandTotalField, getContext(),
												false);
									setParentFieldValue(name, printedValue, object);
									setValueForText(fieldKey, printedValue);
									// Stops at the first matching field. A duplicate api name in a
									// later section is never evaluated.
									return;
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			ErrorResponse.printErrorResponse(e);
		}
	}

	/**
	 * Like evaluateAggregateField but searches every section and always uses the formula. Fields
	 * without fsm_formula are skipped even when their key matches.
	 */
	public void evaluateField(String fieldKey) {
		try {
			JSONArray aggregateSections;
			if (viewModel.getLayoutPattern()!=null) {
				aggregateSections = viewModel.getLayoutPattern().getJSONObject(
							"layout").getJSONArray("sections");
				for (int secCount = 0; secCount < aggregateSections.length();
				     secCount++) {
					JSONObject section = (JSONObject) aggregateSections.get(
								secCount);

					JSONArray fieldsArray = section.getJSONArray("fields");
					for (int fieldCount = 0; fieldCount < fieldsArray.length();
					     fieldCount++) {
						JSONObject object = fieldsArray.getJSONObject(fieldCount);
						String s = object.getString("fsm_field_api_name");
						// Decimal places default to 2 when none are configured for the currency.
						if (object.has("fsm_formula")) {
							String formula = object.getString("fsm_formula");
							if (fieldKey.equalsIgnoreCase(s)) {
								Integer decimalPlaces = FormUtil.getDecimalPlaces(getCurrencySymbol(), getContext());
								int decimalDigits = 2;
								if (decimalPlaces!=null) {
									decimalDigits = decimalPlaces;
								}
								Double result = Formula.execute(formula,
											new ObjectParser() {
												@Override
												public Double[] getArray(
															String fieldKey) {
													return new Double[0];
												}

												@Override
												public String getValueFromString(
															String fieldKey) {
													return FormUtil.getFieldValue(
																fieldKey,
																FieldsForm.getViewModel(
																			FieldsForm.this)
																			.getRecordData());
												}
											}, decimalDigits);
								String[] split = fieldKey.split("___");
								String name = split[1];
								boolean isGrandTotalField =
											name.equals("Grand_Total") || name.equals("Total");
								String printedValue = FormUtil.printCurrency(String.valueOf(result),
											getCurrencySymbol(), isGrandTotalField, getContext(),
											false);
								setParentFieldValue(name, printedValue, object);
								setValueForText(fieldKey, printedValue);
								return;
							}
						}

					}
				}
			}
		}
		catch (Exception e) {
			ErrorResponse.printErrorResponse(e);
		}
	}

	/**
	 * Bound to the main looper, so posted layout rule evaluations always run on the UI thread.
	 */
	private final Handler dordaToHandler = new Handler(Looper.getMainLooper());
	private Runnable dordaToEvalRunnable;

	/**
	 * Cancels the posted evaluation and runs it now on the caller's thread, so it runs once here
	 * instead of later. The runnable is kept, so each further call runs it again.
	 */
	public void flushPendingDordaToEvaluation() {
		if (dordaToEvalRunnable == null) {
			return;
		}
		dordaToHandler.removeCallbacks(dordaToEvalRunnable);
		dordaToEvalRunnable.run();
	}

	@Override
	public void freezeField(String fieldKey) {
		// Freezing a field is implemented as disabling it.
		setLayoutRuleFieldEnabled(fieldKey, false);
	}

	/**
	 * A missing value defaults to false and is stored.
	 */
	public Boolean getAggregateWithoutCard() {
		if (aggregateWithoutCard==null) {
			aggregateWithoutCard = false;
		}
		return aggregateWithoutCard;
	}

	public Boolean getAllowAggregate() {
		return allowAggregate;
	}

	public LookupCallback.AssignmentRule getAssignmentRuleCallback() {
		return assignmentRuleCallback;
	}

	public boolean getClone() {
		return clone;
	}

	public String getCurrencySymbol() {
		String currencySymbol = "";
		try {
			JSONObject object = getRecordData();
			// Read-only records nest their values under the module name.
			if (isReadOnly) {
				object = object.getJSONObject(getModule());
			}

			// currency_symbol wins over $currency_symbol. If both are missing or empty, the
			// default currency symbol is used. If an exception occurs, "" may be returned.
			if (object!=null && object.has("currency_symbol")) {
				currencySymbol = object.optString("currency_symbol", "");
			}
			else if (object!=null && object.has("$currency_symbol")) {
				currencySymbol = object.optString("$currency_symbol", "");
			}
			if (currencySymbol.isEmpty()) {
				currencySymbol = FormUtil.getDefaultCurrencySymbol(getContext());
			}
		}
		catch (Exception e) {
			ErrorResponse.printErrorResponse(e);
		}
		return currencySymbol;
	}

	public boolean getEdit() {
		return edit;
	}

	public double getExchangeRate() {
		// A rate of 0 or NaN is stored back as 1.0, so multiplying an amount by it leaves the
		// amount unchanged, e.g. 25.00 × 1.0 = 25.00.
		if (exchangeRate==0.00 || Double.isNaN(exchangeRate)) {
			exchangeRate = 1.0;
		}
		return exchangeRate;
	}

	public ExchangeRateCallBack getExchangeRateCallBack() {
		return exchangeRateCallBack;
	}

	/**
	 * Matches fsm_field_api_name case-insensitively and returns the first match. Returns null when
	 * there is no layout, no match, or malformed JSON.
	 */
	public JSONObject getFieldJson(String fieldKey) {
		try {
			JSONArray aggregateSections;
			if (viewModel.getLayoutPattern()!=null) {
				aggregateSections = viewModel.getLayoutPattern().getJSONObject("layout").getJSONArray("sections");
				for (int secCount = 0; secCount < aggregateSections.length(); secCount++) {
					JSONObject section = (JSONObject) aggregateSections.get(secCount);

					JSONArray fieldsArray = section.getJSONArray("fields");
					for (int fieldCount = 0; fieldCount < fieldsArray.length(); fieldCount++) {
						JSONObject object = fieldsArray.getJSONObject(fieldCount);
						String s = object.getString("fsm_field_api_name");
						if (fieldKey.equalsIgnoreCase(s)) {
							return object;
						}
					}
				}
			}
		}
		catch (Exception e) {
			ErrorResponse.printErrorResponse(e);
		}
		return null;
	}

	@Override
	public String getFormType() {
		// A cloned form reports "create" unless edit is also set.
		if(edit){return "edit";}
		return "create";
	}

	public ImageFieldCallback getImageFieldCallback() {
		return imageFieldCallback;
	}

	public Boolean getLabelLeftAlign() {
		if (this.liableLeftAlign==null) {
			this.liableLeftAlign = false;
		}
		return this.liableLeftAlign;
	}

	public JSONObject getLayoutPattern() {
		return viewModel.getLayoutPattern();
	}

	@Override
	public Object getLayoutRuleFieldValue(String fieldName) {
		try {
			JSONObject recordData = this.viewModel.getRecordData();
			// Tries the module-qualified key first, e.g. module Estimates and field Status gives
			// Estimates___Status, then the bare field name.
			String currentModule = this.module==null ? "" : this.module;
			JSONObject fieldJson = this.getFieldJson(currentModule + "___" + fieldName);
			if (fieldJson == null) {
				fieldJson = this.getFieldJson(fieldName);
			}
			LayoutRuleFieldValueUtil util = LayoutRuleFieldValueUtil.INSTANCE;
			Object raw = util.normalizeForLayoutRuleCriteria(util.readRawFromRecord(recordData, fieldName, fieldJson), fieldJson);
			// Rule criteria never receive null. Missing values and errors both come back as "".
			return raw != null ? raw : "";
		} catch (Exception e) {
			ErrorResponse.printErrorResponse(e);
			return "";
		}
	}

	/**
	 * Falls back to the activity when it implements the interface. If it does not, the result
	 * stays null and the check repeats on every call.
	 */
	public LocationCallback getLocationCallback() {
		if (locationCallback==null) {
			if (this.activity instanceof LocationCallback) {
				locationCallback = (LocationCallback) this.activity;
			}
		}
		return locationCallback;
	}

	LocationCallback locationCallback;

	public LookUpDetailCallback getLookUpDetailCallback() {
		if (lookUpDetailCallback==null) {
			if (this.activity instanceof LookUpDetailCallback) {
				lookUpDetailCallback = (LookUpDetailCallback) this.activity;
			}
		}
		return lookUpDetailCallback;
	}

	public LookupCallback getLookupSearchCallback() {
		if (lookupSearchCallback==null) {
			if (this.activity instanceof LookupCallback) {
				lookupSearchCallback = (LookupCallback) this.activity;
			}
		}
		return lookupSearchCallback;
	}

	public String getModule() {
		return module;
	}

	public MultiLookupCallback getMultiLookupCallback() {
		if (multiLookupCallback==null) {
			if (this.activity instanceof MultiLookupCallback) {
				multiLookupCallback = (MultiLookupCallback) this.activity;
			}
		}
		return multiLookupCallback;
	}

	public String getPOS() {
		return pos;
	}

	public TaxDetailsCallback.ParentFieldFormActions getParentFormFieldActionCallback() {
		return parentFieldFormAction;
	}

	public DropDownClickCallback getPickListCallback() {
		return pickListCallback;
	}

	public DropDownClickCallback.RadioChoiceClickCallback getRadioChoiceClickCallback() {
		return radioChoiceClickCallback;
	}

	public JSONObject getRecordData() {
		return viewModel.getRecordData();
	}

	public Boolean getShowParaSub() {
		return (Boolean) Defaults.valueOrDefault(showParasub, Boolean.FALSE);
	}

	public Boolean getShowSave() {
		return showSave;
	}

	public SignatureCallback getSignatureCallback() {
		if (signatureCallback==null) {
			if (this.activity instanceof SignatureCallback.SignatureCallbackHelper) {
				// Inside the listener below, the name FieldsForm refers to this local variable,
				// not the class, so every call goes to this form instance. Each listener callback
				// logs its own exceptions instead of passing them to the signature pad.
				FieldsForm FieldsForm = this;
				signatureCallback = ((SignatureCallback.SignatureCallbackHelper) this.activity)
							.getSignatureCallBack(new SignatureCallback.SignaturePadListener() {
								@Override
								public JSONObject getRecordData() {
									return FieldsForm.getRecordData();
								}

								@Override
								public void onClearSignatureField(String fieldKey) {
									try {
										FieldsForm.clearSignatureField(fieldKey);
									}
									catch (Exception e) {
										ErrorResponse.printErrorResponse(e);
									}
								}

								@Override
								public void onSetSignatureField(
											@NonNull String fieldKey,
											String signatureUrl,
											boolean saCallBack) {
									try {
										FieldsForm.setSignatureField(
													fieldKey,
													signatureUrl,
													saCallBack);
									}
									catch (Exception e) {
										ErrorResponse.printErrorResponse(e);
									}
								}

								@Override
								public void onSetSignatureFieldName(
											String fieldKey,
											String fieldValue) {
									try {
										FieldsForm.setSignatureFieldName(
													fieldKey,
													fieldValue);
									}
									catch (Exception e) {
										ErrorResponse.printErrorResponse(e);
									}
								}
							});
			}
		}
		return signatureCallback;
	}

	/**
	 * A missing value defaults to true and is stored.
	 */
	public Boolean getUpdateExchange() {
		if (updateExchange==null) {
			updateExchange = true;
		}
		return updateExchange;
	}


	public WarehouseClickCallback getWarehouseClickCallback() {
		return warehouseClickCallback;
	}

	@Override
	public void hideLayoutRuleField(String sectionName, String fieldName) {
		// Visibility is addressed by the key sectionName___fieldName.
		this.viewModel.makeFieldVisible(sectionName + "___" + fieldName, false, this.fieldsLayout);
	}

	@Override
	public void hideLayoutRuleSection(String sectionName) {
		setSectionVisibility(sectionName, false);
	}

	/**
	 * Hides the serial number row, then clears both the stored value and the displayed text so no
	 * stale serials remain.
	 */
	public void hideSerialDetails() {
		try {

			View view = ((LinearLayout) fieldsLayout.findViewWithTag("fields")).findViewWithTag("Part_Line_Items___Serial_Numbers");
			if (view instanceof LinearLayout) {
				LinearLayout myLayout = (LinearLayout) view;
				myLayout.setVisibility(GONE);
			}
			makeFieldVisible("Serial_Numbers", false);
			checkParentAndSetValue("Part_Line_Items___Serial_Numbers", "", new JSONObject(), false);
			setValueForText("Part_Line_Items___Serial_Numbers", "");
		}
		catch (Exception e) {
			ErrorResponse.printErrorResponse(e);
		}
	}

	/**
	 * Same sequence as hideSerialDetails, for the warehouse field.
	 */
	public void hideWarehouseDetails() {
		try {

			View view = ((LinearLayout) fieldsLayout.findViewWithTag("fields")).findViewWithTag("Part_Line_Items___Warehouse_Id");
			if (view instanceof LinearLayout) {
				LinearLayout myLayout = (LinearLayout) view;
				myLayout.setVisibility(GONE);
			}
			makeFieldVisible("Warehouse_Id", false);
			checkParentAndSetValue("Part_Line_Items___Warehouse_Id", "", new JSONObject(), false);
			setValueForText("Part_Line_Items___Warehouse_Id", "");
		}
		catch (Exception e) {
			ErrorResponse.printErrorResponse(e);
		}
	}

	/**
	 * Returns one of three values. Null means Avalara is integrated, the field does not affect
	 * tax, the module is neither Work_Orders nor Estimates, or an error occurred. True means a US
	 * edit changed Service_Address or Asset. False means some other tax-relevant field changed.
	 */
	public Boolean isChangeConfig(String fieldKey) {
		try {
			if (FormUtil.isAvalaraIntegrated(getContext())) {
				return null;
			}

			String[] split = fieldKey.split("___");
			String name = split[1];
			boolean hasTaxCalculation = name.equals("Contact") || name.equals("Company") || name.equals("Asset");
			if (FormUtil.getCountry(getContext()).equals("us")) {
				hasTaxCalculation =
							name.equals("Contact") || name.equals("Company") || name.equals("Asset") || name.equals("Service_Address");
			}
			if (split[0].equalsIgnoreCase("Work_Orders") || split[0].equalsIgnoreCase("Estimates")) {
				if (hasTaxCalculation) {
					if ((name.equals("Service_Address") || name.equals("Asset")) && FormUtil.getCountry(getContext()).equals("us") && getEdit()) {
						// When the service address has no Tax object, Tax_Details is removed from
						// Config. Config is then stored back as a JSONObject, replacing the string
						// it was read from.
						JSONObject serviceAddrJson = viewModel.getRecordData().optJSONObject("Service_Address");
						if (serviceAddrJson==null || serviceAddrJson.optJSONObject("Tax")==null) {
							String configStr = viewModel.getRecordData().optString("Config");
							if (!configStr.isEmpty()) {
								JSONObject configObj = new JSONObject(configStr);
								if (configObj.length() > 0) {
									configObj.remove("Tax_Details");
									viewModel.getRecordData().put("Config", configObj);
								}
							}
						}
						return true;
					}
					else {
						return false;
					}
				}
			}
		}
		catch (Exception e) {
			ErrorResponse.printErrorResponse(e);
		}
		return null;
	}

	/**
	 * A missing value defaults to true and is stored, so barcode support is assumed unless set
	 * otherwise.
	 */
	public boolean isHasBarcodeField() {
		if (hasBarcodeField==null) {
			hasBarcodeField = true;
		}
		return hasBarcodeField;
	}


	public boolean isSaCallback() {
		return saCallback;
	}

	// Loads the dependent fields on a background thread.
	public void loadOnSelectFields(final JSONObject fieldJson, final JSONObject formObj, final String parentKey) {
		// A new thread is started on every call, so overlapping selections load concurrently.
		new Thread(() -> runOnSelectFieldsLoad(fieldJson, formObj, parentKey)).start();
	}

}
