/*
 * Room entity for products that keeps the full JSON of each product in one text column and copies
 * the id, name and type into their own columns. Static helpers convert between that JSON, Product
 * objects and Record objects of the Service_And_Parts module. fromJsonList and fromJsonObject
 * parse server JSON into entities, and toRecord and toRecords rebuild Records by replaying every
 * stored JSON key. Each converter catches exceptions, logs them through the tracker, and returns
 * null or skips the item.
 */
package com.zoho.platform.fsm.data.model.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.analytics3.ZennonixTracker;
import app.notes.Record;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Entity
public class Product {

    /**
     * JSON field names used to read values out of the stored data.
     */
    public static final String UNIT_PRICE = "Unit_Price";
    public static final String TYPE = "Type";
    public static final String DURATION = "Duration";
    public static final String UNIT = "Unit";
    public static final String SKU = "SKU";
    public static final String SUMMARY = "Description";
    public static final String RECORD_IMAGE = "Record_Image";
    public static final String WORK_TYPE = "Work_Type";

    /**
     * These two are mutable statics, unlike the constants above, so reassigning one changes the
     * module or name key for every later conversion.
     */
    public static String moduleName = "Service_And_Parts";
    public static String product_name = "Name";

    @PrimaryKey
    @NonNull
    private String id;

    /**
     * Full product JSON as text; the converters rebuild a JSONObject from it on each call.
     */
    private String data;
    private String productName;
    private String type;

    private String category;

    /**
     * Returns null for a null product, and also when data is not valid JSON, because the parse
     * error is caught and logged.
     */
    public static final JSONObject toJsonObject(Product product) {

        JSONObject jsonObject = null;
        try {
            if (product != null) {
                jsonObject = new JSONObject(product.getData());
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return jsonObject;
    }

    /**
     * Builds a Record with the numeric id and copies every top-level JSON key as a string;
     * getString gives non-string values such as numbers in their text form. An id such as "abc"
     * makes Long.valueOf throw, so the method returns null.
     */
    public static final Record toRecord(Product product) {

        try {
            Record record = new Record(moduleName);
            if (product != null) {
                record.setId(Long.valueOf(product.getId()));
                JSONObject jsonObject = new JSONObject(product.getData());
                Iterator iterator = jsonObject.keys();
                String key = null;
                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                    record.putValue(key, jsonObject.getString(key));
                }
                return record;
            }
            return null;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return null;
        }
    }

    /**
     * Products that fail to convert are left out, so the result can be shorter than the input.
     */
    public static final ArrayList<Record> toRecords(List<Product> products) {
        ArrayList<Record> records = new ArrayList<Record>();
        Record record;
        for (int i=0; i<products.size(); i++) {
            record = toRecord(products.get(i));
            if (record != null) {
                records.add(record);
            }
        }
        return records;
    }

    /**
     * Needs "id", "Name" and "Type"; getString throws when any of them is missing, and null is
     * returned. The whole object is kept as data.
     */
    public static final Product fromJsonObject(JSONObject jsonObject) {

        try {
            Product product = new Product();
            product.setId(jsonObject.getString("id"));
            String name = jsonObject.getString(product_name);
            if(name == null) {
                name = "";
            }
            product.setType(jsonObject.getString(TYPE));
            product.setData(jsonObject.toString());
            product.setProductName(name);
            return product;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return null;
        }
    }

    /**
     * Invalid array text gives an empty list. If an element isn't an object, getJSONObject throws,
     * the loop stops there, and the products read so far are returned.
     */
    public static ArrayList<Product> fromJsonList(String json) {

        ArrayList<Product> products = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i=0; i<jsonArray.length(); i++) {
                Product product = Product.fromJsonObject(jsonArray.getJSONObject(i));
                if (product != null) {
                    products.add(product);
                }
            }
        } catch (Exception e){
            ZennonixTracker.logThrowable(e);
        }
        return products;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public String getData() {
        return data;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getType() {
        return type;
    }

    public String getCategory() {
        return category;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
