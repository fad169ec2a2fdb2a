package fleet.frontend.ui.editor

import fleet.frontend.actions.reportedActions
import fleet.kernel.plugins.ContributionScope
import noria.model.ActionId

/**
 * The actions of the file template chooser shown in an empty file: step to the next or previous
 * template, apply the chosen one (ApplyChosenFileTemplate), or close the chooser
 * (Next-, Previous- and CancelTemplateCallback run them).
 */
internal enum class FileTemplateActionIds(id: String) {
  Next("file-template/next"),
  Previous("file-template/previous"),
  Apply("file-template/apply"),
  Cancel("file-template/cancel");

  val id: ActionId = ActionId(id)
}

fun ContributionScope.registerFileTemplateActionIds() {
  reportedActions { FileTemplateActionIds.entries.map { it.id } }
}
