/*
 * Backs an asset create/edit form: it loads the asset layout, fills lookup fields from fetched
 * account, contact and product records, loads an existing asset and its addresses, and submits the
 * collected values. Form values flow from populateFormData into formData, then through
 * buildAssetPayload into one of two submit paths: the record-creation use case, or a direct REST
 * call made with a fetched bearer token. Outcomes reach the UI through lazily created LiveData;
 * loadingLiveData carries false on success and true on failure. The error detail fields are set
 * before that true value is posted. setEditMode, setAssetId and setFieldsForm must be called
 * before the methods that read them.
 */
package app.asset.form;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.utils.FormUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.Company;
import com.zoho.platform.fsm.data.model.entity.Product;
import com.zoho.platform.fsm.usecase.CreateRecordUseCase;
import com.zoho.platform.fsm.usecase.UseCase;
import com.zoho.platform.fsm.usecase.UseCaseHandler;
import com.zoho.platform.fsm.usecase.LayoutUseCase;

import app.notes.ApplicationUtil;
import app.notes.DataFormatter;
import app.notes.ZgidProvider;

import java.util.HashMap;
import java.util.Iterator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.billing.BillingViewModel;
import app.fetch.FetchRecordUseCase;
import app.fetch.RelatedListUseCase;
import app.remote.ApiClient;
import request.FlagRequest;
import request.PayloadRequest;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.notes.SingleLiveEvent;
import app.callback.ResultCallback;

import app.analytics3.ZennonixTracker;

import app.model.ErrorCode;
import app.model.IamToken;
import app.model.IAMTokenCallback2;

/**
 * Holds form state between asynchronous callbacks. Every getter that creates on demand returns the
 * same instance later, so observers and callbacks share one object.
 */
public class AssetFormViewModel extends ViewModel {

	public String assetId;
	/**
	 * Form whose lookup fields the link methods fill; link callbacks read it when they finish, so
	 * it must be set before a link is requested.
	 */
	public FieldsForm fieldsForm;
	/**
	 * Working record that fetchLinkedRecord writes lookup results into, keyed by the API names its
	 * caller passes.
	 */
	public JSONObject assetData;
	/**
	 * Flat field values gathered by populateFormData; buildAssetPayload changes this same object
	 * in place when it is submitted.
	 */
	public JSONObject formData;
	/**
	 * False means the submit succeeded. True is posted on every failure path, after any error
	 * field below has been set.
	 */
	public MutableLiveData<Boolean> loadingLiveData;
	public JSONObject layoutPattern;
	public JSONObject createdWorkOrder;
	public String errorMsg;
	/**
	 * Filled only when the server error code is INVALID_TAX; it holds that error's "data" string.
	 */
	public String invalidTaxMsg;
	/**
	 * Filled only for a LIMIT_EXCEEDED server error; it holds that error's "data" object.
	 */
	public JSONObject limitExceededError;
	/**
	 * A Boolean object read by buildAssetPayload to choose between update and create; it needs a
	 * value before a payload is built.
	 */
	public Boolean editMode;
	public SingleLiveEvent<JSONObject> assetLiveData;
	public MutableLiveData<JSONObject> recordLiveData;
	public SingleLiveEvent<Boolean> errorLiveData;
	public HashMap<String, JSONObject> localAddresses;
	public SingleLiveEvent<JSONObject> updateLiveData;
	public SingleLiveEvent<JSONArray> addressesLiveData;

	public String imageFieldApi;

	/**
	 * Target of the runnable posted by submitFormData, so the use-case submit runs on a later turn
	 * of the posting thread's looper.
	 */
	private void submitAssetOnMain(JSONObject f) {
		submitAsset(f);
	}

	/**
	 * Target of the runnable posted by uploadFormData; it routes to the token-authenticated REST
	 * submit.
	 */
	private void uploadAssetOnMain(JSONObject f) {
		submitAssetWithAuth(f);
	}

