package fleet.frontend.ui

import fleet.frontend.actions.reportedActions
import fleet.kernel.plugins.ContributionScope
import noria.model.ActionId

/** Actions of the menus that belong to no other group. */
enum class MiscActionId(idString: String) {
  ShowEmojiAndSymbols("misc/show-emoji-and-symbols");

  val id: ActionId = ActionId(idString)
}

/** Reports the ids of [MiscActionId]. */
fun ContributionScope.miscActions() {
  reportedActions { MiscActionId.entries.map { it.id } }
}
