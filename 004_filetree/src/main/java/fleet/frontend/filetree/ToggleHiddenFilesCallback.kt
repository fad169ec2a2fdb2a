/*
 * Change callback that flips the dialog's show-hidden-files setting, doing nothing once the dialog
 * entity no longer exists.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.exists
import fleet.frontend.actions.PerformChangeScope
import fleet.frontend.filetree.chooser.FileDialogEntity

internal class ToggleHiddenFilesCallback(private val dialog: FileDialogEntity) : (PerformChangeScope) -> Unit {
    override fun invoke(scope: PerformChangeScope) {
        if (dialog.exists()) {
            dialog.settings.showHiddenFiles = !dialog.settings.showHiddenFiles
        }
    }
}