	/**
	 * Fetches a token, builds the layouts request for the Assets module, and hands the unexecuted
	 * Call to LayoutUseCase rather than enqueuing it here. A non-null sync result goes to
	 * assetLiveData. A token failure, a use-case error or null sync data each post true to
	 * errorLiveData instead.
	 */
	public void loadAssetLayout() {
		ApplicationUtil.fetchAccessToken(new ResultCallback<String>() {
			@Override
			public void onSuccess(final String accessToken) {
				Call<JsonObject> call;
				call = ApiClient.getBaseService().getLayouts(
						"Bearer " + accessToken,
						ZgidProvider.getZgid(), "Assets", "", "Fsm_Standard", true);

				UseCaseHandler uCase = UseCaseHandler.getInstance(FSM.instance);
				FlagRequest flag = new FlagRequest.FlagBuilder().setEntityName("FETCH").setOfflineSync(false).setSortOrder(0).setDisplayText("OFFLINE_FIRST").build();
				uCase.execute(new LayoutUseCase(), flag, new LayoutUseCase.LayoutRequest("Asset layout pattern", call), new UseCase.UseCaseCallback<LayoutUseCase.LayoutResponse>() {
					@Override
					public void onSuccess(LayoutUseCase.LayoutResponse layoutResponse) {
						if (layoutResponse.getSyncData() != null) {
							getAssetLiveData().setValue(layoutResponse.getSyncData());
						} else {
							getErrorLiveData().setValue(true);
						}
					}

					@Override
					public void onError(ZennonixTracker errorResponse) {
						getErrorLiveData().setValue(true);
					}
				});
			}

			@Override
			public void onError(ZennonixTracker error) {
				getErrorLiveData().setValue(true);
			}
		});
	}

