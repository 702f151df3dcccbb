/*
 * Matches a Feature exactly when its constant enabled flag is true.
 */
package app.feature.flags

class FeatureCheckerImpl : Predicate
{
	override fun matches(feature: Feature): Boolean
	{
		return feature.enabled
	}

	 enum class Feature(val enabled: Boolean)
	{
		WITH_RETROFIT(true),
		CRASH_UNIFICATION(true),
		EVENTS_REVAMP(true)
	}
}
