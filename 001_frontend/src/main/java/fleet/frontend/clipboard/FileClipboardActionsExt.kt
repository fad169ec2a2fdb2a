package fleet.frontend.clipboard

import fleet.frontend.actions.actions
import fleet.kernel.plugins.ContributionScope
import noria.model.Action
import noria.model.buildAction

/**
 * Copies the selected files: native files, their full addresses and their names as text.
 */
val copyFileAction: Action = buildAction(FileClipboardActions.Copy.id, "Copy", CopyFileActionBuilder)

/**
 * Registers the actions on selected files: copy their paths, their relative paths, cut and copy them, and paste
 * files into them.
 */
fun ContributionScope.fileClipboardActions() {
  actions {
    action(FileClipboardActions.CopyPath.id, "Copy Path", copyPathAction)
    action(FileClipboardActions.CopyRelativePath.id, "Copy Relative Path", copyRelativePathAction)
    action(FileClipboardActions.Cut.id, "Cut", cutFileAction)
    action(copyFileAction)
    action(FileClipboardActions.Paste.id, "Paste", pasteFileAction)
  }
}
