/*
 * Callback that starts cancelling the template chooser it was built with.
 */
package fleet.frontend.ui.editor

import fleet.frontend.template.FileTemplateChooserEntity
import kotlinx.coroutines.launch
import noria.model.PerformScope

internal class CancelTemplateCallback(
  private val fileTemplateChooser: FileTemplateChooserEntity
) : (PerformScope) -> Unit {
  override fun invoke(callback: PerformScope) {
    // invoke returns at once; cancel runs in a coroutine launched on the scope and receives the
    // scope's internal action context.
    callback.coroutineScope.launch { cancel(callback.__internalActionContext, fileTemplateChooser) }
  }
}
