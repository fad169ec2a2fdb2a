package fleet.frontend.ui.gotoPanel

import fleet.frontend.actions.reportedActions
import fleet.kernel.plugins.ContributionScope
import noria.model.ActionId

/** The actions of the switcher (the goto panel over the recently used tabs) on its list. */
internal enum class SwitcherActionIds(id: String) {
  SelectNext("switcher/select-next"),
  SelectPrevious("switcher/select-previous"),
  Confirm("switcher/confirm");

  val id: ActionId = ActionId(id)
}

fun ContributionScope.registerSwitcherActionIds() {
  reportedActions { SwitcherActionIds.entries.map { it.id } }
}
