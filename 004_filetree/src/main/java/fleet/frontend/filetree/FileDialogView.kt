package fleet.frontend.filetree

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.entity
import com.jetbrains.rhizomedb.exists
import fleet.compose.theme.components.Button
import fleet.compose.theme.components.PrimaryButton
import fleet.compose.theme.components.UiText
import fleet.frontend.filetree.chooser.FileDialogEntity
import fleet.frontend.filetree.fsentry.internal.FSEntry
import fleet.frontend.layout.ConfirmDialogCommand
import fleet.frontend.layout.closeDialog
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import kotlinx.coroutines.launch
import noria.NoriaContext
import noria.ui.UiLayout
import noria.ui.components.tree.TreeViewOptions
import noria.ui.components.tree.treeModel

/**
 * The file dialog [dialog]: the path it points at, the tree of its machine's file system, and its buttons. The
 * confirm button takes the row under the cursor as the dialog's target and runs the dialog's default action, which
 * closes the dialog when it says so; cancel runs the dialog's cancel handler and closes it.
 */
internal fun NoriaContext.fileDialog(dialog: FileDialogEntity) {
  if (!dialog.exists()) return
  val pluginScope = findPluginScope(FilesTreePlugin)
  val options = FilesTreeOptions(allowNewFileAction = dialog.allowFile, allowNavigation = false, collapsableRoots = false)
  val top = FsServiceWorkspaceTreeItem(dialog.history.fsd, FileDialogWorkspaceTreeRoot(dialog))
  val model = treeModel(rootTreeItem = top.treeItem(options), options = TreeViewOptions(showRoot = false))
  val actionContext = this.actionContext
  group(Modifier.padding(12.dp).width(640.dp), UiLayout.Column) {
    UiText(this, pathText(dialog))
    group(Modifier.height(420.dp), UiLayout.Column) {
      renderFileTree(dialog, model, options, FocusRequester())
    }
    group(Modifier.padding(top = 8.dp), UiLayout.Row) {
      Button(text = "Cancel", onClick = {
        pluginScope.launch {
          change {
            if (dialog.exists()) {
              dialog.onCancel?.invoke()
              closeDialog(dialog)
            }
          }
        }
      })
      PrimaryButton(dialog.confirmName, onClick = {
        val selected = (model.state.value.cursor?.key as? FileWorkspaceItemKey)?.let { entity(it.fsEntryEid) as? FSEntry }
        pluginScope.launch {
          change {
            if (dialog.exists() && selected != null && selected.exists()) dialog.targetEntry = selected
          }
          val command = dialog.defaultAction?.invoke(actionContext) ?: ConfirmDialogCommand.CLOSE
          if (command == ConfirmDialogCommand.CLOSE) {
            change { if (dialog.exists()) closeDialog(dialog) }
          }
        }
      })
    }
  }
}
