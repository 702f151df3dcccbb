/*
 * Loads product records. offlineOnly serves what productStore.getTimesheets returns and falls back
 * to the network when that is empty. onlineOnly enqueues a Retrofit Call that the caller built and
 * placed in the request. It turns the response's "data" array into Records through Product, and
 * passes the raw array string to productStore.removeEntry on a separate thread. Results and errors
 * both go through getCallbackHandler().onResponse.
 */
package com.zoho.platform.fsm.usecase;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import retrofit2.Call;
import retrofit2.Response;
import app.notes.Record;
import com.zoho.platform.fsm.data.model.entity.Product;
import app.remote.ApiCallAdapter;
import app.remote.ResponseCallback;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import request.FlagRequest;

import java.util.ArrayList;
import java.util.List;

public class LoadProductsUseCase extends UseCase<LoadProductsUseCase.LoadProductsRequest, LoadProductsUseCase.LoadProductsResponse> {

    public final OfflineDataStore productStore = LocalDataSourceImpl.INSTANCE;
    public final ResponseCallback repository = ApiCallAdapter.getInstance();

    public LoadProductsUseCase() {

        // Default config is a FlagRequest with entity FETCH, offline support on, sort order 0 and
        // display text ONLINE_ONLY.
        setDefaultConfig(new FlagRequest.FlagBuilder()
                .setEntityName("FETCH").setOfflineSupport(true)
                .setSortOrder(0)
                .setDisplayText("ONLINE_ONLY").build());
    }

    @Override
    public void offlineOnly(LoadProductsRequest requestValues) {
        // Copies the store's records into a new list so the response does not share the store's
        // collection.
        List<Record> products = new ArrayList<>(productStore.getTimesheets());
        // An empty store goes to the network; for example, with zero records the same request is
        // passed straight to onlineOnly.
        if (products.isEmpty()) {
            onlineOnly(requestValues);
        } else {
            LoadProductsResponse response = new LoadProductsResponse(products);
            getCallbackHandler().onResponse(response);
        }

    }

    @Override
    public void offlineFirst(LoadProductsRequest requestValues) {
    }

    @Override
    public void offlineLastWithTimeout(LoadProductsRequest requestValues) {

    }

    @Override
    public void onlineOnly(LoadProductsRequest requestValues) {
        // Enqueues the caller's Call as is; a Retrofit Call can run only once, so each load needs
        // a request holding a fresh Call.
        repository.enqueue(LoadProductsRequest.requestOf(requestValues), new ResultCallback<Response>() {

            // Passes the array's JSON text to productStore.removeEntry; runs on its own thread,
            // started below.
            private void storeProducts(JsonArray responseData) {
                productStore.removeEntry(responseData.toString());
            }

            @Override
            public void onError(ZennonixTracker throwable) {
                getCallbackHandler().onResponse(throwable);
            }

            @Override
            public void onSuccess(Response response) {
                if (response != null) {
                    try {
                        JsonObject responseData = (JsonObject) response.body();
                        if (responseData != null) {
                            int code = response.code();
                            // A body with 200 or 204 is parsed; any other code with a body is
                            // logged and reported as 500.
                            if (code == 200 || code == 204) {
                                JsonArray jsonArray = responseData.getAsJsonArray("data");
                                // Products are stored off the calling thread; the caller gets the fetched products right away
                                new Thread(() -> storeProducts(jsonArray)).start();
                                // The array is turned to a string, parsed into Product objects,
                                // then into Records. This runs at the same time as the background
                                // thread, and both only read jsonArray.
                                LoadProductsResponse response1 = new LoadProductsResponse(Product.toRecords(Product.fromJsonList(String.valueOf(jsonArray))));
                                getCallbackHandler().onResponse(response1);
                            } else {
                                ZennonixTracker.logThrowableWithMessage(new Throwable("loadproducts-" + responseData), "loadproducts-" + responseData);
                                getCallbackHandler().onResponse(new ZennonixTracker(500));
                            }
                        } else {
                            // A 204 with no body is not an error: the caller gets an empty product
                            // list.
                            if (response.code() == 204) {
                                LoadProductsResponse response1 = new LoadProductsResponse(new ArrayList<>());
                                getCallbackHandler().onResponse(response1);
                            } else {
                                // Any other response without a body is logged and reported as a
                                // 500 error.
                                ZennonixTracker.logThrowable(new Throwable("loadproducts" + responseData));
                                getCallbackHandler().onResponse(new ZennonixTracker(500));
                            }
                        }

                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                        getCallbackHandler().onResponse(new ZennonixTracker(500));
                    }
                } else {
                    ZennonixTracker.logThrowable(new Throwable("loadproducts-" + response));
                    getCallbackHandler().onResponse(new ZennonixTracker(500));
                }

            }
        });
    }

    /**
     * Carries the loaded records, either from the store or converted from the network response.
     */
    public static class LoadProductsResponse implements ResponseValues {
        public final List<Record> products;

        public LoadProductsResponse(List<Record> products) {
            this.products = products;
        }

        public List<Record> getProducts() {
            return products;
        }

    }

    /**
     * Wraps an Call that the caller built. requestOf and getRequest return the same field.
     */
    public static class LoadProductsRequest implements UseCase.RequestValues {
        public Call request;
        public Boolean includeGoods;

        public LoadProductsRequest(Call request) {
            this.request = request;

        }

        public static Call requestOf(LoadProductsRequest requestValues) {
            return requestValues.request;
        }


        public Boolean getIncludeGoods() {
            return this.includeGoods;
        }

        public Call getRequest() {
            return this.request;
        }

        public void setIncludeGoods(Boolean includeGoods) {
            this.includeGoods = includeGoods;
        }

        public void setRequest(Call request) {
            this.request = request;
        }

        @Override
        public Long getGroupId() {
            return null;
        }

    }

}
