package com.zoho.desk.asap.api.response

/** The layout rules of a department's ticket layout. */
class DordaToList
