/*
 * When any input is submitted, replaces the new-file tab with a scratch tab inside a saga tied to
 * the view.
 */
package fleet.frontend.ui.editor

import fleet.frontend.editor.NewFileViewLocation
import fleet.frontend.navigation.ViewEntity
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.ui.events.HandlerScope

internal class FileNameScratchHandler(
  private val pluginScope: PluginScope,
  private val viewEntity: ViewEntity<NewFileViewLocation>,
) : (HandlerScope, String) -> Unit {

  /**
   * The submitted text is not used.
   */
  override fun invoke(textInputModel: HandlerScope, input: String) {
    pluginScope.saga(viewEntity) {
      replaceTabWithScratch(viewEntity)
    }
  }
}
