package fleet.frontend.ui.layout

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.actions.reportedActions
import fleet.frontend.layout.CloseOn
import fleet.frontend.layout.closeDialog
import fleet.frontend.layout.dialogs
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import noria.model.ActionId
import noria.model.CommonTrigger
import noria.model.buildAction

/** The actions every dialog answers. */
internal enum class DialogActionIds(id: String) {
  Close("dialog/close");

  val id = ActionId(id)
}

/** Performed to close the dialog the action context is in, e.g. once a goto panel item is opened. */
val closeDialogAction: ActionId = DialogActionIds.Close.id

/** The dialogs' actions: Close (Cancel) closes the window's topmost dialog, while it has one that closes on Cancel. */
fun ContributionScope.registerDialogActionIds() {
  reportedActions { DialogActionIds.entries.map { it.id } }
  actions(
    buildAction(DialogActionIds.Close.id, "Close Dialog") {
      val window = required(FleetDataKeys.window)
      shortcut(CommonTrigger.Cancel)
      dynamic {
        // Only a dialog that closes on Cancel: one whose closeOn set is empty stays (the expired-version notice); one
        // that sets none (the About dialog) closes.
        window.value.dialogs.lastOrNull()?.takeIf { runCatching { CloseOn.CANCEL in it.closeOn }.getOrDefault(true) }
          ?.let { dialog -> callback { change { closeDialog(dialog) } } }
      }
    },
  )
}
