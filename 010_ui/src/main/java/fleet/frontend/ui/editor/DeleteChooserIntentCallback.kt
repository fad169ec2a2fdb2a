/*
 * Callback that deletes the template chooser it holds, using the change scope passed to invoke,
 * synchronously within the call.
 */
package fleet.frontend.ui.editor

import fleet.frontend.actions.PerformChangeScope
import fleet.frontend.template.FileTemplateChooserEntity

internal class DeleteChooserIntentCallback(
  private val fileTemplateChooser: FileTemplateChooserEntity,
) : (PerformChangeScope) -> Unit {
  override fun invoke(intentCallback: PerformChangeScope) {
    intentCallback.delete(fileTemplateChooser)
  }
}
