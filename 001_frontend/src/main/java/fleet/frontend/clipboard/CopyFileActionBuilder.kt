/*
 * Builds the copy action for selected files: it requires the file list and the window manager,
 * binds the Copy shortcut and allows the supervisor. When performed, it writes three clipboard
 * flavors in one setContent call. Only files on the local machine go into the native file list,
 * every address goes into a serialized address entry, and every file name goes into plain text.
 */
package fleet.frontend.clipboard

import fleet.api.Os
import fleet.api.lineSeparator
import fleet.api.name
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.isOnLocalMachine
import fleet.util.toOsLineEndings
import java.io.File
import noria.model.ActionBuilder
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.Presenter
import noria.windowManagement.api.ClipboardEntry
import noria.windowManagement.extensions.FILES
import noria.windowManagement.extensions.TEXT
import noria.windowManagement.extensions.clipboard
import noria.windowManagement.extensions.serializableClipboardEntry
import noria.windowManagement.extensions.setContent

internal object CopyFileActionBuilder : (ActionBuilder) -> Presenter
{
  override fun invoke(x: ActionBuilder): Presenter
  {
    val files = x.required(FleetDataKeys.files)
    val windowManager = x.required(CommonDataKeys.windowManagerActionDataKey)
    x.shortcut(CommonTrigger.Copy)
    x.allowSupervisor()
    return x.callback {
      val fileAddresses = getValue(files).map { it.fileAddress }
      val clipboard = getValue(windowManager).clipboard

      val localFiles = fileAddresses.filter {
        it.isOnLocalMachine()
      }.map {
          File(it.path.joinToString())
      }

      // Names are joined with the local OS line separator and converted to OS line endings, so
      // copying two files yields two lines of text.
      val textToPaste = fileAddresses.joinToString(separator = Os.local().lineSeparator) {
        it.name
      }.toOsLineEndings()

      val entrys = buildList {
        add(ClipboardEntry(clipboard.FILES, localFiles))
        add(serializableClipboardEntry(clipboard.FILE_ADDRESSES, FileAddresses(fileAddresses)))
        add(ClipboardEntry(clipboard.TEXT, textToPaste))
      }
      clipboard.setContent(*entrys.toTypedArray())
    }
  }
}
