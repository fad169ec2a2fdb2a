/*
 * Copies the selected files' paths to the clipboard, one per line joined with \n. Both values are
 * read from the scope before the clipboard write is launched in its coroutine scope.
 */
package fleet.frontend.clipboard

import fleet.frontend.navigation.ContextFile
import kotlinx.coroutines.launch
import noria.model.PerformScope
import noria.model.Requirement
import noria.windowManagement.api.WindowManager

internal class CopyPathCallback(
  private val files: Requirement<List<ContextFile>>,
  private val windowManager: Requirement<WindowManager>
) : (PerformScope) -> Unit {
  override fun invoke(scope: PerformScope) {
    val fileAddresses = scope.getValue(this@CopyPathCallback.files)
    val content =
      fileAddresses.joinToString(separator = "\n") { it.fileAddress.path.joinToString() }
    scope.coroutineScope.launch {
      putToClipboard(scope.getValue(this@CopyPathCallback.windowManager), content)
    }
  }
}
