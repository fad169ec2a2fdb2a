/*
 * Change callback that moves the dialog up one level. It adds the current directory's parent to
 * the history and then targets that entry.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.exists
import fleet.frontend.actions.PerformChangeScope
import fleet.frontend.filetree.chooser.FileDialogEntity
import fleet.frontend.filetree.chooser.currentDirectory
import fleet.frontend.filetree.fsentry.internal.FSEntry

internal class OpenParentDirectoryCallback(private val dialog: FileDialogEntity) : (PerformChangeScope) -> Unit {
    override fun invoke(scope: PerformChangeScope) {
        if (dialog.exists()) {
            // Does nothing if the dialog is gone, has no current directory, or that directory no
            // longer exists.
            dialog.currentDirectory()?.takeIf { it.exists() }?.let { currentDirectory ->
                val newHistory = dialog.history.history.add(currentDirectory.parent)
                dialog.history.history = newHistory
                // Reads the target back from the updated history rather than from the parent
                // directly.
                dialog.targetEntry = dialog.history.history.current() as FSEntry
            }
        }
    }
}
