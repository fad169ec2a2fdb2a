package fleet.frontend.clipboard

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.allowSupervisor
import kotlinx.coroutines.launch
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.buildAction
import noria.windowManagement.extensions.clipboard
import noria.windowManagement.extensions.getContent
import noria.windowManagement.extensions.getForSerializableFormat

/**
 * Pastes the files on the clipboard into the folder of the first context file (the file's own folder when it is one):
 * cut files move, copied ones are copied; files cut outside the application come as local paths.
 */
internal val pasteFileAction = buildAction {
  val files = required(FleetDataKeys.files)
  val wm = required(CommonDataKeys.windowManagerActionDataKey)
  // Bound to the common Paste trigger, as Cut and Copy of files are, so Paste on a selected folder pastes into it.
  shortcut(CommonTrigger.Paste)
  allowSupervisor()
  callback {
    val target = getValue(files).firstOrNull()?.fileAddress ?: return@callback
    val clipboard = getValue(wm).clipboard
    val content = clipboard.getContent() ?: return@callback
    val cut = content.getForSerializableFormat(clipboard.CUT_FILE_ADDRESSES)
    val copied = cut ?: content.getForSerializableFormat(clipboard.FILE_ADDRESSES)
    val cutPaths = content.getForSerializableFormat(clipboard.CUT_FILES)
    coroutineScope.launch {
      when {
        copied != null -> pasteFilesAndRevealInFilesTree(copied.fileAddress, target, cut != null)
        cutPaths != null -> pasteFilesAndReveal(cutPaths, target)
      }
    }
  }
}
