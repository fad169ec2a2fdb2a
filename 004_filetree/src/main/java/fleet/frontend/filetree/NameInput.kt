package fleet.frontend.filetree

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import fleet.compose.foundation.contextActions
import fleet.compose.theme.components.UiText
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import kotlinx.coroutines.launch
import noria.SimpleStateCell
import noria.ui.components.TextInputModel
import noria.ui.components.createTextInputData
import noria.ui.WithNoriaContext
import noria.ui.components.textInput

/** Whether [item]'s row is the one of its tree whose name is being typed (a row renamed, a new file's). */
internal fun isRenamed(item: WorkspaceTreeItem): Boolean = item.root.renamedItem?.key == item.key

/**
 * The name field of the row [item] while its name is typed: Enter renames the row (creates a new file's), the error
 * shown after the field when the name is refused; Escape leaves the name as it was (drops a new file's row).
 */
@Composable
internal fun nameInput(item: WorkspaceTreeItem) {
  val pluginScope = findPluginScope(FilesTreePlugin)
  val input = remember(item.key) { SimpleStateCell(createTextInputData(item.name, selectAll = true)) }
  val error = remember(item.key) { SimpleStateCell<String?>(null) }
  fun stop() = pluginScope.launch { change { with(item.root) { stopRenaming(item) } } }
  val model = TextInputModel(input, onSubmit = { _, text ->
    pluginScope.launch {
      val refused = item.rename(text)
      error.value = refused
      if (refused == null) stop()
    }
  }, onCancellation = { item.cancelRename(null, false); stop() })
  // Escape leaves the name at once (Cancel Rename), before the field's text would drop its selection.
  val cancel = noria.model.buildAction(WorkspaceTreeActionIds.CancelRename.id, "Cancel Rename") {
    shortcut(noria.model.CommonTrigger.Cancel)
    callback { item.cancelRename(null, false); stop() }
  }
  WithNoriaContext { textInput(model, Modifier.contextActions(cancel), autoFocus = true) }
  error.value?.let { UiText(it) }
}
