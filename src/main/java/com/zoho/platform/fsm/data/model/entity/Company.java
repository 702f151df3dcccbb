package com.zoho.platform.fsm.data.model.entity;

/**
 * Constant keys for company (Accounts module) records.
 */
public class Company {

    public static final String account_name = "Company_Name";
}
