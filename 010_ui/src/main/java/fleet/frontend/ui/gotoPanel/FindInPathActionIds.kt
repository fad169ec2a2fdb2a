/*
 * Ids of the actions that replace one match or all matches among find-in-path results, and their
 * registration as reported actions.
 */
package fleet.frontend.ui.gotoPanel

import fleet.frontend.actions.reportedActions
import fleet.kernel.plugins.ContributionScope
import noria.model.ActionId

/** The replace actions of the find-in-path results. */
internal enum class FindInPathActionIds(id: String) {
  ReplaceOne("find-in-path/replace-one"),
  ReplaceAll("find-in-path/replace-all");

  val id = ActionId(id)
}

fun ContributionScope.registerFindInPathActionIds() {
  // Entries are mapped, so a new entry is reported without changing this.
  reportedActions { FindInPathActionIds.entries.map { it.id } }
}
