/*
 * Holds one products-page request until send() builds and enqueues it through the repository's
 * shared enqueue, so its success and error handling match every other portal call.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;

import java.util.HashMap;

/** A page of the portal's products. */
public class ProductsListRequest implements TicketsAPIRepository.APIRequest {

    private final TicketsAPIRepository repository;
    private final HashMap<String, String> params;
    private final ZDPortalCallback.ProductsCallback callback;
    /**
     * Receives failures, while the page itself goes to callback; the two may be different objects.
     */
    private final ZDPortalCallback errorCallback;

    public ProductsListRequest(TicketsAPIRepository repository, HashMap<String, String> params,
                                 ZDPortalCallback.ProductsCallback callback, ZDPortalCallback errorCallback) {
        this.repository = repository;
        // Held as given and read only when send() runs.
        this.params = params;
        this.callback = callback;
        this.errorCallback = errorCallback;
    }

    @Override
    public void send() {
        repository.enqueue(repository.network().getProducts(DeskBaseAPIRepository.params(params), null),
                errorCallback, callback::onProductsDownloaded);
    }
}
