package fleet.frontend.run.impl.terminal

import fleet.api.FileAddress
import fleet.common.fs.execService
import fleet.frontend.navigation.contextDirectories
import fleet.kernel.isShared
import noria.model.ActionContext
import noria.model.DerivedDataKey
import noria.model.FocusDataKey

/**
 * Context directories as file addresses for the terminal.
 * We filter out files for which exec service is not available/shared.
 */
object TerminalFileAddress : DerivedDataKey<FileAddress?>()  {
  /**
   * Keeps each context directory's focus layer index and weight. The == true check drops addresses
   * whose exec service is null as well as unshared ones.
   */
  override fun getAllWeighted(map: Map<FocusDataKey<*, *>, fleet.util.bifurcan.List<ActionContext.Data<Any?>>>): List<ActionContext.Data<FileAddress>> =
    contextDirectories(map)
      .map { ActionContext.Data(it.value.fileAddress, it.focusLayerIndex, it.weight) }
      .filter { (fileAddress) -> execService(fileAddress)?.isShared() == true }
}
