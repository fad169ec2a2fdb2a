/*
 * When the dialog exists and history has an earlier entry, steps history back with backUntil and
 * MissingDirectoryPredicate, then sets targetEntry to the new current entry.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.exists

import fleet.frontend.actions.PerformChangeScope
import fleet.frontend.filetree.chooser.FileDialogEntity
import fleet.frontend.filetree.chooser.backUntil

internal class GoBackCallback(private val dialog: FileDialogEntity) : (PerformChangeScope) -> Unit {
  override fun invoke(scope: PerformChangeScope) {
    if (exists(dialog) && dialog.history.history.hasPrev()) {
      dialog.history.history = dialog.history.history.backUntil(MissingDirectoryPredicate)
      dialog.targetEntry = dialog.history.history.current()
    }
  }
}
