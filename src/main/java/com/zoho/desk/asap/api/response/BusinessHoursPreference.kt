package com.zoho.desk.asap.api.response

/** The portal's business hours settings, kept as the configuration call returns them. */
class BusinessHoursPreference
