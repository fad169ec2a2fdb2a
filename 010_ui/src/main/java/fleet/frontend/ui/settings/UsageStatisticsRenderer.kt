/*
 * Renders the usage-statistics setting as a checkbox bound to fusAllowedKey. HelpTextRenderer
 * draws in its details area, and the lazy document and text matcher are forwarded from the caller.
 */
package fleet.frontend.ui.settings

import androidx.compose.runtime.Composable
import fleet.compose.theme.text.TextMatching
import fleet.frontend.FleetFrontendSettingsKeys
import fleet.frontend.settings.LazySettingsDocument
import noria.NoriaContext
import noria.StateCell

internal object UsageStatisticsRenderer : @Composable (NoriaContext, LazySettingsDocument, TextMatching.Matcher, StateCell<Any?>) -> Unit {
    @Composable override fun invoke(
        context: NoriaContext,
        lazyDocument: LazySettingsDocument,
        textMatcher: TextMatching.Matcher,
        state: StateCell<Any?>,
    ) {
        context.checkboxWithDetails(
            settingsKey = FleetFrontendSettingsKeys.fusAllowedKey,
            lazyDocument = lazyDocument,
            matcher = textMatcher,
            details = { detailsContext -> HelpTextRenderer(detailsContext) },
        )
    }
}
