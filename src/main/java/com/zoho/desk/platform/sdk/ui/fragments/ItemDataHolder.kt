package com.zoho.desk.platform.sdk.ui.fragments

import com.zoho.desk.platform.sdk.ui.classic.mapview.adapter.ViewDataByKeyLookup

/** Gives each item of an inflated pattern its view data, looked up by key in the bound list. */
typealias ItemDataHolder = ViewDataByKeyLookup
