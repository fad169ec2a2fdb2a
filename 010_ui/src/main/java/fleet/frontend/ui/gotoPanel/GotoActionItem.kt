package fleet.frontend.ui.gotoPanel

import noria.model.ActionId
import noria.model.ActionPresentation
import noria.model.CommonTrigger

/** A row of the Go to Action list: an action that can be performed, or the separator between recent and other actions. */
sealed class GotoActionItem {
  /** The key of the row in the list. */
  abstract val id: Any

  class Separator : GotoActionItem() {
    override val id: Any = Any()
  }

  /**
   * An action offered in the list: [identifiers] and [aliases] are the triggers whose shortcuts the row shows,
   * [closePanel] whether choosing it closes the panel first, [invoke] what choosing it does.
   */
  data class Action(
    val identifiers: Set<ActionId>,
    val presentation: ActionPresentation,
    val closePanel: Boolean,
    val aliases: Set<CommonTrigger>,
    val invoke: () -> Unit,
  ) : GotoActionItem() {
    override val id: Any get() = presentation.name
  }
}

/** What Go to Action found for [query]: the recently performed actions, then all the others. */
data class GotoActionResult(
  val recent: List<GotoActionItem.Action>,
  val all: List<GotoActionItem.Action>,
  val query: String,
  val matcherUsed: GotoMatcher,
)
