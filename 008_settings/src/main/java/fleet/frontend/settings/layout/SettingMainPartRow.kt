/*
 * Lays out one setting's main row and tracks whether the pointer is over it. A remembered
 * interaction source is attached to the Row as hoverable, and its hover flag is collected as
 * state. That flag is passed, with all the incoming arguments, to SettingMainPartRowContent, which
 * builds the row's contents.
 */
package fleet.frontend.settings.layout

import androidx.compose.runtime.Composable
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.noriaCollectIsHoveredAsState
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import fleet.common.settings.SettingsKey
import fleet.compose.theme.text.TextMatching
import fleet.frontend.settings.CustomSettingsKeyView
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.SettingsDependency
import fleet.kernel.plugins.PluginScope
import fleet.schema.common.Schema

import noria.NoriaContext
import noria.StateCell

// Hover-aware row; the row body reads the hover state to show its controls.
@Composable
internal fun NoriaContext.SettingMainPartRow(changed: Boolean, presentableOptionNames: LazySettingsDocument.() -> Map<Any, String>, lazyDocument: LazySettingsDocument, defaultValue: Any?, pluginScope: PluginScope, settingsKey: SettingsKey<*>?, resetCommand: StateCell<Any?>, dependency: SettingsDependency<*>?, customUI: CustomSettingsKeyView?, textMatcher: TextMatching.Matcher, property: SettingProperty, schema: Schema) {
    // remember keeps the same source across recompositions, so hover tracking is not reset each
    // time the row redraws.
    val interactionSource = remember { MutableInteractionSource() }
    // Read through delegation, so each use sees the current hover value; this NoriaContext is
    // handed to the collector.
    val isHovered by interactionSource.noriaCollectIsHoveredAsState(this)

    // The same interactionSource must be given to hoverable here, or isHovered would never change.
    Row(Modifier.hoverable(interactionSource)) {
        SettingMainPartRowContent(
            changed,
            presentableOptionNames,
            lazyDocument,
            defaultValue,
            pluginScope,
            settingsKey,
            resetCommand,
            dependency,
            customUI,
            textMatcher,
            property,
            schema,
            isHovered
        )
    }
}
