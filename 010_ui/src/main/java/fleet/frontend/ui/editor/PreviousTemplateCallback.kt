/*
 * Callback that moves the chooser to the template before the current one, cycling from the first
 * back to the last.
 */
package fleet.frontend.ui.editor

import fleet.frontend.template.FileTemplateChooserEntity
import fleet.frontend.template.applyFileTemplate
import fleet.frontend.template.fileTemplates
import kotlinx.coroutines.launch
import noria.model.PerformScope

internal class PreviousTemplateCallback(
  private val fileTemplateChooser: FileTemplateChooserEntity
) : (PerformScope) -> Unit {
  override fun invoke(callback: PerformScope) {
    with (fileTemplateChooser) {
      val templates = fileTemplates
      val templateIndex = templates.indexOf(currentTemplate)
      // wraps around to the last template
      val nextIndex = (templateIndex - 1 + templates.size) % templates.size
      callback.coroutineScope.launch {
        applyFileTemplate(callback.__internalActionContext, templates[nextIndex])
      }
    }
  }
}
