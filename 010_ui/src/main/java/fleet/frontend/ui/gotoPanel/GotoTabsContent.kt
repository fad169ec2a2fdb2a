/*
 * Renders the trailing controls of the tab row, in order. First comes the provider's suffix
 * content for the current results. A keyboard-shortcuts toggle follows only in the old panel
 * style, and a preview button only when the provider enables it. The export control and closing
 * panel padding come last. Clicking the shortcuts toggle writes the negated setting inside a saga
 * launched on the plugin scope.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.foundation.layout.NoriaRowScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.common.settings.changeLocal
import fleet.common.settings.querySettingsKey
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.components.GhostToggleButton
import fleet.compose.theme.components.withTooltip
import fleet.frontend.GotoPanelStyle
import fleet.frontend.IslandsLayoutKeys
import fleet.frontend.icons.IconKeys
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import fleet.util.AtomicRef

import noria.Cell

internal class GotoTabsContent(
  private val currentProvider: GotoProvider<Any>,
  private val pluginScope: PluginScope,
  private val exportType: GotoProvider.ExportType?,
  private val actionContextCollectorRef: AtomicRef<ActionContextCollector>,
  private val results: Cell<Any>,
) : @Composable (NoriaRowScope) -> Unit {
  @Composable
  override fun invoke(tabs: NoriaRowScope) {
    with(currentProvider) {
      tabs.headerSuffixContent(tabs.read(results))
    }
    // The setting is read once per render, and the click handler negates this captured value, so a
    // click writes the opposite of what the button showed.
    val old: Boolean = querySettingsKey(showShortcuts)
    if (IslandsLayoutKeys.gotoPanelStyleKey.current == GotoPanelStyle.Old) {
      tabs.withTooltip("Display Keyboard Shortcuts") {
        GhostToggleButton(
          icon = IconKeys.keyboard,
          checked = old,
          onCheckedChange = {
            pluginScope.saga {
              changeLocal(showShortcuts, !old)
            }
          },
        )
      }
      tabs.Spacer(modifier = Modifier.width(4.dp))
    }
    // The preview button and its 4 dp gap appear only when the provider opts in.
    if (currentProvider.showTogglePreview) {
      tabs.PreviewButton()
      tabs.Spacer(modifier = Modifier.width(4.dp))
    }
    tabs.exportToTabSuffix(exportType, actionContextCollectorRef)
    tabs.Spacer(Modifier.width(gotoPanelPadding))
  }
}
