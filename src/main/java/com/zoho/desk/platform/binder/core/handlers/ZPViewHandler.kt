package com.zoho.desk.platform.binder.core.handlers

/**
 * The handler the platform hands to a view binder.
 */
interface ZPViewHandler : ZPBaseHandler
