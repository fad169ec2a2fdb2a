/*
 * Handles show-in-files by taking the first context file's address. In a saga on the plugin scope,
 * it navigates the files tree to that address in the required window.
 */
package fleet.frontend.filetree

import fleet.api.FileAddress
import fleet.frontend.layout.WindowEntity
import fleet.frontend.navigation.ContextFile
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import noria.model.PerformScope
import noria.model.Propagate
import noria.model.Requirement

internal class ShowInFilesCallback(
  private val fileAddressKey: Requirement<List<ContextFile>>,
  private val pluginScope: PluginScope,
  private val window: Requirement<WindowEntity>,
) : (PerformScope) -> Unit {
  override fun invoke(callback: PerformScope) {
    // An empty list or a null address skips navigation entirely, and files after the first are
    // ignored.
    callback.getValue(fileAddressKey).firstOrNull()?.fileAddress?.let { fileAddress: FileAddress ->
      pluginScope.saga {
        navigateToFilesTree(fileAddress, callback, window)
      }
    }
    Propagate.STOP
  }
}
