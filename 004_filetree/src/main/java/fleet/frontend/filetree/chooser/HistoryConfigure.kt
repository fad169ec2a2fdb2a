/*
 * Initializer for a FileDialogHistory that attaches the file-system service and replaces any
 * existing history with a fresh History starting at the given directory.
 */
package fleet.frontend.filetree.chooser

import fleet.common.FsService
import fleet.frontend.filetree.fsentry.internal.FSDirectory

internal class HistoryConfigure(private val fsService: FsService, private val initialFsEntry: FSDirectory) : (FileDialogHistory) -> Unit {
    override fun invoke(it: FileDialogHistory) {
        it.fsd = fsService
        it.history = History.create(initialFsEntry)
    }
}
