package fleet.frontend.ui.settings

import fleet.compose.theme.text.TextMatching
import fleet.frontend.FleetFrontendSettingsKeys
import fleet.frontend.settings.LazySettingsDocument
import noria.NoriaContext
import noria.StateCell

internal class ZoomRenderer(private val mapping: Map<Float, String>) : (NoriaContext, LazySettingsDocument, TextMatching.Matcher, StateCell<Any?>) -> Unit {

    override fun invoke(
        context: NoriaContext,
        lazyDocument: LazySettingsDocument,
        textMatcher: TextMatching.Matcher,
        state: StateCell<Any?>,
    ) {
        // Entry labels come from mapping, keyed by zoom level. The title is the fixed text "Zoom",
        // the same name ZoomUiConfigurator sets.
        context.dropDownListWithCustomMapping(
            key = FleetFrontendSettingsKeys.zoomLevel,
            lazyDocument = lazyDocument,
            presentableName = "Zoom",
            textMatcher = textMatcher,
            nameMapping = mapping,
        )
    }
}
