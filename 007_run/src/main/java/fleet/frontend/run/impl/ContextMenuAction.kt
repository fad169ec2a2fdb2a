/*
 * Lists the two context-menu actions. Each has an action id and alias triggers, stored as a set.
 * The display name and whether the popup is shown follow from which constant it is.
 */
package fleet.frontend.run.impl

import noria.model.ActionId
import noria.model.CommonTrigger

internal enum class ContextMenuAction(val id: ActionId, vararg alias: CommonTrigger) {
  Open(ActionId("goto/run/open-context-menu"), CommonTrigger.ShowContextMenu, CommonTrigger.ArrowRight),
  Close(ActionId("goto/run/close-context-menu"), CommonTrigger.CloseContextMenu, CommonTrigger.ArrowLeft);

  /**
   * Duplicate triggers passed as aliases collapse into one entry.
   */
  val aliases = alias.toSet()

  val presentableName: String
    get() = when (this) {
      Open -> "Open Context Menu"
      Close -> "Close Context Menu"
    }
  val popupShown: Boolean
    get() = this == Open
}
