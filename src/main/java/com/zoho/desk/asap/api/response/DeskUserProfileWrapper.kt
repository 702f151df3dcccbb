package com.zoho.desk.asap.api.response

/** The wrapper form of the signed-in user's profile. */
class DeskUserProfileWrapper
