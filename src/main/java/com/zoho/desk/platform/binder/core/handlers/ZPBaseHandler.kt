package com.zoho.desk.platform.binder.core.handlers

/**
 * The common type of the handlers that the platform hands to binders.
 */
interface ZPBaseHandler
