package fleet.frontend.filetree

import com.jetbrains.rhizomedb.exists
import fleet.frontend.filetree.chooser.FileDialogEntity
import fleet.frontend.filetree.chooser.currentDirectory
import fleet.frontend.filetree.fsentry.internal.fileAddress

/** The path the file dialog's path input shows: the selected entry, else the folder the dialog shows; empty when none. */
internal fun pathText(dialog: FileDialogEntity): String {
  val entry = dialog.targetEntry?.takeIf { it.exists() } ?: dialog.currentDirectory()?.takeIf { it.exists() } ?: return ""
  return entry.fileAddress().path.toString()
}
