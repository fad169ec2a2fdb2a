/*
 * Draws a small reset button for one setting. Clicking it starts a saga in the plugin scope, which
 * reads the key's current value, writes the default over it in the settings document through the
 * JSON changer, and then stores that default in the reset cell.
 */
package fleet.frontend.settings.layout

import fleet.common.settings.SettingsKey
import fleet.compose.theme.components.TinyGhostButton
import fleet.frontend.icons.IconKeys
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.changer.changePropertyGeneric
import fleet.frontend.settings.changer.jsonSettingsChanger
import fleet.frontend.settings.lazyQuerySettingsKey
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.NoriaContext
import noria.StateCell
import noria.set

internal class ResetTooltipContent<T>(
  private val pluginScope: PluginScope,
  private val settingsKey: SettingsKey<T>,
  private val lazyDocument: LazySettingsDocument,
  private val defaultValue: T,
  private val resetCommand: StateCell<Any?>,
) : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext) {
    context.TinyGhostButton(icon = IconKeys.reset, onClick = {
      // Writes the default value back to the settings document, then publishes it to the reset cell.
      saga(pluginScope) {
        // The current value is read before the document is fetched or created, and is handed to
        // the changer as the old value.
        val oldValue = lazyQuerySettingsKey(settingsKey, lazyDocument)
        val document = lazyDocument.getOrCreateDocument()
        changePropertyGeneric(jsonSettingsChanger, document, settingsKey, oldValue, defaultValue)
        // The cell is set only after the document change call returns, within the same saga.
        resetCommand.set(defaultValue)
      }
    })
  }
}
