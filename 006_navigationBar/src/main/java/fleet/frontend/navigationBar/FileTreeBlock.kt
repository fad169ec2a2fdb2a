/*
 * Draws an autofocused file tree popup rooted at the entry's parent, with a tree model built from
 * the entry and the status data's editor.
 */
package fleet.frontend.navigationBar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import fleet.compose.foundation.autoFocus
import fleet.frontend.filetree.fsentry.internal.FSEntry
import fleet.frontend.ui.editor.EditorStatusBarData
import kotlin.Unit
import noria.NoriaContext
import noria.ui.components.tree.treeView

internal class FileTreeBlock(
  private val entry: FSEntry?,
  private val data: State<EditorStatusBarData>,
  private val requestEditorFocus: () -> Unit,
) : @Composable (NoriaContext) -> Unit {
  @Composable override fun invoke(withModifier: NoriaContext) {
    val rootEntry = entry?.parent
    val editor = data.value.editor
    // Nothing is drawn when the entry is null or has no parent, or when no editor is open.
    if (rootEntry != null && editor != null) {
      val model = withModifier.filesTreeModel(
        rootEntry,
        entry,
        editor,
        requestEditorFocus
      )
      withModifier.treeView(model,
                            modifier = Modifier.autoFocus())
    }
  }
}
