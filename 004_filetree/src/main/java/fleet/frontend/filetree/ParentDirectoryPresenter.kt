/*
 * Presents the open-parent-directory intent. The intent is hidden when the dialog has no current
 * directory; otherwise it is bound to an OpenParentDirectoryCallback for the dialog under the
 * given plugin scope.
 */
package fleet.frontend.filetree

import fleet.frontend.actions.IntentPresenterScope
import fleet.frontend.filetree.chooser.FileDialogEntity
import fleet.frontend.filetree.chooser.currentDirectory
import fleet.kernel.plugins.PluginScope

internal class ParentDirectoryPresenter(private val dialog: FileDialogEntity, private val pluginScope: PluginScope) : (IntentPresenterScope) -> Unit {
    override fun invoke(scope: IntentPresenterScope) {
        if (dialog.currentDirectory() == null) {
            scope.hidden = true
            return
        }

        scope.intentCallback(pluginScope, OpenParentDirectoryCallback(dialog))
    }
}
