/*
 * Static entry points that forward portal requests to repositories held by the ZohoDeskAPIImpl
 * singleton. Every method first calls ZohoDeskAPIImpl.checkInit(); when that returns false, the
 * call returns without reaching any repository or touching the callback. The SDK must therefore be
 * initialised before any of these methods are used. Eight methods pass the callback and params
 * straight to baseAPIRepository. The two product methods instead wrap them in a request object
 * that ticketsAPIRepository sends.
 */
package com.zoho.desk.asap.api;

import com.zoho.desk.asap.api.repositorys.TicketsAPIRepository;
import com.zoho.desk.asap.api.repositorys.ProductsSearchRequest;
import com.zoho.desk.asap.api.repositorys.ProductsListRequest;
import com.zoho.desk.asap.api.util.ZohoDeskAPIImpl;

import java.util.HashMap;

public class ZDPortalAPI {

    public static void getWidgetsList(ZDPortalCallback.WidgetsListCallback callback, HashMap<String,String> params) {
        // When checkInit() is false, nothing is dispatched and the callback gets no answer from
        // this method.
        if (ZohoDeskAPIImpl.checkInit())
            ZohoDeskAPIImpl.getInstance().baseAPIRepository.getWidgetsList(callback, params);
    }

    public static void getHelpCenterPreferences(ZDPortalCallback.HCPrefCallback callback, HashMap<String,String> params) {
        if (ZohoDeskAPIImpl.checkInit())
            ZohoDeskAPIImpl.getInstance().baseAPIRepository.getHCPref(callback, params);
    }

    public static void updateProfileDetails(ZDPortalCallback.UserDetailsCallback callback, HashMap<String,String> params) {
        if (ZohoDeskAPIImpl.checkInit())
            ZohoDeskAPIImpl.getInstance().baseAPIRepository.updateProfileDetails(callback, params);
    }

    /**
     * This is the only forwarding method without a params map, so the repository receives the
     * callback alone.
     */
    public static void getProfileDetails(ZDPortalCallback.UserDetailsCallback callback) {
        if (ZohoDeskAPIImpl.checkInit())
            ZohoDeskAPIImpl.getInstance().baseAPIRepository.getProfileDetails(callback);
    }

    public static void getLayouts(ZDPortalCallback.LayoutsCallback callback, HashMap<String,String> params) {
        if (ZohoDeskAPIImpl.checkInit())
            ZohoDeskAPIImpl.getInstance().baseAPIRepository.getLayouts(callback, params);
    }

    public static void getDepartments(ZDPortalCallback.DepartmensCallback callback, HashMap<String,String> params) {
        if (ZohoDeskAPIImpl.checkInit())
            ZohoDeskAPIImpl.getInstance().baseAPIRepository.getDepartments(callback, params);
    }

    public static void getAccounts(ZDPortalCallback.AccountsCallback callback, HashMap<String,String> params) {
        if (ZohoDeskAPIImpl.checkInit())
            ZohoDeskAPIImpl.getInstance().baseAPIRepository.getAccounts(callback, params);
    }

    public static void globalSearch(ZDPortalCallback.GlobalSearchCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit())
            ZohoDeskAPIImpl.getInstance().baseAPIRepository.globalSearch(callback, params);
    }

    /*------------------Tickets Section--------------------*/
    public static void searchProducts(ZDPortalCallback.ProductsCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            // The repository is both passed into the request and used to send it. The same
            // callback object fills both callback arguments of the request constructor.
            TicketsAPIRepository ticketsAPIRepository = ZohoDeskAPIImpl.getInstance().ticketsAPIRepository;
            ticketsAPIRepository.sendAPI(new ProductsSearchRequest(ticketsAPIRepository, params, callback, callback));
        }
    }

    /**
     * Same flow as searchProducts, differing only in the request type that is built.
     */
    public static void getProductsList(ZDPortalCallback.ProductsCallback callback, HashMap<String, String> params) {
        if (ZohoDeskAPIImpl.checkInit()) {
            TicketsAPIRepository ticketsAPIRepository = ZohoDeskAPIImpl.getInstance().ticketsAPIRepository;
            ticketsAPIRepository.sendAPI(new ProductsListRequest(ticketsAPIRepository, params, callback, callback));
        }
    }
}
