/*
 * Builds a read-only view of one record from a JSON layout pattern. renderSections walks the
 * pattern's layout sections and inflates a titled card for each visible simple section, with one
 * label and value row for each visible field; the instance bindFieldValue chooses how each value
 * is formatted by its data type. Values that belong to a related record are read through
 * resolveParentValue, and tax fields are named from the tax lists the host supplies. Up to four
 * linked-record cards follow the sections; they come from state the host sets later, and each of
 * those setters redraws the whole form. Failures are logged per field, per section or for the
 * whole pass, so a failing field drops only its row and a failing section only its card.
 */
package form;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.dynamicfields.pojo.Tax;
import com.example.dynamicfields.pojo.TaxRule;
import com.example.dynamicfields.utils.Formatter;
import com.zoho.platform.fsm.R;

import app.notes.DateUtils;
import app.notes.DataFormatter;
import app.notes.Record;
import app.strings.FieldsSingleton;
import com.zoho.platform.fsm.data.model.entity.Company;
import com.zoho.platform.fsm.data.model.entity.WorkOrder;

import app.analytics3.ZennonixTracker;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class ReadFormView extends RelativeLayout {

    /**
     * Used to inflate every card and row; the superclass gets the application context instead.
     */
    public FragmentActivity activity;
    public View view;

    /**
     * The expected shape is layout.sections[], where each section has fsm_section_type,
     * fsm_section_label, an optional is_hidden flag and a fields array.
     */
    public JSONObject pattern;

    /**
     * The parent of every card. It is cleared at the start of each renderSections pass, so redraws
     * do not stack cards.
     */
    public LinearLayout fieldsLayout;
    /**
     * Values are keyed by the second '___'-separated part of each field's fsm_field_api_name.
     */
    public JSONObject recordData = null;

    /**
     * This constructor leaves activity, view and fieldsLayout unset, so renderSections hits an
     * exception on fieldsLayout, logs it and draws nothing.
     */
    public ReadFormView(Context ctx) {
        super(ctx);
    }

    /**
     * Views are inflated through the activity, so they are built with the activity's context,
     * while the layout itself holds the application context.
     */
    public ReadFormView(FragmentActivity context, JSONObject recordData, JSONObject pattern) {
        super(context.getApplicationContext(), null, 0);
        this.activity = context;

        // With a root given and attachToRoot true, inflate returns the root, so view is this same
        // object.
        view = LayoutInflater.from(context).inflate(R.layout.read_form_layout, this, true);
        fieldsLayout = view.findViewById(R.id.fields_layout);
        fieldsLayout.setTag("fields");
        // Clears whatever the layout file placed in the container before any card is added.
        fieldsLayout.removeAllViews();

        // These calls only store the values. Nothing is drawn until refreshForm, render,
        // buildForm, renderFlatFields or a linked-record setter runs.
        setRecordData(recordData);
        setPattern(pattern);
    }

    /** The module of the record; it travels with the form for the screens that host it. */
    public String module;

    /**
     * Set by setLoadingListener or its alias setOnLayoutReadyListener. renderSections alone never
     * runs it, so redraws triggered by the linked-record setters do not notify the host.
     */
    private Runnable loadingListener;

    /**
     * addLinkedRecord returns early without a module. Linked-record cards therefore appear only
     * when a module is given here or through the public field.
     */
    public ReadFormView(FragmentActivity context, JSONObject recordData, JSONObject pattern, String module) {
        this(context, recordData, pattern);
        this.module = module;
    }

    /**
     * Runs once the sections are drawn by refreshForm (or render or buildForm); hosts add the form
     * to their screen from it.
     */
    public void setLoadingListener(Runnable listener) {
        this.loadingListener = listener;
    }

    /**
     * An alias of setLoadingListener; a later call to either one replaces the earlier listener.
     */
    public void setOnLayoutReadyListener(Runnable listener) {
        setLoadingListener(listener);
    }

    /** Draws the sections again, then runs the loading listener. */
    public void refreshForm() {
        renderSections();
        if (loadingListener != null) {
            loadingListener.run();
        }
    }

    /**
     * render and buildForm both delegate straight to refreshForm.
     */
    public void render() {
        refreshForm();
    }

    public void buildForm() {
        refreshForm();
    }

    /** Draws the fields of every section without the section titles. */
    public void renderFlatFields() {
        // refreshForm runs the loading listener before this loop, so the listener still sees every
        // card with its title visible.
        refreshForm();
        for (int i = 0; i < fieldsLayout.getChildCount(); i++) {
            // Linked-record cards use the same card layout, so their titles are hidden as well.
            View title = fieldsLayout.getChildAt(i).findViewById(R.id.simple_title);
            if (title != null) {
                title.setVisibility(View.GONE);
            }
        }
    }

    /** Black or white, whichever reads better on a background of the given colour. */
    public static int getContrastTextColor(int color) {
        // This is a weighted channel sum scaled to 0..1. Pure red (255,0,0) gives 0.299, which is
        // not above 0.5, so the text is white; yellow (255,255,0) gives 0.886, so the text is
        // black. Exactly 0.5 also gives white.
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5 ? Color.BLACK : Color.WHITE;
    }

    /** Opens a detail screen for a host that wants to start it itself (for its result). */
    public interface IntentLauncher {
        void launch(Intent intent);
    }

    /**
     * A touch outside the read form (the detail screens forward it while a form field is active)
     * ends what one of its fields still holds: its focus, and with it a text selection.
     */
    public void onTouchOutside() {
        // findFocus searches only this view and its children, so focus held elsewhere on the
        // screen is left alone.
        View focused = findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
    }

    /** Reads one field's value of a record as text (the caller's own reader of nested values). */
    public interface FieldValueReader {
        String read(Object field, JSONObject record, String key, String fallback);
    }

    /**
     * Writes one field of a record outside a read form (a related record's row, a dashboard table
     * cell): a lookup shows its name, a list its items joined; empty shows emptyText. A picklist
     * goes into the chip when one is given. Email, phone and web values open the mail, dialer or
     * browser through the launcher. Without multiLine the text stays on one line.
     */
    public static void bindFieldValue(Context context, String module, String apiName, String dataType,
            JSONObject field, JSONObject record, String emptyText, boolean multiLine, TextView target,
            Object unusedFormat, com.google.android.material.chip.Chip chip, FieldValueReader reader,
            IntentLauncher launcher, Object unusedHost, Object unusedExtra) {
        // A null record and a missing key both read as no value, because opt returns null for a
        // missing key.
        Object raw = record == null ? null : record.opt(apiName);
        String value;
        if (raw instanceof JSONObject) {
            // A lookup object shows its name key, or display_value when name is missing; a missing
            // display_value gives empty text.
            value = ((JSONObject) raw).optString("name", ((JSONObject) raw).optString("display_value"));
        } else if (raw instanceof org.json.JSONArray) {
            // Items are joined in order with ', '. Object items give their name and other items
            // their text. Empty texts are skipped, so [{name:A}, {}, "B"] shows "A, B" with no
            // doubled separator.
            StringBuilder joined = new StringBuilder();
            org.json.JSONArray items = (org.json.JSONArray) raw;
            for (int i = 0; i < items.length(); i++) {
                Object item = items.opt(i);
                String text = item instanceof JSONObject ? ((JSONObject) item).optString("name") : String.valueOf(item);
                if (!text.isEmpty()) joined.append(joined.length() > 0 ? ", " : "").append(text);
            }
            value = joined.toString();
        } else if (reader != null) {
            // A plain value goes to the caller's reader when one is given. The reader gets an
            // empty fallback, so a value it cannot find ends up as emptyText below.
            value = reader.read(field, record, apiName, "");
        } else {
            // Without a reader, a missing key or a JSON null becomes empty text.
            value = raw == null || raw == JSONObject.NULL ? "" : String.valueOf(raw);
        }
        // value can be null only when it comes from the reader; the literal text null also counts
        // as empty, which covers a JSON null that came through as text.
        boolean empty = value == null || value.isEmpty() || value.equals("null");
        String shown = empty ? emptyText : value;
        // Only a non-empty picklist goes into the chip. The text view is then hidden and no click
        // action is set; an empty picklist shows emptyText in the text view instead.
        if (chip != null && "picklist".equalsIgnoreCase(dataType) && !empty) {
            chip.setText(shown);
            chip.setVisibility(View.VISIBLE);
            target.setVisibility(View.GONE);
            return;
        }
        // Hides a chip left visible by an earlier call with the same views.
        if (chip != null) chip.setVisibility(View.GONE);
        target.setVisibility(View.VISIBLE);
        target.setText(shown);
        if (!multiLine) {
            target.setMaxLines(1);
            target.setEllipsize(android.text.TextUtils.TruncateAt.END);
        }
        // Drops any click action from an earlier binding before deciding whether this value gets
        // one.
        target.setOnClickListener(null);
        // Empty values, a missing launcher or a null data type leave the text without a click
        // action.
        if (empty || launcher == null || dataType == null) return;
        android.net.Uri uri = null;
        String action = Intent.ACTION_VIEW;
        // Data types match without regard to case, lowercased under the root locale.
        switch (dataType.toLowerCase(java.util.Locale.ROOT)) {
            case "email":
                // SENDTO with a mailto URI targets mail apps rather than any app that can share
                // text.
                uri = android.net.Uri.parse("mailto:" + value);
                action = Intent.ACTION_SENDTO;
                break;
            case "phone":
                uri = android.net.Uri.parse("tel:" + value);
                // DIAL opens the dialer with the number filled in and does not place the call.
                action = Intent.ACTION_DIAL;
                break;
            case "url":
            case "website":
                uri = android.net.Uri.parse(value.contains("://") ? value : "https://" + value);
                break;
            default:
                break;
        }
        // Every other data type shown in the text view gets no click action.
        if (uri != null) {
            // The intent is built once for each binding and captured by the click listener.
            final Intent intent = new Intent(action, uri);
            target.setOnClickListener(v -> launcher.launch(intent));
        }
    }

    /** The integrations whose status the sync loads. */
    public enum IntegrationModule {
        ZDESK,
        ZBIGIN
    }

    /**
     * Rebuilds every card from scratch. A section gets a card only when it is not hidden, its type
     * is simple in any case, it has fields and at least one field passes the visibility checks;
     * the linked-record cards then follow. Each call inflates fresh views, so every setter that
     * calls it costs a full redraw.
     */
    public void renderSections() {
        try {
            // Clearing first keeps a redraw from duplicating the cards already shown.
            fieldsLayout.removeAllViews();

            JSONObject pattern = getPattern();

            // A null pattern leaves the container empty and also skips the linked-record cards.
            if (pattern == null) {
                return;
            }

            // getJSONObject and getJSONArray throw when the key is missing. The outer catch then
            // logs the error, and no cards or linked records are drawn.
            JSONObject layout = pattern.getJSONObject("layout");

            JSONArray sections = layout.getJSONArray("sections");

            for (int i = 0; i < sections.length(); i++) {
                try {
                    // A non-object entry throws ClassCastException, which the section catch logs
                    // before the loop moves on to the next section.
                    JSONObject section = (JSONObject) sections.get(i);

                    // is_hidden is optional, and only an explicit true skips the section.
                    if (section.has("is_hidden")) {
                        boolean hidden = section.getBoolean("is_hidden");
                        if (hidden) {
                            continue;
                        }
                    }

                    // Both keys are required. A missing key throws and drops only this section.
                    String sectionType = (String) section.get("fsm_section_type");

                    String title = (String) section.get("fsm_section_label");

                    JSONArray fields = section.getJSONArray("fields");

                    // The type is compared without regard to case; every other section type is
                    // skipped.
                    if (!sectionType.equalsIgnoreCase("simple")) {
                        continue;
                    }

                    if (fields.length() <= 0) {
                        continue;
                    }

                    LayoutInflater inflator = LayoutInflater.from(activity);

                    // The card is inflated with no parent and only added to fieldsLayout once it
                    // has a visible field.
                    View row = inflator.inflate(R.layout.profile_readform_card, null);

                    TableLayout sectionRow = (TableLayout) row.findViewById(R.id.simple_details);

                    TextView tvTitle = row.findViewById(R.id.simple_title);
                    tvTitle.setText(title);

                    // Set by the first field that passes the checks below and read after the loop.
                    boolean processSection = false;
                    for (int j = 0; j < fields.length(); j++) {
                        try {
                            if (fields.get(j) == null) {
                                continue;
                            }

                            JSONObject field = fields.getJSONObject(j);

                            // fsm_visible defaults to false, so a field without the key is never
                            // shown.
                            boolean fsm_visible = false;
                            if (field.has("fsm_visible")) {
                                fsm_visible = field.getBoolean("fsm_visible");
                            }

                            String api_name = field.getString("fsm_field_api_name");
                            // Takes the second '___'-separated part, so Contacts___Email gives
                            // Email. A name without '___' throws, and only this field is dropped.
                            api_name = api_name.split("___")[1];

                            // profile and locale fields are never shown, whatever their
                            // visibility, and do not count toward keeping the card.
                            if (api_name.equalsIgnoreCase("profile") || api_name.equalsIgnoreCase("locale")) {
                                continue;
                            }

                            // The card is kept once a field reaches here, even if binding that
                            // field's value fails later, because bindFieldValue catches its own
                            // errors.
                            if (fsm_visible) {
                                processSection = true;
                            } else {
                                continue;
                            }

                            String label = field.getString("fsm_field_label");
                            TextView tvName, tvValue;

                            // Each field gets its own label and value row inside the card's table.
                            View fragmentView = inflator.inflate(R.layout.read_profile_fieldlay, null);

                            tvName = fragmentView.findViewById(R.id.field_name);
                            tvValue = fragmentView.findViewById(R.id.field_value);

                            tvName.setText(label);

                            // Calls the instance overload below, not the static one. A data type
                            // it does not handle leaves the value view as it was inflated.
                            bindFieldValue(field, tvValue);
                            sectionRow.addView(fragmentView);
                        } catch (Exception e) {
                            ZennonixTracker.logThrowable(e);
                        }
                    }

                    // A section without any visible field stays hidden
                    if (processSection == false) {
                        row.setVisibility(View.GONE);
                        continue;
                    }

                    // Cards are added in section order, so the form follows the pattern's order.
                    fieldsLayout.addView(row);
                    row.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
            // Linked-record cards always come after all pattern sections.
            renderLinkedRecords();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    // The record's linked request, estimate, customer contact and company, loaded by the host after
    // the record: each shows its name, or the host's text of why there is none.
    private JSONObject contactRecord;
    private String customerError;
    private JSONObject companyRecord;
    private String companyError;

    /**
     * Each setter stores one side of its pair and clears the other, so a later error replaces a
     * record shown earlier and the reverse. It then redraws everything.
     */
    public void setContactRecord(JSONObject contact) {
        contactRecord = contact;
        customerError = null;
        renderSections();
    }

    /**
     * Passing null here, with no contact set, leaves both values null, so the customer card
     * disappears on the redraw.
     */
    public void setCustomerError(String error) {
        contactRecord = null;
        customerError = error;
        renderSections();
    }

    public void setCompanyRecord(JSONObject company) {
        companyRecord = company;
        companyError = null;
        renderSections();
    }

    public void setCompanyError(String error) {
        companyRecord = null;
        companyError = error;
        renderSections();
    }

    private Record requestRecord;
    private String requestError;
    private Record estimateRecord;
    private String estimateError;

    /**
     * The same pairing as the contact and company setters. Requests and estimates are Record
     * objects and are shown by getLabel.
     */
    public void setRequestRecord(Record request) {
        requestRecord = request;
        requestError = null;
        renderSections();
    }

    public void setRequestError(String error) {
        requestRecord = null;
        requestError = error;
        renderSections();
    }

    public void setEstimateRecord(Record estimate) {
        estimateRecord = estimate;
        estimateError = null;
        renderSections();
    }

    public void setEstimateError(String error) {
        estimateRecord = null;
        estimateError = error;
        renderSections();
    }

    private void renderLinkedRecords() {
        // Each linked card shows the record's name when a record is set, and otherwise the host's
        // error text. When both are null, addLinkedRecord leaves the card out.
        addLinkedRecord("Request", requestRecord == null ? requestError : requestRecord.getLabel());
        addLinkedRecord("Estimate", estimateRecord == null ? estimateError : estimateRecord.getLabel());
        // The customer shows the contact's Full_Name and the company its account name field, both
        // read through DataFormatter with an empty default.
        addLinkedRecord(WorkOrder.customer, contactRecord == null ? customerError
                : DataFormatter.getStringField(contactRecord, "Full_Name", ""));
        addLinkedRecord("Company", companyRecord == null ? companyError
                : DataFormatter.getStringField(companyRecord, Company.account_name, ""));
    }

    private void addLinkedRecord(String field, String text) {
        // No card is drawn without text, or without a module, because the labels are looked up by
        // module.
        if (text == null || module == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View row = inflater.inflate(R.layout.profile_readform_card, null);
        ((TextView) row.findViewById(R.id.simple_title)).setText(FieldsSingleton.getFieldLabel(module, field));
        View fieldRow = inflater.inflate(R.layout.read_profile_fieldlay, null);
        ((TextView) fieldRow.findViewById(R.id.field_name)).setText(FieldsSingleton.getFieldLabel(module, field));
        ((TextView) fieldRow.findViewById(R.id.field_value)).setText(text);
        ((TableLayout) row.findViewById(R.id.simple_details)).addView(fieldRow);
        // The card is appended at the container's end, after whatever renderSections has added so
        // far.
        fieldsLayout.addView(row);
    }

    /**
     * Writes one field's value into tv according to fsm_data_type. When the field has a non-empty
     * parent_field, the value comes from the related record through resolveParentValue; otherwise
     * it comes from recordData. With no recordData nothing is written. The switch compares type
     * names exactly, so a type in another case falls to default. Any exception, such as a missing
     * key, is logged and tv keeps its earlier text.
     */
    public final void bindFieldValue(JSONObject field, TextView tv) {
        try {
            JSONObject recordData = getRecordData();
            String apiName = field.getString("fsm_field_api_name");
            // The same '___' split as in renderSections.
            apiName = apiName.split("___")[1];

            if (recordData != null) {
                switch (field.getString("fsm_data_type")) {
                    case "url":
                    case "website":
                    case "textarea":
                        // A missing direct value shows '-', and resolveParentValue also falls back
                        // to '-'. The empty format matters only for date types. Linkify then turns
                        // web addresses in the text into links.
                        tv.setText(field.has("parent_field") && field.getJSONObject("parent_field").length() > 0 ? resolveParentValue(field, recordData, apiName, "") : DataFormatter.getStringField(recordData, apiName, "-"));
                        Linkify.addLinks(tv, Linkify.WEB_URLS);
                        break;
                    case "email":
                        tv.setText(field.has("parent_field") && field.getJSONObject("parent_field").length() > 0 ? resolveParentValue(field, recordData, apiName, "") : DataFormatter.getStringField(recordData, apiName, "-"));
                        Linkify.addLinks(tv, Linkify.EMAIL_ADDRESSES);
                        break;
                    case "phone":
                        tv.setText(field.has("parent_field") && field.getJSONObject("parent_field").length() > 0 ? resolveParentValue(field, recordData, apiName, "") : DataFormatter.getStringField(recordData, apiName, "-"));
                        Linkify.addLinks(tv, Linkify.PHONE_NUMBERS);
                        break;

                    // Numbers and currency amounts are shown as stored, with no locale formatting
                    // applied.
                    case "picklist":
                    case "text":
                    case "double":
                    case "integer":
                    case "currency":
                    case "exchangecurrency":
                    case "currencypicklist":
                    case "autonumber":
                    case "bigint":
                        tv.setText(field.has("parent_field") && field.getJSONObject("parent_field").length() > 0 ? resolveParentValue(field, recordData, apiName, "") : DataFormatter.getStringField(recordData, apiName, "-"));
                        break;

                    case "date":
                        // The default format applies unless the field names an org format that
                        // resolves to non-empty text.
                        String dateFormat = "dd MMM yyyy";
                        String tempFormat = field.has("fsm_date_format") ? Formatter.getOrgDateFormat(field.getString("fsm_date_format"), getContext()) : dateFormat;
                        if (tempFormat != null && !tempFormat.isEmpty()) {
                            dateFormat = tempFormat;
                        }
                        String sincedate = "-";
                        if (field.has("parent_field") && field.getJSONObject("parent_field").length() > 0) {
                            sincedate = resolveParentValue(field, recordData, apiName, dateFormat);
                        } else {
                            String _date = DataFormatter.getStringField(recordData, apiName, "");
                            // An empty stored value keeps '-'. Otherwise the stored yyyy-MM-dd
                            // text is parsed and printed again in dateFormat using the device
                            // locale.
                            sincedate = _date.isEmpty() ? sincedate : DateUtils.formatDateWithDeviceLocale(dateFormat, DateUtils.parseDateWithDeviceLocale("yyyy-MM-dd", _date));
                        }
                        tv.setText(sincedate);
                        break;
                    case "datetime":
                        // Unlike the date case, an org format here replaces the default with no
                        // check for empty text.
                        dateFormat = "dd MMM yyyy, hh:mm a";
                        if (field.has("fsm_date_format")) {
                            dateFormat = Formatter.getTimeFormatFormat(field.getString("fsm_date_format"), getContext());
                        }
                        sincedate = "-";
                        if (field.has("parent_field") && field.getJSONObject("parent_field").length() > 0) {
                            sincedate = resolveParentValue(field, recordData, apiName, dateFormat);
                        } else {
                            String _datetime = DataFormatter.getStringField(recordData, apiName, "");
                            if (!_datetime.isEmpty()) {
                                // Stored datetimes carry a numeric zone offset such as +0530,
                                // matched by the Z in the pattern.
                                sincedate = DateUtils.formatDateWithDeviceLocale(dateFormat, DateUtils.parseDateWithDeviceLocale("yyyy-MM-dd'T'HH:mm:ssZ", _datetime));
                            }
                        }
                        tv.setText(sincedate);
                        break;

                    case "lookup":
                    case "ownerlookup":
                    case "userlookup":
                        apiName = field.getString("fsm_field_api_name");
                        apiName = apiName.split("___")[1];
                        // Lookups ignore parent_field and always read recordData as a nested
                        // object. A missing or empty object shows '-'.
                        JSONObject jsonObject = recordData.optJSONObject(apiName);
                        String value = "-";
                        if (jsonObject != null && jsonObject.length() > 0) {
                            value = DataFormatter.getStringField(jsonObject, "name", "");
                        }
                        tv.setText(value);
                        break;

                    case "tax":
                        // Uses the object under the field's own key first, then a top-level Tax
                        // object; taxText turns null into '-'.
                        tv.setText(taxText(recordData.optJSONObject(apiName) != null ? recordData.optJSONObject(apiName) : recordData.optJSONObject("Tax")));
                        break;

                    default:
                        // Unknown types return without writing, so tv keeps its inflated text.
                        return;
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /** The org's taxes (India's product taxes) and tax rules, which a tax field's ids name. */
    public ArrayList<Tax> taxList;
    /**
     * Both lists stay null until the host sets them, and taxText then skips the matching step for
     * a null list.
     */
    public ArrayList<TaxRule> taxRules;

    public void setTaxList(ArrayList<Tax> taxList) {
        this.taxList = taxList;
    }

    public void setTaxRules(ArrayList<TaxRule> taxRules) {
        this.taxRules = taxRules;
    }

    /** A tax field's text: its rule's name, else its tax's name and rate, else the name it carries; "-" without one. */
    public final String taxText(JSONObject tax) {
        if (tax == null || tax.length() == 0) {
            return "-";
        }
        // The rule id wins over the tax id, so a tax that carries both shows the rule's name.
        String ruleId = tax.optString("Tax_Rule_Id");
        if (taxRules != null && !ruleId.isEmpty()) {
            for (TaxRule rule : taxRules) {
                // Rules are matched by exact id, and the first match is returned.
                if (ruleId.equals(rule.getRuleId())) {
                    return rule.getRuleName();
                }
            }
        }
        // Tax_Id is read first, then id. A match shows the name followed by the percentage in
        // brackets, such as "VAT [5%]" for a percentage printed as 5.
        String taxId = tax.optString("Tax_Id", tax.optString("id"));
        if (taxList != null && !taxId.isEmpty()) {
            for (Tax item : taxList) {
                if (taxId.equals(item.getId())) {
                    return item.getTaxName() + " [" + item.getTaxPercentage() + "%]";
                }
            }
        }
        // Falls back to Tax_Name, then name, then '-'.
        return DataFormatter.getStringField(tax, "Tax_Name", DataFormatter.getStringField(tax, "name", "-"));
    }

    // Reads the field's value from the related record referenced by its parent field
    public final String resolveParentValue(JSONObject field, JSONObject recordData, String apiName, String dateFormat) {

        // '-' is returned whenever the chain below stops early: no parent_field, the reference key
        // missing from the record, a null reference, or a related record that lacks the field or
        // holds null for it.
        String value = "-";

        try {
            if (field.has("parent_field") && field.getJSONObject("parent_field").length() > 0) {
                // sys_ref_name names the key in recordData that holds the related record.
                String sysRefName = field.getJSONObject("parent_field").getString("sys_ref_name");

                if (recordData.has(sysRefName)) {
                    // The related record is read as text and parsed again. Text that is not a JSON
                    // object throws, the catch logs it, and '-' is returned.
                    String corelationObj = DataFormatter.getStringField(recordData, sysRefName, "");
                    // The literal text null marks a related record that is not there.
                    if (!corelationObj.toString().equals("null")) {
                        JSONObject obj = new JSONObject(corelationObj.toString());
                        if (obj.has(apiName)) {
                            Object parentValue = obj.get(apiName);
                            if (!parentValue.toString().equals("null")) {
                                String fieldDataType = field.getString("fsm_data_type");
                                if (fieldDataType.equalsIgnoreCase("date")) {
                                    value = String.valueOf(parentValue);
                                    // An empty stored date returns empty text, not '-'.
                                    return value.isEmpty() ? value : DateUtils.formatDateWithDeviceLocale(dateFormat, DateUtils.parseDateWithDeviceLocale("yyyy-MM-dd", value));
                                } else if (fieldDataType.equalsIgnoreCase("datetime")) {
                                    value = String.valueOf(parentValue);
                                    return value.isEmpty() ? value : DateUtils.formatDateWithDeviceLocale(dateFormat, DateUtils.parseDateWithDeviceLocale("yyyy-MM-dd'T'HH:mm:ssZ", value));
                                } else if (fieldDataType.equalsIgnoreCase("lookup") || fieldDataType.equalsIgnoreCase("ownerlookup") || fieldDataType.equalsIgnoreCase("userlookup")) {
                                    // A lookup value prefers label over name and gives empty text
                                    // when it has neither.
                                    JSONObject lookObj = new JSONObject(parentValue.toString());
                                    if (lookObj.has("label")) {
                                        return lookObj.getString("label");
                                    } else if (lookObj.has("name")) {
                                        return lookObj.getString("name");
                                    } else {
                                        return "";
                                    }
                                } else {
                                    // Every other type returns the stored value as text.
                                    return String.valueOf(parentValue);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return value;
    }


    // -------------------------getter and setters-----------------------------

    public JSONObject getPattern() {
        return pattern;
    }

    public JSONObject getRecordData() {
        return recordData;
    }

    /**
     * Setting the pattern or the data does not redraw; call refreshForm afterward.
     */
    public void setPattern(JSONObject pattern) {
        this.pattern = pattern;
    }

    public void setRecordData(JSONObject recordData) {
        this.recordData = recordData;
    }

}
