/*
 * Renders the zoom-level setting as a drop-down list titled "Zoom". Each float zoom value shows
 * the label from the mapping given at construction. ZoomUiConfigurator passes the same mapping to
 * its option names, so both show matching labels.
 */
package fleet.frontend.ui.settings

import androidx.compose.runtime.Composable
import fleet.compose.theme.text.TextMatching
import fleet.frontend.FleetFrontendSettingsKeys
import fleet.frontend.settings.LazySettingsDocument
import noria.NoriaContext
import noria.StateCell

internal class ZoomRenderer(private val mapping: Map<Float, String>) : @Composable (NoriaContext, LazySettingsDocument, TextMatching.Matcher, StateCell<Any?>) -> Unit {

    @Composable override fun invoke(
        context: NoriaContext,
        lazyDocument: LazySettingsDocument,
        textMatcher: TextMatching.Matcher,
        state: StateCell<Any?>,
    ) {
        context.dropDownListWithCustomMapping(
            settingsKey = FleetFrontendSettingsKeys.zoomLevel,
            lazyDocument = lazyDocument,
            presentableName = "Zoom",
            matcher = textMatcher,
            mapping = mapping,
        )
    }
}
