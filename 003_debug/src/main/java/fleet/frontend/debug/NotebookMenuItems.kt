/*
 * Composable function object that builds the menu items for one notebook by calling
 * getNotebookMenuItems within the given NoriaContext. The ActionContext argument is not used.
 */
package fleet.frontend.debug

import androidx.compose.runtime.Composable
import fleet.compose.theme.components.MenuItem
import noria.NoriaContext
import noria.model.ActionContext

internal class NotebookMenuItems(private val item: DebugConsoleNotebookEntity) : @Composable (NoriaContext, ActionContext) -> List<MenuItem> {
  @Composable override fun invoke(noriaContext: NoriaContext, actionContext: ActionContext): List<MenuItem> {
    return with(noriaContext) { getNotebookMenuItems(item) }
  }
}
