package com.zoho.desk.platform.binder.core.util

/**
 * The common type of every binder that a portal's data provider hands to the platform.
 */
interface ZPBaseBinder
