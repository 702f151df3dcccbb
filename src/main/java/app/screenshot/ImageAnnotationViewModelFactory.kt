/*
 * Builds view models by reflection, passing an IZAImageAnnotationAction to their constructor. If a
 * fake class with a static INSTANCE field can be loaded, that object is passed in place of the
 * factory's own action.
 */
package app.screenshot

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.reflect.Field

internal class ImageAnnotationViewModelFactory(private val izaImageAnnotationAction: IZAImageAnnotationAction) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        val newObject: IZAImageAnnotationAction

        // Prefer the screenshot-testing fake when it is on the classpath
        try {
            val fakeClass = Class.forName("com.zoho.apptics.screenshotTesting.ImageAnnotationActionFake")
            val instance: Field = fakeClass.getDeclaredField("INSTANCE")

            newObject = instance.get(null) as IZAImageAnnotationAction

        } catch (ex: Exception) {
            // Any failure to load the class, read the field or cast it falls back to the supplied
            // action.
            return modelClass.getConstructor(IZAImageAnnotationAction::class.java).newInstance(izaImageAnnotationAction)
        }

        return modelClass.getConstructor(IZAImageAnnotationAction::class.java).newInstance(newObject)

    }

}
