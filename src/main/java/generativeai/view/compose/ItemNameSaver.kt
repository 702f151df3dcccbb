/*
 * Turns a nullable option model into its tag for saving, or null when no model is given; the
 * SaverScope parameter is never read.
 */
package generativeai.view.compose

import androidx.compose.runtime.saveable.SaverScope

internal object ItemNameSaver : Function2<SaverScope, CustomizableOptionModel?, String?> {
    override fun invoke(saverScope: SaverScope, customizableOptionModel: CustomizableOptionModel?): String? {
        val optionModel: CustomizableOptionModel? = customizableOptionModel;
        if (optionModel != null) {
            return optionModel.tag;
        } else {
            return null;
        }
    }
}
