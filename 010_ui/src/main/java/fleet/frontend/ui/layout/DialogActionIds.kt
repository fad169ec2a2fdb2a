package fleet.frontend.ui.layout

import fleet.frontend.actions.reportedActions
import fleet.kernel.plugins.ContributionScope
import noria.model.ActionId

/** The actions every dialog answers. */
internal enum class DialogActionIds(id: String) {
  Close("dialog/close");

  val id = ActionId(id)
}

/** Performed to close the dialog the action context is in, e.g. once a goto panel item is opened. */
val closeDialogAction: ActionId = DialogActionIds.Close.id

fun ContributionScope.registerDialogActionIds() {
  reportedActions { DialogActionIds.entries.map { it.id } }
}
