package com.zoho.desk.asap.api.response

/** A community user's game achievements. */
class ASAPGameAchievement
