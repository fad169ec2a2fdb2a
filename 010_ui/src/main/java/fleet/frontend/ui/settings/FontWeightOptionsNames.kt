package fleet.frontend.ui.settings

import fleet.frontend.settings.LazySettingsDocument

/**
 * The document is ignored, and labels match only setting values that are Int keys of the mapping.
 */
internal class FontWeightOptionsNames(private val valueToLabelMapping: Map<Int, String>) : (LazySettingsDocument) -> Map<Any, String> {
    override fun invoke(document: LazySettingsDocument): Map<Any, String> {
        // Option names are looked up by untyped setting values
        return valueToLabelMapping as Map<Any, String>
    }
}
