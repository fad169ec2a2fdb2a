/*
 * Change callback that moves the dialog's navigation history forward and points the dialog at the
 * new current entry.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.exists
import fleet.frontend.actions.PerformChangeScope
import fleet.frontend.filetree.chooser.FileDialogEntity
import fleet.frontend.filetree.chooser.forwardUntil
import fleet.frontend.filetree.fsentry.internal.FSEntry

internal class ForwardHistoryCallback(private val dialog: FileDialogEntity) : (PerformChangeScope) -> Unit {
    override fun invoke(scope: PerformChangeScope) {
        // Runs only while the dialog entity exists and the history has a later entry; otherwise
        // nothing changes.
        if (dialog.exists() && dialog.history.history.hasNext()) {
            dialog.history.history = dialog.history.history.forwardUntil(ForwardUntilPredicate)
            // The target follows the updated history's current item, cast to FSEntry.
            dialog.targetEntry = dialog.history.history.current() as FSEntry
        }
    }
}
