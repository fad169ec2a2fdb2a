/*
 * Renders a setting's main part indented 32 dp from the start edge, leaving the actual drawing to
 * RenderMainPartWithModifier inside a modifier scope.
 */
package fleet.frontend.settings.layout

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.text.TextMatching
import fleet.frontend.settings.Location
import fleet.frontend.settings.SettingsGroup

import kotlin.Pair

import kotlinx.collections.immutable.PersistentSet

import noria.NoriaContext
import noria.StateCell
import noria.ui.withModifier

internal fun NoriaContext.RenderMainPartPadded(property: SettingProperty, settingsLocation: Location, textMatcher: TextMatching.Matcher, failedValidationListState: StateCell<PersistentSet<Pair<String, SettingsGroup>>>) {
    // The padding wraps the delegate call through withModifier, and the delegate gets the same
    // four arguments unchanged.
    withModifier(Modifier.padding(start = 32.dp)) {
        RenderMainPartWithModifier(property, settingsLocation, textMatcher, failedValidationListState)
    }
}
