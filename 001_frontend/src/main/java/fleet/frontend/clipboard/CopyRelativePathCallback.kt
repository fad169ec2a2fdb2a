/*
 * Copies the relative paths of the context files to the clipboard as text, one path per line.
 */
package fleet.frontend.clipboard

import fleet.frontend.navigation.ContextFile
import kotlinx.coroutines.launch
import noria.model.PerformScope
import noria.model.Requirement
import noria.windowManagement.api.WindowManager

internal class CopyRelativePathCallback(private val files: Requirement<List<ContextFile>>, private val wm: Requirement<WindowManager>) : (PerformScope) -> Unit {
  override fun invoke(scope: PerformScope) {
    val files = scope.getValue(files)
    // RelativePathContent turns each file into its trimmed address, so two files give two lines
    // with no trailing newline.
    val content = files.joinToString("\n", transform = RelativePathContent)
    // The clipboard write runs in a launched coroutine, so invoke returns before it completes.
    scope.coroutineScope.launch {
      putToClipboard(scope.getValue(wm), content)
    }
  }
}
