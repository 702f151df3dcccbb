/*
 * Holds the color lists and border gradient stops that generative-AI screens use. Equality and
 * hashing are written out by hand so the stops array counts by its contents.
 */
package generativeai.view.compose

import androidx.compose.ui.graphics.Color

data class ZGenAIScreenColorConfig(
    val gradientBoxBackgroundColors: List<Color>,
    val gradientBoxBorderColorStops: Array<Pair<Float, Color>>,
    val loadingGradientShimmerColors: List<Color>,
) {
    // The border stops array is compared and hashed by content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null argument or any other runtime class, subclasses included, is never equal.
        if (javaClass != other?.javaClass) return false

        other as ZGenAIScreenColorConfig

        if (gradientBoxBackgroundColors != other.gradientBoxBackgroundColors) return false
        // An Array's own equals checks identity, so two configs with identical stops would
        // otherwise differ.
        if (!gradientBoxBorderColorStops.contentEquals(other.gradientBoxBorderColorStops)) return false
        if (loadingGradientShimmerColors != other.loadingGradientShimmerColors) return false

        return true
    }

    override fun hashCode(): Int {
        var result = gradientBoxBackgroundColors.hashCode()
        // contentHashCode gives equal configs, as judged by equals, the same hash.
        result = 31 * result + gradientBoxBorderColorStops.contentHashCode()
        result = 31 * result + loadingGradientShimmerColors.hashCode()
        return result
    }
}
