package fleet.frontend.debug

import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import noria.NoriaContext
import noria.ui.components.tree.TreeModel
import noria.ui.components.tree.treeView

/** The notebooks the debug console lists: those of run nodes that still exist, oldest first. */
internal fun renderDebugConsoleViewNotebooks(): List<DebugConsoleNotebookEntity> =
  byEntityType(DebugConsoleNotebookEntity::class)
    .filter { it.runNodeEntity?.exists() == true }
    .sortedBy { it.eid }

/** The tree of a console note's output: its text and the variable it evaluated to. */
@Composable
internal fun NoriaContext.renderDebugVariableTree(treeModel: TreeModel<*>) {
  treeView(treeModel)
}
