package fleet.frontend.ui.settings

import fleet.frontend.settings.LazySettingsDocument

/**
 * The document is ignored, and lookups match only setting values equal to these Float keys.
 */
internal class ZoomOptionsNames(private val mapping: Map<Float, String>) : (LazySettingsDocument) -> Map<Any, String> {
    override fun invoke(document: LazySettingsDocument): Map<Any, String> {
        // Option names are looked up by untyped setting values
        return mapping as Map<Any, String>
    }
}
