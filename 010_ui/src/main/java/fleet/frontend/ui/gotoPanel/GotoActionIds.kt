/*
 * Ids of the goto panel's actions on the selected item and on its tabs, and a registration that
 * reports all of them.
 */
package fleet.frontend.ui.gotoPanel

import fleet.frontend.actions.reportedActions
import fleet.kernel.plugins.ContributionScope
import noria.model.ActionId

/** The actions of the goto panel on its selected item and tabs. */
internal enum class GotoActionIds(id: String) {
  Confirm("goto/confirm"),
  OpenInTab("goto/open-in-tab"),
  OpenInSplit("goto/open-in-split"),
  DebugSelected("goto/debug-selected"),
  AssignShortcut("goto/assign-shortcut"),
  CancelProvider("goto/cancel-provider"),
  NextTab("goto/next-tab"),
  PrevTab("goto/previous-tab"),
  TogglePreview("goto/toggle-preview");

  /**
   * Each entry wraps its string once as its ActionId.
   */
  val id = ActionId(id)
}

fun ContributionScope.registerGotoPanelActionIds() {
  // Entries are mapped, so an added entry is reported without touching this function.
  reportedActions { GotoActionIds.entries.map { it.id } }
}
