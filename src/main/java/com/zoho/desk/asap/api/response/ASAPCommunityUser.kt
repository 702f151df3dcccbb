package com.zoho.desk.asap.api.response

/** A community user's details. */
class ASAPCommunityUser
