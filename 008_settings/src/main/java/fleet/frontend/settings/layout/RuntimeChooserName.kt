/*
 * Renders a runtime setting's name in a cell at least as wide as the shared settings-name minimum,
 * and passes the search matcher on to the name renderer.
 */
package fleet.frontend.settings.layout

import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Modifier
import fleet.compose.theme.text.TextMatching
import fleet.toolchain.frontend.api.RuntimeSettingDescriptor
import noria.NoriaContext
import noria.ui.withModifier

private class RuntimeChooserName(
  private val runtimeSettingDescriptor: RuntimeSettingDescriptor,
  private val textMatcher: TextMatching.Matcher,
) : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext) {
    // With only a minimum given, a short name still takes that width, while a longer name can
    // widen the cell.
    context.withModifier(Modifier.widthIn(min = getSettingsKeyNameMinWidth())) {
      renderName(runtimeSettingDescriptor.name, textMatcher)
    }
  }
}

/** The name of a runtime setting in its row, for the search's [textMatcher]. */
internal fun NoriaContext.runtimeChooserCell(runtimeSettingDescriptor: RuntimeSettingDescriptor, textMatcher: TextMatching.Matcher) =
  RuntimeChooserName(runtimeSettingDescriptor, textMatcher)(this)
