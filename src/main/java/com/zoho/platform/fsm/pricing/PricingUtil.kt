/*
 * Reads feature flags and numeric limits from JSON strings stored in preferences under each
 * feature's name. Every method reads and parses that string. It falls back to a fixed value when
 * nothing is stored or when reading throws, and logs the exception to the tracker. The flag
 * methods differ only in what a failure returns, and the limit methods differ only in their
 * fallback number.
 */
package com.zoho.platform.fsm.pricing

import app.analytics3.ZennonixTracker
import app.notes.Pref
import org.json.JSONObject

class PricingUtil {

    companion object {
        /**
         * Returns the stored isEnabled value. An empty string gives false, but a malformed string
         * or a missing key throws and gives true; for example "" yields false while "{}" yields
         * true.
         */
        fun isFeatureEnabledOrTrue(featureName: String): Boolean {
            return try {
                // If the stored value is null, !! throws and the catch block returns the fallback.
                val featureJson = Pref.getString(featureName, "")!!
                if (featureJson.isNotEmpty()) {
                    JSONObject(featureJson).getBoolean("isEnabled")
                } else {
                    false
                }
            } catch (ex: Exception) {
                ZennonixTracker.logException(ex)
                true
            }
        }

        /**
         * Uses the same lookup as above, but every failure yields false; for example
         * {"isEnabled":true} gives true and "{}" gives false.
         */
        fun isFeatureEnabled(featureName: String): Boolean {
            return try {
                val featureJson = Pref.getString(featureName, "")!!
                if (featureJson.isNotEmpty()) {
                    JSONObject(featureJson).getBoolean("isEnabled")
                } else {
                    false
                }
            } catch (ex: Exception) {
                ZennonixTracker.logException(ex)
                false
            }
        }

        fun getFeatureLimit(featureName: String): Int {
            return try {
                val featureJson = Pref.getString(featureName, "")!!

                if (featureJson.isNotEmpty()) {
                    val featureObject = JSONObject(featureJson)

                    if (featureObject.has("limit")) {
                        val limit = featureObject.getJSONObject("limit")
                        // The inner key is the feature name again: for feature X,
                        // {"limit":{"X":25}} gives 25, while {"limit":{}} throws and falls back to
                        // 10.
                        limit.getInt(featureName)
                    } else {
                        10
                    }
                } else {
                    10
                }

            } catch (ex: Exception) {
                ZennonixTracker.logException(ex)
                10
            }
        }

        /**
         * Follows the same rules as getFeatureLimit, with the caller's defaultVal returned
         * wherever that method returns 10.
         */
        fun getFeatureLimitOrDefault(featureName: String,defaultVal: Int): Int {
            return try {
                val featureJson = Pref.getString(featureName, "")!!

                if (featureJson.isNotEmpty()) {
                    val featureObject = JSONObject(featureJson)

                    if (featureObject.has("limit")) {
                        val limit = featureObject.getJSONObject("limit")
                        limit.getInt(featureName)
                    } else {
                        defaultVal
                    }
                } else {
                    defaultVal
                }

            } catch (ex: Exception) {
                ZennonixTracker.logException(ex)
                defaultVal
            }
        }

        /**
         * Uses the same lookup, and the same fallback of 10, as getFeatureLimit.
         */
        fun getFeatureLimitOrTen(featureName: String): Int {
            return try {
                val featureJson = Pref.getString(featureName, "")!!

                if (featureJson.isNotEmpty()) {
                    val featureObject = JSONObject(featureJson)

                    if (featureObject.has("limit")) {
                        val limit = featureObject.getJSONObject("limit")
                        limit.getInt(featureName)
                    } else {
                        10
                    }
                } else {
                    10
                }

            } catch (ex: Exception) {
                ZennonixTracker.logException(ex)
                10
            }
        }
    }
}
