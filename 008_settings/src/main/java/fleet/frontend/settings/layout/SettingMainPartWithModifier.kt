/*
 * Renders a setting property by casting it to SettingProperty.Other and calling its own render
 * with this context, location, text matcher and validation-failure state; any other variant throws
 * ClassCastException at the cast.
 */
package fleet.frontend.settings.layout

import fleet.compose.theme.text.TextMatching
import fleet.frontend.settings.Location
import fleet.frontend.settings.SettingsGroup

import kotlin.Pair

import kotlinx.collections.immutable.PersistentSet

import noria.NoriaContext
import noria.StateCell

internal fun NoriaContext.RenderMainPartWithModifier(property: SettingProperty, settingsLocation: Location, textMatcher: TextMatching.Matcher, failedValidationListState: StateCell<PersistentSet<Pair<String, SettingsGroup>>>) {
    (property as SettingProperty.Other).render(this, settingsLocation, textMatcher, failedValidationListState)
}
