package fleet.frontend.clipboard

import fleet.frontend.actions.actions
import fleet.kernel.plugins.ContributionScope

/**
 * Registers the actions on selected files: copy their paths, their relative paths, cut and copy them.
 */
fun ContributionScope.fileClipboardActions() {
  actions {
    action(FileClipboardActions.CopyPath.id, "Copy Path", copyPathAction)
    action(FileClipboardActions.CopyRelativePath.id, "Copy Relative Path", copyRelativePathAction)
    action(FileClipboardActions.Cut.id, "Cut", cutFileAction)
    action(FileClipboardActions.Copy.id, "Copy", CopyFileActionBuilder)
  }
}
