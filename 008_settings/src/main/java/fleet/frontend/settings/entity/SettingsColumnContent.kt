/*
 * Renders a subgroup's runtime setting choosers in a column and records in a shared state cell
 * whether any of them failed validation. Each chooser returns a Boolean, with false counting as a
 * failure. The set holds name-and-group pairs: the pair is added while failures exist and removed
 * once all choosers pass.
 */
package fleet.frontend.settings.entity

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.text.TextMatching
import fleet.frontend.settings.Location
import fleet.frontend.settings.SettingsGroup
import fleet.frontend.settings.layout.renderRuntimeChooser
import fleet.toolchain.frontend.api.RuntimeSettingDescriptor

import kotlinx.collections.immutable.PersistentSet

import noria.NoriaContext
import noria.StateCell

internal class SettingsColumnContent(
  private val descriptors: List<RuntimeSettingDescriptor>,
  private val group: SettingsGroup.Subgroup,
) : @Composable (NoriaContext, Location, TextMatching.Matcher, StateCell<PersistentSet<Pair<String, SettingsGroup>>>) -> Unit {

  @Composable override fun invoke(
    context: NoriaContext,
    location: Location,
    textMatcher: TextMatching.Matcher,
    failedValidationListState: StateCell<PersistentSet<Pair<String, SettingsGroup>>>,
  ) {
    context.Column {
      val renderResults = descriptors.mapIndexed { index, runtimeSettingDescriptor ->
        if (index != 0) Spacer(modifier = Modifier.height(16.dp))
        renderRuntimeChooser(runtimeSettingDescriptor, textMatcher)
      }

      // Counts the false results; for example, results true, false, true give 1, so the pair is
      // added.
      val errorsCount = renderResults.filterNot { it }.count()

      if (errorsCount > 0) {
        failedValidationListState.update { it.add(group.presentableName to group) }
      } else {
        // Removing a pair that is absent leaves the persistent set unchanged, so this is harmless
        // when the group never failed.
        failedValidationListState.update { it.remove(group.presentableName to group) }
      }
    }
  }
}
