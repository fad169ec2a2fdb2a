package fleet.frontend.debug

import fleet.compose.theme.components.MenuItem
import noria.NoriaContext
import noria.model.ActionContext

internal class NotebookMenuItems(private val item: DebugConsoleNotebookEntity) : (NoriaContext, ActionContext) -> List<MenuItem> {
  /**
   * The action context is ignored; items depend only on the notebook and UI context.
   */
  override fun invoke(noriaContext: NoriaContext, actionContext: ActionContext): List<MenuItem> {
    return with(noriaContext) { getNotebookMenuItems(item) }
  }
}
