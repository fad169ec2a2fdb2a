package fleet.frontend.clipboard

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.allowSupervisor
import fleet.frontend.navigation.ContextFile
import kotlinx.coroutines.launch
import noria.model.CommonDataKeys
import noria.model.PerformScope
import noria.model.Requirement
import noria.model.buildAction
import noria.windowManagement.api.WindowManager

/**
 * Any supervisor-allowed action needing a window manager and selected files; the copied text is
 * full paths.
 */
internal val copyPathAction = buildAction {
  val wm = required(CommonDataKeys.windowManagerActionDataKey)
  val files = required(FleetDataKeys.files)
  allowSupervisor()
  callback(CopyPathCallback(files, wm))
}

private class CopyPathCallback(private val files: Requirement<List<ContextFile>>, private val wm: Requirement<WindowManager>) : (PerformScope) -> Unit {
  override fun invoke(scope: PerformScope) {
    val files = scope.getValue(files)
    // One line per file, joined with "\n"; an empty file list copies an empty string.
    val content = files.joinToString("\n") { it.fileAddress.path.joinToString() }
    // The clipboard write runs in a coroutine, so invoke returns before it is stored.
    scope.coroutineScope.launch {
      putToClipboard(scope.getValue(wm), content)
    }
  }
}
