package fleet.frontend.debug

import androidx.compose.foundation.layout.ColumnScope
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
internal fun ColumnScope.renderDebugVariableTree(treeModel: TreeModel<*>) {
  // The output column of a note is a rendering scope (note's Column).
  (this as NoriaContext).treeView(treeModel)
}