	/**
	 * Fetches the account online and writes it into the form's company lookup field. id comes from
	 * the argument; name, label and the account-name key all take the record's account-name value,
	 * defaulting to "". A fetch error or a missing record leaves the field as it was.
	 */
	public void linkAccountToAsset(String accountId) {
		UseCaseHandler uCase = UseCaseHandler.getInstance(FSM.instance);
		FlagRequest flag = new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
		uCase.execute(new FetchRecordUseCase(), flag, new FetchRecordUseCase.RequestValues(accountId, "Accounts"), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
			@Override
			public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
				try {
					if (responseValue.getRecord() != null) {
						JSONObject accountJson = new JSONObject();
						accountJson.put("id", accountId);
						accountJson.put("name", DataFormatter.getStringField(responseValue.getData(), Company.account_name, ""));
						accountJson.put("label", DataFormatter.getStringField(responseValue.getData(), Company.account_name, ""));
						accountJson.put(Company.account_name, DataFormatter.getStringField(responseValue.getData(), Company.account_name, ""));

						// The field JSON is looked up first; setLinkedRecord then places
						// accountJson into that field and tags it with the "Accounts" module.
						JSONObject linkJson = getFieldsForm().getFieldJson("Assets___Company");
						if (getFieldsForm() != null)
							getFieldsForm().setLinkedRecord(linkJson, accountJson, "Accounts");
					}
				} catch (Exception e) {
					ZennonixTracker.logThrowable(e);
				}
			}

			@Override
			public void onError(ZennonixTracker errorResponse) {

			}
		});

	}

	/**
	 * Works like linkAccountToAsset but for the contact lookup: name, label and Full_Name all come
	 * from the contact's Full_Name. Fetch errors are dropped silently.
	 */
	public void linkContactToAsset(String contactId) {
		UseCaseHandler uCase = UseCaseHandler.getInstance(FSM.instance);
		FlagRequest flag = new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
		uCase.execute(new FetchRecordUseCase(), flag, new FetchRecordUseCase.RequestValues(contactId, "Contacts"), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
			@Override
			public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
				try {
					if (responseValue.getRecord() != null) {
						JSONObject contactJson = new JSONObject();
						contactJson.put("id", contactId);
						contactJson.put("name", DataFormatter.getStringField(responseValue.getData(), "Full_Name", ""));
						contactJson.put("label", DataFormatter.getStringField(responseValue.getData(), "Full_Name", ""));
						contactJson.put("Full_Name", DataFormatter.getStringField(responseValue.getData(), "Full_Name", ""));

						JSONObject linkJson = getFieldsForm().getFieldJson("Assets___Contact");
						if (getFieldsForm() != null)
							getFieldsForm().setLinkedRecord(linkJson, contactJson, "Contacts");
					}
				} catch (Exception e) {
					ZennonixTracker.logThrowable(e);
				}
			}

			@Override
			public void onError(ZennonixTracker errorResponse) {

			}
		});
	}

	/**
	 * Fetches the record behind linkData and stores it in assetData under two keys: the container
	 * under assetLkupApi, and the record itself under assetLkpLabelApi. The container is
	 * assetLkupJson, or subform when one is given. On success or fetch error, callback always
	 * receives assetLkupJson, even when subform was the container used. The callback is not called
	 * only if the outer setup throws.
	 */
	public void fetchLinkedRecord(final JSONObject linkData, final String module,
								  final String assetLkupApi, final JSONObject assetLkupJson,
								  final String assetLkupLabel, final String assetLkpLabelApi,
								  final JSONObject subform,
								  final ResultCallback<JSONObject> callback) {
		try {
			UseCaseHandler uCase = UseCaseHandler.getInstance(FSM.instance);
			FlagRequest flag = new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
			uCase.execute(new FetchRecordUseCase(), flag, new FetchRecordUseCase.RequestValues(linkData.optString("id"), module), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
				@Override
				public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
					try {
						if (responseValue.getRecord() != null) {
							// The display label prefers linkData's "label", then its "name", and
							// otherwise stays "". For {"id":"9","name":"Pump"} the fetched data
							// gets label "Pump" and server true.
							String val = "";
							if (linkData.has("label")) {
								val = linkData.getString("label");
							} else if(linkData.has("name")){
								val = linkData.getString("name");
							}
							responseValue.getData().put("label", val);
							responseValue.getData().put("server", true);
							if (subform == null) {
								assetLkupJson.put(assetLkupLabel, responseValue.getRecord());
								getAssetData().put(assetLkupApi, assetLkupJson);
							} else {
								subform.put(assetLkupLabel, responseValue.getRecord());
								getAssetData().put(assetLkupApi, subform);
							}
							getAssetData().put(assetLkpLabelApi, responseValue.getRecord());
						}
					} catch (Exception e) {
						ZennonixTracker.logThrowable(e);
					}
					// Runs after the try block, so an exception while building the lookup is
					// logged and the callback still fires.
					callback.onSuccess(assetLkupJson);
				}

				// When the fetch fails, each of the three entries is marked server=true. An
				// existing entry keeps its other keys; a missing one is replaced by
				// {"server":true}. The form can then go on without the fetched record.
				@Override
				public void onError(ZennonixTracker errorResponse) {
					try {
						if (subform == null) {
							JSONObject linkedField = assetLkupJson.optJSONObject(assetLkupLabel);
							if (linkedField != null) {
								linkedField.put("server", true);
							} else {
								linkedField = new JSONObject();
								linkedField.put("server", true);
							}
							assetLkupJson.put(assetLkupLabel, linkedField);
							getAssetData().put(assetLkupApi, assetLkupJson);
						} else {
							JSONObject linkedField = subform.optJSONObject(assetLkupLabel);
							if (linkedField != null) {
								linkedField.put("server", true);
							} else {
								linkedField = new JSONObject();
								linkedField.put("server", true);
							}
							subform.put(assetLkupLabel, linkedField);
							getAssetData().put(assetLkupApi, subform);
						}

						JSONObject linkedField = getAssetData().optJSONObject(assetLkpLabelApi);
						if (linkedField != null) {
							linkedField.put("server", true);
						} else {
							linkedField = new JSONObject();
							linkedField.put("server", true);
						}
						getAssetData().put(assetLkpLabelApi, linkedField);
					} catch (Exception e) {
						ZennonixTracker.logThrowable(e);
					}
					callback.onSuccess(assetLkupJson);

				}
			});
		} catch (Exception e) {
			ZennonixTracker.logThrowable(e);
		}
	}

	/**
	 * Works like linkAccountToAsset for the product lookup: id is productId, and name, label and
	 * the product-name key come from the product-name field.
	 */
	public void linkProductToAsset(String productId) {
		UseCaseHandler uCase = UseCaseHandler.getInstance(FSM.instance);
		FlagRequest flag = new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
		uCase.execute(new FetchRecordUseCase(), flag, new FetchRecordUseCase.RequestValues(productId, "Products"), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
			@Override
			public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
				try {
					if (responseValue.getRecord() != null) {
						JSONObject contactJson = new JSONObject();
						contactJson.put("id", productId);
						contactJson.put("name", DataFormatter.getStringField(responseValue.getData(), Product.product_name, ""));
						contactJson.put("label", DataFormatter.getStringField(responseValue.getData(), Product.product_name, ""));
						contactJson.put(Product.product_name, DataFormatter.getStringField(responseValue.getData(), Product.product_name, ""));

						JSONObject linkJson = getFieldsForm().getFieldJson("Assets___Product");
						if (getFieldsForm() != null)
							getFieldsForm().setLinkedRecord(linkJson, contactJson, "Products");
					}
				} catch (Exception e) {
					ZennonixTracker.logThrowable(e);
				}
			}

			@Override
			public void onError(ZennonixTracker errorResponse) {

			}
		});
	}

	/**
	 * Creates the asset through CreateRecordUseCase and reports the outcome on loadingLiveData. A
	 * null or empty payload posts true at once without a request. This includes the {} that
	 * buildAssetPayload returns after an internal exception.
	 */
	public final void submitAsset(final JSONObject f) {
		if (f != null && f.length() > 0) {
			try {
				UseCaseHandler uCase = UseCaseHandler.getInstance(FSM.instance);
				PayloadRequest payload = new PayloadRequest.Builder().setEntityName("ACTION").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
				uCase.execute(new CreateRecordUseCase(), payload, new CreateRecordUseCase.CreateRecordRequestValues(f, "Assets"), new UseCase.UseCaseCallback<CreateRecordUseCase.CreateRecordResponseValues>() {

					@Override
					public void onSuccess(CreateRecordUseCase.CreateRecordResponseValues responseValue) {
						// A non-null response is stored as createdWorkOrder before false is
						// posted, so an observer of false can read it. A null response counts as
						// failure.
						if (responseValue.getResponse() != null) {
							setCreatedWorkOrder(responseValue.getResponse());
							getLoadingLiveData().setValue(false);
						} else {
							getLoadingLiveData().setValue(true);
						}
					}

					@Override
					public void onError(ZennonixTracker errorResponse) {
						// The error message is treated as server JSON unless it is null or the
						// code is 500; both of those reduce it to "". parseServerError yields an
						// object with "code" and "data". LIMIT_EXCEEDED and INVALID_TAX get their
						// own fields, and any other code becomes errorMsg.
						String errorString = "";
						try {
							errorString = errorResponse.message;

							if (errorResponse.errorCode == 500 || errorString == null) {
								errorString = "";
							}

							if (!errorString.isEmpty()) {
								JSONObject errorObj = new JSONObject(errorString);
								JSONObject jsonObject = DataFormatter.parseServerError(errorObj, "Assets");
								if (jsonObject.getString("code").equalsIgnoreCase("LIMIT_EXCEEDED")) {
									setLimitExceededError(jsonObject.getJSONObject("data"));
								} else if (jsonObject.getString("code").equalsIgnoreCase("INVALID_TAX")) {
									setInvalidTaxMsg(jsonObject.getString("data"));
								} else {
									setErrorMsg((jsonObject.getString("code")));
								}
								ZennonixTracker.logThrowable(new Exception(errorString));
							}
						} catch (Exception e) {
							ZennonixTracker.logThrowable(e);
						}

						// This covers messages that failed JSON parsing above. For "Network down",
						// new JSONObject throws and the exception is logged. Because the text does
						// not start with "{", it becomes errorMsg before true is posted.
						if (!FormUtil.isStringNullOrEmpty(errorString) && !errorString.startsWith("{")) {
							setErrorMsg(errorString);
						}
						getLoadingLiveData().setValue(true);
					}
				});
			} catch (Exception e) {
				ZennonixTracker.logThrowable(e);
				getLoadingLiveData().setValue(true);
			}
		} else {
			ZennonixTracker.logThrowable(new Exception("final data null"));
			getLoadingLiveData().setValue(true);
		}
	}

	/**
	 * Sends the payload straight to the createRecords endpoint with a bearer token delivered to
	 * the IAMTokenCallback2. Unlike submitAsset, createdWorkOrder is not set on success. Only
	 * loadingLiveData and the error fields report the result.
	 */
	public final void submitAssetWithAuth(final JSONObject f) {
		if (f != null && f.length() > 0) {
			try {
				com.zoho.accounts.zohoaccounts.k_2.a.a(FSM.instance).S(new IAMTokenCallback2() {
					@Override
					public void onTokenFetchComplete(IamToken iamToken) {
						// The body is the serialized payload with a JSON media type, built once
						// the token has arrived.
						RequestBody body = RequestBody.create(f.toString(), MediaType.parse("application/json; charset=utf-8"));

						ApiClient.getBaseService().createRecords(
								"Assets",
								"Bearer " + iamToken.getAccessToken(),
								ZgidProvider.getZgid(),
								body)
								.enqueue(new Callback<JsonObject>() {
									@Override
									public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
										try {
											// A 2xx body counts as success only if data[0].code
											// equals "SUCCESS", ignoring case. An empty data array
											// or any other code is logged and posts true.
											JsonObject responseJson = response.body();
											if(responseJson!=null) {
												JsonArray jsonArray = responseJson.getAsJsonArray("data");
												if(jsonArray.size() > 0) {
													JsonElement code = ((JsonObject) jsonArray.get(0)).get("code");
													if (code != null && code.getAsString().equalsIgnoreCase("SUCCESS")) {
														getLoadingLiveData().setValue(false);
													} else {
														ZennonixTracker.logThrowable(new Exception(responseJson + " Error code"));
														getLoadingLiveData().setValue(true);
													}
												} else {
													ZennonixTracker.logThrowable(new Exception(responseJson + " Error code"));
													getLoadingLiveData().setValue(true);
												}
											} else {
												// A null body means an error response. Its errorBody
												// is read once as a string and mapped to the same
												// three error fields used by submitAsset. True is
												// posted whether or not an error body exists.
												if(response.errorBody()!=null) {
													String responseString =  response.errorBody().string();
													JSONObject jsonObject = DataFormatter.parseServerError(new JSONObject(responseString), "Assets");
													if (jsonObject.getString("code").equalsIgnoreCase("LIMIT_EXCEEDED")) {
														setLimitExceededError(jsonObject.getJSONObject("data"));
													} else if (jsonObject.getString("code").equalsIgnoreCase("INVALID_TAX")) {
														setInvalidTaxMsg(jsonObject.getString("data"));
													} else {
														setErrorMsg((jsonObject.getString("code")));
													}
													ZennonixTracker.logThrowable(new Exception(response.errorBody().toString()));
												}
												getLoadingLiveData().setValue(true);
											}
										} catch (Exception e){
											ZennonixTracker.logThrowable(e);
											getLoadingLiveData().setValue(true);
										}
									}

									@Override
									public void onFailure(Call<JsonObject> call, Throwable t) {
										ZennonixTracker.logThrowable(t);
										getLoadingLiveData().setValue(true);
									}
								});
					}

					// A failed token fetch posts true without filling any error field.
					@Override
					public void onTokenFetchFailed(ErrorCode iamErrorCodes) {
						getLoadingLiveData().setValue(true);
					}

					@Override
					public void onTokenFetchStarted() {}

				});

			} catch (Exception e) {
				ZennonixTracker.logThrowable(e);
				getLoadingLiveData().setValue(true);
			}
		} else {
			ZennonixTracker.logThrowable(new Exception("final data null"));
			getLoadingLiveData().setValue(true);
		}
	}

	public void setAssetData(JSONObject assetData) {
		this.assetData = assetData;
	}

	public void setEditMode(Boolean editMode) {
		this.editMode = editMode;
	}

	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	public void setCreatedWorkOrder(JSONObject createdWorkOrder) {
		this.createdWorkOrder = createdWorkOrder;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setFieldsForm(FieldsForm fieldsForm) {
		this.fieldsForm = fieldsForm;
	}

	public void setImageFieldApi(String fieldApi) {
		this.imageFieldApi = fieldApi;
	}

	public void setInvalidTaxMsg(String value) {
		this.invalidTaxMsg = value;
	}

	public void setLimitExceededError(JSONObject limitExceededError) {
		this.limitExceededError = limitExceededError;
	}

	public void setLocalAddresses(HashMap<String, JSONObject> addresses) {
		this.localAddresses = addresses;
	}

	public void setLayoutPattern(JSONObject layoutPattern) {
		this.layoutPattern = layoutPattern;
	}

	/**
	 * Copies each key of obj into formData, reducing lookup objects to what the server expects.
	 * "Address" and non-object values are copied as they are. A string containing "{" is parsed as
	 * JSON, and kept raw if parsing fails. Each key is handled in its own try block, so one bad
	 * entry does not stop the rest.
	 */
	public void populateFormData(JSONObject obj){
		try {
			if (obj != null && obj.length() > 0) {
				Iterator<String> iterator = obj.keys();
				while (iterator.hasNext()) {

					try {
						String key = iterator.next();
						Object value = obj.get(key);
						JSONObject object;
						if (!key.equals("Address")) {
							if (value instanceof JSONObject || (value.toString().contains("{") && !(value instanceof JSONArray))) {
								try {
									object = new JSONObject(value.toString());
								} catch (JSONException e) {
									getFormData().put(key, value);
									continue;
								}
								// An object with childFields is replaced by the parsed
								// childFields, plus its id when that id is not "0". For
								// {"id":"55","childFields":"{\"Qty\":2}"} the stored value is
								// {"Qty":2,"id":"55"}.
								if (object.has("childFields")) {
									JSONObject childFields = new JSONObject(DataFormatter.getStringField(object, "childFields", "{}"));
									String id = DataFormatter.getStringField(object, "id", "0");
									if (!id.equals("0")) {
										childFields.put("id", id);
									}
									getFormData().put(key, childFields);
								} else if (object.has("id")) {
									String id = object.getString("id");
									if (!id.equals("0")) {
										getFormData().put(key, id);
									}
								} else {
									getFormData().put(key, object);
								}
							} else {
								getFormData().put(key, value);
							}
						} else {
							getFormData().put(key, value);
						}
					} catch (Exception e) {
						ZennonixTracker.logThrowable(e);
					}
				}
			}
		} catch (Exception e) {
			ZennonixTracker.logThrowable(e);
		}
	}

	/**
	 * Wraps assetData as {"data":[record]} for the create/update endpoint. dataObj is the same
	 * object as the argument, so the id and Address changes below stay in formData. If any step
	 * throws, for example an Address without "id", the exception is logged and an empty {} is
	 * returned, because "data" is added last.
	 */
	public final JSONObject buildAssetPayload(JSONObject assetData) {
		JSONObject payload = new JSONObject();
		try {
			JSONArray dataArray = new JSONArray();
			JSONObject dataObj = assetData;
			boolean addInsert = false;
			// On update the record id is set under "id"; on create it is removed.
			if(isEditMode()) {
				dataObj.put("id", getAssetId());
			} else {
				dataObj.remove("id");
			}

			// In edit mode, or for an address already on the server, Address is reduced to its id
			// string. In create mode a new address is sent in full: its local id is removed and it
			// points back to the asset through the "{$UID:address_lkup}" reference.
			JSONObject jsonObject = dataObj.optJSONObject("Address");
			if (jsonObject != null) {
				if(!isEditMode()) {
					if (!FormUtil.isExistingServerAddress(jsonObject)) {
						JSONObject address = BillingViewModel.normalizeRecord(jsonObject);
						address.remove("id");
						address.put("Asset", "{$UID:address_lkup}");
						dataObj.put("Address", address);
						addInsert = true;
					} else {
						String add_id = jsonObject.getString("id");
						dataObj.put("Address", add_id);
					}
				} else {
					String add_id = jsonObject.getString("id");
					dataObj.put("Address", add_id);
				}
			}
			// A new address is inserted together with the asset and linked through the $UID reference
			if(!isEditMode() && addInsert) {
				dataObj.put("$UID", "address_lkup");
			}
			dataArray.put(dataObj);

			payload.put("data", dataArray);
		} catch (Exception e) {
			ZennonixTracker.logThrowable(e);
		}
		return payload;
	}

	/**
	 * Builds the payload now on the calling thread, then posts the submit to that thread's looper.
	 * The payload is therefore fixed at call time, and later form edits are not sent.
	 */
	public void submitFormData() {
		JSONObject finalJson = buildAssetPayload(getFormData());
		new Handler(Looper.myLooper()).post(() -> {
			submitAssetOnMain(finalJson);
		});
	}

	/**
	 * Same as submitFormData but for the direct REST upload. The try block only catches exceptions
	 * thrown while the payload is built or posted.
	 */
	public void uploadFormData() {
		try {
			JSONObject finalJson = buildAssetPayload(getFormData());
			new Handler(Looper.myLooper()).post(() -> {
				uploadAssetOnMain(finalJson);
			});
		} catch (Exception e) {
			ZennonixTracker.logThrowable(e);
		}

	}

	/**
	 * Loads the record for assetId online into recordLiveData. A missing record, an error or an
	 * exception all post an empty JSONObject, so observers tell failure apart by the object being
	 * empty.
	 */
	public void loadAssetById() {
		try {
			UseCaseHandler uCase = UseCaseHandler.getInstance(FSM.instance);
			FlagRequest flag = new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
			uCase.execute(new FetchRecordUseCase(), flag, new FetchRecordUseCase.RequestValues(getAssetId(), "Assets"), new UseCase.UseCaseCallback<FetchRecordUseCase.ResponseValues>() {
				@Override
				public void onSuccess(FetchRecordUseCase.ResponseValues responseValue) {
					try {
						if (responseValue.getRecord() != null) {
							getRecordLiveData().setValue(responseValue.getData());
						} else {
							getRecordLiveData().setValue(new JSONObject());
						}
					} catch (Exception e) {
						ZennonixTracker.logThrowable(e);
						getRecordLiveData().setValue(new JSONObject());
					}
				}

				@Override
				public void onError(ZennonixTracker errorResponse) {
					getRecordLiveData().setValue(new JSONObject());
				}
			});
		} catch (Exception e) {
			ZennonixTracker.logThrowable(e);
			getRecordLiveData().setValue(new JSONObject());
		}
	}

	/**
	 * Posts the asset's related addresses, or an empty array when there are none or the fetch
	 * fails. When assetId is null or empty no request is made and nothing is posted.
	 */
	public void loadAssetAddresses() {
		if (getAssetId() != null && !getAssetId().isEmpty()) {
			UseCaseHandler uCase = UseCaseHandler.getInstance(FSM.instance);
			FlagRequest flag = new FlagRequest.FlagBuilder().setEntityName("FETCH").setSortOrder(0).setDisplayText("ONLINE_ONLY").build();
			uCase.execute(new RelatedListUseCase(), flag, new RelatedListUseCase.RelatedListRequest(getAssetId(), "Assets", "Addresses", false), new UseCase.UseCaseCallback<RelatedListUseCase.RelatedListResult>() {
				@Override
				public void onSuccess(RelatedListUseCase.RelatedListResult result) {
					if (result.getJsonArray() != null) {
						if (result.getJsonArray() != null && result.getJsonArray().length() > 0) {
							getAddressesLiveData().setValue(result.getJsonArray());
						} else {
							getAddressesLiveData().setValue(new JSONArray());
						}
					} else {
						getAddressesLiveData().setValue(new JSONArray());
					}
				}

				@Override
				public void onError(ZennonixTracker errorResponse) {
					getAddressesLiveData().setValue(new JSONArray());
				}
			});
		}
	}
	public SingleLiveEvent<JSONArray> getAddressesLiveData() {
		if(addressesLiveData == null)
			addressesLiveData = new SingleLiveEvent<>();
		return addressesLiveData;
	}

	/**
	 * Receives the layout sync data from loadAssetLayout.
	 */
	public SingleLiveEvent<JSONObject> getAssetLiveData() {
		if (assetLiveData == null) {
			assetLiveData = new SingleLiveEvent<>();
		}
		return assetLiveData;
	}

	/**
	 * Created empty on first access, so fetchLinkedRecord can write into it even if setAssetData
	 * was never called.
	 */
	public JSONObject getAssetData(){
		if (assetData == null) {
			assetData = new JSONObject();
		}
		return assetData;
	}

	/**
	 * Declared as MutableLiveData, but the instance created is a SingleLiveEvent.
	 */
	public MutableLiveData<Boolean> getLoadingLiveData() {
		if (loadingLiveData == null) {
			loadingLiveData = new SingleLiveEvent<>();
		}
		return loadingLiveData;
	}
	/**
	 * Set to true by every failure path in loadAssetLayout.
	 */
	public SingleLiveEvent<Boolean> getErrorLiveData() {
		if (errorLiveData == null) {
			errorLiveData = new SingleLiveEvent<>();
		}
		return errorLiveData;
	}
	public String getAssetId() {
		return assetId;
	}

	/**
	 * A plain MutableLiveData, unlike most others here, and it carries loadAssetById's result.
	 */
	public MutableLiveData<JSONObject> getRecordLiveData() {
		if (recordLiveData == null) {
			recordLiveData = new MutableLiveData<>();
		}
		return recordLiveData;
	}

	public JSONObject getCreatedWorkOrder() {
		return createdWorkOrder;
	}

	/**
	 * Returns the Boolean field as it is, so it is null until setEditMode is called.
	 */
	public Boolean isEditMode() {
		return editMode;
	}

	public SingleLiveEvent<JSONObject> getUpdateLiveData() {
		if (updateLiveData == null) {
			updateLiveData = new SingleLiveEvent<>();
		}
		return updateLiveData;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public FieldsForm getFieldsForm() {
		return fieldsForm;
	}

	/**
	 * Created on first access and shared by populateFormData and both submit paths.
	 */
	public JSONObject getFormData() {
		if (formData == null) {
			formData = new JSONObject();
		}
		return formData;
	}

	/**
	 * Returns "" instead of null, and stores that "" in the field.
	 */
	public String getImageFieldApi() {
		if (imageFieldApi == null) {
			imageFieldApi = "";
		}
		return imageFieldApi;
	}


	public String getInvalidTaxMsg() {
		return invalidTaxMsg;
	}

	public JSONObject getLimitExceededError() {
		return limitExceededError;
	}

	/**
	 * Created empty on first access; callers may fill the returned map directly.
	 */
	public HashMap<String, JSONObject> getLocalAddresses() {
		if (localAddresses == null) {
			localAddresses = new HashMap<>();
		}
		return localAddresses;
	}

	public JSONObject getLayoutPattern() {
		return layoutPattern;
	}
}
