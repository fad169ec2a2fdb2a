/*
 * Hands a template pick to the chooser entity's applyFileTemplate extension, passing the caller's
 * action context unchanged and suspending until that call returns.
 */
package fleet.frontend.ui.editor

import fleet.frontend.template.FileTemplate
import fleet.frontend.template.FileTemplateChooserEntity
import fleet.frontend.template.applyFileTemplate
import noria.model.ActionContext

internal suspend fun applyChosenFileTemplate(
  fileTemplateChooser: FileTemplateChooserEntity,
  actionContext: ActionContext,
  template: FileTemplate,
) {
  fileTemplateChooser.applyFileTemplate(actionContext, template)
}
