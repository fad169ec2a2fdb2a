/*
 * Renders a row for a group of runtime setting descriptors. After an 8dp leading gap, it shows a
 * reset action with a "Reset" tooltip.
 */
package fleet.frontend.settings.entity

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.withTooltip
import fleet.kernel.plugins.PluginScope
import fleet.toolchain.frontend.api.RuntimeSettingDescriptor

import noria.NoriaContext
import noria.memo

internal class SettingsRowContent(
  private val descriptors: List<RuntimeSettingDescriptor>,
  private val pluginScope: PluginScope,
) : @Composable (NoriaContext) -> Unit {
  @Composable override fun invoke(context: NoriaContext) {
    context.Row {
      Spacer(Modifier.width(8.dp))
      // The reset action is shown only when some descriptor's default selection is overridden
      val overridden = memo {
        descriptors.any { descriptor ->
          descriptor.defaultSelection()?.overridden != null
        }
      }
      if (overridden) {
        // resetOverrides builds an action from the plugin scope and the descriptors, and that
        // action is invoked at once inside the tooltip wrapper.
        withTooltip("Reset") { resetOverrides(pluginScope, descriptors)() }
      }
    }
  }
}
