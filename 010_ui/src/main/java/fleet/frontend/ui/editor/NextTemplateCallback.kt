/*
 * Callback that moves the chooser to the template after the current one, cycling from the end back
 * to the first.
 */
package fleet.frontend.ui.editor

import fleet.frontend.template.FileTemplateChooserEntity
import fleet.frontend.template.applyFileTemplate
import fleet.frontend.template.fileTemplates
import kotlinx.coroutines.launch
import noria.model.PerformScope

internal class NextTemplateCallback(
  private val fileTemplateChooser: FileTemplateChooserEntity
) : (PerformScope) -> Unit {
  override fun invoke(callback: PerformScope) {
    with (fileTemplateChooser) {
      val templates = fileTemplates
      // indexOf gives -1 when the current template is not in the list, so the next step then picks
      // index 0.
      val templateIndex = templates.indexOf(currentTemplate)
      // wraps around to the first template
      val nextIndex = (templateIndex + 1) % templates.size
      callback.coroutineScope.launch {
        // templates and nextIndex are read before launch, so the coroutine applies the element
        // chosen at invoke time.
        applyFileTemplate(callback.__internalActionContext, templates[nextIndex])
      }
    }
  }
}
