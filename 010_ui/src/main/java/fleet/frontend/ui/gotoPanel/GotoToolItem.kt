package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.ChangeScope
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.show
import fleet.frontend.navigation.ViewEntity
import noria.model.Action
import noria.model.ActionPresentation

/** A row of the Go to Tool list: a tool open in the layout, an action that opens a new tool, or a separator. */
sealed class GotoToolItem {
  /** The key of the row in the list. */
  abstract val id: Any

  class Separator : GotoToolItem() {
    override val id: Any = Any()
  }

  /** A tool open in the layout; [groupTitle] is shown on the first row of its group. */
  data class ActiveTool(val entity: ViewEntity<*>, val groupTitle: String? = null) : GotoToolItem() {
    override val id: Any get() = entity

    /** Shows and focuses the tool in [window]. */
    fun perform(changeScope: ChangeScope, window: WindowEntity) {
      changeScope.show(entity, ShowOpts(windowEntity = window))
    }
  }

  /** An action that opens a new tool; [groupTitle] is shown on the first row of its group. */
  data class OpenToolAction(val action: Action, val groupTitle: String? = null) : GotoToolItem() {
    override val id: Any get() = action.identifier
  }
}

/** What Go to Tool found for [query]: the open tools and the actions that open new ones. */
data class GotoToolResult(
  val query: String,
  val matcher: GotoMatcher,
  val activeTools: List<GotoToolItem.ActiveTool>,
  val openToolActions: List<GotoToolItem.OpenToolAction>,
)

/** The name of a tool-opening action as a row shows it: without the trailing ellipsis. */
fun ActionPresentation.cleanupToolActionName(): String = name.removeSuffix("\u2026").removeSuffix("...")
