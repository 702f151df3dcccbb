/*
 * Holds a product search until send(), which builds the search call only then and routes its
 * result through the repository's enqueue, the same path ProductsListRequest uses.
 */
package com.zoho.desk.asap.api.repositorys;

import com.zoho.desk.asap.api.ZDPortalCallback;

import java.util.HashMap;

/** The products whose names match the search text in the params. */
public class ProductsSearchRequest implements TicketsAPIRepository.APIRequest {

    private final TicketsAPIRepository repository;
    /**
     * Held as given and read only when send() runs, so changes made before then are sent; null
     * sends no query.
     */
    private final HashMap<String, String> params;
    private final ZDPortalCallback.ProductsCallback callback;
    private final ZDPortalCallback errorCallback;

    public ProductsSearchRequest(TicketsAPIRepository repository, HashMap<String, String> params,
                                 ZDPortalCallback.ProductsCallback callback, ZDPortalCallback errorCallback) {
        this.repository = repository;
        this.params = params;
        this.callback = callback;
        this.errorCallback = errorCallback;
    }

    @Override
    public void send() {
        repository.enqueue(repository.network().searchProducts(DeskBaseAPIRepository.params(params), null),
                errorCallback, callback::onProductsDownloaded);
    }
}
