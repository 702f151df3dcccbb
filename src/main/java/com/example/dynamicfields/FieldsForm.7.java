package com.example.dynamicfields;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.example.dynamicfields.callbacks.ExchangeRateCallBack;
import com.example.dynamicfields.callbacks.ImageFieldNewCallback;
import com.example.dynamicfields.callbacks.LayoutCallback;
import com.example.dynamicfields.dordato.DordaToUiCallback;
import com.example.dynamicfields.utils.FormUtil;
import com.example.dynamicfields.utils.OfflineFieldFileUtil;
import com.example.localization.utils.StringUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.card.MaterialCardView;

import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class FieldsForm extends RelativeLayout implements DordaToUiCallback {
    private final FormViewModel viewModel;
    private FragmentActivity activity;
    public LinearLayout fieldsLayout;
    private ExchangeRateCallBack exchangeRateCallBack;
    private String oldExchangeValue = "1";
    private double exchangeRate;

    /** Field value snapshots keyed by api name. */
    private final Map<String, String> layoutRuleEvaluatedValues = new HashMap<>();

    /** Non-zero while field values are written programmatically. */
    private final AtomicInteger dordaToSuppressDepth = new AtomicInteger();

    private Unit onThumbnailLoaded(ProgressBar progress, ImageView preview_img, ImageView noImage, File file) {
        // The thumbnail callback may arrive off the main thread, so the preview is shown through
        // runOnUiThread. The callback type requires a Unit result.
        activity.runOnUiThread(() -> showThumbnailPreview(progress, file, preview_img, noImage));
        return Unit.INSTANCE;
    }

    private void onImagePreviewClick(JSONObject jsonObject, View v) {
        try {
            if (this.activity instanceof ImageFieldNewCallback) {
                ((ImageFieldNewCallback) this.activity).openPreview(jsonObject);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void addImagePreviewView(FlexboxLayout flexboxLayout, View imagePreviewView, JSONObject jsonObject) {
        flexboxLayout.addView(imagePreviewView);
        imagePreviewView.setOnClickListener(v -> onImagePreviewClick(jsonObject, v));
    }

    private void loadImageUploadPreviews(JSONArray list, String fsmFieldApiName, FlexboxLayout flexboxLayout) {
        // Each entry has its own try, so one malformed entry does not stop the others. Preview
        // source order: offline file, cached preview, record image, offline placeholder, remote
        // thumbnail, otherwise placeholder.
        for (int i = 0; i < list.length(); i++) {
            try {
                JSONObject jsonObject = list.getJSONObject(i);
                // Entries marked for deletion get no preview.
                if (jsonObject.optBoolean("_delete")) {
                    continue;
                }
                // Both key casings occur in the data. Missing keys yield empty strings, not null.
                String fileId = jsonObject.optString("File_Id");
                if (fileId.isEmpty()) {
                    fileId = jsonObject.optString("file_Id");
                }
                String finalFileId = fileId;
                String id = jsonObject.optString("id");

                View imagePreviewView = this.activity.getLayoutInflater()
                        .inflate(R.layout.image_preview, null, false);
                // The record id is the view's tag so it can be found later by that id.
                imagePreviewView.setTag(id);
                TextView attachName = imagePreviewView.findViewById(R.id.attach_name);
                String fileName = jsonObject.optString("File_Name");
                if (fileName.isEmpty()) {
                    fileName = jsonObject.optString("file_Name");
                }
                attachName.setText(fileName);
                ProgressBar progress = imagePreviewView.findViewById(R.id.progress);
                ImageView preview_img = imagePreviewView.findViewById(R.id.preview_img);
                ImageView removeImageBtn = imagePreviewView.findViewById(R.id.remove_image);
                ImageView noImage = imagePreviewView.findViewById(R.id.no_preview_img);

                removeImageBtn.setOnClickListener(v -> removeImageUploadFile(fsmFieldApiName, finalFileId,
                        flexboxLayout, imagePreviewView, v));

                // For example, id "42" resolves to <filesDir>/Attachments/Previews/42_Preview.jpg.
                File imageRemoved = new File(this.activity.getFilesDir().toString() + "/Attachments/Previews", id + "_Preview.jpg");
                File img = new File(this.activity.getFilesDir().toString() + "/recordImages", fileName);
                File offlineFile = OfflineFieldFileUtil.resolveImageFile(this.activity, id, finalFileId, fileName);
                if (offlineFile != null) {
                    progress.setVisibility(View.GONE);
                    this.activity.runOnUiThread(() -> showOfflineImagePreview(offlineFile, preview_img, noImage));
                } else if (imageRemoved.exists()) {
                    progress.setVisibility(View.GONE);
                    Bitmap myBitmap = BitmapFactory.decodeFile(imageRemoved.getAbsolutePath());
                    // An undecodable file shows the no-image placeholder instead of a blank
                    // preview.
                    if (myBitmap != null) {
                        this.activity.runOnUiThread(() -> showPreviewBitmap(myBitmap, preview_img));
                        preview_img.setVisibility(View.VISIBLE);
                        noImage.setVisibility(View.GONE);
                    } else {
                        noImage.setVisibility(View.VISIBLE);
                        preview_img.setVisibility(View.GONE);
                    }
                } else if (img.exists()) {
                    this.activity.runOnUiThread(() -> showRecordImagePreview(img, preview_img));
                    preview_img.setVisibility(View.VISIBLE);
                    noImage.setVisibility(View.GONE);
                } else if (isOfflineMode()) {
                    progress.setVisibility(View.GONE);
                    this.activity.runOnUiThread(() -> {
                        preview_img.setVisibility(View.GONE);
                        noImage.setVisibility(View.VISIBLE);
                    });
                } else if (this.activity instanceof ImageFieldNewCallback) {
                    // The spinner stays visible until onThumbnailLoaded replaces it.
                    progress.setVisibility(View.VISIBLE);
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("Api_Name", fsmFieldApiName);
                    jsonObject1.put("Data_Type", "imageupload");
                    jsonObject1.put("File_Id", finalFileId);
                    jsonObject1.put("id", id);
                    if (this.activity instanceof ImageFieldNewCallback) {
                        ((ImageFieldNewCallback) this.activity).getThumbnail(jsonObject1,
                                file -> onThumbnailLoaded(progress, preview_img, noImage, file));
                    }
                } else {
                    progress.setVisibility(View.GONE);
                    this.activity.runOnUiThread(() -> {
                        preview_img.setVisibility(View.GONE);
                        noImage.setVisibility(View.VISIBLE);
                    });
                }

                // The view is added even while a remote thumbnail is still loading, so the list
                // order follows the JSON array order.
                this.activity.runOnUiThread(() -> addImagePreviewView(flexboxLayout, imagePreviewView, jsonObject));
            } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
            }
        }
    }

    /**
     * The value at focus gain is recorded in layoutRuleEvaluatedValues. Focus loss is handed to
     * onLayoutRuleFieldBlur. Any earlier listener still runs afterwards, so existing focus
     * behaviour is kept.
     */
    private void onLayoutRuleFieldFocusChange(String fieldName, android.view.View.OnFocusChangeListener previous, View v, boolean hasFocus) {
        if (hasFocus) {
            layoutRuleEvaluatedValues.put(fieldName, layoutRuleValueSnapshot(fieldName));
        } else {
            onLayoutRuleFieldBlur(fieldName);
        }
        if (previous != null) {
            previous.onFocusChange(v, hasFocus);
        }

    }

    private void evaluateDordaToOnOpen(boolean explicitUserTriggersForGlobalMessages) {
        viewModel.evaluateDordaToOnOpen(explicitUserTriggersForGlobalMessages);

    }

    private void runBuildLayout(LayoutCallback layoutCallback) {
        buildLayout(layoutCallback);
    }

    private void onTimeOffDateClick(EditText editText, String fsmFieldApiName, JSONObject jsonObject, View v) {
        openDatePicker(editText, fsmFieldApiName, jsonObject);
    }

    private void onTimeOffDateSelectorClick(EditText editText, String fsmFieldApiName, JSONObject jsonObject, View view) {
        openDatePicker(editText, fsmFieldApiName, jsonObject);
    }

    private void onTimeOffDateTimeClick(EditText editText, String fsmFieldApiName, JSONObject jsonObject, View view) {
        openDateTimePicker(editText, fsmFieldApiName, jsonObject);
    }

    private void onTimeOffDateTimeSelectorClick(EditText editText, String fsmFieldApiName, JSONObject jsonObject, View view) {
        openDateTimePicker(editText, fsmFieldApiName, jsonObject);
    }

    private void applyClearedLayoutRuleValue(String fieldApiName, Object undoInternal, JSONObject rec, String tag, String restoreUi) {
        // Counter rather than flag so nested programmatic writes stay suppressed until the
        // outermost one finishes; the finally block brings it back to its prior depth even when a
        // step throws.
        dordaToSuppressDepth.incrementAndGet();
        try {
            // Order matters: record data is written and republished before the view is updated,
            // and the value is marked as rule-written last, while suppression is still active.
            putFieldValueInRecordData(fieldApiName, undoInternal, rec);
            viewModel.setRecordData(viewModel.getRecordData());
            applySetValueToFieldView(tag, rec, restoreUi);
            markLayoutRuleWrittenValue(fieldApiName);
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        } finally {
            dordaToSuppressDepth.decrementAndGet();
        }
    }

    private void onRelativeFieldCleared(String finalFsmApiName, String finalFsmDataType, String finalApiName, boolean allowUserSelect) {
        try {

            // The value is cleared only when user selection is off and no child lookup action
            // handled it.
            if (!allowUserSelect && !applyChildLookupSelectAction(finalFsmApiName, null)) {
                // The empty value takes the shape of the data type: "{..." becomes {}, "[..."
                // becomes [], and anything else becomes "".
                if (finalFsmDataType.startsWith("{")) {
                    viewModel.getRecordData().put(finalApiName, new JSONObject());
                } else {
                    if (finalFsmDataType.startsWith("[")) {
                        viewModel.getRecordData().put(finalApiName, new JSONArray());
                    } else {
                        viewModel.getRecordData().put(finalApiName, "");
                    }
                }

                setValueForText(finalFsmApiName, "");
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void showCurrencySymbol(TextView finalTextView) {
        finalTextView.setText(getCurrencySymbol());
    }

    private void publishRecordData(JSONObject finalRecordData) {
        viewModel.setRecordData(finalRecordData);
    }

    private void convertCurrencyFields(boolean forex) {
        try {
            JSONObject recordData = viewModel.getRecordData();
            // A missing or empty Exchange_Rate counts as 1, and so does 0. A non-numeric value
            // throws here, which skips the whole conversion and the publish at the end.
            double curExChaRate = Double.parseDouble(recordData.optString("Exchange_Rate", "1").isEmpty() ? "1" : recordData.optString("Exchange_Rate", "1"));
            if (curExChaRate == 0) {
                curExChaRate = 1;
            }
            String exchangeRateValue;
            if (getExchangeRateCallBack() != null) {
                exchangeRateValue = exchangeRateCallBack.getExchangeRate();
            } else {
                exchangeRateValue = oldExchangeValue;
            }
            // Divisor for the conversion, so 0 or empty is forced to 1 rather than dividing by
            // zero. Example: stored 100, old rate 2, current rate 3 gives 100 / 2 * 3 = 150.
            double old = Double.parseDouble(exchangeRateValue.isEmpty() ? "1" : exchangeRateValue);
            if (old == 0) {
                old = 1;
            }
            JSONArray sections;

            if (viewModel.getFormPattern() != null) {
                sections = viewModel.getFormPattern().getJSONObject("layout").getJSONArray("sections");

                for (int i = 0; i < sections.length(); i++) {
                    JSONArray fields = ((JSONObject) sections.get(i)).getJSONArray("fields");
                    for (int j = 0; j < fields.length(); j++) {
                        JSONObject jsonObject = fields.getJSONObject(j);
                        String fsmDataType = jsonObject.getString("fsm_data_type");
                        if (fsmDataType.equals("currency") || fsmDataType.equals("exchangecurrency")) {
                            String apiName = jsonObject.getString("api_name");
                            // Expects fieldsLayout to contain a child tagged "fields". Each
                            // field's row is found inside it by its fsm_field_api_name tag.
                            LinearLayout linearLayout = fieldsLayout.findViewWithTag("fields");
                            String labelFieldApiName = jsonObject.getString("fsm_field_api_name");
                            View v = linearLayout.findViewWithTag(labelFieldApiName);
                            //Change recordData
                            if (forex) {
                                double currencyRecFieldVal = recordData.optDouble(apiName, 0);
                                if (!Double.isNaN(currencyRecFieldVal) && !Double.isNaN(old)) {
                                    String value = FormUtil.printCurrency(String.valueOf(((currencyRecFieldVal / old) * curExChaRate)), getCurrencySymbol(), false, getContext(), false);
                                    recordData.put(apiName, value);
                                    if (v instanceof LinearLayout) {
                                        // Assumes the field view is a LinearLayout whose second
                                        // child is a RelativeLayout holding the EditText at index
                                        // 0. A different structure throws into the outer catch,
                                        // which stops converting the remaining fields and skips
                                        // publishing.
                                        EditText editText = (EditText) ((RelativeLayout) ((LinearLayout) v).getChildAt(1)).getChildAt(0);
                                        activity.runOnUiThread(() -> editText.setText(String.valueOf(value)));
                                    }
                                }
                            }
                            //Change Label Currency Symbol
                            try {
                                if (v instanceof LinearLayout) {
                                    TextView textView = (TextView) ((RelativeLayout) ((LinearLayout) v).getChildAt(1)).findViewWithTag("$currency_symbol");
                                    activity.runOnUiThread(() -> showCurrencySymbol(textView));

                                }
                            } catch (Exception e) {
                                ErrorResponse.printErrorResponse(e);
                            }
                        }
                    }
                }
            }
            JSONObject finalRecordData = recordData;
            // Posted after the loop so the view model receives the record data only once, after
            // every currency field has been rewritten in place.
            new Handler(Looper.getMainLooper()).post(() -> publishRecordData(finalRecordData));
        }catch(Exception e){
            ErrorResponse.printErrorResponse(e);
        }
    }

    private void onSingleSelectItemClick(FlexboxLayout tv, ArrayList list_of_items, int[] count, String limit, TextView itemCount, ArrayAdapter<String> adapter, ListView lv, ArrayList listOfAllItems, boolean isMultiSelect, TextView noSelectedItem, AdapterView parent, View view, int position, long id) {
        serialItemClick(String.valueOf(parent.getItemAtPosition(position)),tv,list_of_items,count,limit,itemCount,adapter,lv,listOfAllItems,isMultiSelect,noSelectedItem);
    }

    private void onMultiSelectItemClick(FlexboxLayout tv, ArrayList list_of_items, int[] count, String limit, TextView itemCount, ArrayAdapter<String> adapter, ListView lv, ArrayList listOfAllItems, boolean isMultiSelect, TextView noSelectedItem, AdapterView parent, View view, int position, long id) {
        serialItemClick(String.valueOf(parent.getItemAtPosition(position)),tv,list_of_items,count,limit,itemCount,adapter,lv,listOfAllItems,isMultiSelect,noSelectedItem);
    }

    /**
     * count is a one-element array so the lambdas sharing it can change the running total.
     */
    private void onChipRemoveClick(FlexboxLayout tv, String item, boolean isMultiSelect, ArrayAdapter<String> adapter, ListView lv, ArrayList list_of_items, int[] count, String limit, TextView itemCount, ArrayList listOfAllItems, TextView noSelectedItem, View v1) {
        try {
            FlexboxLayout flexboxLayout = tv;
            flexboxLayout.removeView(flexboxLayout.findViewWithTag(item));
            // In single-select, a removed chip always goes back to the list. In multi-select it
            // goes back only if it was one of the original items.
            if (!isMultiSelect) {
                adapter.add((String) item);
                lv.setAdapter(adapter);
                // notify requires holding lv's monitor, otherwise it throws
                // IllegalMonitorStateException. It wakes any thread waiting on lv.
                synchronized (lv) {
                    lv.notify();
                }
                // The listener is set again after setAdapter so clicks keep using the same shared
                // state.
                lv.setOnItemClickListener((parent, view, position, id) -> onSingleSelectItemClick(tv, list_of_items,
                        count, limit, itemCount, adapter, lv, listOfAllItems, isMultiSelect, noSelectedItem, parent,
                        view, position, id));
                lv.setVisibility(View.VISIBLE);
                noSelectedItem.setVisibility(GONE);
            } else if (listOfAllItems.contains(item)) {
                adapter.add((String) item);
                lv.setAdapter(adapter);
                synchronized (lv) {
                    lv.notify();
                }
                lv.setOnItemClickListener((parent, view, position, id) -> onMultiSelectItemClick(tv, list_of_items,
                        count, limit, itemCount, adapter, lv, listOfAllItems, isMultiSelect, noSelectedItem, parent,
                        view, position, id));
                lv.setVisibility(View.VISIBLE);
                noSelectedItem.setVisibility(GONE);
            }
            list_of_items.remove(item);
            // Once nothing is selected, any chips left over are cleared as well.
            if(list_of_items.isEmpty()) {
                tv.removeAllViews();
            }
            count[0]--;

            // limit may arrive as a decimal string, so "5.0" becomes 5. A non-numeric limit throws
            // and skips the colour and count updates.
            int limitVal = (int) Double.parseDouble(limit);
            // A count above the limit is shown in red, and one at or below it in the normal
            // colour.
            if(count[0] > limitVal){
                itemCount.setTextColor(getResources().getColor(R.color.red));
            }else {
                itemCount.setTextColor(getResources().getColor(R.color.search_result_head));
            }

            itemCount.setText(StringUtils.getStringValue(activity.getApplicationContext(), R.string.common_label_count)
                    .concat(" ").concat(String.valueOf(count[0])));
            if(tv.getChildCount() > 0){
                tv.setVisibility(VISIBLE);
            }else {
                tv.setVisibility(GONE);
            }
        } catch (Exception e) {
            ErrorResponse.printErrorResponse(e);
        }

    }

    private void startBuildLayout(LayoutCallback layoutCallback, boolean forceRefresh) {
        buildLayoutOnCallerThread(layoutCallback,forceRefresh);


    }

    /**
     * Card visibility follows the switch, and the record stores the raw boolean.
     */
    private void onSimpleLayoutToggle(MaterialCardView extendableLayout, String finalApiName, CompoundButton compoundButton, boolean b) {
        try {
            if(b){
                extendableLayout.setVisibility(VISIBLE);
            }else{
                extendableLayout.setVisibility(GONE);

            }
            getRecordData().put(finalApiName,b);
        } catch (Exception e) {

        }
    }

    private void onMinutesPickListClick(JSONObject object, TextView textView, LinkedHashMap data, View view) {
        if(getPickListCallback()!=null) {
            try {

                // The field definition is copied so the label override does not change the shared
                // definition.
                JSONObject object1 = new JSONObject(object.toString());
                object1.put("fsm_field_label", "Minutes");
                getPickListCallback().pickListClicked(object1, textView, data);
            } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
            }
        }
    }

    private void onWriteFieldDateClick(EditText editText, String fsmFieldApiName, JSONObject jsonObject, View v) {
        openDatePicker(editText, fsmFieldApiName, jsonObject);
    }

    private void onWriteFieldDateSelectorClick(EditText editText, String fsmFieldApiName, JSONObject jsonObject, View view) {
        openDatePicker(editText, fsmFieldApiName, jsonObject);
    }

    private void onWriteFieldDateTimeClick(EditText editText, String fsmFieldApiName, JSONObject jsonObject, View view) {
        openDateTimePicker(editText, fsmFieldApiName, jsonObject);
    }

    private void onWriteFieldDateTimeSelectorClick(EditText editText, String fsmFieldApiName, JSONObject jsonObject, View view) {
        openDateTimePicker(editText, fsmFieldApiName, jsonObject);
    }

    private void onPickListFieldClick(JSONObject object, TextView textView, LinkedHashMap data, View view) {
        if (getPickListCallback() != null)
            getPickListCallback().pickListClicked(object, textView, data);
    }

    private void onPickListValueClick(JSONObject object, TextView textView, LinkedHashMap data, View view) {
        if (getPickListCallback() != null)
            getPickListCallback().pickListClicked(object, textView, data);
    }

    private void onPickListLayoutClick(JSONObject object, TextView textView, LinkedHashMap data, View view) {
        if (getPickListCallback() != null)
            getPickListCallback().pickListClicked(object, textView, data);
    }

    private void onUnitPickListClick(JSONObject object, TextView textView, LinkedHashMap data, View view) {
        if(getPickListCallback()!=null) {
            try {
                // The field definition is copied so the "Unit" label override does not leak into
                // it.
                JSONObject object1 = new JSONObject(object.toString());
                object1.put("fsm_field_label", "Unit");
                getPickListCallback().pickListClicked(object1, textView, data);
            } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
            }
        }
    }

    private void onDiscountTypePickListClick(JSONObject object, TextView textView, LinkedHashMap data, View view) {
        if(getPickListCallback()!=null) {
            try {
                // The field definition is copied so the "Discount Type" label override does not
                // leak into it.
                JSONObject object1 = new JSONObject(object.toString());
                object1.put("fsm_field_label", "Discount Type");
                getPickListCallback().pickListClicked(object1, textView, data);
            } catch (Exception e) {
                ErrorResponse.printErrorResponse(e);
            }
        }
    }

    /**
     * A click does nothing on a read-only field or when no callback is set.
     */
    private void onRadioChoiceClick(boolean editable, JSONObject object, TextView textView, LinkedHashMap data, View view) {
        if (getRadioChoiceClickCallback() != null)
            if (editable) {
                getRadioChoiceClickCallback().fieldClicked(object, textView, data);
            }
    }

    /**
     * A click does nothing on a read-only field or when no callback is set.
     */
    private void onEditablePickListClick(boolean editable, JSONObject object, TextView textView, LinkedHashMap data, View view) {
        if(getPickListCallback()!=null) {
            if (editable) {
                getPickListCallback().pickListClicked(object, textView, data);
            }
        }
    }

    private void onLookupFieldClick(JSONObject object, TextView textView, LinkedHashMap data, View view) {
        if (getPickListCallback() != null)
            getPickListCallback().pickListClicked(object, textView, data);
    }

    private void onLookupValueClick(JSONObject object, TextView textView, LinkedHashMap data, View view) {
        if (getPickListCallback() != null)
            getPickListCallback().pickListClicked(object, textView, data);
    }

}
