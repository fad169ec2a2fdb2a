/*
 * Sends a resize with columns and rows for the run node through the captured Noria context, and
 * the read scope goes unused.
 */
package fleet.frontend.run.impl.terminal.view

import fleet.common.run.api.output.EntityWithOutput
import noria.NoriaContext
import noria.ReadScope

internal class WindowSizeUpdater(private val context: NoriaContext,
                                 private val runNode: EntityWithOutput) : (ReadScope, Int, Int) -> Unit {
  override fun invoke(scope: ReadScope, columns: Int, rows: Int) {
    context.sendWindowUpdate(runNode, columns, rows)
  }
}
