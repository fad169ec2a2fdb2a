/*
 * Callback that lets the action propagate further and also schedules deletion of its chooser
 * through the plugin scope's changeAsync.
 */
package fleet.frontend.ui.editor

import fleet.frontend.template.FileTemplateChooserEntity
import fleet.kernel.plugins.PluginScope
import noria.model.PerformScope

internal class PropagateAndDeleteCallback(
  private val pluginScope: PluginScope,
  private val fileTemplateChooser: FileTemplateChooserEntity,
) : (PerformScope) -> Unit {
  override fun invoke(callback: PerformScope) {
    callback.propagate()
    // Deletion is requested after propagate() and is handed to changeAsync as a block, not
    // performed directly inside invoke.
    pluginScope.changeAsync { delete(fileTemplateChooser) }
  }
}
