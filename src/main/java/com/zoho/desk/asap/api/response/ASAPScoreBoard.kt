package com.zoho.desk.asap.api.response

/** A community user's score board entry. */
class ASAPScoreBoard
