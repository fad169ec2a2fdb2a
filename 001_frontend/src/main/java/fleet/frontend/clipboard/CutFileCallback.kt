/*
 * Puts the context files on the clipboard as a cut, in four formats set together: a native file
 * list and a serialized path list for local files, a serialized list of every file address, and
 * plain text of the file names. Other code reading the clipboard can choose whichever format it
 * understands.
 */
package fleet.frontend.clipboard

import fleet.api.Os
import fleet.api.lineSeparator
import fleet.frontend.isOnLocalMachine
import fleet.frontend.navigation.ContextFile
import fleet.util.toOsLineEndings
import java.io.File
import noria.model.PerformScope
import noria.model.Requirement
import noria.windowManagement.api.ClipboardEntry
import noria.windowManagement.api.WindowManager
import noria.windowManagement.extensions.FILES
import noria.windowManagement.extensions.TEXT
import noria.windowManagement.extensions.clipboard
import noria.windowManagement.extensions.serializableClipboardEntry
import noria.windowManagement.extensions.setContent

internal class CutFileCallback(private val files: Requirement<List<ContextFile>>, private val wm: Requirement<WindowManager>) : (PerformScope) -> Unit {
  override fun invoke(scope: PerformScope) {
    val fileAddresses = scope.getValue(files).map { it.fileAddress }
    val wm = scope.getValue(wm)
    val clipboard = wm.clipboard

    // Addresses that are not on the local machine are left out of the FILES and CUT_FILES entries,
    // but they still appear in CUT_FILE_ADDRESSES and TEXT.
    val filesOnLocalMachine = fileAddresses.filter(::isOnLocalMachine).map { File(it.path.joinToString()) }
    // Files a.txt and b.txt become "a.txt" and "b.txt" on two lines, joined with the local line
    // separator.
    val text = fileAddresses.joinToString(Os.local().lineSeparator, transform = FileAddressName).toOsLineEndings()
    // All four entries go into a single setContent call.
    clipboard.setContent(
      ClipboardEntry(clipboard.FILES, filesOnLocalMachine),
      serializableClipboardEntry(
        clipboard.CUT_FILES,
        FilePaths(filesOnLocalMachine.map { file -> file.path })
      ),
      serializableClipboardEntry(clipboard.CUT_FILE_ADDRESSES, FileAddresses(fileAddresses)),
      ClipboardEntry(clipboard.TEXT, text)
    )
  }
}
