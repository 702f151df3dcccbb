package com.zoho.desk.asap.api.response

/** A community user's topic and comment trend. */
class CommunityTrendsList
